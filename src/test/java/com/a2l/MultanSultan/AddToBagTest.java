/*
 * Drives the real home, category and detail screens under Robolectric against the store reached
 * through StoreTest. Each add is checked by three readings: bag() turns the AddToBag singleton's
 * lines into "sku x qty" text, badge() reads tvBadge, and Constants.CART_ITEM_COUNT counts lines.
 * Replies arrive asynchronously, so checks wait with waitFor instead of asserting at once. gridRow
 * and row find a product's on-screen row before a tap, alert tells a new dialog from the one
 * before, and loaders counts progress dialogs to see how many requests ran.
 */
package com.a2l.MultanSultan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.CategoryDetailActivity;
import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.ProductDetailActivity;
import com.a2l.MultanSultan.Activity.WebActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Helper.ProgressDialog.CustomProgressDialog;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.Item;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequest;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequestForGuest;
import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: add to bag from the grid, the sale row, a category list and the detail screen, as guest
 * and as customer (the wish list's add is in WishListTest); sizes, the store's refusal, the badge.
 */
public class AddToBagTest extends StoreTest
{
    @Test
    public void guestAddsFromGridWithSizeAndFromSaleRow()
    {
        HomeScreenActivity home = home();
        addFromGrid(home, "MS-FLAG-01");
        // No guest cart yet: the add meets the store's 404, a guest cart is made, the add retried.
        waitFor("the flag in the bag", () -> bag().equals("[MS-FLAG-01x1]"));
        // The retry leaves the id of the newly made guest cart in the shared constant.
        assertFalse(Constants.GUEST_CART_ID.isEmpty());
        assertEquals("Added to bag", ShadowToast.getTextOfLatestToast());
        assertEquals("1", badge(home));

        addFromGrid(home, "MS-JRS-24");
        // A jersey has sizes, so the grid add opens a size list instead of adding; item 1 of that
        // list is Medium.
        AlertDialog sizes = alert(null);
        assertEquals("Medium", sizes.getListView().getAdapter().getItem(1));
        // Picking a size adds the child product, whose SKU carries the size suffix, MS-JRS-24-M.
        shadowOf(sizes.getListView()).performItemClick(1);
        waitFor("the medium jersey", () -> bag().equals("[MS-FLAG-01x1, MS-JRS-24-Mx1]"));

        RecyclerView sale = home.findViewById(R.id.rvHomeListViewForSalesProduct);
        // The sale row is a RecyclerView, so row() scrolls until the cap's row is laid out before
        // its button is tapped.
        row(sale, R.id.tvProductNameForSale, "Sultan Cap").findViewById(R.id.btnProductAddToBagForSale).performClick();
        waitFor("the cap", () -> bag().equals("[MS-FLAG-01x1, MS-JRS-24-Mx1, MS-CAP-01x1]"));
        // Three distinct lines of quantity 1 each make the badge 3.
        assertEquals("3", badge(home));
    }

    @Test
    public void customerGridAddOfAnOutOfStockSizeShowsTheStoresMessage() throws Exception
    {
        signInNewCustomer();
        HomeScreenActivity home = home();
        // The bat's add button is disabled on the grid, so the test only checks that it cannot be
        // tapped.
        assertFalse(gridRow(home, "MS-BAT-01").findViewById(R.id.tvAddToBagHomeScreen).isEnabled());

        addFromGrid(home, "MS-JRS-24");
        AlertDialog sizes = alert(null);
        // Item 3 is a size the store refuses. Its answer comes as a new alert opened after the
        // size list.
        shadowOf(sizes.getListView()).performItemClick(3);
        AlertDialog refused = alert(sizes);
        assertEquals("Product that you are trying to add is not available.", message(refused));
        // The refusal leaves the bag empty.
        assertEquals("[]", bag());

        // Dismissed so that the next alert(refused) call accepts only the fresh size list.
        refused.dismiss();
        addFromGrid(home, "MS-JRS-24");
        shadowOf(alert(refused).getListView()).performItemClick(0);
        waitFor("the small jersey in the customer's bag", () -> bag().equals("[MS-JRS-24-Sx1]"));
        assertEquals("1", badge(home));
    }

    @Test
    public void customerAddsAConfigurableProductFromDetailOnceACartIsMade() throws Exception
    {
        signInNewCustomer();
        // Stock "17" goes in as PRODUCT_STOCK_QTY text. setup() runs create, start and resume.
        ProductDetailActivity detail = detail("MS-JRS-24", "17").setup().get();
        // The sizes load after create, so the test waits until the activity's private list, read
        // by reflection, has entries.
        waitFor("the sizes", () -> !((List<?>) ReflectionHelpers.getField(detail, "mConfigurableProductChildList")).isEmpty());
        TextView qty = detail.findViewById(R.id.etQtyForProductDetail);
        View add = detail.findViewById(R.id.btnAddToBagProductDetail);

        // Tapped with no size chosen, so the check that fires is the size one.
        add.performClick();
        assertEquals("choose size", ShadowToast.getTextOfLatestToast());
        qty.setText("0");
        // Still no size chosen, yet the toast is about quantity, so a zero quantity is reported
        // before a missing size.
        add.performClick();
        assertEquals(detail.getString(R.string.qtyCannotBeZero), ShadowToast.getTextOfLatestToast());

        qty.setText("1");
        // Choosing Large switches the shown price to that child's, "PKR" followed by the Double's
        // text, before the add.
        detail.findViewById(R.id.tvLargeSize).performClick();
        assertEquals("PKR3700.0", text(detail, R.id.tvPriceProductDetail));
        add.performClick();
        // The new customer has no cart: the add meets the 404, the cart is made, the add retried.
        waitFor("the large jersey", () -> bag().equals("[MS-JRS-24-Lx1]"));
        // Making the cart also saves its id for this customer.
        assertFalse(DBManager.getCartID(detail).isEmpty());
        assertEquals("1", badge(detail));
    }

    @Test
    public void badgesFollowAddsFromCategoryAndHomeAfterADetailCloses()
    {
        // Each screen keeps its controller so it can be paused and resumed the way a real back
        // stack would.
        ActivityController<HomeScreenActivity> homeController = Robolectric.buildActivity(HomeScreenActivity.class);
        HomeScreenActivity home = home(homeController);
        homeController.pause();

        Intent intent = new Intent(home, CategoryDetailActivity.class);
        intent.putExtra("ACTIVITY_NAME", "Accessories");
        // The key really contains a space.
        intent.putExtra("CATEGORY ID", 7);
        ActivityController<CategoryDetailActivity> categoryController = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup();
        CategoryDetailActivity category = categoryController.get();
        RecyclerView list = category.findViewById(R.id.rvProductsCategoryListView);
        waitFor("the category's products", () -> list.getChildCount() > 0);
        categoryController.pause();

        // A null stock extra, unlike the "17" the other detail tests pass.
        ActivityController<ProductDetailActivity> detailController = detail("MS-CAP-01", null).setup();
        ProductDetailActivity detail = detailController.get();
        waitFor("the cap", () -> text(detail, R.id.tvNameProductDetail).length() > 0);
        ((TextView) detail.findViewById(R.id.etQtyForProductDetail)).setText("2");
        detail.findViewById(R.id.btnAddToBagProductDetail).performClick();
        waitFor("two caps", () -> bag().equals("[MS-CAP-01x2]"));
        // Taken through pause, stop and destroy, as pressing back would, before the category
        // screen returns.
        detailController.pause().stop().destroy();

        categoryController.resume();
        row(list, R.id.productName, "Training Ball").findViewById(R.id.tvAddToBagHomeScreen).performClick();
        // The count is lines, not pieces: two caps plus one ball make 2.
        waitFor("the ball", () -> Constants.CART_ITEM_COUNT == 2);
        assertEquals("2", badge(category));
        categoryController.pause().stop().destroy();

        // Home was paused before any of these adds, so its badge must catch up on resume and then
        // rise to 3 with the flag.
        homeController.resume();
        addFromGrid(home, "MS-FLAG-01");
        waitFor("the flag", () -> Constants.CART_ITEM_COUNT == 3);
        assertEquals("3", badge(home));
    }

    // ----------------------------------------------------------------- helpers for the bag tests

    static HomeScreenActivity home()
    {
        return home(Robolectric.buildActivity(HomeScreenActivity.class));
    }

    /**
     * setup(), then a wait until the grid has child views, because products arrive asynchronously.
     */
    static HomeScreenActivity home(ActivityController<HomeScreenActivity> controller)
    {
        HomeScreenActivity home = controller.setup().get();
        GridView grid = home.findViewById(R.id.rvHomeListView);
        waitFor("the home grid", () -> grid.getChildCount() > 0);
        return home;
    }

    static void addFromGrid(HomeScreenActivity home, String sku)
    {
        gridRow(home, sku).findViewById(R.id.tvAddToBagHomeScreen).performClick();
    }

    /**
     * Finds the adapter position by SKU, then turns it into a child index by subtracting the first
     * visible position. A row scrolled out of view gives null.
     */
    static View gridRow(HomeScreenActivity home, String sku)
    {
        GridView grid = home.findViewById(R.id.rvHomeListView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((Item) grid.getAdapter().getItem(i)).getSku().equals(sku))
                return grid.getChildAt(i - grid.getFirstVisiblePosition());
        // Reached only when no adapter item has this SKU.
        throw new AssertionError("no " + sku + " in the grid");
    }

    /** The row of a RecyclerView whose text view nameId reads name (scrolled into view). */
    static View row(RecyclerView list, int nameId, String name)
    {
        // Each position is scrolled to, and the visible children are searched after it, so a name
        // is found once its row is on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
        {
            list.scrollToPosition(i);
            waitFor("a layout", () -> true);
            for (int k = 0; k < list.getChildCount(); k++)
                if (text(list.getChildAt(k), nameId).equals(name))
                    return list.getChildAt(k);
        }
        // Every position has been scrolled through without a match.
        throw new AssertionError("no row " + name);
    }

    /**
     * Built but not created, so each caller decides when to call setup() and may still drive its
     * lifecycle.
     */
    static ActivityController<ProductDetailActivity> detail(String sku, String stock)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("PRODUCT_SKU_ID", sku);
        intent.putExtra("PRODUCT_STOCK_QTY", stock);
        return Robolectric.buildActivity(ProductDetailActivity.class, intent);
    }

    /** The bag as the app holds it: sku x qty per line. */
    static String bag()
    {
        // Lines keep the singleton's order; for example one flag and a medium jersey read
        // "[MS-FLAG-01x1, MS-JRS-24-Mx1]".
        List<String> lines = new ArrayList<>();
        for (com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.Item item : AddToBag.getInstance().getList())
            lines.add(item.getSku() + "x" + item.getQty());
        return lines.toString();
    }

    static String badge(Activity activity)
    {
        return text(activity, R.id.tvBadge);
    }

    static String text(Activity activity, int id)
    {
        // Searches the whole window, so views outside the activity's content layout are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for an alert dialog other than previous to show. */
    static AlertDialog alert(Dialog previous)
    {
        // The latest dialog must differ from previous, be an AlertDialog and still be showing.
        // With previous null, any such dialog counts.
        waitFor("a dialog", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != previous && latest instanceof AlertDialog && latest.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog)
    {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void sizeAddedFromDetailTakesTheTypedQuantity() throws Exception
    {
        signInNewCustomer();
        ProductDetailActivity detail = detail("MS-JRS-24", "17").setup().get();
        waitFor("the sizes", () -> !((List<?>) ReflectionHelpers.getField(detail, "mConfigurableProductChildList")).isEmpty());
        ((TextView) detail.findViewById(R.id.etQtyForProductDetail)).setText("2");
        detail.findViewById(R.id.tvMediumSize).performClick();
        detail.findViewById(R.id.btnAddToBagProductDetail).performClick();
        waitFor("two medium jerseys", () -> bag().equals("[MS-JRS-24-Mx2]"));
    }

    @Test
    public void addOfAProductTheStoreLacksStopsAfterOneCart() throws Exception
    {
        signInNewCustomer();
        // The screen only serves as the activity the requests run on.
        WebActivity screen = Robolectric.buildActivity(WebActivity.class).setup().get();
        // A cart is made straight through the API and saved first, so the customer add does not
        // take the no-cart path.
        DBManager.setCartID(screen, api().createCart(DBManager.getToken(screen)).execute().body());
        // Loaders already shown are counted first, so later counts are measured from here.
        long before = loaders(false);
        AddToBagCustomRequest.addToBag(screen, BagSheetTest.line("MS-GONE-01", 1, DBManager.getCartID(screen)));
        // There is no event to wait on, so the test waits a fixed second for any retry to show its
        // loader.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > end);
        // not found, and the store answers with the cart the add named: no second add
        assertEquals(before + 1, loaders(false));

        // The token is cleared before the guest add.
        DBManager.saveToken(screen, "");
        AddToBagCustomRequestForGuest.addToBag(screen, BagSheetTest.line("MS-GONE-01", 1, ""), Constants.GUEST_CART_ID);
        long guestEnd = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > guestEnd);
        // no guest cart: one is made and the add tried once more
        assertEquals(before + 3, loaders(false));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void loadersOfQuickAddsCloseAndAFailureWithoutMessageShowsTheError() throws Exception
    {
        signInNewCustomer();
        HomeScreenActivity home = home();
        // Waits for the customer's cart so neither quick add starts while no cart exists.
        waitFor("the customer's cart", () -> !DBManager.getCartID(home).isEmpty());
        addFromGrid(home, "MS-FLAG-01");
        addFromGrid(home, "MS-CAP-01");
        // Both adds must land and every loader they opened must be closed.
        waitFor("both lines and no loader left", () -> Constants.CART_ITEM_COUNT == 2 && loaders(true) == 0);

        // A Call proxy whose enqueue reports an IOException to the callback at once; every other
        // method returns null.
        Call<String> failing = (Call<String>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class}, (call, method, args) -> {
            if (method.getName().equals("enqueue"))
                ((Callback<String>) args[0]).onFailure((Call<String>) call, new IOException());
            return null;
        });
        // Every callback of this listener does nothing, so any message seen must come from
        // ApiHitClass itself.
        ApiResponseListener listener = (ApiResponseListener) Proxy.newProxyInstance(ApiResponseListener.class.getClassLoader(), new Class<?>[]{ApiResponseListener.class}, (l, method, args) -> null);
        ApiHitClass.callRetrofit(home, failing, listener, false, true, null);
        // A failure carrying no message makes ApiHitClass show its own error text and close its
        // loader.
        assertEquals("Server Error please try again", message(alert(null)));
        assertEquals(0, loaders(true));
    }

    /** The app's loaders shown so far (only those still showing, if asked). */
    static long loaders(boolean showing)
    {
        // Counts every dialog shown during the test that is a CustomProgressDialog. With showing
        // true, only those still open are counted.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomProgressDialog && (!showing || d.isShowing())).count();
    }
}
