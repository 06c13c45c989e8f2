/*
 * Checks that a card or shop payment method hands the placed order to the payment screen instead
 * of confirming it. placeAndHandOff places the order, waits for the Intent checkout starts for a
 * result, and returns it. The tests then read its extras, and the first also compares them with
 * the store's newest order and the URL the web view loads. Both tests back out of the payment
 * screen and feed its result to checkout through receiveResult, then expect checkout to stay open.
 */
package com.a2l.MultanSultan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.a2l.MultanSultan.Activity.CheckOutActivity;
import com.a2l.MultanSultan.Activity.JazzCashWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 17: a card or JazzCash payment method sends the placed order to JazzCashWebViewActivity; its
 * unpaid answer brings checkout back to a reloaded cart.
 */
public class PaymentHandOffTest extends CheckoutSteps
{
    @Test
    public void cardPaymentHandsTheOrderToJazzCashAndUnpaidReloadsTheCart() throws Exception
    {
        // Arguments are SKU and quantity pairs; the returned email is used to find the order this
        // checkout creates.
        String email = customerWithCart("MS-CAP-01", 2, "MS-FLAG-01", 1);
        CheckOutActivity checkout = openCheckout(2);
        // The address round trip reloads the cart (C-S7: the names must not pile up)
        addAddress(checkout, "12 Test Road", null);
        // The summary reaches the total only once shipping is known after the address round trip.
        waitFor("the shipping information", () -> text(checkout, R.id.tvSummeryAmountCheckOut).equals("PKR 2848.0"));
        // Position 1 of the payment method list is the card method, as the delivery-type text
        // confirms.
        row(checkout, R.id.rvForPaymentMethod, 1, 0).performClick();
        assertEquals("Visa/Mastercard", text(checkout, R.id.tvDeliveryTypeCheckOut));

        ShadowActivity.IntentForResult payment = placeAndHandOff(checkout);
        String orderId = newestOrderId(email);
        // The order id travels as BillReference and reappears as the page's billReference
        // parameter below.
        assertEquals(orderId, payment.intent.getStringExtra("BillReference"));
        assertEquals("PKR 2848.0", payment.intent.getStringExtra("amount"));
        // The description joins product names with commas and no quantities; describeOrder is
        // where quantities show.
        assertEquals("Sultan Cap,Team Flag", payment.intent.getStringExtra("description"));
        // Card payment is sent as MIGS, while the shop method in the second test is sent as OTC.
        assertEquals("MIGS", payment.intent.getStringExtra("txnType"));
        assertEquals("pending 2848.0 | Sultan Cap x2, Team Flag x1 | 12 Test Road", describeOrder(orderId));

        // The payment screen opens its page with the order's details and answers "not paid"
        JazzCashWebViewActivity jazzCash = Robolectric.buildActivity(JazzCashWebViewActivity.class, payment.intent).setup().get();
        // Parsing the last URL the web view loaded makes its query parameters readable.
        Uri page = Uri.parse(shadowOf((WebView) jazzCash.findViewById(R.id.webViewJazzCash)).getLastLoadedUrl());
        assertEquals(orderId, page.getQueryParameter("billReference"));
        assertEquals("2848.0", page.getQueryParameter("amount"));
        jazzCash.onBackPressed();
        assertTrue(jazzCash.isFinishing());
        Intent unpaid = shadowOf(jazzCash).getResultIntent();
        // The default is true, so a result without the Successfully extra would fail this check.
        assertFalse(unpaid.getBooleanExtra("Successfully", true));

        // The loader is taken before the result arrives, so the next check sees what delivering
        // the result did.
        View loader = checkout.findViewById(R.id.gifLoaderRangRasiya);
        // receiveResult matches payment.intent to the request code it was started with.
        shadowOf(checkout).receiveResult(payment.intent, shadowOf(jazzCash).getResultCode(), unpaid);
        // The loader becoming visible right after the result shows the cart request started.
        assertEquals("the cart is asked for again", View.VISIBLE, loader.getVisibility());
        waitFor("the reloaded cart", () -> loader.getVisibility() == View.GONE);
        assertFalse(checkout.isFinishing());
    }

    @Test
    public void guestShopPaymentHandsOffAsOtcAndStaysOnUnpaid() throws Exception
    {
        guestWithCart("MS-BALL-01", 3, "MS-FLAG-01", 1);
        CheckOutActivity checkout = openCheckout(2);
        // Same address step as the guest checkout test; 3 balls and 1 flag come to PKR 2800.0
        // there.
        CheckoutGuestTest.addAddressAndWait(checkout, "PKR 2800.0");
        // Position 3 is the shop payment method, checked below by its OTC transaction type.
        row(checkout, R.id.rvForPaymentMethod, 3, 0).performClick();

        ShadowActivity.IntentForResult payment = placeAndHandOff(checkout);
        assertEquals("OTC", payment.intent.getStringExtra("txnType"));
        assertEquals("Training Ball,Team Flag", payment.intent.getStringExtra("description"));
        assertEquals("PKR 2800.0", payment.intent.getStringExtra("amount"));

        JazzCashWebViewActivity jazzCash = Robolectric.buildActivity(JazzCashWebViewActivity.class, payment.intent).setup().get();
        jazzCash.onBackPressed();
        shadowOf(checkout).receiveResult(payment.intent, shadowOf(jazzCash).getResultCode(), shadowOf(jazzCash).getResultIntent());
        // Checkout is judged only after the loader is gone, so a late finish would still be
        // caught.
        waitFor("the checkout to settle", () -> checkout.findViewById(R.id.gifLoaderRangRasiya).getVisibility() == View.GONE);
        assertFalse(checkout.isFinishing());
    }

    /** Places the order and returns the payment screen checkout starts instead of the placed dialog. */
    private static ShadowActivity.IntentForResult placeAndHandOff(CheckOutActivity checkout)
    {
        placeOrder(checkout);
        // Placing the order goes through the store, so the started activity appears only later.
        waitFor("the payment screen", () -> shadowOf(checkout).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(JazzCashWebViewActivity.class.getName(), payment.intent.getComponent().getClassName());
        // Checkout starts the payment screen with request code 101.
        assertEquals(101, payment.requestCode);
        // No message dialog: these methods go to payment instead of showing the placed-order
        // dialog.
        assertNull(dialogMessage());
        return payment;
    }
}
