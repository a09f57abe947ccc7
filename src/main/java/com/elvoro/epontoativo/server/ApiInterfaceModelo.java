/*
 * POSTs a sync filter to the model endpoint with the user-key header and emits the ResultResponse.
 */
package com.elvoro.epontoativo.server;

import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.entities.FiltroSincronizacao;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterfaceModelo {
    @POST("v2/modelo/post")
    Observable<ResultResponse> getModelo(@Header("user-key") String userkey, @Body FiltroSincronizacao filtro);
}
