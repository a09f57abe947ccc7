/*
 * POSTs a sync filter to the department endpoint with the user-key header and emits the
 * ResultResponse.
 */
package com.elvoro.epontoativo.server;

import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.entities.FiltroSincronizacao;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterfaceDepartamento {
    @POST("v2/departamento/post")
    Observable<ResultResponse> getDepartamento(@Header("user-key") String userkey, @Body FiltroSincronizacao filtro);
}
