package com.a2l.MultanSultan;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.ProductDetailActivity;
import com.a2l.MultanSultan.Activity.SignInActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Models.ApiResponse.WishList.ResponseGetWishList;
import com.a2l.MultanSultan.Util.WishList.WishList;
import com.a2l.MultanSultan.Util.WishList.WishListArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.a2l.MultanSultan.AddToBagTest.badge;
import static com.a2l.MultanSultan.AddToBagTest.bag;
import static com.a2l.MultanSultan.AddToBagTest.detail;
import static com.a2l.MultanSultan.AddToBagTest.gridRow;
import static com.a2l.MultanSultan.AddToBagTest.home;
import static com.a2l.MultanSultan.AddToBagTest.message;
import static com.a2l.MultanSultan.AddToBagTest.row;
import static com.a2l.MultanSultan.AddToBagTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the heart on the grid and on detail, the guest's login prompt, the drawer's wish list. */
public class WishListTest extends StoreTest
{
    @Test
    public void heartsAddAndRemoveAndTheHeartStaysOffAfterARemoval() throws Exception
    {
        signInNewCustomer();
        HomeScreenActivity home = home();
        heart(home, "MS-CAP-01").performClick();
        waitFor("the cap in the wish list", () -> wished().equals("[MS-CAP-01]"));
        assertEquals("Added to wish list", ShadowToast.getTextOfLatestToast());
        heart(home, "MS-FLAG-01").performClick();
        waitFor("the flag in the wish list", () -> wished().equals("[MS-CAP-01, MS-FLAG-01]"));

        heart(home, "MS-CAP-01").performClick();
        waitFor("the cap removed", () -> wished().equals("[MS-FLAG-01]"));
        assertEquals("Removed from wish list", ShadowToast.getTextOfLatestToast());
        ((BaseAdapter) ((GridView) home.findViewById(R.id.rvHomeListView)).getAdapter()).notifyDataSetChanged();
        waitFor("the grid redrawn", () -> true);
        assertFalse(heart(home, "MS-CAP-01").isChecked());
        assertTrue(heart(home, "MS-FLAG-01").isChecked());
        assertEquals("[MS-FLAG-01]", stored());

        // The heart on detail starts from the same list, and adds too.
        ProductDetailActivity detail = detail("MS-CAP-01", "20").setup().get();
        waitFor("the cap", () -> text(detail, R.id.tvNameProductDetail).length() > 0);
        CheckBox detailHeart = (CheckBox) ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_fav).getActionView();
        assertFalse(detailHeart.isChecked());
        detailHeart.performClick();
        waitFor("the cap again", () -> wished().equals("[MS-FLAG-01, MS-CAP-01]"));
    }

    @Test
    public void drawerWishListShowsItemsAddsToBagOpensAndRemoves() throws Exception
    {
        signInNewCustomer();
        String token = DBManager.getToken(RuntimeEnvironment.getApplication());
        api().addToWishList(token, "7").execute();
        api().addToWishList(token, "10").execute();
        HomeScreenActivity home = home();

        home.findViewById(R.id.btnWishListNavBar).performClick();
        waitFor("the wish list", () -> list(home) != null && list(home).getChildCount() == 2);
        RecyclerView list = list(home);
        assertEquals(home.getString(R.string.wishListText), home.getSupportActionBar().getTitle().toString());
        View cap = row(list, R.id.productName, "Sultan Cap");
        assertEquals("PKR 1200", text(cap, R.id.tvProductPrice));

        row(list, R.id.productName, "Team Flag").findViewById(R.id.tvAddToBagHomeScreen).performClick();
        waitFor("the flag in the bag", () -> bag().equals("[MS-FLAG-01x1]"));
        assertEquals("1", badge(home));

        cap.findViewById(R.id.ivModelImagesItem).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("MS-CAP-01", opened.getStringExtra("PRODUCT_SKU_ID"));

        cap.findViewById(R.id.cbDishForWeeklyMenu).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, R.id.productName, "Team Flag").findViewById(R.id.cbDishForWeeklyMenu).performClick();
        assertEquals(View.VISIBLE, wishListFragment(home).getView().findViewById(R.id.noDataAvailable).getVisibility());
        waitFor("both removed", () -> wished().equals("[]") && "Removed from wish list".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("[]", stored());
    }

    @Test
    public void aGuestGetsTheLoginPrompt()
    {
        HomeScreenActivity home = home();
        CheckBox heart = heart(home, "MS-CAP-01");
        heart.performClick();
        assertFalse(heart.isChecked());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.pleaseLoginFirstText), message(prompt));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the sign-in screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btnWishListNavBar).performClick();
        assertEquals(home.getString(R.string.pleaseLoginFirstText), message((AlertDialog) ShadowDialog.getLatestDialog()));
        assertTrue(WishListArray.wishList.isEmpty());
    }

    private static CheckBox heart(HomeScreenActivity home, String sku)
    {
        return gridRow(home, sku).findViewById(R.id.cbDishForWeeklyMenu);
    }

    private static String wished()
    {
        List<String> skus = new ArrayList<>();
        for (WishList item : WishListArray.wishList)
            skus.add(item.getSku());
        return skus.toString();
    }

    /** The customer's wish list as the store holds it. */
    private static String stored() throws Exception
    {
        List<String> skus = new ArrayList<>();
        for (ResponseGetWishList item : api().getWishList(DBManager.getToken(RuntimeEnvironment.getApplication())).execute().body())
            skus.add(item.getProduct().getSku());
        return skus.toString();
    }

    private static Fragment wishListFragment(HomeScreenActivity home)
    {
        return home.getSupportFragmentManager().findFragmentByTag("WISH_LIST");
    }

    private static RecyclerView list(HomeScreenActivity home)
    {
        Fragment fragment = wishListFragment(home);
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.rvWishListListView);
    }
}
