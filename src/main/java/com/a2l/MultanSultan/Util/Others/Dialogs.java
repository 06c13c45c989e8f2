/*
 * Factory helpers for the app's dialogs: progress dialogs, alert dialogs with one or two buttons
 * that fall back to dismissing when no handler is given, and a dialog that renders an HTML string
 * in a WebView with an OK button.
 */
package com.a2l.MultanSultan.Util.Others;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.a2l.MultanSultan.Helper.ProgressDialog.CustomProgressDialog;

public class Dialogs {

    public static ProgressDialog initProgressDialog(@NonNull Context context, String loadingMsg) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // A null message falls back to the default text, and the dialog cannot be cancelled by the
        // user, so the caller must dismiss it.
        progressDialog.setMessage(null == loadingMsg ? "Loading..." : loadingMsg);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static CustomProgressDialog initCustomDialog(Context context, String loadingMsg) {
        return new CustomProgressDialog(context, loadingMsg);
    }

    public static void showSingleButtonDialog(@NonNull Context context,
                                              String title,
                                              @NonNull String message,
                                              String buttonText,
                                              DialogInterface.OnClickListener positiveButtonEvent,
                                              boolean cancelable,
                                              DialogInterface.OnDismissListener onDialogDismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setOnDismissListener(onDialogDismissListener)
                .setPositiveButton(buttonText,
                        (dialog, which) -> {
                            // A supplied handler is called with which set to 0 rather than the
                            // positive-button constant; without a handler, the button just
                            // dismisses.
                            if (null != positiveButtonEvent)
                                positiveButtonEvent.onClick(dialog, 0);
                            else dialog.dismiss();
                        });
        AlertDialog alert = builder.create();
        // Applied after create, this keeps the builder's setting: back press and an outside touch
        // cancel the dialog only when cancelable says so.
        alert.setCancelable(cancelable);
        alert.show();
    }

    public static void showTwoButtonDialog(@NonNull Context context,
                                           String title,
                                           @NonNull String message,
                                           String buttonText1,
                                           String buttonText2,
                                           DialogInterface.OnClickListener btnListener1,
                                           DialogInterface.OnClickListener btnListener2,
                                           boolean cancelable,
                                           DialogInterface.OnDismissListener onDialogDismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setOnDismissListener(onDialogDismissListener)
                .setPositiveButton(buttonText1,
                        (dialog, which) -> {
                            // Both buttons follow the same rule: a missing listener means the
                            // button dismisses, and a given listener is called with which set to
                            // 0.
                            if (null != btnListener1)
                                btnListener1.onClick(dialog, 0);
                            else dialog.dismiss();
                        }).setNegativeButton(buttonText2,
                (dialog, which) -> {
                    if (null != btnListener2)
                        btnListener2.onClick(dialog, 0);
                    else dialog.dismiss();
                });
        AlertDialog alert = builder.create();
        // As in the single-button dialog, cancelable is honoured.
        alert.show();
    }

    public static void showNoButtonDialog(@NonNull Context context,
                                          String title,
                                          @NonNull String message,
                                          DialogInterface.OnDismissListener onDialogDismissListener) {
        // Delegates with no button text and no handler, so the dialog is built by the
        // single-button method; being cancelable, back press or an outside touch closes it.
        showSingleButtonDialog(context, title, message, null, null, true, onDialogDismissListener);
    }

    public static void showDialogForHtmlWebView(Context context,
                                                String htmlString) {
        // Only the neutral button is wired to this listener, so the switch always reaches its
        // dismiss case.
        final DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_NEUTRAL:
                    dialog.dismiss();
            }
        };

        WebView wv = new WebView(context);
        // loadData takes the HTML string directly, with no base URL, declared as UTF-8 text/html.
        wv.loadData(htmlString, "text/html", "utf-8");
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setScrollContainer(false);
        new AlertDialog.Builder(context)
                .setTitle("")
                .setView(wv)
                .setNeutralButton("OK", dialogClickListener)
                .show();
    }
}
