/*
 * Sends wish-list add and remove requests and keeps the static list WishListArray.wishList in step
 * with the server. After an add or remove succeeds, the class starts a fresh fetch of the whole
 * wish list. That fetch clears the static list and refills it with one entry per server item,
 * pairing the product SKU with its wish-list item ID. Removal takes that item ID rather than a
 * product ID, and the refilled list is where each SKU's item ID is kept. One fetch overload also
 * notifies up to three list adapters once the list is rebuilt, and every request goes through
 * ApiHitClass.callRetrofit with a listener whose callbacks decide the outcome.
 */
package com.a2l.MultanSultan.Networks.CustomRequests;

import android.app.Activity;
import android.content.DialogInterface;

import com.a2l.MultanSultan.Adapter.AdapterForProductAgainstCategory;
import com.a2l.MultanSultan.Adapter.AdapterForSalesProduct;
import com.a2l.MultanSultan.Adapter.GridAdapterForNewSales;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Helper.CheckBox.CustomCheckBox;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Models.ApiResponse.WishList.ResponseGetWishList;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.a2l.MultanSultan.Util.WishList.WishList;
import com.a2l.MultanSultan.Util.WishList.WishListArray;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WishListCustomRequest {
    /**
     * Adds one product by its product ID. On success it refreshes the local list through the
     * adapter-less fetch overload, so no adapter is notified by this path.
     */
    public static void addToWishList(Activity activity, String product_id) {
        Call<Boolean> call = RetrofitClient.getInstance(activity).getApiService().addToWishList(DBManager.getToken(activity), product_id);
        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                // Refetching is needed instead of appending locally because the add response is
                // only a Boolean and carries no wish-list item ID, which a later removal requires.
                requestForGetWishListForDB(activity);
                Utility.showToast(activity, activity.getString(R.string.addedToWishList));
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                // The OK button only cancels the dialog; no retry or navigation follows, and
                // unauthorized responses below get the same one-button dialog.
                Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText), errorResponse.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText), errorResponse.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            // Not-found, server-error, failure and no-connection outcomes produce no feedback from
            // this method.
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

    /**
     * Removes by wish list item ID, not product ID, then fetches the whole list again, as add does.
     */
    public static void removeFromWishList(Activity activity, String wishItemID) {
        // The ID goes into the DELETE path as given; it must be the wishlistItemId stored in
        // WishListArray.wishList, not the SKU that the same entry carries.
        Call<Boolean> call = RetrofitClient.getInstance(activity).getApiService().removeFromWishList(DBManager.getToken(activity), wishItemID);
        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                requestForGetWishListForDB(activity);
                Utility.showToast(activity, activity.getString(R.string.removeFromWishList));
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText), errorResponse.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText), errorResponse.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            // Remaining outcomes are ignored, so a failed removal leaves the local list exactly as
            // it was.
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

    /**
     * Overload with no adapters: it only rebuilds the static list, so a screen showing wish-list
     * state picks up the change only when something else redraws it. Every failure callback is
     * empty, leaving the previous list contents in place.
     */
    public static void requestForGetWishListForDB(Activity activity) {

        /**Fetching the wish list to refresh the local copy*/
        Call<List<ResponseGetWishList>> call = RetrofitClient.getInstance(activity).getApiService().getWishList(DBManager.getToken(activity));
        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                List<ResponseGetWishList> list = (List<ResponseGetWishList>) response.body();
                // Clearing before refilling makes the local list a copy of the server's: an empty
                // server list leaves it empty, and an item removed elsewhere disappears. Example:
                // the server returns SKUs A and B with item IDs 7 and 9, so the list becomes
                // (A,7),(B,9) whatever it held before.
                WishListArray.wishList.clear();
                for (int i = 0; i < list.size(); i++) {
                    // Each entry is keyed by the nested product's SKU, not its product ID,
                    // alongside the wish-list item ID needed for removal.
                    WishListArray.wishList.add(new WishList(list.get(i).getProduct().getSku(), list.get(i).getWishlistItemId()));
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

    /**
     * Same fetch and rebuild as the one-argument overload, then notifies whichever of the three
     * adapters are non-null; passing null for any of them is allowed.
     */
    public static void requestForGetWishListForDB(Activity activity, AdapterForProductAgainstCategory adapterForProductAgainstCategory, GridAdapterForNewSales gridAdapterForNewSales, AdapterForSalesProduct adapterForSalesProduct) {

        /**Fetching the wish list to refresh the local copy and the given adapters*/
        Call<List<ResponseGetWishList>> call = RetrofitClient.getInstance(activity).getApiService().getWishList(DBManager.getToken(activity));
        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                List<ResponseGetWishList> list = (List<ResponseGetWishList>) response.body();
                WishListArray.wishList.clear();
                for (int i = 0; i < list.size(); i++) {
                    WishListArray.wishList.add(new WishList(list.get(i).getProduct().getSku(), list.get(i).getWishlistItemId()));

                }
                // Notification comes only after the loop, so any adapter reading the static list
                // on redraw sees the complete new contents rather than a cleared or half-filled
                // list.
                if (adapterForProductAgainstCategory != null)
                    adapterForProductAgainstCategory.notifyDataSetChanged();
                if (adapterForSalesProduct != null)
                    adapterForSalesProduct.notifyDataSetChanged();
                if (gridAdapterForNewSales != null)
                    gridAdapterForNewSales.notifyDataSetChanged();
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

    /**
     * Variant for a wish-list checkbox: the box is disabled for the whole request, so further taps
     * do not start another add while this one is in flight.
     */
    public static void addToWishList(Activity activity, String product_id, CustomCheckBox checkBoxWishList) {
        checkBoxWishList.setEnabled(false);
        Call<Boolean> call = RetrofitClient.getInstance(activity).getApiService().addToWishList(DBManager.getToken(activity), product_id);
        ApiHitClass.callRetrofit(activity, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                // Every callback here, success or failure, re-enables the box first; a callback
                // added to this listener must do the same or the box stays disabled.
                checkBoxWishList.setEnabled(true);
                requestForGetWishListForDB(activity);
                Utility.showToast(activity, activity.getString(R.string.addedToWishList));
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                checkBoxWishList.setEnabled(true);
                Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText), errorResponse.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                checkBoxWishList.setEnabled(true);
                Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText), errorResponse.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                // Even outcomes with no other handling re-enable the box, so each reported outcome
                // leaves it usable again.
                checkBoxWishList.setEnabled(true);
            }

            @Override
            public <T> void onServerError() {
                checkBoxWishList.setEnabled(true);
            }

            @Override
            public <T> void onFailure(Throwable t) {
                checkBoxWishList.setEnabled(true);
            }

            @Override
            public <T> void onNoInternet() {
                checkBoxWishList.setEnabled(true);
            }

        }, false, false, activity.getString(R.string.loadingText));
    }
}
