package com.elvoro.epontoativo.server;

import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.entities.FiltroSincronizacao;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * A POST so the FiltroSincronizacao can go in the body; the groups come back in a ResultResponse.
 */
public interface ApliInterfaceAtivoAgrupamento {
    @POST("v2/ativoagrupamento/post")
    Observable<ResultResponse> getAtivoAgrupamento2(@Header("user-key") String userkey, @Body FiltroSincronizacao filtro);
}
