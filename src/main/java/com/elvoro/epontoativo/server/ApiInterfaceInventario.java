/*
 * Declares inventory endpoints, both sending the user-key header and emitting ResultResponse
 * through RxJava.
 */
package com.elvoro.epontoativo.server;

import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.entities.Inventario;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterfaceInventario {

    /**
     * Fetches the inventory with no body or query parameters.
     */
    @GET("v2/inventario/get")
    Observable<ResultResponse> getInventario(@Header("user-key") String userkey);

    /**
     * Uploads all the given inventory records in one request body.
     */
    @POST("v2/inventario/post")
    Observable<ResultResponse> postInventario(@Header("user-key") String userkey, @Body List<Inventario> inventario);
}
