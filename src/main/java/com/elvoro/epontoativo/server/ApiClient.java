/*
 * Builds the shared Retrofit instance that the API interfaces run on. It uses one base URL, a Gson
 * converter with a Date deserializer, an RxJava2 call adapter, and an OkHttp client with a
 * 20-second connect timeout and 40-second read and write timeouts.
 */
package com.elvoro.epontoativo.server;

import com.elvoro.epontoativo.utils.DateDeserializer;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit uniqInstance;
    /**
     * Starts as a default client and is replaced whenever either builder method runs.
     */
    private static OkHttpClient httpClient = new OkHttpClient();

    /**
     * Read from the "epontoativo.api.url" system property when it is set, otherwise the default
     * given here. Retrofit requires it to end with "/".
     */
    public static final String endpointURLServer = System.getProperty("epontoativo.api.url", "https://api.service.example/api/");

    /**
     * Builds lazily on first call and returns the same instance after that.
     */
    public static Retrofit getInstance() {

        if ( uniqInstance == null) {
            uniqInstance = createRetrofit();
        }
        return uniqInstance;
    }

    /**
     * Returns an unbuilt builder with a single-thread callback executor and no RxJava adapter, and
     * replaces httpClient as it does so.
     */
    private static Retrofit.Builder createAdapter() {

        httpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder().baseUrl(endpointURLServer)
                .client(httpClient)
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(Date.class, new DateDeserializer()).create()));
    }

    /**
     * The RxJava2 adapter is what lets interfaces return Observable, while Call return types work
     * without any adapter.
     */
    private static Retrofit createRetrofit() {

        httpClient  = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .baseUrl(endpointURLServer)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(Date.class, new DateDeserializer()).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

}
