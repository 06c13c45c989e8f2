/*
 * Robolectric tests for the bag sheet opened by the home FAB. homeWithGuestBag builds a guest cart
 * through the guest API, stores its id in the static Constants.GUEST_CART_ID before home() is
 * called, and waits for the badge. openSheet then clicks the FAB and waits for the "ADD_TO_BAG"
 * dialog fragment's list. Removal is a row's remove button followed by the positive button of the
 * confirm AlertDialog. Each test checks the result in the sheet, the badge, the AddToBag
 * singleton, the static Constants.CART_ITEM_COUNT and the store's own cart.
 */
package com.a2l.MultanSultan;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.a2l.MultanSultan.Activity.CheckOutActivity;
import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartItem;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.Networks.Services.GuestApiServices;
import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import static com.a2l.MultanSultan.AddToBagTest.badge;
import static com.a2l.MultanSultan.AddToBagTest.bag;
import static com.a2l.MultanSultan.AddToBagTest.home;
import static com.a2l.MultanSultan.AddToBagTest.message;
import static com.a2l.MultanSultan.AddToBagTest.row;
import static com.a2l.MultanSultan.AddToBagTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the bag sheet opened by the FAB: its lines, removing a line (guest, customer), checkout, empty. */
public class BagSheetTest extends StoreTest
{
    @Test
    public void guestSheetShowsTheLinesRemovesOneAndOpensCheckout() throws Exception
    {
        // The guest service comes from the RetrofitClient instance for the application, the same
        // client the app's screens are built on.
        GuestApiServices guest = RetrofitClient.getInstance(RuntimeEnvironment.getApplication()).getGuestApiServices();
        HomeScreenActivity home = homeWithGuestBag(guest);

        RecyclerView lines = openSheet(home);
        // Indexes 0 and 1 expect exactly the two lines homeWithGuestBag added. The endsWith check
        // below shows that entry 0 is the flag.
        waitFor("the lines' images", () -> AddToBag.getInstance().getList().get(0).getImage() != null
                && AddToBag.getInstance().getList().get(1).getImage() != null);
        assertTrue(AddToBag.getInstance().getList().get(0).getImage().endsWith("ms-flag-01.jpg"));
        View flag = row(lines, R.id.tvProductNameAddToBag, "Team Flag");
        // A row shows the unit price, not the line total: two flags still show 600, and the
        // checkout test's 2 caps and 1 flag come to 2 × 999 + 600 = 2598.
        assertEquals("PKR 600.0", text(flag, R.id.tvProductPriceAddToBag));
        assertEquals("2 items", text(flag, R.id.tvProductQtyAddToBag));
        assertEquals("PKR 999.0", text(row(lines, R.id.tvProductNameAddToBag, "Sultan Cap"), R.id.tvProductPriceAddToBag));

        // The click opens a confirm dialog instead of removing at once, so the latest dialog is
        // that confirmation.
        flag.findViewById(R.id.btnRemoveProductAddToBag).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.areYouSureText), message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The guest bag is fetched again after the removal, and the badge follows it.
        waitFor("the flag removed", () -> "1".equals(badge(home)));
        // The bag() string lists each remaining line as SKU x quantity, so only the single cap is
        // left.
        assertEquals("[MS-CAP-01x1]", bag());
        assertEquals("Removed from bag", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lines.getAdapter().getItemCount());
        // Asks the store directly, so the removal is proven on the server and not only in the
        // sheet's list.
        assertEquals(1, guest.getGuestCartList(Constants.GUEST_CART_ID).execute().body().size());

