/*
 * Starts the app from SplashActivity and follows the intent it starts into HomeScreenActivity. It
 * waits for the product grid to fill, prints the title and product names to standard output, and
 * checks the guest layout: badge at 0, Login shown, and the signed-in drawer entries hidden. A
 * second test opens four screens from home and checks that back returns each one to home, with the
 * bottom bar on its Home item. It then checks the double-back exit rule. idle runs queued
 * main-looper tasks so that clicks and fragment changes take effect before the assertions.
 */
package com.a2l.MultanSultan;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.GridView;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.SplashActivity;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.Item;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.a2l.MultanSultan.HomeProductsTest.shown;
import static com.a2l.MultanSultan.HomeProductsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1, and the README's start command: the launcher runs in Robolectric against the store
 * stand-in and the home screen's title and products are printed.
 */
public class StartTest extends StoreTest
{
    @Test
    public void splashOpensHomeAsGuestWithTheStoresProducts()
    {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        waitFor("the splash to start home", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());

        HomeScreenActivity activity = Robolectric.buildActivity(HomeScreenActivity.class, home).setup().get();
        GridView grid = activity.findViewById(R.id.rvHomeListView);
        // The adapter may still be unset before the first reply, so the null check comes before
        // the count.
        waitFor("the home products", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);

        CharSequence title = activity.getSupportActionBar().getTitle();
        System.out.println("Home screen: " + title);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            System.out.println("  " + ((Item) grid.getAdapter().getItem(i)).getName());

        assertEquals(activity.getString(R.string.shopText), title.toString());
        View screen = activity.getWindow().getDecorView();
        assertEquals("0", text(screen, R.id.tvBadge));
        for (int id : new int[]{R.id.fab, R.id.tvBadge, R.id.buttomNavigationBar, R.id.btnLogInNavBar})
            assertEquals(View.VISIBLE, shown(screen, id));
        for (int id : new int[]{R.id.btnLogoutNavBar, R.id.btnSettingNavBar, R.id.btnWishListNavBar, R.id.btnProfileNavBar})
            assertEquals(View.GONE, shown(screen, id));
        // Only part of the version text is checked, so a longer version label still passes.
        assertTrue(text(screen, R.id.tvNavAppVersion).contains("1.0"));
    }

    /** Back on another screen returns Home; on Home a first back only warns, a second within 1 s exits. */
    @Test
    public void backReturnsHomeAndADoubleBackExits()
    {
        HomeScreenActivity activity = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        View home = activity.findViewById(R.id.fragmentContainerHomeOnly);
        BottomNavigationView bar = activity.findViewById(R.id.buttomNavigationBar);
        // bottom-bar tabs, a drawer page and a team page (which hides the bar)
        for (int screen : new int[]{R.id.navigationCategory, R.id.navigationOrder, R.id.btnFAQSNavBar, R.id.btnFixtureResultNavBar})
        {
            activity.findViewById(screen).performClick();
            idle();
            assertEquals(View.GONE, home.getVisibility());
            // One back from each screen must restore the home container, the bottom bar, the Home
            // selection and the shop title, and must not finish the activity.
            activity.onBackPressed();
            idle();
            assertEquals(View.VISIBLE, home.getVisibility());
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals(R.id.navigationHome, bar.getSelectedItemId());
            assertEquals(activity.getString(R.string.shopText), activity.getSupportActionBar().getTitle().toString());
            assertFalse(activity.isFinishing());
        }

        // With home showing, the first back only shows a toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.clickAgainToExitText), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // a second back more than a second later only warns again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Resetting the toasts makes the next check see only the toast from the following back.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.clickAgainToExitText), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // This back comes within a second of the one before, so it finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Runs every task now due on the main looper without moving the clock forward.
     */
    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
