/*
 * Drives guest checkout end to end against the store: a guest cart is filled, the checkout screen
 * is opened, an address with an email is added through AddressActivity, and then an order is
 * placed, a shipping estimate is repeated or a coupon is applied. Every test builds on the helpers
 * from CheckoutSteps, which share the bag singleton and the guest cart id in Constants. So
 * guestWithCart must run before openCheckout, and addAddressAndWait must run before any assertion
 * on shipping or totals.
 */
package com.a2l.MultanSultan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.a2l.MultanSultan.Activity.CheckOutActivity;
import com.a2l.MultanSultan.Models.ApiRequest.EditProfile.CustomerEditProfileModel;
import com.a2l.MultanSultan.Singleton.AddToBag;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.*;

/**
 * Job 16: checkout as a guest; AddressActivity hands the address and email back.
 */
public class CheckoutGuestTest extends CheckoutSteps
{
    /**
     * Shared by addAddressAndWait and the order lookup, so the placed order is found again by the
     * same email the address screen handed back.
     */
    private static final String EMAIL = "guest.buyer@example.com";

    @Test
    public void guestAddsAddressWithEmailAndPlacesOrder() throws Exception
    {
        // Two lines, three balls and one flag, which is why openCheckout is told to wait for
        // exactly two rows.
        guestWithCart("MS-BALL-01", 3, "MS-FLAG-01", 1);
        CheckOutActivity checkout = openCheckout(2);
        // The reward points row is expected to stay hidden for a guest.
        assertEquals(View.GONE, checkout.findViewById(R.id.lvRewardPoints).getVisibility());
        // Before any address the summary holds only the item subtotal; once shipping arrives it
        // becomes 2550.0 + 250.0 = 2800.0, as asserted below.
        assertEquals("PKR 2550.0", text(checkout, R.id.tvSummeryAmountCheckOut));

        Intent result = addAddressAndWait(checkout, "PKR 2800.0");
        // Checkout starts AddressActivity without a profile for a guest; the profile with the
        // email appears only in the result intent.
        assertNull(addressRequest.getSerializableExtra("USER_PROFILE"));
        CustomerEditProfileModel profile = (CustomerEditProfileModel) result.getSerializableExtra("USER_PROFILE");
        assertEquals(EMAIL, profile.getCustomer().getEmail());
        assertEquals(Arrays.asList("7 Fort Road"), rows(checkout, R.id.lvCheckBox, R.id.cbAddressCheckOut));
        assertEquals(Arrays.asList("Flat Rate", "Free Shipping"), rows(checkout, R.id.lvCheckBoxForShippingMethod, R.id.cbAddressCheckOut));
        assertEquals(Arrays.asList("Cash On Delivery", "Visa/Mastercard", "Jazz Cash Mobile", "Jazz Cash Shop"),
                rows(checkout, R.id.rvForPaymentMethod, R.id.addressNameCheckOut));
        // Order amount, shipping, discount, payment method and total; Cash On Delivery is shown
        // before any payment row is tapped.
        assertEquals("PKR 2550.0 | PKR 250.0 | PKR 0.0 | Cash On Delivery | PKR 2800.0", totals(checkout));

        placeOrder(checkout);
        waitFor("the placed dialog", () -> "Your order has been placed successfully".equals(dialogMessage()));
        // A successful order has already emptied the bag singleton by the time the dialog shows.
        assertTrue(AddToBag.getInstance().getList().isEmpty());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming the placed dialog finishes checkout.
        assertTrue(checkout.isFinishing());
        // one rating prompt, the only dialog left
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        // The store must hold the order as pending with the shipping-inclusive total, both lines
        // and the typed street, looked up by the guest email.
        assertEquals("pending 2800.0 | Training Ball x3, Team Flag x1 | 7 Fort Road", describeOrder(newestOrderId(EMAIL)));
    }

    /** C-S3: a guest's address tap must estimate the guest cart's shipping, not the customer's. */
    @Test
    public void guestChoosingTheAddressAgainGetsShippingMethodsAgain() throws Exception
    {
        guestWithCart("MS-BALL-01", 1, "MS-CAP-01", 1);
        CheckOutActivity checkout = openCheckout(2);
        addAddressAndWait(checkout, "PKR 1899.0");
        View address = row(checkout, R.id.lvCheckBox, 0, R.id.cbAddressCheckOut);
        // Tapping the address twice selects it again, which must start a second shipping estimate
        // for the guest cart.
        address.performClick();
        address.performClick();
        // Two methods alone could still be the first estimate's rows; the loader being gone shows
        // the repeated request has ended.
        waitFor("the shipping methods again", () -> rows(checkout, R.id.lvCheckBoxForShippingMethod, R.id.cbAddressCheckOut).size() == 2
                && checkout.findViewById(R.id.gifLoaderRangRasiya).getVisibility() == View.GONE);
        // The address tap clears the payment choice
        row(checkout, R.id.rvForPaymentMethod, 0, 0).performClick();
        // The success dialog can only follow once the reselected address, the new shipping methods
        // and the newly tapped payment are all in place.
        placeOrder(checkout);
        waitFor("the placed dialog", () -> "Your order has been placed successfully".equals(dialogMessage()));
    }

    /** Adds the guest's address and waits for the total with shipping. */
    static Intent addAddressAndWait(CheckOutActivity checkout, String total)
    {
        Intent result = addAddress(checkout, "7 Fort Road", EMAIL);
        // The total alone can match before the loader hides, so both conditions are needed to know
        // the shipping request has ended.
        waitFor("the guest shipping information", () -> text(checkout, R.id.tvSummeryAmountCheckOut).equals(total)
                && checkout.findViewById(R.id.gifLoaderRangRasiya).getVisibility() == View.GONE);
        return result;
    }

    /** A guest's coupon goes to the guest cart and its discount shows. */
    @Test
    public void guestAppliesCoupon() throws Exception
    {
        guestWithCart("MS-FLAG-01", 2);
        CheckOutActivity checkout = openCheckout(1);
        // One line of two flags: subtotal plus shipping is 1450.0 before the coupon.
        addAddressAndWait(checkout, "PKR 1450.0");
        type(checkout, R.id.etDiscountAmountCheckOut, "SULTAN10");
        checkout.findViewById(R.id.btnApplyCodeCheckOut).performClick();
        // The coupon takes off 120.0, so 1450.0 - 120.0 = 1330.0, and the test waits until both
        // labels show it.
        waitFor("the discount", () -> text(checkout, R.id.tvDiscountAmountCheckOut).equals("PKR -120.0")
                && text(checkout, R.id.tvSummeryAmountCheckOut).equals("PKR 1330.0"));
    }
}
