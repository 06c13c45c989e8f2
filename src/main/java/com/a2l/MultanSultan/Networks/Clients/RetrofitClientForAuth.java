/*
 * Builds a single Retrofit client whose OkHttp stack signs every outgoing request with an OAuth
 * consumer through SigningInterceptor, and exposes two service proxies made from it. getInstance
 * creates the instance on its first call. The constructor then creates both proxies and stores
 * them in static fields that the getters return. Requests go to Constants.BASE_URL, and bodies are
 * converted with Gson.
 */
package com.a2l.MultanSultan.Networks.Clients;

import android.content.Context;

import com.a2l.MultanSultan.Networks.Services.ApiServices;
import com.a2l.MultanSultan.Networks.Services.GuestApiServices;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;
import se.akerfeldt.okhttp.signpost.SigningInterceptor;

public class RetrofitClientForAuth {

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private static GuestApiServices guestApiServices = null;
    private static RetrofitClientForAuth instance = null;
    private static ApiServices service = null;
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    boolean isTokenAccess = false;
    private Retrofit retrofit;

    private RetrofitClientForAuth(Context context, OkHttpOAuthConsumer loginServiceConsumer) {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new SigningInterceptor(loginServiceConsumer))
                .build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Both proxies share the same signed client and base URL.
        service = retrofit.create(ApiServices.class);
        guestApiServices = retrofit.create(GuestApiServices.class);

    }

    /**
     * Only the consumer passed on the first call is used; later calls return the existing instance
     * and ignore their arguments.
     */
    public static RetrofitClientForAuth getInstance(Context context, OkHttpOAuthConsumer loginServiceConsumer) {
        if (instance == null) {
            instance = new RetrofitClientForAuth(context, loginServiceConsumer);
        }
        return instance;
    }


    public ApiServices getApiService() {
        return service;
    }


    public GuestApiServices getGuestApiServices() {
        return guestApiServices;
    }

}
