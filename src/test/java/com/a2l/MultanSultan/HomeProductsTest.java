/*
 * Checks the home screen's sale row (a RecyclerView) and new-products grid (a GridView) against
 * the products the test store serves, and holds static helpers that the order tests reuse.
 * openHome builds the activity and waits until the grid has items. card renders a product's view
 * straight from the adapter, through getView for the grid and through create plus bind for the
 * RecyclerView, so the checks do not depend on layout. names, text, shown and checked read values
 * out of those views. goOffline clears the shadow connectivity manager's active network and
 * returns a Runnable that puts the saved network back, and loader reads the activity's own loader
 * by reflection.
 */
package com.a2l.MultanSultan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Adapter.AdapterForNewSalesProduct;
import com.a2l.MultanSultan.Adapter.GridAdapterForNewSales;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.Item;
import com.a2l.MultanSultan.Util.WishList.WishListArray;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the home screen's sale row and new-products grid. */
public class HomeProductsTest extends StoreTest
{
    @Test
    public void homeShowsValidSalesAndEveryNonVirtualProduct()
    {
        // Waits until the grid has products; the sale row is not waited on and is read as it
        // stands then.
        HomeScreenActivity activity = openHome();
        GridView grid = activity.findViewById(R.id.rvHomeListView);
        RecyclerView sales = activity.findViewById(R.id.rvHomeListViewForSalesProduct);

        // sale row: category 9 with a special price still valid (the 2023 jersey's has ended)
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rootNested).getVisibility());
        // The sale row holds exactly two products, and position 0 is the cap checked below.
        assertEquals(2, sales.getAdapter().getItemCount());
        View cap = card(sales, 0);
        assertEquals("Sultan Cap", text(cap, R.id.tvProductNameForSale));
        assertEquals("PKR 999", text(cap, R.id.tvProductPriceForSale));
        assertEquals("PKR 1200.0", text(cap, R.id.tvCuttingText));
        assertEquals(View.VISIBLE, shown(cap, R.id.salesTag));
        assertEquals("Training Ball", text(card(sales, 1), R.id.tvProductNameForSale));

        // grid: every product but the virtual gift voucher
        assertEquals(10, names(grid).size());
        // The grid holds ten products in all, and the virtual voucher is not among them.
        assertFalse(names(grid).contains("Gift Voucher"));
        View flag = card(grid, "Team Flag");
        assertEquals("PKR 600.0", text(flag, R.id.tvProductPrice));
        assertEquals(View.GONE, shown(flag, R.id.salesTag));
        // the label keeps its room, so every card is one height and the grid cuts off no last row
        assertEquals(View.INVISIBLE, shown(flag, R.id.tvOutOfStock));
        // A product with stock keeps its add-to-bag button enabled.
        assertTrue(flag.findViewById(R.id.tvAddToBagHomeScreen).isEnabled());
        assertEquals("PKR 650", text(card(grid, "Training Ball"), R.id.tvProductPrice));
        // Each sold-out product shows the out-of-stock label and disables add-to-bag; card builds
        // a new view on every call, so the two checks in the loop read two separate views.
        for (String soldOut : new String[]{"Signed Bat", "Home Jersey 2024-XL"})
        {
            assertEquals(View.VISIBLE, shown(card(grid, soldOut), R.id.tvOutOfStock));
            assertFalse(card(grid, soldOut).findViewById(R.id.tvAddToBagHomeScreen).isEnabled());
        }
        // a configurable product's stock is its sizes'
        assertEquals(View.INVISIBLE, shown(card(grid, "Home Jersey 2024"), R.id.tvOutOfStock));
    }

    @Test
    public void heartsShowTheCustomersWishList() throws Exception
    {
        // The token saved by sign-in is read back from DBManager so the API calls act for the same
        // customer the app then shows.
        signInNewCustomer();
        String token = DBManager.getToken(RuntimeEnvironment.getApplication());
        assertTrue(api().addToWishList(token, "7").execute().isSuccessful()); // Sultan Cap
        assertTrue(api().addToWishList(token, "10").execute().isSuccessful()); // Team Flag
        HomeScreenActivity activity = openHome();
        // WishListArray.wishList is static state that the app fills after the home screen opens,
        // so the test waits for both entries before rendering cards whose hearts depend on it.
        waitFor("the wish list", () -> WishListArray.wishList.size() == 2);
        GridView grid = activity.findViewById(R.id.rvHomeListView);
        RecyclerView sales = activity.findViewById(R.id.rvHomeListViewForSalesProduct);

        // Each grid card's heart must be checked exactly when its product is one of the two added,
        // and the product name is the failure message.
        for (String name : names(grid))
            assertEquals(name, name.equals("Sultan Cap") || name.equals("Team Flag"), checked(card(grid, name), R.id.cbDishForWeeklyMenu));
        // Position 0 of the sale row is the cap, which is on the list, and position 1 is the ball,
        // which is not.
        assertTrue(checked(card(sales, 0), R.id.btnProductWishListForSale));
        assertFalse(checked(card(sales, 1), R.id.btnProductWishListForSale));
    }

    /** NEW shows while the product's news_to_date is after today, not on the day itself. */
    @Test
    public void newTagShowsOnlyWhileTheNewsDateIsAhead()
    {
        // Builds three products whose news_to_date is yesterday, today and tomorrow at midnight;
        // Gson's default parsing accepts the single-quoted JSON.
        GridView grid = openHome().findViewById(R.id.rvHomeListView);
        List<Item> items = new ArrayList<>();
        for (int days = -1; days <= 1; days++)
        {
            String day = LocalDate.now().plusDays(days).toString();
            items.add(new Gson().fromJson("{'sku':'" + day + "','name':'" + day + "','price':100,'visibility':4,'type_id':'simple',"
                    + "'extension_attributes':{'stock_item_qty':'5'},"
                    + "'custom_attributes':[{'attribute_code':'news_to_date','value':'" + day + " 00:00:00'}]}", Item.class));
        }
        ((GridAdapterForNewSales) grid.getAdapter()).updateData(items);
        // Only days = 1 shows NEW: today's date at 00:00 is already past, so days 0 and -1 both
        // give GONE.
        for (int days = -1; days <= 1; days++)
            assertEquals(days > 0 ? View.VISIBLE : View.GONE, shown(card(grid, LocalDate.now().plusDays(days).toString()), R.id.newSaleTag));
    }

    @Test
    public void offlineHomeOffersARetryThatLoadsTheProducts()
    {
        // The network is taken away before the activity is built, so its first load finds no
        // connection.
        Runnable backOnline = goOffline();
        HomeScreenActivity activity = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        View retry = activity.findViewById(R.id.noDataAvailable);
        GridView grid = activity.findViewById(R.id.rvHomeListView);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("Check your internet connectivity and try again.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // The grid's adapter exists but has no products while offline.
        assertEquals(0, grid.getAdapter().getCount());

        // The network is restored before the retry, which must then load all ten products, hide
        // the retry view and fill the sale row with its two items.
        backOnline.run();
        retry.performClick();
        waitFor("the home products", () -> grid.getAdapter().getCount() == 10);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvHomeListViewForSalesProduct)).getAdapter().getItemCount());
    }

    /** Takes the network away; the answer brings it back. */
    static Runnable goOffline()
    {
        // Reads the shadow of the application's connectivity manager, the same one the activity
        // gets.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // The current active network is saved before being cleared, so that the returned Runnable
        // restores that same object and getActiveNetworkInfo returns null until then.
        NetworkInfo online = manager.getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(null);
        return () -> connectivity.setActiveNetworkInfo(online);
    }

    static HomeScreenActivity openHome()
    {
        // Builds and sets up a new activity, then waits until the grid has an adapter with at
        // least one product.
        HomeScreenActivity activity = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.rvHomeListView);
        waitFor("the home products", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return activity;
    }

    static List<String> names(GridView grid)
    {
        // Lists product names in adapter order, so an index here is also a position for card and
        // getView.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add(((Item) grid.getAdapter().getItem(i)).getName());
        return names;
    }

    /** The grid's card of the named product, as the grid draws it now. */
    static View card(GridView grid, String name)
    {
        // indexOf picks the first product with that name, and a missing name fails the assertion
        // with the name in its message.
        int i = names(grid).indexOf(name);
        assertTrue(name + " is listed", i >= 0);
        // Passing a null convertView makes the adapter inflate and bind a new view, so nothing is
        // reused from earlier calls.
        return grid.getAdapter().getView(i, null, grid);
    }

    @SuppressWarnings("unchecked")
    static View card(RecyclerView list, int position)
    {
        // The holder is created for the position's view type and bound directly, without the list
        // being laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View view, int id)
    {
        // Casts to TextView, so the id must belong to a TextView or subclass.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int shown(View view, int id)
    {
        // Returns View.VISIBLE, INVISIBLE or GONE for the child with that id.
        return view.findViewById(id).getVisibility();
    }

    static boolean checked(View view, int id)
    {
        // Reads the heart CheckBox's checked state.
        return ((CheckBox) view.findViewById(id)).isChecked();
    }

    @Test
    public void saleListGivenANewListShowsItsRows()
    {
        HomeScreenActivity activity = openHome();
        // Starts the adapter with two products and lays the list out, so that two rows already
        // exist before the data changes.
        AdapterForNewSalesProduct adapter = new AdapterForNewSalesProduct(activity, items("Sultan Cap", "Training Ball"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // After updateData with three products the list is measured and laid out again; the rows
        // must then read in the new order, so updateData must tell the RecyclerView to rebind
        // instead of leaving the old two rows.
        adapter.updateData(items("Team Flag", "Signed Bat", "Sultan Cap"));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            shown.add(text(list.getChildAt(i), R.id.productName));
        assertEquals(Arrays.asList("Team Flag", "Signed Bat", "Sultan Cap"), shown);
    }

    /**
     * Builds minimal products with only a SKU, a name, a price of 100 and no custom attributes,
     * each name doubling as the SKU.
     */
    private static List<Item> items(String... names)
    {
        List<Item> items = new ArrayList<>();
        for (String name : names)
            items.add(new Gson().fromJson("{'sku':'" + name + "','name':'" + name + "','price':100,'custom_attributes':[]}", Item.class));
        return items;
    }

    /** No network for the sale row, then for the new products after the sale row came: the loader goes, the retry shows. */
    @Test
    public void aFailedLoadTakesTheLoaderAwayForTheRetry()
    {
        // First, a load with no network at all must show the retry view and leave the loader
        // hidden.
        Runnable backOnline = goOffline();
        HomeScreenActivity offline = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.noDataAvailable).getVisibility());
        assertEquals(View.GONE, loader(offline).getVisibility());
        backOnline.run();

        HomeScreenActivity activity;
        // The activity is built and the network removed inside one block synchronized on the
        // object in the inherited store's field named store; the runnable from goOffline is
        // dropped, so the network stays off for the rest of this test.
        synchronized (ReflectionHelpers.<Object>getField(store, "store"))
        {
            activity = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
            goOffline();
        }
        // The wait ends once the retry view appears, and by then the sale row has its two items
        // while the loader is hidden.
        waitFor("the retry view", () -> activity.findViewById(R.id.noDataAvailable).getVisibility() == View.VISIBLE);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvHomeListViewForSalesProduct)).getAdapter().getItemCount());
        assertEquals(View.GONE, loader(activity).getVisibility());
    }

    /** The home fragment's view made again (detach, attach) lists each product and team link once. */
    @Test
    public void aNewViewListsEachProductAndTeamLinkOnce()
    {
        // Detaching and then attaching the HOME fragment rebuilds its view, which loads again; the
        // wait ends when the activity's loader hides.
        HomeScreenActivity activity = openHome();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("HOME");
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        waitFor("the products again", () -> loader(activity).getVisibility() == View.GONE);
        // Ten products and six team links mean the rebuilt view did not add a second copy of
        // either list.
        assertEquals(10, names(activity.findViewById(R.id.rvHomeListView)).size());
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.rvHomeListViewForMultanSultan)).getAdapter().getItemCount());
    }

    /** The activity's own loader (the team pages' fragments have one under the same id). */
    static View loader(HomeScreenActivity activity)
    {
        // Reads the private field gifLoader by reflection, which throws if the field is renamed or
        // removed.
        return ReflectionHelpers.getField(activity, "gifLoader");
    }
}
