/*
 * POSTs a sync filter to the standard-description endpoint with the user-key header and emits the
 * ResultResponse.
 */
package com.elvoro.epontoativo.server;

import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.entities.FiltroSincronizacao;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterfaceDescricaoPadrao {
    @POST("v2/ativodescricaopadrao/post")
    Observable<ResultResponse> getDescricaoPadrao(@Header("user-key") String userkey, @Body FiltroSincronizacao filtro);
}
