/*
 * GETs an asset's photo, with the identifier passed as the idencrypt query parameter and the
 * user-key header.
 */
package com.elvoro.epontoativo.server;

import com.elvoro.epontoativo.controller.ResultResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ApiInterfaceAtivoFoto {

    //API V2
    @GET("v2/ativofoto/get")
    Observable<ResultResponse> getAtivoFoto(@Header("user-key") String userkey, @Query("idencrypt") String idencrypt);

}
