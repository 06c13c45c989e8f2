/*
 * Asks the user to rate the app in the store. Settings asks on request; after an order the prompt
 * comes only while the app has not been rated.
 */
package com.a2l.MultanSultan.Helper.AppRating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.Others.Dialogs;

public class RateTheApp {

    public static void showAppRatingAgainstFirstOrder(Activity activity) {
        if (!DBManager.getIsRatedTheApp(activity))
            showDialog(activity);
    }

    /**
     * "Rate now" marks the app as rated and opens its store page; "Later" only closes the dialog.
     */
    public static void showDialog(Activity activity) {
        Dialogs.showTwoButtonDialog(activity,
                activity.getString(R.string.rateTheAppTitle),
                activity.getString(R.string.rateTheAppMsg),
                activity.getString(R.string.rateNowText),
                activity.getString(R.string.rateLaterText),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DBManager.setIsRatedTheApp(activity, true);
                        openStorePage(activity);
                    }
                },
                null,
                true,
                null);
    }

    private static void openStorePage(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
