/*
 * Moves the items of the current guest cart into a newly created customer cart. createCart makes
 * the customer cart with the token and stores its ID in DBManager. requestForMyBagsGuest then
 * reads the guest cart named by Constants.GUEST_CART_ID and turns each item into an add request
 * carrying that customer cart ID. addToBag sends each request, and the pending list and the
 * allProductsConverted flag decide when the conversion is over; the guest ID is then cleared and
 * the home screen callback runs. Construct the instance, call setmHomeScreenCallBack, then call
 * createCart.
 */
package com.a2l.MultanSultan.Networks.CustomRequests;

import android.app.Activity;
import android.util.Log;

import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.HomeScreenCallBack;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartItem;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.AddItemInCarts.ResponseAddAndUpadteItemInCart;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.Item;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ConvertGuestCartToCustomerCustomRequest {

    private HomeScreenCallBack mHomeScreenCallBack;
    private Activity activity;
    /**
     * Set only once the last add has been sent, and never reset afterwards.
     */
    private boolean allProductsConverted = false;
    /**
     * Holds the add requests still awaiting an answer; entries are removed as answers come back.
     * The list is never cleared, so a second createCart on the same instance appends to whatever
     * is left.
     */
    private List<CartsModelSend> modelSendList = new ArrayList<>();

    public ConvertGuestCartToCustomerCustomRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only reached from createCart's success, after the customer cart ID has been stored.
     */
    private void requestForMyBagsGuest() {

        Call<List<Item>> call = RetrofitClient.getInstance(activity).getGuestApiServices()
                               .getGuestCartList(Constants.GUEST_CART_ID);

        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                List<Item> items = (List<Item>) response.body();

                // An empty guest cart sends no add, so the flag stays false and the home screen is
                // never notified.
                for (int i = 0; i < items.size(); i++) {
                    CartsModelSend cartsModelSend = new CartsModelSend();
                    CartItem cartItem = new CartItem();

                    cartItem.setSku(items.get(i).getSku());
                    cartItem.setQty(items.get(i).getQty());
                    // Every request points at the customer cart ID that createCart just saved, not
                    // at the guest cart.
                    cartItem.setQuoteId(DBManager.getCartID(activity));

                    cartsModelSend.setCartItem(cartItem);

                    modelSendList.add(cartsModelSend);
                }

                // The flag is set when the last request is dispatched; the conversion ends when
                // every add has been taken or refused, whatever order their answers arrive in.
                for (int j = 0; j < modelSendList.size(); j++) {

                    addToBag(modelSendList.get(j));

                    if (j == modelSendList.size() - 1)
                        allProductsConverted = true;
                }

            }

            // Errors reading the guest cart are ignored, so nothing is converted and no callback
            // runs.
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
            public <T> void onServerError() {

            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {

            }

            @Override
            public <T> void onNotFount(ErrorResponse response) {

            }
        }, false, false, activity.getString(R.string.loadingText));
    }

    /**
     * Adds one item to the customer cart. Its success or refusal takes the item off the pending
     * list; the answer that empties it, once all are dispatched, clears the guest cart ID and
     * notifies the home screen.
     */
    public void addToBag(CartsModelSend cartItem) {

        // Sent with the customer token; the item's quote ID was set from DBManager's cart ID.
        Call<ResponseAddAndUpadteItemInCart> call =
                RetrofitClient.getInstance(activity).getApiService()
                .addItemsToCart(DBManager.getToken(activity), cartItem);

        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                ResponseAddAndUpadteItemInCart resp = (ResponseAddAndUpadteItemInCart) response.body();
                Log.e("TAG", "Converted Products with name " + resp.getName());
                // Removes the very object that was sent, so each answer takes one entry off. With
                // three items, the flag is already true after dispatch, so the third answer to
                // arrive empties the list and triggers the finish.
                modelSendList.remove(cartItem);
                if (allProductsConverted && modelSendList.isEmpty()) {
                    Constants.GUEST_CART_ID = "";
                    // Throws NullPointerException if setmHomeScreenCallBack was not called
                    // beforehand.
                    mHomeScreenCallBack.onSuccessCartConverstion();
                }

            }

            @Override
            public <T> void onBadRequest(ErrorResponse response) {

                // An item the store refuses (e.g. out of stock by now) is answered too, so the
                // conversion still ends once the others are in.
                modelSendList.remove(cartItem);
                if (allProductsConverted && modelSendList.isEmpty()) {
                    Constants.GUEST_CART_ID = "";
                    mHomeScreenCallBack.onSuccessCartConverstion();
                }
            }


            // Failure, no connection, server error, unauthorized and not-found answers leave the
            // item in the list, so the conversion is never reported finished.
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

            }

            @Override
            public <T> void onNotFount(ErrorResponse response) {

            }
        }, false, false, activity.getString(R.string.loadingText));
    }


    /**
     * Starts the conversion. It needs the customer token in DBManager and stores the new cart ID
     * there, replacing any earlier one.
     */
    public void createCart() {

        Call<String> call = RetrofitClient.getInstance(activity).getApiService().createCart(DBManager.getToken(activity));

        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                String id = (String) response.body();
                DBManager.setCartID(activity, id);
                requestForMyBagsGuest();

            }

            // Any error while creating the customer cart is ignored, so the guest items stay where
            // they are and no callback runs.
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
            public <T> void onServerError() {

            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {

            }

            @Override
            public <T> void onNotFount(ErrorResponse response) {

            }
        }, false, false, activity.getString(R.string.loadingText));
    }

    public void setmHomeScreenCallBack(HomeScreenCallBack mHomeScreenCallBack) {
        this.mHomeScreenCallBack = mHomeScreenCallBack;
    }

}
