/*
 * Covers OrderDetailActivity, opened from the order history or built straight from an Intent with
 * ORDER_NUMBER and orderStatus extras. Orders come from OrderHistoryTest.placeOrder, and open
 * builds the activity and waits until its scroll view shows and its item list has rows. The cancel
 * tests click btnCancel, wait for an AlertDialog, then check its message, the loader and whether
 * the activity finishes with RESULT_OK. authApi builds the app's OAuth client so the tests can
 * read or cancel orders on the store directly, apart from the screens.
 */
package com.a2l.MultanSultan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.OrderDetailActivity;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClientForAuth;
import com.a2l.MultanSultan.Networks.Services.ApiServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;

import static com.a2l.MultanSultan.OrderHistoryTest.openOrders;
import static com.a2l.MultanSultan.OrderHistoryTest.placeOrder;
import static com.a2l.MultanSultan.OrderHistoryTest.text;
import static com.a2l.MultanSultan.OrderHistoryTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: an order's detail from the history, and cancelling a pending order. */
public class OrderDetailTest extends StoreTest
{
    @Test
    public void pendingOrderShowsItsDetailAndCancels() throws IOException
    {
        signInNewCustomer();
        // Two orders are placed so that the history has two rows, and the newer second one is row
        // 0.
        String first = placeOrder();
        String second = placeOrder();
        HomeScreenActivity home = openOrders();
        waitForRows(home, 2).getChildAt(0).performClick();
        // The intent is taken together with its request code so the result can be fed back to the
        // history below.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        OrderDetailActivity detail = open(started.intent);

        // The entity id is zero-padded to nine digits, so id 12 would read "Order # 000000012".
        assertEquals("Order # " + String.format("%09d", Integer.parseInt(second)), text(detail, R.id.tvOrderNumberOrderDetail));
        assertEquals("pending", text(detail, R.id.tvOrderStatusOrderDetail));
        // The time has a leading space, then a date and a time as yyyy-MM-dd HH:mm:ss.
        assertTrue(text(detail, R.id.tvOrderTimeOrderDetail).matches(" \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("7 Bosan Road\nMultan,60000\nPakistan", text(detail, R.id.tvOrderShippingDetailOrderDetail));
        RecyclerView items = detail.findViewById(R.id.rvItemsOrderDetail);
        assertEquals(2, items.getChildCount());
        // Each row reads name, quantity and price, matching what placeOrder put in the cart.
        assertEquals("Team Flag|2 items|PKR 600.0", item(items, 0));
        assertEquals("Sultan Cap|1 items|PKR 999.0", item(items, 1));
        // The subtotal is 2 × 600 + 999 = 2199, and 250 for shipping brings the total to 2449.
        assertEquals("PKR 2199.0", text(detail, R.id.tvOrderAmountOrderDetail));
        assertEquals("PKR 250.0", text(detail, R.id.tvOrderShippingAmountOrderDetail));
        assertEquals("PKR 2449.0", text(detail, R.id.tvOrderSummeryAmountOrderDetail));
        // A pending order opens the first status layout with the awaiting text and leaves the
        // second layout hidden.
        detail.findViewById(R.id.btnOrderStatusOrderDetail).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.statusLayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.statusLayout1).getVisibility());
        assertEquals(detail.getString(R.string.awaitingText), text(detail, R.id.tvOtherStatusText));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnCancel).getVisibility());
        detail.findViewById(R.id.btnCancel).performClick();
        // The cancel request answers asynchronously, so the test waits until the latest dialog is
        // an AlertDialog.
        waitFor("the cancel answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your order has been Canceled successfully", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog must finish the detail with RESULT_OK, and idle lets the click's
        // handler run first.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Back on the history, it is loaded again from the store.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        // Feeding RESULT_OK back makes the history load again: row 0, the second order, reads
        // canceled and row 1 stays pending.
        waitFor("the canceled status in the history", () -> "canceled".equals(text(waitForRows(home, 2).getChildAt(0), R.id.tvOrderStatusOrderHistory)));
        assertEquals("pending", text(waitForRows(home, 2).getChildAt(1), R.id.tvOrderStatusOrderHistory));
        // Reading both orders straight from the store confirms that only the second one was
        // canceled.
        assertEquals("canceled", authApi().getOrderDetail("", second).execute().body().getStatus());
        assertEquals("pending", authApi().getOrderDetail("", first).execute().body().getStatus());
    }

    @Test
    public void completeOrderOffersNoCancelAndLightsEveryStep() throws IOException
    {
        // A known customer whose history has two orders; row 1 is the older, complete one.
        signIn("ali@example.com", PASSWORD);
        HomeScreenActivity home = openOrders();
        waitForRows(home, 2).getChildAt(1).performClick();
        OrderDetailActivity detail = open(shadowOf(home).getNextStartedActivity());

        assertEquals("complete", text(detail, R.id.tvOrderStatusOrderDetail));
        // a status without its own colour keeps the layout's grey, so it can be seen
        assertEquals(detail.getResources().getColor(R.color.dividerColor),
                ((ColorDrawable) detail.findViewById(R.id.tvOrderStatusOrderDetail).getBackground()).getColor());
        // A complete order offers no cancel button.
        assertEquals(View.GONE, detail.findViewById(R.id.btnCancel).getVisibility());
        // The complete order's subtotal 1998 plus 250 for shipping gives 2248.
        assertEquals("PKR 1998.0", text(detail, R.id.tvOrderAmountOrderDetail));
        assertEquals("PKR 2248.0", text(detail, R.id.tvOrderSummeryAmountOrderDetail));
        // Complete shows the second status layout, with the delivered icon in its active drawable.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.statusLayout1).getVisibility());
        assertEquals(R.drawable.ic_dileverd_active, shadowOf(((ImageView) detail.findViewById(R.id.ivDeliveredStatus)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cancelRefusedByTheStoreShowsItsMessage() throws IOException
    {
        signInNewCustomer();
        // The order is opened from an Intent with the status "pending", so the screen offers
        // cancel.
        String order = placeOrder();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("ORDER_NUMBER", order);
        intent.putExtra("orderStatus", "pending");
        OrderDetailActivity detail = open(intent);
        // Canceled elsewhere while this screen still holds "pending".
        assertTrue(authApi().cancelOrder("", order).execute().body());

        detail.findViewById(R.id.btnCancel).performClick();
        waitFor("the store's refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("You can't cancel this order.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A refusal leaves the activity open and hides its loader.
        assertFalse(detail.isFinishing());
        assertEquals(View.GONE, detail.findViewById(R.id.gifLoaderRangRasiya).getVisibility());
    }

    private static OrderDetailActivity open(Intent intent)
    {
        // Builds and sets up the activity, then waits until the detail is visible and at least one
        // item row exists.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor("the order detail", () -> detail.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE
                && ((RecyclerView) detail.findViewById(R.id.rvItemsOrderDetail)).getChildCount() > 0);
        return detail;
    }

    private static String item(RecyclerView items, int row)
    {
        View view = items.getChildAt(row);
        // Joins the three fields with "|" so a whole row is compared in one assertion.
        return text(view, R.id.tvOrderNameOrderDetail) + "|" + text(view, R.id.tvProductQtyOrderDetail) + "|" + text(view, R.id.tvProductPriceOrderDetail);
    }

    /** The app's OAuth client, as the order screens use it. */
    private static ApiServices authApi()
    {
        // The consumer carries the key, secret, token and token secret strings used for the order
        // API.
        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
        consumer.setTokenWithSecret("YOUR_ACCESS_TOKEN", "YOUR_ACCESS_TOKEN_SECRET");
        // getInstance takes the application context and this consumer and returns the client whose
        // service the tests call.
        return RetrofitClientForAuth.getInstance(RuntimeEnvironment.getApplication(), consumer).getApiService();
    }

    /** An unknown order's cancel shows the store's message and hides the loader. */
    @Test
    public void cancelOfAnUnknownOrderShowsTheStoresMessage() throws IOException
    {
        // Order 99999 is never placed, so the store does not know it.
        signInNewCustomer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderStatus", "pending");
        intent.putExtra("ORDER_NUMBER", "99999");
        OrderDetailActivity unknown = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Only the scroll view is waited on, since open would also need item rows.
        waitFor("the order detail", () -> unknown.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        // Clearing earlier dialogs keeps the wait below from matching a dialog shown while the
        // detail loaded.
        ShadowDialog.reset();
        unknown.findViewById(R.id.btnCancel).performClick();
        waitFor("the not-found answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The store's not-found message is shown as it stands, and the loader is hidden again.
        assertEquals("The entity that was requested doesn't exist. Verify the entity and try again.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, unknown.findViewById(R.id.gifLoaderRangRasiya).getVisibility());
    }

    @Test
    public void backOnTheCancelConfirmationLeavesTheDetail() throws IOException
    {
        signInNewCustomer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("ORDER_NUMBER", placeOrder());
        intent.putExtra("orderStatus", "pending");
        OrderDetailActivity detail = open(intent);
        // The cancel dialog appears only after the store answers, so the test waits for it.
        detail.findViewById(R.id.btnCancel).performClick();
        waitFor("the cancel answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Pressing back on that dialog must also finish the detail.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }
}
