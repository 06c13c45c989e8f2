/*
 * Wraps an asynchronous Retrofit call with the app's common UI handling: a network check up front,
 * an optional progress dialog, keyboard hiding, and mapping of the result to ApiResponseListener
 * callbacks or error dialogs. Successful responses go to onSuccess, while 401, 400 and 404 bodies
 * are parsed into ErrorResponse and routed to their own callbacks. A 500 goes to onServerError,
 * and any other status or transport failure shows a dialog. Each callback first checks that the
 * activity is not finishing, so nothing is dismissed or shown on an activity that is going away.
 */
package com.a2l.MultanSultan.Util.CustomNetworkLayer;

import android.app.Activity;
import android.content.DialogInterface;

import com.a2l.MultanSultan.Helper.ProgressDialog.CustomProgressDialog;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiHitClass {


    public static <T> void callRetrofit(Activity context,
                                        Call<T> call,
                                        ApiResponseListener listener,
                                        boolean closeActivityAgainstInternetFail,
                                        boolean showDialog,
                                        String dialogMsg) {
        // Being offline is decided before enqueuing, and in that case no request is sent at all.
        if (Utility.isNetworkAvailable(context)) {
            // Each call keeps its own dialog, so its callback dismisses the one it showed.
            final CustomProgressDialog progressDialog = showDialog ? Dialogs.initCustomDialog(context, dialogMsg) : null;
            if (showDialog) {
                progressDialog.show();
            }
            Utility.hideKeyboard(context);
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // Responses arrive later on the callback; skipping them when the activity is
                    // finishing avoids touching the dialogs of a closing window.
                    if (!context.isFinishing()) {
                        if (showDialog)
                            progressDialog.dismiss();
                        // isSuccessful covers any 2xx code, for example 200 or 201.
                        if (response.isSuccessful()) {
                            listener.onSuccess(response);
                        } else {
                            if (response.code() == 401) {
                                Gson gson = new Gson();
                                ErrorResponse errorObj = null;
                                try {
                                    // If reading the error body or Gson parsing throws, the
                                    // listener gets an error without a message; an exception of
                                    // the listener itself is swallowed. The same holds for the 400
                                    // and 404 branches.
                                    errorObj = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                                      listener.onUnauthorized(errorObj);
                                } catch (Exception ex) {
                                    if (errorObj == null)
                                        listener.onUnauthorized(new ErrorResponse());
                                }
                            } else if (response.code() == 400) {
                                Gson gson = new Gson();
                                ErrorResponse errorObj = null;
                                try {
                                    errorObj = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                                    listener.onBadRequest(errorObj);

                                } catch (Exception ex) {
                                    if (errorObj == null)
                                        listener.onBadRequest(new ErrorResponse());
                                }
                            } else if (response.code() == 404) {
                                Gson gson = new Gson();
                                ErrorResponse errorObj = null;
                                try {
                                    errorObj = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                                    listener.onNotFount(errorObj);

                                } catch (Exception ex) {
                                    if (errorObj == null)
                                        listener.onNotFount(new ErrorResponse());
                                }
                            }
                            else if (response.code() == 500) {
                                // Unlike 400, 401 and 404, the body is not parsed here, so the
                                // listener gets no details.
                                listener.onServerError();
                            }
                            else {
                                // Any other non-2xx code, such as 403 or 503, never reaches the
                                // listener and shows only a generic retry dialog.
                                Dialogs.showSingleButtonDialog(context,
                                        "Error",
                                        "Please Try Again",
                                        "OK",
                                        (dialog, which) -> {
                                            dialog.cancel();
                                        },
                                        true,
                                        null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    if (!context.isFinishing()) {
                        if (showDialog)
                            progressDialog.dismiss();
                        // Classifies the failure by words in its lowercased message; for example,
                        // "failed to connect: timed out" matches "timed out" and is treated as a
                        // connectivity problem. A failure without a message matches none.
                        String message = String.valueOf(t.getMessage()).toLowerCase();
                        if (message.contains("network")
                                || message.contains("connection")
                                || message.contains("unreachable")
                                || message.contains("timed out")
                                || message.contains("internet")) {
                            // The listener is told first, and the dialog is shown as well.
                            listener.onNoInternet();
                            Dialogs.showSingleButtonDialog(context,
                                    "Connection timed out",
                                    "Internet connectivity seems to be slow or lost.",
                                    "OK",
                                    (dialog, which) -> {
                                        dialog.cancel();
                                    },
                                    true,
                                    null);
                        } else {
                            // Any other failure, such as a body that cannot be converted, is shown
                            // as a server error without calling the listener.
                            Dialogs.showSingleButtonDialog(context,
                                    "Error",
                                    "Server Error please try again",
                                    "OK",
                                    (dialog, which) -> {
                                        dialog.cancel();
                                    },
                                    true,
                                    null);
                        }
                    }
                }
            });
        } else if (!context.isFinishing()) {
            // Mirrors the failure path: the listener hears onNoInternet before the dialog appears.
            listener.onNoInternet();
            Dialogs.showSingleButtonDialog(context,
                    "Internet Error",
                    "Check your internet connectivity and try again.",
                    "OK",
                    (dialog, which) -> {
                        // With closeActivityAgainstInternetFail set, pressing OK finishes the
                        // activity instead of only closing the dialog.
                        if (closeActivityAgainstInternetFail)
                            context.finish();
                        else dialog.cancel();
                    },
                    true,
                    null);
        }

    }
}
