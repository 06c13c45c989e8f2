package com.a2l.MultanSultan.Networks.Clients;

import android.content.Context;

import com.a2l.MultanSultan.Networks.Services.ApiServices;
import com.a2l.MultanSultan.Networks.Services.GuestApiServices;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The unsigned client: requests go out as they are, so customer calls carry their own
 * "bearer" Authorization header. Built once, on the first call, against Constants.BASE_URL.
 */
public class RetrofitClient {

    private static RetrofitClient instance = null;
    private ApiServices service;
    private GuestApiServices guestApiServices;

    /**
     * The context is not used.
     */
    private RetrofitClient(Context context) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(ApiServices.class);
        guestApiServices = retrofit.create(GuestApiServices.class);

    }

    public static RetrofitClient getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitClient(context);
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
