/*
 * Adds an item to a guest cart identified by an ID rather than a token, and reloads that guest
 * cart into the shared AddToBag list. addToBag posts the item to the given guest cart. On success
 * it shows a toast, starts requestForMyBagsGuest and calls the static listener; on not found it
 * may call createCart. createCart fetches a new guest cart ID and stores it in the static
 * Constants.GUEST_CART_ID that requestForMyBagsGuest reads. It then records the item in
 * retriedItem and posts it again. Bad-request and unauthorized answers show the server's message;
 * other failures are ignored.
 */
package com.a2l.MultanSultan.Networks.CustomRequests;

import android.app.Activity;
import android.content.DialogInterface;

import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.OnSuccessResult;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.AddItemInCarts.ResponseAddAndUpadteItemInCart;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.Item;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddToBagCustomRequestForGuest {

    /**
     * Separate from the customer flow's listener; the last one set is called after every
     * successful guest add.
     */
    static OnSuccessResult onSuccessResult;

    /**
     * The item whose add createCart is retrying on the guest cart it has just made.
     */
    private static CartsModelSend retriedItem;


    public static OnSuccessResult getOnSuccessResult() {
        return onSuccessResult;
    }

    public static void setOnSuccessResult(OnSuccessResult onSuccessResult) {
        AddToBagCustomRequestForGuest.onSuccessResult = onSuccessResult;
    }

    /**
     * The caller supplies the guest cart ID, and no customer token is sent.
     */
    public static void addToBag(Activity activity, CartsModelSend cartItem, String guestCartId) {
        Call<ResponseAddAndUpadteItemInCart> call = RetrofitClient.getInstance(activity).getGuestApiServices().updateAndAddItemToCart(cartItem, guestCartId);
        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                Utility.showToast(activity, activity.getString(R.string.addedToBagText));
                requestForMyBagsGuest(activity);
                // Throws NullPointerException if setOnSuccessResult was never called.
                onSuccessResult.onSuccessResult();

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


            // Failure, no connection and server errors end silently, and the listener is not
            // called.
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

                Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText), response.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            // The guard compares references, so a different object for the same product still
            // triggers a new cart. Because retriedItem is never cleared, passing the same object
            // again later makes a not-found answer end without a new cart.
            @Override
            public <T> void onNotFount(ErrorResponse response) {
                // No guest cart yet: create one, which then retries the add; a retried add that
                // meets not found again stops there
                if (retriedItem != cartItem)
                    createCart(activity, cartItem);

            }
        }, false, true, activity.getString(R.string.loadingText));
    }


    public static void createCart(Activity activity, CartsModelSend cartItem) {


        // Asks the guest service for a new cart ID; no token or existing ID is sent.
        Call<String> call = RetrofitClient.getInstance(activity).getGuestApiServices().getCartID();

        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                // The static ID is overwritten on every creation, so the earlier guest cart is no
                // longer referenced. The bag loader and the guest-to-customer conversion both read
                // this new value.
                Constants.GUEST_CART_ID = (String) response.body();
                // With a null item the ID is only stored; unlike the customer flow, no bag reload
                // follows.
                if (cartItem != null) {
                    cartItem.getCartItem().setQuoteId(Constants.GUEST_CART_ID);

                    // Recorded before the retry, so the guard in addToBag already sees it when the
                    // retry's answer arrives.
                    retriedItem = cartItem;
                    addToBag(activity, cartItem, Constants.GUEST_CART_ID);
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

            // A not-found answer to the creation itself is ignored, so the item is not added.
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
     * Reads Constants.GUEST_CART_ID at call time, so it must follow the creation that set it;
     * before any creation, the request names whatever value the constant holds.
     */
    public static void requestForMyBagsGuest(Activity activity) {


        Call<List<Item>> call = RetrofitClient.getInstance(activity).getGuestApiServices().getGuestCartList(Constants.GUEST_CART_ID);
        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                List<Item> items = (List<Item>) response.body();
                // The returned items are handed to the singleton through setList; unlike the
                // customer loader, the current list is not cleared first.
                AddToBag.getInstance().setList(items);

            }

            // Every error is ignored, leaving the shared list as it was.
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
