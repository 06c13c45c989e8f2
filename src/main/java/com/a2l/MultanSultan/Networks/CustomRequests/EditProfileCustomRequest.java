/*
 * saveProfile is the only entry point: it turns the loader on, sends the model with the stored
 * token through ApiHitClass, and every listener callback first turns the loader off again.
 * setGifLoaderVisibility ties the loader's visibility to touch blocking, so the two always change
 * together. Only the 400 and 401 paths reach showMessage. The remaining failures just restore the
 * screen, and onSaved runs on success alone.
 */
package com.a2l.MultanSultan.Networks.CustomRequests;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Models.ApiRequest.EditProfile.CustomerEditProfileModel;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.UserInteraction;

import retrofit2.Response;

/**
 * Saves the whole customer through editCustomerProfile, for AddressActivity and
 * EditProfileActivity; the server replaces the customer's addresses with the list sent. The
 * screen's loader shows and touches are blocked until the store answers, as CheckOutActivity does;
 * a 400 or 401 shows the store's message, and a success runs onSaved.
 */
public class EditProfileCustomRequest {

    /**
     * gifLoader must be a view of the given activity. onSaved is run without a null check, so
     * passing null fails on success.
     */
    public static void saveProfile(Activity activity, CustomerEditProfileModel customerEditProfileModel, ImageView gifLoader, Runnable onSaved) {
        // Shown, and touches turned off, before the request goes out, so the user cannot start a
        // second save while this one is pending.
        setGifLoaderVisibility(activity, gifLoader, true);
        // The model is sent whole as the body, with DBManager.getToken supplying the customer's
        // token.
        ApiHitClass.callRetrofit(activity, RetrofitClient.getInstance(activity).getApiService().editCustomerProfile(DBManager.getToken(activity), customerEditProfileModel), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                // The loader is hidden before onSaved runs, so a callback that finishes the screen
                // or opens another does so with touches already restored.
                setGifLoaderVisibility(activity, gifLoader, false);
                onSaved.run();
            }

            @Override
            public <T> void onBadRequest(ErrorResponse response) {
                setGifLoaderVisibility(activity, gifLoader, false);
                showMessage(activity, response);
            }

            // A server error, a network failure, a 404 and a missing connection only restore the
            // screen; none of them shows a message here.
            @Override
            public <T> void onServerError() {
                setGifLoaderVisibility(activity, gifLoader, false);
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {
                setGifLoaderVisibility(activity, gifLoader, false);
                showMessage(activity, response);
            }

            @Override
            public <T> void onFailure(Throwable t) {
                setGifLoaderVisibility(activity, gifLoader, false);
            }

            @Override
            public <T> void onNotFount(ErrorResponse response) {
                setGifLoaderVisibility(activity, gifLoader, false);
            }

            @Override
            public <T> void onNoInternet() {
                setGifLoaderVisibility(activity, gifLoader, false);
            }
        }, false, false, activity.getString(R.string.loadingText));
    }

    /**
     * Puts the store's message text in a one-button error dialog whose OK button just cancels it.
     */
    private static void showMessage(Activity activity, ErrorResponse response) {
        Dialogs.showSingleButtonDialog(activity, activity.getString(R.string.errorText), response.getMessage(), activity.getString(R.string.okText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }, true, null);
    }

    /**
     * Visible means touches are off, and hidden means they are back on. Every callback passes
     * false, so no reply leaves the screen locked.
     */
    private static void setGifLoaderVisibility(Activity activity, ImageView gifLoader, boolean status) {
        gifLoader.setVisibility(status ? View.VISIBLE : View.GONE);
        UserInteraction.userInteraction(activity, !status);
    }
}
