/*
 * POSTs a Login body to the v1 login endpoint with no user-key header and emits the
 * ResultResponse.
 */
package com.elvoro.epontoativo.server;

import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.entities.Login;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterfaceUsuario {

    @POST("v1/usuario/login")
    Observable<ResultResponse> postLogin(@Body Login login);
}
