/*
 * Helpers the checkout tests share. They fill a customer or guest cart through the app's own
 * Retrofit services, open CheckOutActivity under Robolectric, and drive AddressActivity with the
 * intent checkout started before feeding its result back. They also read texts from views, lists
 * and dialogs, and check placed orders through the integration client. The cart helpers write
 * state the screens read later (the bag singleton, Constants.CART_ITEM_COUNT, the guest cart id
 * and the DBManager cart id), so they must run before openCheckout. addAddress keeps the started
 * intent in the static addressRequest, and givePoints reaches into the test server's data by
 * reflection.
 */
package com.a2l.MultanSultan;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.AddressActivity;
import com.a2l.MultanSultan.Activity.CheckOutActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartItem;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID.ResponseOrderDetail;
import com.a2l.MultanSultan.Models.ApiResponse.Order.OrderHistory.Item;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClientForAuth;
import com.a2l.MultanSultan.Networks.Services.ApiServices;
import com.a2l.MultanSultan.Networks.Services.GuestApiServices;
import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;
import store.StoreServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the checkout, guest checkout and payment hand-off tests (jobs 15-17): a cart
 * filled in the store, the checkout screen, AddressActivity run with the intent checkout starts.
 */
abstract class CheckoutSteps extends StoreTest
{
    /** A new signed-in customer whose cart holds the lines (sku, qty, ...), also in the bag as the bag sheet leaves it. */
    static String customerWithCart(Object... lines) throws Exception
    {
        // Signing in stores the bearer token in DBManager, and the cart calls below pass it
        // explicitly.
        String email = signInNewCustomer();
        String token = DBManager.getToken(RuntimeEnvironment.getApplication());
        String cartId = api().createCart(token).execute().body();
        // The new cart id is saved where the app reads it, so checkout loads this same cart.
        DBManager.setCartID(RuntimeEnvironment.getApplication(), cartId);
        // Lines are read as pairs, index i the sku and i + 1 the quantity, so ("MS-BALL-01", 3,
        // "MS-FLAG-01", 1) adds two lines; an odd count fails on the missing quantity.
        for (int i = 0; i < lines.length; i += 2)
            api().addItemsToCart(token, line(lines[i], lines[i + 1], cartId)).execute();
        // The bag is filled from the store's answer rather than from the sent lines.
        AddToBag.getInstance().setList(api().getCarts(token).execute().body().getItems());
        // Counts lines, not units: the pairs above give 2, not 4.
        Constants.CART_ITEM_COUNT = lines.length / 2;
        return email;
    }

    /**
     * Like customerWithCart but without signing in: a fresh guest cart id is kept in
     * Constants.GUEST_CART_ID, which the guest calls and screens read.
     */
    static void guestWithCart(Object... lines) throws Exception
    {
        GuestApiServices guest = RetrofitClient.getInstance(RuntimeEnvironment.getApplication()).getGuestApiServices();
        Constants.GUEST_CART_ID = guest.getCartID().execute().body();
        for (int i = 0; i < lines.length; i += 2)
            guest.updateAndAddItemToCart(line(lines[i], lines[i + 1], Constants.GUEST_CART_ID), Constants.GUEST_CART_ID).execute();
        // The bag takes the guest cart list exactly as the store returns it.
        AddToBag.getInstance().setList(guest.getGuestCartList(Constants.GUEST_CART_ID).execute().body());
        Constants.CART_ITEM_COUNT = lines.length / 2;
    }

    /**
     * Builds one add-to-cart request; sku and qty arrive as Object from the varargs and are cast,
     * so a pair of the wrong types fails with ClassCastException.
     */
    private static CartsModelSend line(Object sku, Object qty, String cartId)
    {
        CartsModelSend model = new CartsModelSend();
        model.setCartItem(new CartItem());
        model.getCartItem().setSku((String) sku);
        model.getCartItem().setQty((Integer) qty);
        model.getCartItem().setQuoteId(cartId);
        return model;
    }

    /** Opens checkout as the bag sheet does and waits for its lines. */
    static CheckOutActivity openCheckout(int lines)
    {
        // setup() runs create, start and resume, so checkout's cart loading starts here.
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        // Returns only once the item list has as many laid-out rows as lines were put in the cart.
        waitFor("the cart lines", () -> rows(checkout, R.id.rvCheckoutItems, R.id.tvProductNameCheckOut).size() == lines);
        return checkout;
    }

    /** The intent of the last AddressActivity checkout started. */
    static Intent addressRequest;