        // The checkout button lives in the sheet's dialog view, not in the activity's layout; the
        // shadow records the started intent instead of launching it.
        sheet(home).getDialog().findViewById(R.id.btnCheckOutBottomSheet).performClick();
        assertEquals(CheckOutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerRemovalUpdatesCountAndBadge() throws Exception
    {
        // A customer who signs in with lines already in the store's cart (no cart id stored yet).
        signInNewCustomer();
        // The token saved at sign-in is used to build the customer's cart on the server before
        // home starts.
        String token = DBManager.getToken(RuntimeEnvironment.getApplication());
        // The body of createCart is the cart id, passed as the quote id of each line added below.
        String cart = api().createCart(token).execute().body();
        api().addItemsToCart(token, line("MS-FLAG-01", 1, cart)).execute();
        api().addItemsToCart(token, line("MS-BALL-01", 1, cart)).execute();
        HomeScreenActivity home = home();
        // The badge counts lines; each line here has quantity 1, so "2" means both are loaded.
        waitFor("the customer's bag", () -> "2".equals(badge(home)));

        RecyclerView lines = openSheet(home);
        // Rows are found among the list's laid-out children, so both must be laid out before one
        // is looked up by name.
        waitFor("the lines", () -> lines.getChildCount() == 2);
        row(lines, R.id.tvProductNameAddToBag, "Training Ball").findViewById(R.id.btnRemoveProductAddToBag).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the ball removed", () -> "Removed from bag".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("[MS-FLAG-01x1]", bag());
        // The static line count is updated with the bag, and the badge shows the same number.
        assertEquals(1, Constants.CART_ITEM_COUNT);
        assertEquals("1", badge(home));
        assertEquals(1, api().getCarts(token).execute().body().getItems().size());
    }

    @Test
    public void anEmptyBagSaysSo()
    {
        HomeScreenActivity home = home();
        // With nothing in the bag the FAB shows a toast and adds no sheet fragment, so sheet()
        // returns null below.
        home.findViewById(R.id.fab).performClick();
        waitFor("the sheet", () -> true);
        assertEquals(home.getString(R.string.noBagMsg), ShadowToast.getTextOfLatestToast());
        assertNull(sheet(home));
    }

    static RecyclerView openSheet(HomeScreenActivity home)
    {
        // On a phone the store answers after the sheet has shown (answers that come earlier are
        // dropped by the sheet); the stand-in answers at once, so hold its answers until then.
        synchronized (ReflectionHelpers.<Object>getField(store, "store"))
        {
            home.findViewById(R.id.fab).performClick();
            // Idling the main looper for 100 ms while the lock is held lets the click's posted
            // work show the sheet before any answer is released.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The three checks run in order, so getDialog() is never called on a missing fragment, nor
        // isShowing() on a missing dialog.
        waitFor("the bag sheet", () -> sheet(home) != null && sheet(home).getDialog() != null && sheet(home).getDialog().isShowing());
        // Returns the list as soon as the dialog shows; callers wait again for rows or images.
        return sheet(home).getDialog().findViewById(R.id.rvForAddToCard);
    }

    static DialogFragment sheet(HomeScreenActivity home)
    {
        // Null when no sheet has been added under that tag, which the empty-bag test relies on.
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ADD_TO_BAG");
    }

    /**
     * Builds the add-to-cart body used by both the guest and the customer calls: one item with
     * SKU, quantity and cart (quote) id.
     */
    static CartsModelSend line(String sku, int qty, String quoteId)
    {
        CartItem item = new CartItem();
        item.setSku(sku);
        item.setQty(qty);
        item.setQuoteId(quoteId);
        CartsModelSend send = new CartsModelSend();
        send.setCartItem(item);
        return send;
    }

    /** Both lines' remove buttons tapped before either removal is confirmed: each Yes removes its own line. */
    @Test
    public void twoRemovalsAskedTogetherRemoveBothLines() throws Exception
    {
        GuestApiServices guest = RetrofitClient.getInstance(RuntimeEnvironment.getApplication()).getGuestApiServices();
        HomeScreenActivity home = homeWithGuestBag(guest);
        RecyclerView lines = openSheet(home);
        waitFor("the lines' images", () -> AddToBag.getInstance().getList().get(1).getImage() != null);

        row(lines, R.id.tvProductNameAddToBag, "Team Flag").findViewById(R.id.btnRemoveProductAddToBag).performClick();
        // Each dialog is kept in its own variable, because getLatestDialog() moves on to the cap's
        // dialog once it opens.
        AlertDialog flag = (AlertDialog) ShadowDialog.getLatestDialog();
        row(lines, R.id.tvProductNameAddToBag, "Sultan Cap").findViewById(R.id.btnRemoveProductAddToBag).performClick();
        AlertDialog cap = (AlertDialog) ShadowDialog.getLatestDialog();
        flag.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first removal must finish before the second Yes is tapped, so each confirmation is
        // checked against a settled list.
        waitFor("the flag removed", () -> lines.getAdapter().getItemCount() == 1);
        cap.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cap removed", () -> lines.getAdapter().getItemCount() == 0);
        // The store's guest cart is empty as well, so neither confirmation removed the other's
        // line twice.
        assertEquals(0, guest.getGuestCartList(Constants.GUEST_CART_ID).execute().body().size());
    }

    /** Two flags and a cap in a new guest cart, and home showing that bag. */
    private static HomeScreenActivity homeWithGuestBag(GuestApiServices guest) throws IOException
    {
        // getCartID creates a new guest cart; its id goes into the static constant that the app
        // reads for every guest call.
        Constants.GUEST_CART_ID = guest.getCartID().execute().body();
        guest.updateAndAddItemToCart(line("MS-FLAG-01", 2, Constants.GUEST_CART_ID), Constants.GUEST_CART_ID).execute();
        guest.updateAndAddItemToCart(line("MS-CAP-01", 1, Constants.GUEST_CART_ID), Constants.GUEST_CART_ID).execute();
        HomeScreenActivity home = home();
        // Three units on two lines: the badge waits for "2", the line count.
        waitFor("the guest bag", () -> "2".equals(badge(home)));
        return home;
    }
}
