/*
 * Robolectric tests for checkout as a signed-in customer, built on CheckoutSteps helpers that make
 * the customer's cart, open CheckOutActivity, add addresses and place the order. The first test
 * walks a whole order and checks totals() at each step. The totals string lists subtotal,
 * shipping, discount, payment method and grand total. The second changes lines with plus, minus
 * and remove and checks the store's cart. The third binds the shipping and address adapters
 * directly to check that recycled holders show the state of their own row.
 */
package com.a2l.MultanSultan;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.a2l.MultanSultan.Activity.CheckOutActivity;
import com.a2l.MultanSultan.Adapter.AdapterForAddressCheckOut;
import com.a2l.MultanSultan.Adapter.AdapterForShippingMethodCheckOut;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.Item;
import com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.EstimateShipping.ResponseEstimateShipping;
import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.Address;
import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.ResponseCustomerProfile;
import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Job 15: checkout as a customer, from the cart the bag sheet hands over to the order in the store.
 */
public class CheckoutCustomerTest extends CheckoutSteps
{
    @Test
    public void customerAddsAddressesAppliesCouponAndPointsAndPlacesOrder() throws Exception
    {
        // Two caps at 999 and a flag at 600 give the 2598 subtotal asserted below.
        String email = customerWithCart("MS-CAP-01", 2, "MS-FLAG-01", 1);
        givePoints(email, 300);
        CheckOutActivity checkout = openCheckout(2);
        assertEquals(Arrays.asList("2 items", "1 items"), rows(checkout, R.id.rvCheckoutItems, R.id.tvProductQtyCheckOut));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.tvShippingAddress).getVisibility());
        assertEquals("PKR 2598.0", text(checkout, R.id.tvSummeryAmountCheckOut));
        // No address yet: the order is refused
        checkout.findViewById(R.id.btnProceedNowCheckOut).performClick();
        // With no saved address, proceeding only shows a dialog that must be dismissed before
        // going on.
        assertEquals(checkout.getString(R.string.noAddressAvailableText), dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // AddressActivity gets the cart's customer and saves the address to the store
        addAddress(checkout, "12 Test Road", null);
        // The intent sent to the address screen carries the cart customer's profile as a
        // serializable extra, and its email is checked against the one created.
        assertEquals(email, ((ResponseCustomerProfile) addressRequest.getSerializableExtra("USER_PROFILE")).getEmail());
        // Shipping is added once an address exists: 2598 + 250 flat rate = 2848. The points text
        // is waited on too, since both answers come separately.
        waitFor("the shipping information", () -> text(checkout, R.id.tvSummeryAmountCheckOut).equals("PKR 2848.0")
                && text(checkout, R.id.tvRewardPoints).length() > 0);
        assertEquals(Arrays.asList("Flat Rate", "Free Shipping"), rows(checkout, R.id.lvCheckBoxForShippingMethod, R.id.cbAddressCheckOut));
        assertEquals(Arrays.asList("Cash On Delivery", "Visa/Mastercard", "Jazz Cash Mobile", "Jazz Cash Shop"),
                rows(checkout, R.id.rvForPaymentMethod, R.id.addressNameCheckOut));
        // Discount is 0 and Cash On Delivery is the default payment before any coupon or points.
        assertEquals("PKR 2598.0 | PKR 250.0 | PKR 0.0 | Cash On Delivery | PKR 2848.0", totals(checkout));
        assertEquals("You have 300 reward points.", text(checkout, R.id.tvRewardPoints));

        // A second address; choosing it estimates shipping again and sets it on the cart
        addAddress(checkout, "4 Mall Road", null);
        waitFor("the reloaded addresses", () -> rows(checkout, R.id.lvCheckBox, R.id.cbAddressCheckOut).size() == 2);
        // Ticking the second address estimates shipping again; the total stays 2848 because Flat
        // Rate is still 250.
        row(checkout, R.id.lvCheckBox, 1, R.id.cbAddressCheckOut).performClick();
        waitFor("the shipping for the second address", () -> text(checkout, R.id.tvSummeryAmountCheckOut).equals("PKR 2848.0"));
        assertEquals(Arrays.asList("Flat Rate", "Free Shipping"), rows(checkout, R.id.lvCheckBoxForShippingMethod, R.id.cbAddressCheckOut));
        row(checkout, R.id.rvForPaymentMethod, 0, 0).performClick();

        applyCoupon(checkout, "NOPE10");
        waitFor("the coupon answer", () -> dialogMessage() != null);
        // The store's own refusal text is shown, and the totals stay as they were.
        assertEquals("The coupon code isn't valid. Verify the code and try again.", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        applyCoupon(checkout, "SULTAN10");
        // SULTAN10 takes 10% of the 2598 subtotal: -259.8, so 2848 - 259.8 = 2588.2.
        waitFor("the discount", () -> totals(checkout).equals("PKR 2598.0 | PKR 250.0 | PKR -259.8 | Cash On Delivery | PKR 2588.2"));

        applyPoints(checkout, "400");
        waitFor("the points answer", () -> dialogMessage() != null);
        // Asking for more points than the customer holds is refused with the held count.
        assertEquals("You have only 300 reward points.", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        applyPoints(checkout, "300");
        // Each of the 300 points is worth 1 PKR here: -259.8 - 300 = -559.8 and 2588.2 - 300 =
        // 2288.2.
        waitFor("the points discount", () -> totals(checkout).equals("PKR 2598.0 | PKR 250.0 | PKR -559.8 | Cash On Delivery | PKR 2288.2"));

        placeOrder(checkout);
        waitFor("the placed dialog", () -> "Your order has been placed successfully".equals(dialogMessage()));
        // Placing the order empties the bag singleton and sets the static line count to 0 before
        // the success dialog is dismissed.
        assertTrue(AddToBag.getInstance().getList().isEmpty());
        assertEquals(0, Constants.CART_ITEM_COUNT);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(checkout.isFinishing());
        // The store's newest order has the final total, both lines and the street of the second
        // address chosen.
        assertEquals("pending 2288.2 | Sultan Cap x2, Team Flag x1 | 4 Mall Road", describeOrder(newestOrderId(email)));
    }

    @Test
    public void plusMinusAndRemoveChangeTheLinesInTheStore() throws Exception
    {
        customerWithCart("MS-CAP-01", 2, "MS-JRS-24-L", 4, "MS-FLAG-01", 1);
        CheckOutActivity checkout = openCheckout(3);
        // 2 caps at 999 + 1 flag at 600 + 4 jerseys = 17398, which puts each jersey at 3700.
        assertEquals("PKR 17398.0", text(checkout, R.id.tvSummeryAmountCheckOut));

        row(checkout, R.id.rvCheckoutItems, 2, R.id.btnPlusCheckOut).performClick();
        waitFor("the flag at 2", () -> qty(checkout).equals(Arrays.asList("2 items", "4 items", "2 items")));
        row(checkout, R.id.rvCheckoutItems, 0, R.id.btnMinusCheckOut).performClick();
        waitFor("the cap at 1", () -> qty(checkout).equals(Arrays.asList("1 items", "4 items", "2 items")));
        // Minus at 1 is ignored: no request starts
        row(checkout, R.id.rvCheckoutItems, 0, R.id.btnMinusCheckOut).performClick();
        // The loader staying hidden shows that no request started for the minus at quantity 1.
        assertEquals(View.GONE, checkout.findViewById(R.id.gifLoaderRangRasiya).getVisibility());
        // Plus past the stock: the store's message, the line stays
        row(checkout, R.id.rvCheckoutItems, 1, R.id.btnPlusCheckOut).performClick();
        waitFor("the stock answer", () -> dialogMessage() != null);
        assertEquals("The requested qty is not available", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The refused plus leaves every quantity as it was, jersey still 4.
        assertEquals(Arrays.asList("1 items", "4 items", "2 items"), qty(checkout));

        row(checkout, R.id.rvCheckoutItems, 2, R.id.btnRemoveProductCheckOut).performClick();
        waitFor("the removal", () -> qty(checkout).size() == 2);
        assertEquals(checkout.getString(R.string.itemRemovedText), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Sultan Cap", "Home Jersey 2024-L"), rows(checkout, R.id.rvCheckoutItems, R.id.tvProductNameCheckOut));
        // With the flag removed: 1 cap at 999 + 4 jerseys at 3700 = 15799.
        assertEquals("PKR 15799.0", text(checkout, R.id.tvSummeryAmountCheckOut));
        List<Item> inStore = api().getCarts(DBManager.getToken(RuntimeEnvironment.getApplication())).execute().body().getItems();
        // The store's cart matches the screen: two lines, quantities 1 and 4.
        assertEquals("2: 1, 4", inStore.size() + ": " + inStore.get(0).getQty() + ", " + inStore.get(1).getQty());
    }

    private static List<String> qty(CheckOutActivity checkout)
    {
        // The quantity texts of the checkout lines, in row order.
        return rows(checkout, R.id.rvCheckoutItems, R.id.tvProductQtyCheckOut);
    }

    private static void applyCoupon(CheckOutActivity checkout, String code)
    {
        // The code is typed before the click, so the apply button reads the field's current text.
        type(checkout, R.id.etDiscountAmountCheckOut, code);
        checkout.findViewById(R.id.btnApplyCodeCheckOut).performClick();
    }

    private static void applyPoints(CheckOutActivity checkout, String points)
    {
        type(checkout, R.id.etRewardPoints, points);
        checkout.findViewById(R.id.btnApplyPoints).performClick();
    }

    @Test
    public void recycledShippingAndAddressRowsShowTheirOwnState()
    {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        List<String> codes = new ArrayList<>();
        AdapterForShippingMethodCheckOut shipping = new AdapterForShippingMethodCheckOut(context, Arrays.asList(
                option("freeshipping", false), option("flatrate", true), option("express", true), option("pickup", true)));
        shipping.setOnShippingMethodCallBack(codes::add);
        AdapterForShippingMethodCheckOut.SuggestionListViewHolder first = shipping.onCreateViewHolder(parent, 0);
        AdapterForShippingMethodCheckOut.SuggestionListViewHolder second = shipping.onCreateViewHolder(parent, 0);
        shipping.onBindViewHolder(first, 0);
        shipping.onBindViewHolder(second, 1);
        // the unavailable first option is not chosen: the first available one is
        assertEquals(Arrays.asList("flatrate"), codes);
        assertFalse(box(first).isChecked());
        assertTrue(box(second).isChecked());
        // scrolled on: both holders show other options, available and not chosen
        shipping.onBindViewHolder(first, 2);
        shipping.onBindViewHolder(second, 3);
        assertTrue(box(first).isEnabled());
        assertFalse(box(second).isChecked());
        box(first).performClick();
        // A click reports the carrier code of the row the holder is bound to now.
        assertEquals("express", codes.get(codes.size() - 1));
        assertTrue(box(first).isChecked());
        shipping.onBindViewHolder(second, 1);
        // Rebinding a holder to flatrate after express was chosen leaves it unticked.
        assertFalse(box(second).isChecked());

        // an address row recycled for another address is not ticked
        List<Integer> positions = new ArrayList<>();
        AdapterForAddressCheckOut addresses = new AdapterForAddressCheckOut(context, Arrays.asList(
                new Gson().fromJson("{'street':['12 Test Road']}", Address.class), new Gson().fromJson("{'street':['4 Mall Road']}", Address.class)));
        addresses.setOnClickToItem(positions::add);
        AdapterForAddressCheckOut.SuggestionListViewHolder row = addresses.onCreateViewHolder(parent, 0);
        addresses.onBindViewHolder(row, 0);
        // The first address is ticked on binding, which reports position 0 once.
        assertTrue(box(row).isChecked());
        addresses.onBindViewHolder(row, 1);
        // The same holder bound to the second address is not ticked, and no further position is
        // reported.
        assertFalse(box(row).isChecked());
        assertEquals(Arrays.asList(0), positions);
    }

    private static ResponseEstimateShipping option(String code, boolean available)
    {
        // The carrier title repeats the code; the options differ only in code and availability.
        return new Gson().fromJson("{'carrier_code':'" + code + "','carrier_title':'" + code + "','available':" + available + "}", ResponseEstimateShipping.class);
    }

    private static CheckBox box(RecyclerView.ViewHolder holder)
    {
        // Shipping and address rows both use the cbAddressCheckOut id for their box, so one helper
        // reads either.
        return holder.itemView.findViewById(R.id.cbAddressCheckOut);
    }
}
