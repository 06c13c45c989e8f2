package com.a2l.MultanSultan.Interfaces;

import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;

import retrofit2.Response;

/**
 * Result of a call made through ApiHitClass.callRetrofit: a 2xx goes to onSuccess, 401, 400 and
 * 404 to their own methods with the parsed error body, 500 to onServerError, and being offline or
 * a network failure to onNoInternet. Every method is generic because every implementer declares
 * them so.
 */
public interface ApiResponseListener {

    <T> void onSuccess(Response<T> response);

    <T> void onUnauthorized(ErrorResponse errorResponse);

    <T> void onBadRequest(ErrorResponse errorResponse);

    <T> void onNotFount(ErrorResponse errorResponse);

    <T> void onServerError();

    <T> void onFailure(Throwable t);

    <T> void onNoInternet();
}
