package com.a2l.MultanSultan;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.SplashActivity;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.Item;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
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
        waitFor("the splash to start home", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());

        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class, home).setup();
        HomeScreenActivity activity = controller.get();
        GridView grid = activity.findViewById(R.id.rvHomeListView);
        waitFor("the home products", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);

        CharSequence title = activity.getSupportActionBar().getTitle();
        System.out.println("Home screen: " + title);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            System.out.println("  " + ((Item) grid.getAdapter().getItem(i)).getName());

        assertEquals(activity.getString(R.string.shopText), title.toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLogInNavBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnLogoutNavBar).getVisibility());
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.tvNavAppVersion)).getText().toString().contains("1.0"));
    }
}
