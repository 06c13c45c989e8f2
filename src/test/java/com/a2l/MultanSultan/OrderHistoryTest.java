/*
 * Opens the Orders tab of HomeScreenActivity as a known customer, a guest and a brand-new customer
 * and checks the rows, the empty view and the login prompt. openOrders builds the activity, clicks
 * the bottom bar's order item and drains the main looper; waitForRows then waits until the order
 * list has exactly the asked number of rows. placeOrder, which OrderDetailTest also uses, goes
 * through the app's API client in the order a checkout needs: create a cart, add the items, send
 * shipping and billing, then send payment, which returns the new order's id.
 */
package com.a2l.MultanSultan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.OrderDetailActivity;
import com.a2l.MultanSultan.Activity.SignInActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartItem;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.PaymentInformation.PaymentInformationModel;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.PaymentInformation.PaymentMethod;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.ShippingInformation.AddressInformation;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.ShippingInformation.BillingAndShippingAddress;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.ShippingInformation.ShippingInformationModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: bottom bar Orders lists the signed-in customer's orders, newest first; a guest is asked to log in. */
public class OrderHistoryTest extends StoreTest
{
    @Test
    public void customerSeesOwnOrdersNewestFirst() throws IOException
    {
        signIn("ali@example.com", PASSWORD);
        HomeScreenActivity home = openOrders();
        RecyclerView list = waitForRows(home, 2);

        assertEquals(home.getString(R.string.ordersText), home.getSupportActionBar().getTitle().toString());
        // Row 0 is the newer order; each row shows the nine-digit padded number, the total, the
        // item count, the status and the formatted date.
        assertRow(list.getChildAt(0), "000000002", "PKR 4350.0", "2 items", "pending", "02 May 2024");
        assertRow(list.getChildAt(1), "000000001", "PKR 2248.0", "1 items", "complete", "12 Mar 2024");

        list.getChildAt(1).performClick();
        android.content.Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The click passes the unpadded entity id, "1", even though the row shows the padded
        // number.
        assertEquals("1", detail.getStringExtra("ORDER_NUMBER"));
        assertEquals("complete", detail.getStringExtra("orderStatus"));
    }

    @Test
    public void guestGetsLoginPromptAndNoList()
    {
        HomeScreenActivity home = openOrders();
        // A guest gets a login prompt, and its negative button dismisses it without leaving the
        // screen.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.pleaseLoginFirstText), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View orders = home.getSupportFragmentManager().findFragmentByTag("ORDER").getView();
        View empty = orders.findViewById(R.id.noDataAvailable);
        // After dismissal the empty view shows the login text, is disabled so it cannot act as a
        // retry, and the list gets no adapter at all.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertFalse(empty.isEnabled());
        assertEquals(home.getString(R.string.pleaseLoginFirstText), text(orders, R.id.noDataText));
        assertNull(((RecyclerView) home.findViewById(R.id.rvOrderListView)).getAdapter());

        // Leaving for Home and coming back to Orders raises the prompt again, and its positive
        // button starts SignInActivity.
        home.findViewById(R.id.navigationHome).performClick();
        home.findViewById(R.id.navigationOrder).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SignInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newCustomerSeesEmptyViewAndAPlusInTheEmailStillFindsTheOrders() throws IOException
    {
        signInNewCustomer();
        HomeScreenActivity home = openOrders();
        // A new customer's list gets an adapter with 0 items, unlike the guest's list, which has
        // no adapter.
        waitFor("the empty view", () -> home.getSupportFragmentManager().findFragmentByTag("ORDER").getView().findViewById(R.id.noDataAvailable).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rvOrderListView)).getAdapter().getItemCount());

