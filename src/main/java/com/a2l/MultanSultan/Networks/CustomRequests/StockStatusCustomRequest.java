/*
 * Asks the server for the stock status of one SKU and, when the reported status is 0, makes a
 * given label visible. It builds an OAuth consumer from fixed key, secret and token strings and
 * hands it to RetrofitClientForAuth. It also sends the stored user token as the Authorization
 * header. Only the success callback acts; every other outcome leaves the label as it was.
 */
package com.a2l.MultanSultan.Networks.CustomRequests;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Models.ApiResponse.OutOfStock.ResponseOutOfStock;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClientForAuth;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;

import retrofit2.Call;
import retrofit2.Response;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;

public class StockStatusCustomRequest {

    public static void requestForStockStatus(Activity activity, String sku_id, TextView tv_mark_as_out_of_stock) {

        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
        consumer.setTokenWithSecret("YOUR_ACCESS_TOKEN", "YOUR_ACCESS_TOKEN_SECRET");

        Call<ResponseOutOfStock> call = RetrofitClientForAuth.getInstance(activity, consumer).getApiService().getStockStatusAgainstSKU(DBManager.getToken(activity), sku_id);
        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                ResponseOutOfStock responseOutOfStock = (ResponseOutOfStock) response.body();
                // The label is only ever shown, never hidden. A status of 0 sets it VISIBLE, while
                // 1 or any other value leaves its current visibility untouched, so a caller that
                // needs it hidden must set that before calling. A null label is allowed and simply
                // skipped.
                if (responseOutOfStock.getStockStatus() == 0) {
                    if (tv_mark_as_out_of_stock != null)
                        tv_mark_as_out_of_stock.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onServerError() {

            }

            @Override
            public <T> void onFailure(Throwable t) {

            }

            @Override
            public <T> void onNoInternet() {

            }

        }, false, false, activity.getString(R.string.loadingText));


    }

}
