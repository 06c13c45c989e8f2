/*
 * Opens product detail screens from home's cards and checks price, stock, sizes, chart, share,
 * gallery and the wish-list heart. Timing is controlled with open() and holdStore(). holdStore
 * makes a second thread hold the monitor of the store object's "store" field, so any store code
 * that synchronizes on that object waits until the returned latch is released. open() keeps that
 * hold until the toolbar menu exists, then waits for the product view. The last test releases the
 * hold at once and runs the main looper one task at a time, so a size is tapped before the sizes'
 * answer is handled.
 */
package com.a2l.MultanSultan;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.ProductDetailActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Util.WishList.WishListArray;
import com.a2l.MultanSultan.ZoomInOutImageShow.ZoomImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import static com.a2l.MultanSultan.HomeProductsTest.card;
import static com.a2l.MultanSultan.HomeProductsTest.shown;
import static com.a2l.MultanSultan.HomeProductsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the detail screen of a configurable and of a simple product. */
public class ProductDetailTest extends StoreTest
{
    @Test
    public void configurableProductShowsSizesWithTheirPricesChartShareAndGallery() throws Exception
    {
        HomeScreenActivity home = HomeProductsTest.openHome();
        card(home.findViewById(R.id.rvHomeListView), "Home Jersey 2024").findViewById(R.id.ivModelImagesItem).performClick();
        ProductDetailActivity activity = open(home);
        View screen = activity.getWindow().getDecorView();
        // Name and price are joined so one assertion checks both.
        assertEquals("Home Jersey 2024 PKR 3500.0", text(screen, R.id.tvNameProductDetail) + " " + text(screen, R.id.tvPriceProductDetail));
        // The short description is a WebView, so the loaded HTML is searched instead of a text.
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.tvShortDescriptionProductDetail)).getLastLoadData().data.contains("Official home jersey"));
        assertEquals(View.VISIBLE, shown(screen, R.id.lvSize));
        assertEquals(View.GONE, shown(screen, R.id.tvOutOfStock));
        assertTrue(screen.findViewById(R.id.btnAddToBagProductDetail).isEnabled());
        assertFalse(heart(screen).isChecked());

        // The size list is read from the activity's field; until it fills, size taps keep the
        // product price, as the last test shows.
        waitFor("the sizes", () -> !((List<?>) ReflectionHelpers.getField(activity, "mConfigurableProductChildList")).isEmpty());
        // Buttons and prices pair by index: Large 3700, Small 3500, XLarge 3900, Medium 3500. Size
        // prices have no space after PKR, unlike the product price.
        int[] buttons = {R.id.tvLargeSize, R.id.tvSmallSize, R.id.tvXLargeSize, R.id.tvMediumSize};
        String[] prices = {"PKR3700.0", "PKR3500.0", "PKR3900.0", "PKR3500.0"};
        for (int i = 0; i < buttons.length; i++)
        {
            screen.findViewById(buttons[i]).performClick();
            assertEquals(prices[i], text(screen, R.id.tvPriceProductDetail));
        }

        screen.findViewById(R.id.btnSizeChart).performClick();
        // The chart dialog's WebView is the first child of its custom container.
        WebView chart = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        assertTrue(shadowOf(chart).getLastLoadData().data.contains("<td>XL</td><td>48</td>"));

        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_share, 0);
        // Sharing goes through a chooser; the ACTION_SEND Intent sits in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://shop.example/officialshop/home-jersey-2024.html", share.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.ivImageProductDetail).performClick();
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        ZoomImageActivity gallery = Robolectric.buildActivity(ZoomImageActivity.class, zoom).setup().get();
        // Two gallery pages for this product.
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.vpZoomImage)).getAdapter().getCount());
    }

    @Test
    public void simpleProductsShowTheirPriceStockAndHeart() throws Exception
    {
        signInNewCustomer();
        // Product 7 goes into the wish list through the API before home opens, so home's wish list
        // load finds it.
        assertTrue(api().addToWishList(DBManager.getToken(RuntimeEnvironment.getApplication()), "7").execute().isSuccessful());
        HomeScreenActivity home = HomeProductsTest.openHome();
        waitFor("the wish list", () -> WishListArray.wishList.size() == 1);

        // from the sale row: the cap, on special and in the wish list
        card(home.findViewById(R.id.rvHomeListViewForSalesProduct), 0).findViewById(R.id.ivSalesHeader).performClick();
        View cap = open(home).getWindow().getDecorView();
        // The price view shows the special 999 and the discounted-price view shows 1200.0.
        assertEquals("Sultan Cap PKR 999 PKR 1200.0", text(cap, R.id.tvNameProductDetail) + " " + text(cap, R.id.tvPriceProductDetail)
                + " " + text(cap, R.id.tvDiscountedPriceProductDetail));
        assertEquals(View.GONE, shown(cap, R.id.lvSize));
        assertTrue(heart(cap).isChecked());

        // from the grid: the sold-out bat
        card(home.findViewById(R.id.rvHomeListView), "Signed Bat").findViewById(R.id.ivModelImagesItem).performClick();
        View bat = open(home).getWindow().getDecorView();
        assertEquals("PKR 15000.0", text(bat, R.id.tvPriceProductDetail));
        assertEquals(View.VISIBLE, shown(bat, R.id.tvOutOfStock));
        assertFalse(bat.findViewById(R.id.btnAddToBagProductDetail).isEnabled());
        assertFalse(heart(bat).isChecked());
    }

    /** Opens the detail screen home started, holding the store's answer until the menu is up, as on a phone. */
    private static ProductDetailActivity open(HomeScreenActivity home) throws InterruptedException
    {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The hold is taken before the screen is built, so no store answer lands before the
        // toolbar menu exists.
        CountDownLatch menuUp = holdStore();
        ProductDetailActivity activity;
        try
        {
            activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
            waitFor("the menu", () -> ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_fav) != null);
        }
        finally
        {
            // Released in finally, so a failed wait does not leave the holding thread blocking
            // later store calls.
            menuUp.countDown();
        }
        // The scroll view becomes visible once the product has been shown.
        waitFor("the product", () -> activity.findViewById(R.id.childScroll).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Holds the store's answers until the returned latch is counted down. */
    private static CountDownLatch holdStore() throws InterruptedException
    {
        Object storeState = ReflectionHelpers.getField(store, "store");
        // held tells the caller the thread owns the monitor; release tells the thread to let go.
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (storeState)
            {
                held.countDown();
                try
                {
                    // An interrupt ends the hold just as a release would.
                    release.await();
                }
                catch (InterruptedException ignored)
                {
                }
            }
        }).start();
        // Returns only once the monitor is taken, so every later store call by the caller is held.
        held.await();
        return release;
    }

    private static CheckBox heart(View screen)
    {
        // The heart is the favourite menu item's action view, a CheckBox; the menu must exist
        // first.
        return (CheckBox) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_fav).getActionView();
    }

    /** A size tapped before the sizes' prices are in keeps the product's price; once in, a tap shows the size's price. */
    @Test
    public void sizeTappedBeforeTheSizesArriveKeepsTheProductPrice() throws Exception
    {
        HomeScreenActivity home = HomeProductsTest.openHome();
        card(home.findViewById(R.id.rvHomeListView), "Home Jersey 2024").findViewById(R.id.ivModelImagesItem).performClick();
        // the store waits until the screen is up; then only the product's answer is handled, not the sizes'
        CountDownLatch up = holdStore();
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Released right after setup, with no wait for the menu.
        up.countDown();
        View screen = activity.getWindow().getDecorView();
        // Runs main-looper tasks one at a time and stops as soon as the product is shown, so later
        // tasks such as the sizes' answer stay queued. It sleeps 5 ms while idle and gives up
        // after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (shown(screen, R.id.childScroll) != View.VISIBLE && System.currentTimeMillis() < end)
        {
            if (shadowOf(Looper.getMainLooper()).isIdle())
                Thread.sleep(5);
            else
                shadowOf(Looper.getMainLooper()).runOneTask();
        }
        screen.findViewById(R.id.tvLargeSize).performClick();
        // Large tapped before the sizes arrive keeps the product's PKR 3500.0; after they arrive,
        // the same tap shows PKR3700.0.
        assertEquals("PKR 3500.0", text(screen, R.id.tvPriceProductDetail));
        waitFor("the sizes", () -> !((List<?>) ReflectionHelpers.getField(activity, "mConfigurableProductChildList")).isEmpty());
        screen.findViewById(R.id.tvLargeSize).performClick();
        assertEquals("PKR3700.0", text(screen, R.id.tvPriceProductDetail));
    }
}