        // The email goes into an already-encoded query: a "+" must reach the store as %2B, not as a space.
        String email = "fan+" + System.nanoTime() + "@example.com";
        // System.nanoTime makes the address different on each run, so registration never meets an
        // address that is already taken.
        register(email, PASSWORD);
        signIn(email, PASSWORD);
        String order = placeOrder();
        HomeScreenActivity plusHome = openOrders();
        // Exactly one row is expected, and it shows the placed order's id padded to nine digits.
        assertEquals(String.format("%09d", Integer.parseInt(order)), text(waitForRows(plusHome, 1).getChildAt(0), R.id.tvOrderNumberOrderHistory));
    }

    static HomeScreenActivity openOrders()
    {
        // Builds and sets up a fresh activity and switches it to the Orders tab, draining the
        // looper so the fragment is in place.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.navigationOrder).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home;
    }

    static RecyclerView waitForRows(HomeScreenActivity home, int rows)
    {
        // Needs an exact row count, so the condition never holds if more rows appear than asked
        // for.
        waitFor(rows + " order rows", () -> ((RecyclerView) home.findViewById(R.id.rvOrderListView)).getChildCount() == rows);
        return home.findViewById(R.id.rvOrderListView);
    }

    static String text(View parent, int id)
    {
        // Reads the text of a TextView found under a given view, such as a list row.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id)
    {
        // Reads the text of a TextView found in the activity's own view hierarchy.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertRow(View row, String number, String total, String items, String status, String date)
    {
        // Compares the five row fields in turn, stopping at the first that differs.
        assertEquals(number, text(row, R.id.tvOrderNumberOrderHistory));
        assertEquals(total, text(row, R.id.tvOrderPriceOrderHistory));
        assertEquals(items, text(row, R.id.tvOrderItemsOrderHistory));
        assertEquals(status, text(row, R.id.tvOrderStatusOrderHistory));
        assertEquals(date, text(row, R.id.tvOrderDate));
    }

    /**
     * Places an order for the signed-in customer through the app's client: 2 x MS-FLAG-01 (600) and
     * MS-CAP-01 (special price 999), flat rate to Multan, cash on delivery. Returns its entity id.
     */
    static String placeOrder() throws IOException
    {
        Context context = RuntimeEnvironment.getApplication();
        // The token that sign-in saved authorizes every call below, so a customer must be signed
        // in first.
        String token = DBManager.getToken(context);
        // createCart returns the new cart's id, which each item then carries as its quote id.
        String cartId = api().createCart(token).execute().body();
        for (String sku : new String[]{"MS-FLAG-01", "MS-CAP-01"})
        {
            CartItem item = new CartItem();
            item.setSku(sku);
            // Two flags and one cap, giving the 2 × 600 + 999 subtotal that OrderDetailTest
            // checks.
            item.setQty(sku.equals("MS-FLAG-01") ? 2 : 1);
            item.setQuoteId(cartId);
            CartsModelSend send = new CartsModelSend();
            send.setCartItem(item);
            assertTrue(api().addItemsToCart(token, send).execute().isSuccessful());
        }
        BillingAndShippingAddress address = new BillingAndShippingAddress();
        address.setFirstname("Test");
        address.setLastname("Customer");
        // The same address serves as shipping and billing, and its street, city and country are
        // what the detail screen later shows.
        address.setStreet(Collections.singletonList("7 Bosan Road"));
        address.setCity("Multan");
        address.setPostcode("60000");
        address.setCountryId("PK");
        address.setRegionCode("PB");
        address.setTelephone("03001112223");
        AddressInformation information = new AddressInformation();
        information.setShippingAddress(address);
        information.setBillingAddress(address);
        information.setShippingCarrierCode("flatrate");
        information.setShippingMethodCode("flatrate");
        ShippingInformationModel shipping = new ShippingInformationModel();
        shipping.setAddressInformation(information);
        // The shipping step must succeed before payment is sent, since the order is placed only by
        // the payment call.
        assertTrue(api().getShippingInformation(token, shipping).execute().isSuccessful());
        PaymentMethod method = new PaymentMethod();
        method.setMethod("cashondelivery");
        PaymentInformationModel payment = new PaymentInformationModel();
        payment.setPaymentMethod(method);
        // The payment response body is returned as the order's id, and Retrofit's body() is null
        // when the call fails.
        return api().getPaymentInformation(token, payment).execute().body();
    }

    @Test
    public void offlineOrdersShowTheRetryViewWithoutTheLoader() throws IOException
    {
        signIn("ali@example.com", PASSWORD);
        // The runnable that would restore the network is dropped, so the Orders tab opens offline.
        HomeProductsTest.goOffline();
        HomeScreenActivity home = openOrders();
        // Offline, the ORDER fragment shows its retry view while the activity's own loader stays
        // hidden.
        assertEquals(View.VISIBLE, home.getSupportFragmentManager().findFragmentByTag("ORDER").getView().findViewById(R.id.noDataAvailable).getVisibility());
        assertEquals(View.GONE, HomeProductsTest.loader(home).getVisibility());
    }
}
