/*
 * POSTs a sync filter to the movement-type endpoint with the user-key header and emits the
 * ResultResponse.
 */
package com.elvoro.epontoativo.server;

import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.entities.FiltroSincronizacao;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterfaceTipoMovimentacao {
    @POST("v2/tipomovimentacao/post")
    Observable<ResultResponse> getTipoMovimentacao(@Header("user-key") String userkey, @Body FiltroSincronizacao filtro);
}
