/*
 * Walks the signed-in drawer's Settings page. The privacy policy button must start WebActivity,
 * which loads the privacy page into its WebView. The rate button must show a dialog whose positive
 * button opens the app's market page and stores the rated flag through DBManager. A second test
 * calls RateTheApp.showAppRatingAgainstFirstOrder directly to check that the prompt returns after
 * the negative button and stops once the app is rated. A third checks that the WebView stays
 * hidden until its client reports the page finished.
 */
package com.a2l.MultanSultan;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.WebActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Helper.AppRating.RateTheApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 21: drawer Settings -> privacy policy page and rate the app (change password is job 13).
 */
public class SettingsTest extends StoreTest
{
    @Test
    public void settingsShowPrivacyPolicyAndRateTheApp() throws Exception
    {
        // Settings is shown only to a signed-in customer (StartTest checks it is gone for a
        // guest), so sign-in comes before the home activity is built.
        signInNewCustomer();
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnSettingNavBar).getVisibility());
        home.findViewById(R.id.btnSettingNavBar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.setingText), home.getSupportActionBar().getTitle().toString());

        home.findViewById(R.id.btnPrivacyPolicySettingScreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so the market intent read later is
        // the next one started.
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        // The recorded intent builds the WebActivity, so the extras the settings page put in it
        // reach the page, just as a real start would pass them.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        assertEquals(web.getString(R.string.privacyPolicyText), web.getSupportActionBar().getTitle().toString());
        WebView webView = web.findViewById(R.id.webViewPrivacyAndTos);
        assertEquals("http://store.example/officialshop/privacy-policy", shadowOf(webView).getLastLoadedUrl());

        home.findViewById(R.id.btnRateTheAppSettingScreen).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.rateTheAppMsg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market URI is built from the package name, so the test reads that name from the
        // activity instead of writing it out.
        assertEquals("market://details?id=" + home.getPackageName(), store.getData().toString());
        // The positive button sets this flag, and the next test relies on it to stop the prompt.
        assertTrue(DBManager.getIsRatedTheApp(home));
    }

    /** After an order the prompt comes back while the app is not rated ("Later"), and never once it is. */
    @Test
    public void ratingPromptAfterAnOrderOnlyWhileNotRated()
    {
        // Any activity can serve as the dialog's context here, so WebActivity is built with no
        // intent.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        RateTheApp.showAppRatingAgainstFirstOrder(activity);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // The negative button only dismisses the dialog: the rated flag stays false, so the next
        // call must show the prompt again.
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertFalse(DBManager.getIsRatedTheApp(activity));

        RateTheApp.showAppRatingAgainstFirstOrder(activity);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        // A different dialog object shows that the second call built a new prompt instead of
        // showing the first one again.
        assertNotSame(first, second);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DBManager.getIsRatedTheApp(activity));

        RateTheApp.showAppRatingAgainstFirstOrder(activity);
        // Once the app is rated no dialog is made, so the latest dialog is still the second.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyPageShowsOnceItFinishes()
    {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView webView = web.findViewById(R.id.webViewPrivacyAndTos);
        // The view stays hidden while loading; the test itself calls onPageFinished on the client
        // the activity installed, and that call shows the page and hides the loader.
        assertEquals(View.GONE, webView.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://store.example/officialshop/privacy-policy");
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.gifLoaderRangRasiya).getVisibility());
    }
}
