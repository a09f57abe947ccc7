/*
 * Declares asset endpoints in two versions. v1 returns Call<ResultServer> and posts a list, while
 * v2 returns Observable<ResultResponse> and posts a single asset.
 */
package com.elvoro.epontoativo.server;

import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.entities.ResultServer;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterfaceAtivo {

    //API V1
    @GET("v1/ativo/get")
    Call<ResultServer> getAtivo(@Header("user-key") String userkey);

    /**
     * Sends the whole list in a single request body.
     */
    @POST("v1/ativo/post")
    Call<ResultServer> postAtivo(@Header("user-key") String userkey, @Body List<Ativo> ativo);


    //API V2
    @GET("v2/ativo/get")
    Observable<ResultResponse> getAtivo2(@Header("user-key") String userkey);

    /**
     * Sends one asset for each request.
     */
    @POST("v2/ativo/post")
    Observable<ResultResponse> postAtivo2(@Header("user-key") String userkey, @Body Ativo ativo);
}
