/*
 * Adds an item to the signed-in customer's cart and then reloads the cart contents into the shared
 * AddToBag list. addToBag sends the item with the token from DBManager. A success shows a toast,
 * starts requestForMyBags and calls the static onSuccessResult listener, while a not-found answer
 * goes to createCart. createCart asks the server for a cart ID, stores it in DBManager and then
 * either retries addToBag with that ID or, with no item, loads the bag. Bad-request and
 * unauthorized answers show the server's message in a dialog; other failures are ignored.
 */
package com.a2l.MultanSultan.Networks.CustomRequests;

import android.app.Activity;
import android.content.DialogInterface;

import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.OnSuccessResult;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.AddItemInCarts.ResponseAddAndUpadteItemInCart;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.ResponseAvailableCarts;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.Utility;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class AddToBagCustomRequest {

    /**
     * Shared by every caller: the last listener set is the one notified, and it is called on each
     * successful add from any screen.
     */
    static OnSuccessResult onSuccessResult;


    public static OnSuccessResult getOnSuccessResult() {
        return onSuccessResult;
    }

    public static void setOnSuccessResult(OnSuccessResult onSuccessResult) {
        AddToBagCustomRequest.onSuccessResult = onSuccessResult;
    }

    /**
     * The second boolean passed to callRetrofit sits where ConfigurableProductChildRequest passes
     * its showLoader argument; it is true here, but false for the cart creation and the bag load.
     */
    public static void addToBag(Activity activity, CartsModelSend cartItem) {
        Call<ResponseAddAndUpadteItemInCart> call = RetrofitClient.getInstance(activity).getApiService().addItemsToCart(DBManager.getToken(activity), cartItem);
        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                Utility.showToast(activity, activity.getString(R.string.addedToBagText));
                requestForMyBags(activity);
                // Throws NullPointerException if setOnSuccessResult was never called, since the
                // field is read without a check.
                AddToBagCustomRequest.onSuccessResult.onSuccessResult();

            }

            @Override
            public <T> void onBadRequest(ErrorResponse response) {

                // The server's message is shown, and the only button just closes the dialog;
                // nothing is retried.
                Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText), response.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }


            // Network failure, no connection and server errors end silently here, so neither a
            // message nor the success listener follows.
            @Override
            public <T> void onFailure(Throwable e) {

            }

            @Override
            public <T> void onNoInternet() {

            }

            @Override
            public <T> void onServerError() {

            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {

                // An unauthorized answer is shown the same way, with the server's message and no
                // retry or sign-in step.
                Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText), response.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            @Override
            public <T> void onNotFount(ErrorResponse response) {
                // No cart yet: create one, which then retries the add
                createCart(activity, cartItem);

            }
        }, false, true, activity.getString(R.string.loadingText));
    }


    /**
     * The new cart ID is saved in DBManager and copied into the item as its quote ID before the
     * add is retried. The add is not retried when the store answers with the cart the item already
     * named, since the not found was then for something else (e.g. the product) and would come
     * back again. If cartItem is null, the bag is loaded instead (the customer may already have
     * a cart on the server, e.g. after signing in again).
     */
    public static void createCart(Activity activity, CartsModelSend cartItem) {


        // The response body is read as the new cart ID string, and the request carries the
        // customer token from DBManager.
        Call<String> call = RetrofitClient.getInstance(activity).getApiService().createCart(DBManager.getToken(activity));

        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                String id = (String) response.body();

                // The ID is saved before the comparison, so even a creation that leads to no retry
                // replaces the stored cart ID.
                DBManager.setCartID(activity, id);

                if (cartItem != null) {

                    // For example, an item whose quote ID is 12 meeting a created cart 12 stops
                    // here, while a created cart 15 gives it quote ID 15 and one more add.
                    // Objects.equals also treats two null IDs as equal.
                    if (Objects.equals(id, cartItem.getCartItem().getQuoteId()))
                        return;
                    cartItem.getCartItem().setQuoteId(DBManager.getCartID(activity));

                    addToBag(activity, cartItem);
                } else {
                    requestForMyBags(activity);
                }
            }

            @Override
            public <T> void onBadRequest(ErrorResponse response) {

                Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText), response.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }


            @Override
            public <T> void onFailure(Throwable e) {

            }

            @Override
            public <T> void onNoInternet() {

            }

            // A not-found answer to the cart creation itself ends the flow with no message.
            @Override
            public <T> void onNotFount(ErrorResponse response) {

            }

            @Override
            public <T> void onServerError() {

            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {

                Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText), response.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }
        }, false, false, activity.getString(R.string.loadingText));
    }

    /**
     * Fetches the customer's carts with the token and, on success, hands the returned items to the
     * AddToBag singleton after clearing its current list.
     */
    public static void requestForMyBags(Activity activity) {


        Call<ResponseAvailableCarts> call = RetrofitClient.getInstance(activity).getApiService().getCarts(DBManager.getToken(activity));
        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                ResponseAvailableCarts responseAvailableCarts = (ResponseAvailableCarts) response.body();

                AddToBag.getInstance().getList().clear();
                AddToBag.getInstance().setList(responseAvailableCarts.getItems());

            }

            // Every error answer is ignored, so the AddToBag list keeps its previous contents.
            @Override
            public <T> void onBadRequest(ErrorResponse response) {

            }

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

            }
        }, false, false, activity.getString(R.string.loadingText));

    }

}
