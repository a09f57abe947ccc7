/*
 * POSTs a sync filter to the brand endpoint with the user-key header and emits the server's
 * ResultResponse.
 */
package com.elvoro.epontoativo.server;

import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.entities.FiltroSincronizacao;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiIntefaceMarca {
    @POST("v2/marca/post")
    Observable<ResultResponse> getMarca(@Header("user-key") String userkey, @Body FiltroSincronizacao filtro);
}
