/*
 * Checks that a guest's bag joins the customer's cart at sign-in. A customer is left with one line
 * in the store and the phone is signed out; two lines are then added as guest from the home grid.
 * Signing in must give a bag and a store cart of all three lines, with the guest cart id cleared.
 * A second test runs ConvertGuestCartToCustomerCustomRequest directly and counts how often its
 * home-screen callback fires, which must be once.
 */
package com.a2l.MultanSultan;

import android.content.Intent;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.SignInActivity;
import com.a2l.MultanSultan.Activity.WebActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.Item;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.Networks.CustomRequests.ConvertGuestCartToCustomerCustomRequest;
import com.a2l.MultanSultan.Networks.Services.GuestApiServices;
import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.a2l.MultanSultan.AddToBagTest.addFromGrid;
import static com.a2l.MultanSultan.AddToBagTest.badge;
import static com.a2l.MultanSultan.AddToBagTest.home;
import static com.a2l.MultanSultan.BagSheetTest.line;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: a guest with lines in the bag signs in; the lines move into the customer's cart. */
public class GuestBagAtSignInTest extends StoreTest
{
    @Test
    public void guestLinesMoveIntoTheCustomersCartAtSignIn() throws Exception
    {
        // A customer whose cart already holds a ball, signed out on this phone.
        String email = signInNewCustomer();
        String token = DBManager.getToken(RuntimeEnvironment.getApplication());
        // The customer's cart gets one ball before sign-out, so the merge has an existing line to
        // keep.
        api().addItemsToCart(token, line("MS-BALL-01", 1, api().createCart(token).execute().body())).execute();
        // An empty token leaves the app as a guest for the home screen built next.
        DBManager.saveToken(RuntimeEnvironment.getApplication(), "");

        HomeScreenActivity guestHome = home();
        addFromGrid(guestHome, "MS-FLAG-01");
        // Each add is waited on through the cart count, so the second add starts after the first
        // is in.
        waitFor("the flag", () -> Constants.CART_ITEM_COUNT == 1);
        addFromGrid(guestHome, "MS-CAP-01");
        waitFor("the cap", () -> Constants.CART_ITEM_COUNT == 2);

        guestHome.findViewById(R.id.btnLogInNavBar).performClick();
        Intent signInIntent = shadowOf(guestHome).getNextStartedActivity();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
        ((TextView) signIn.findViewById(R.id.edEmailSignInScreen)).setText(email);
        ((TextView) signIn.findViewById(R.id.edPasswordSignInScreen)).setText(PASSWORD);
        signIn.findViewById(R.id.btnSignInSignInScreen).performClick();
        // Sign-in answers later, so the test polls until it starts the next activity.
        waitFor("home after sign-in", () -> shadowOf(signIn).peekNextStartedActivity() != null);

        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
        // The badge reads 3 once the customer's ball and the two guest lines are merged, and the
        // conversion empties the guest cart id.
        waitFor("the merged bag", () -> "3".equals(badge(home)) && Constants.GUEST_CART_ID.isEmpty());
        // The bag and the store cart must hold the same three lines, each with quantity 1, so no
        // line was doubled.
        assertEquals("[MS-BALL-01x1, MS-CAP-01x1, MS-FLAG-01x1]", sorted(AddToBag.getInstance().getList()));
        assertEquals("[MS-BALL-01x1, MS-CAP-01x1, MS-FLAG-01x1]", sorted(api().getCarts(DBManager.getToken(home)).execute().body().getItems()));
    }

    /**
     * Joins sku and qty, as in MS-BALL-01x1, and sorts the strings, so equal carts give equal text
     * whatever order they come in.
     */
    private static String sorted(List<Item> items)
    {
        List<String> lines = new ArrayList<>();
        for (Item item : items)
            lines.add(item.getSku() + "x" + item.getQty());
        Collections.sort(lines);
        return lines.toString();
    }

    @Test
    public void conversionEndsOnceWhenEveryLineIsIn() throws Exception
    {
        // Only the signed-in token is needed; no sign-in screen is opened.
        signInNewCustomer();
        String token = DBManager.getToken(RuntimeEnvironment.getApplication());
        GuestApiServices guest = RetrofitClient.getInstance(RuntimeEnvironment.getApplication()).getGuestApiServices();
        // Two guest lines are made through the guest API, so the conversion has more than one line
        // to move.
        Constants.GUEST_CART_ID = guest.getCartID().execute().body();
        guest.updateAndAddItemToCart(line("MS-FLAG-01", 1, Constants.GUEST_CART_ID), Constants.GUEST_CART_ID).execute();
        guest.updateAndAddItemToCart(line("MS-CAP-01", 1, Constants.GUEST_CART_ID), Constants.GUEST_CART_ID).execute();

        // A one-element array lets the lambda count calls.
        int[] ends = {0};
        // WebActivity only serves as the context for the request.
        ConvertGuestCartToCustomerCustomRequest request = new ConvertGuestCartToCustomerCustomRequest(Robolectric.buildActivity(WebActivity.class).setup().get());
        request.setmHomeScreenCallBack(() -> ends[0]++);
        request.createCart();
        waitFor("the conversion's end", () -> ends[0] > 0);
        // After the first callback the test waits another 500 ms, so a late answer would have time
        // to call back a second time.
        long end = System.currentTimeMillis() + 500;
        waitFor("any later answer", () -> System.currentTimeMillis() > end);
        // Exactly one callback: the conversion must report its end once, not once per line.
        assertEquals(1, ends[0]);
        // The conversion resets the guest cart id to empty when it ends.
        assertEquals("", Constants.GUEST_CART_ID);
        assertEquals("[MS-CAP-01x1, MS-FLAG-01x1]", sorted(api().getCarts(token).execute().body().getItems()));
    }
}