    /** Add Address, AddressActivity run with the started intent (fields typed, Save), its result back to checkout. */
    static Intent addAddress(CheckOutActivity checkout, String street, String email)
    {
        checkout.findViewById(R.id.btnAddAddressCheckOutScreen).performClick();
        ShadowActivity.IntentForResult started = shadowOf(checkout).getNextStartedActivityForResult();
        // The launch is checked before its intent is reused, so a change in how checkout starts
        // the address screen fails here rather than later.
        assertEquals(AddressActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);
        assertEquals(-100, started.intent.getIntExtra("ADDRESS_ID", 0));
        addressRequest = started.intent;
        // Built from the exact intent checkout started, so the address screen sees the same
        // extras.
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, started.intent).setup().get();
        type(address, R.id.edFirstNameAddress, "Test");
        type(address, R.id.edLastNameAddress, "Buyer");
        type(address, R.id.edStreetAddress, street);
        type(address, R.id.edCityAddress, "Multan");
        type(address, R.id.edRegionAddress, "Punjab");
        type(address, R.id.edPostcodeAddress, "60000");
        type(address, R.id.edTelephoneAddress, "03001234567");
        // A null email skips the email field and its validation step entirely.
        if (email != null)
        {
            // A harmless mistake first: the guest's email is checked before anything is handed back
            type(address, R.id.edEmailAddress, email.replace("@", ""));
            // The save must be refused: the screen stays open and the email field carries the
            // invalid-format error.
            address.findViewById(R.id.btnSaveAddress).performClick();
            assertFalse(address.isFinishing());
            assertEquals(address.getString(R.string.invalidFormatText), ((TextView) address.findViewById(R.id.edEmailAddress)).getError().toString());
            type(address, R.id.edEmailAddress, email);
        }
        address.findViewById(R.id.btnSaveAddress).performClick();
        // Saving can finish later, so the step waits for the screen to finish before reading its
        // result.
        waitFor("the address screen to finish", address::isFinishing);
        Intent result = shadowOf(address).getResultIntent();
        // Hands the result to checkout under the original request intent, as the system would on
        // return.
        shadowOf(checkout).receiveResult(started.intent, shadowOf(address).getResultCode(), result);
        return result;
    }

    static void type(Activity activity, int id, String text)
    {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of one view in each row of a list. */
    static List<String> rows(Activity activity, int listId, int textId)
    {
        // Only rows the RecyclerView has laid out as children are read, so rows off screen are
        // left out and an empty list gives an empty result.
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    static View row(Activity activity, int listId, int index, int viewId)
    {
        View row = ((RecyclerView) activity.findViewById(listId)).getChildAt(index);
        // A viewId of 0 returns the whole row, as the payment list tap uses; any other id finds
        // that child in the row.
        return viewId == 0 ? row : row.findViewById(viewId);
    }

    /** Order amount | shipping | discount | payment method | total. */
    static String totals(Activity checkout)
    {
        return text(checkout, R.id.tvOrderAmountCheckOut) + " | " + text(checkout, R.id.tvShippingAmountCheckOut) + " | "
                + text(checkout, R.id.tvDiscountAmountCheckOut) + " | "
                + text(checkout, R.id.tvDeliveryTypeCheckOut) + " | " + text(checkout, R.id.tvSummeryAmountCheckOut);
    }

    static String dialogMessage()
    {
        // Null when no dialog was shown or the latest is dismissed, so waitFor loops can poll
        // before the dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void clickDialog(int which)
    {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling the main looper runs the work the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Place Order, then Yes in the confirm dialog. */
    static void placeOrder(CheckOutActivity checkout)
    {
        checkout.findViewById(R.id.btnProceedNowCheckOut).performClick();
        // The confirm dialog must be the one showing, or clickDialog would press a button on an
        // older dialog.
        assertEquals(checkout.getString(R.string.youWantToPlaceThisOrderText), dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** The store's newest order for the email, read with the app's integration client. */
    static String newestOrderId(String email) throws Exception
    {
        // Sends an empty first argument and the URL-encoded email, and treats the last item of the
        // history as the newest order.
        List<Item> list = integration().getOrderHistory("", URLEncoder.encode(email, "UTF-8")).execute().body().getItems();
        // An empty history throws here, since index -1 is out of range.
        return String.valueOf(list.get(list.size() - 1).getEntityId());
    }

    /** "status total | name xqty, ... | street" of a store order. */
    static String describeOrder(String id) throws Exception
    {
        // The summary uses only the first shipping assignment and its first street line.
        ResponseOrderDetail order = integration().getOrderDetail("", id).execute().body();
        StringBuilder lines = new StringBuilder();
        for (com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID.Item item : order.getItems())
            lines.append(lines.length() == 0 ? "" : ", ").append(item.getName()).append(" x").append(item.getQtyOrdered());
        return order.getStatus() + " " + order.getGrandTotal() + " | " + lines + " | "
                + order.getExtensionAttributes().getShippingAssignments().get(0).getShipping().getAddress().getStreet().get(0);
    }

    private static ApiServices integration()
    {
        // A new client on each call, signed with a fixed OAuth consumer.
        return RetrofitClientForAuth.getInstance(RuntimeEnvironment.getApplication(), new OkHttpOAuthConsumer("key", "secret")).getApiService();
    }

    /** The stand-in has no call that earns points: a fresh customer gets them in its data. */
    static void givePoints(String email, int points) throws ReflectiveOperationException
    {
        // Reads the server's private store field by reflection, so renaming it or its methods
        // breaks this only at run time.
        Field field = StoreServer.class.getDeclaredField("store");
        field.setAccessible(true);
        Object data = field.get(store);
        Method byEmail = data.getClass().getDeclaredMethod("customerByEmail", String.class);
        byEmail.setAccessible(true);
        Object customer = byEmail.invoke(data, email);
        // addReward is looked up with the customer's runtime class, so its parameter type must
        // match exactly.
        Method add = data.getClass().getDeclaredMethod("addReward", customer.getClass(), double.class, String.class);
        add.setAccessible(true);
        // Points are passed as a double, with a fixed note.
        add.invoke(data, customer, (double) points, "Test points");
    }
}
