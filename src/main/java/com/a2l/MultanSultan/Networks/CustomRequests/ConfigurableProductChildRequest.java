/*
 * Fetches the child products of a configurable product by SKU and passes the returned list to a
 * static OnSuccessResultOfChild listener. getConfigurableChild sends the request with the caller's
 * showLoader choice. A successful answer goes to the listener, and bad-request and unauthorized
 * answers show the server's message in a dialog. Other outcomes are dropped.
 */
package com.a2l.MultanSultan.Networks.CustomRequests;

import android.app.Activity;
import android.content.DialogInterface;

import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.OnSuccessResultOfChild;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;

import java.util.List;

import retrofit2.Response;

public class ConfigurableProductChildRequest {

    /**
     * Static and shared: the last listener set receives every result, whichever screen made the
     * request. It must be set before an answer arrives, or a NullPointerException follows.
     */
    static OnSuccessResultOfChild onSuccessResult;


    public static OnSuccessResultOfChild getOnSuccessResult() {
        return onSuccessResult;
    }

    public static void setOnSuccessResult(OnSuccessResultOfChild onSuccessResult) {
        ConfigurableProductChildRequest.onSuccessResult = onSuccessResult;
    }

    public static void getConfigurableChild(Activity activity, String sku, boolean showLoader) {


        // No customer token is sent; only the SKU goes with the request.
        ApiHitClass.callRetrofit(activity, RetrofitClient.getInstance(activity).getApiService().getConfigurableProductChild(sku), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                // A response that reached onSuccess but is not in the 200–299 range is dropped
                // here without calling the listener.
                if (response.isSuccessful()) {

                    // The body is cast to a raw List, so its element type is whatever the service
                    // method declares.
                    onSuccessResult.onSuccessResult((List) response.body());
                }

            }

            @Override
            public <T> void onBadRequest(ErrorResponse response) {
                Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText),
                        response.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }


            // Failure, no connection, not found and server errors leave the listener uncalled, so
            // a waiting screen gets no result.
            @Override
            public <T> void onFailure(Throwable e) {

            }

            @Override
            public <T> void onNoInternet() {

            }

            @Override
            public <T> void onNotFount(ErrorResponse response) {

            }

            @Override
            public <T> void onServerError() {

            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {
                Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText),
                        response.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }
        }, false, showLoader, activity.getString(R.string.loadingText));
    }


}
