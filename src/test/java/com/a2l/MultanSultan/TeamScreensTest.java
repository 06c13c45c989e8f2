package com.a2l.MultanSultan;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.JanoobTvActivity;
import com.a2l.MultanSultan.Activity.MultanSultanWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 23: the team screens from the drawer, Janoob TV, and the home page's team links.
 */
public class TeamScreensTest extends StoreTest
{
    private static final int[] CONTAINERS = {R.id.fragmentFixturesAndResultContainer, R.id.fragmentNextFixture,
            R.id.fragmentPointsTableContainer, R.id.fragmentSquadContainer, R.id.fragmentTeamNewsContainer,
            R.id.fragmentAboutUsContainer, R.id.fragmentLoyaltyProgram};

    private static String loadedUrl(View root, int webViewId)
    {
        return shadowOf((WebView) root.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void drawerTeamScreensEachShowTheirPage()
    {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Object[][] screens = {
                {R.id.btnFixtureResultNavBar, R.string.fixtureResultText, "http://team.example/fixtures-and-results"},
                {R.id.btnNextFixturesNavBar, R.string.nextFituresText, "http://team.example/next-fixture"},
                {R.id.btnPslTableNavBar, R.string.pslTableText, "http://team.example/points-table"},
                {R.id.btnMultanSquardNavBar, R.string.multanSquardText, "http://team.example/squad"},
                {R.id.btnTeamNewsNavBar, R.string.newsText, "http://team.example/team-news"},
                {R.id.btnAboutUsNavBar, R.string.aboutUsText, "http://team.example/about-us"},
                {R.id.btnLoyaltyProgramNavBar, R.string.loyaltyProgramText, "http://shop.example/officialshop/loyalty-program"}};
        for (int i = 0; i < screens.length; i++)
        {
            home.findViewById((Integer) screens[i][0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(home.getString((Integer) screens[i][1]), home.getSupportActionBar().getTitle().toString());
            for (int c = 0; c < CONTAINERS.length; c++)
                assertEquals(c == i ? View.VISIBLE : View.GONE, home.findViewById(CONTAINERS[c]).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.fragmentContainerHomeOnly).getVisibility());
            assertEquals(screens[i][2], loadedUrl(home.findViewById(CONTAINERS[i]), R.id.webViewTeam));
        }
    }

    /** Janoob TV opens its own screen; coming back shows the screen left behind, not an empty one. */
    @Test
    public void janoobTvShowsItsPageAndHomeStaysBehindIt()
    {
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        HomeScreenActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btnJanoobTvNavBar).performClick();
        Intent tv = shadowOf(home).getNextStartedActivity();
        JanoobTvActivity janoobTv = Robolectric.buildActivity(JanoobTvActivity.class, tv).setup().get();
        assertEquals(janoobTv.getString(R.string.screenJanoobTvTitle), janoobTv.getSupportActionBar().getTitle().toString());
        assertEquals("http://team.example/janoob-tv", loadedUrl(janoobTv.getWindow().getDecorView(), R.id.webViewOrderRefund));

        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.shopText), home.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragmentContainerHomeOnly).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fragmentContainer).getVisibility());
    }

    @Test
    public void homeTeamLinksOpenTheirPage()
    {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView links = home.findViewById(R.id.rvHomeListViewForMultanSultan);
        links.measure(0, 0);
        links.layout(0, 0, 3000, 300);
        assertEquals(6, links.getChildCount());
        for (int i = 0; i < links.getChildCount(); i++)
        {
            links.getChildAt(i).performClick();
            Intent link = shadowOf(home).getNextStartedActivity();
            assertEquals(MultanSultanWebViewActivity.class.getName(), link.getComponent().getClassName());
            MultanSultanWebViewActivity page = Robolectric.buildActivity(MultanSultanWebViewActivity.class, link).setup().get();
            assertEquals(link.getStringExtra("url"), loadedUrl(page.getWindow().getDecorView(), R.id.webViewOrderRefund));
        }
    }
}
