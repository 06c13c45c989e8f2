/*
 * Drives the home activity's drawer help screens under Robolectric and checks what each screen
 * shows or starts. Every test begins with openFromDrawer, which leaves the clicked screen and its
 * action bar title in place before any assertion runs. The contact form is checked one field at a
 * time for its validation error before any mail intent goes out, and then the phone button's
 * confirmation dialog leads to a dial intent. The FAQ tests lay the RecyclerView out by hand so
 * its rows exist as child views, then click, rebind, or detach and attach the fragment to check
 * the expand state and the item count.
 */
package com.a2l.MultanSultan;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 22: the drawer's help screens - contact us, FAQs, refund policy, notifications.
 */
public class HelpScreensTest extends StoreTest
{
    /**
     * Builds and sets up a fresh HomeScreenActivity, then clicks the given drawer button and
     * returns the activity with that screen open.
     */
    private HomeScreenActivity openFromDrawer(int button)
    {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // The first idle runs whatever setup queued on the main looper before the click, and the
        // second runs what the click queued, so the fragment and its title are in place when the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Sets the text straight on the field without focus or key events, and the cast fails if the
     * id is not an EditText.
     */
    private static void type(HomeScreenActivity home, int field, String text)
    {
        ((EditText) home.findViewById(field)).setText(text);
    }

    /**
     * Returns the field's current error, which is null when validation set none, so a caller's
     * toString fails if the expected field was not flagged.
     */
    private static CharSequence error(HomeScreenActivity home, int field)
    {
        return ((EditText) home.findViewById(field)).getError();
    }

    @Test
    public void contactUsChecksTheFieldsThenMailsAndDials()
    {
        HomeScreenActivity home = openFromDrawer(R.id.btnContactUsNavBar);
        assertEquals(home.getString(R.string.contactUsText), home.getSupportActionBar().getTitle().toString());
        View submit = home.findViewById(R.id.btnSubmitContactUs);

        // Validation moves through name, then mobile number, then comment: with the form empty
        // only the name is flagged, and each later click after filling one field moves the error
        // to the next field.
        submit.performClick();
        assertEquals(home.getString(R.string.nameText), error(home, R.id.etNameContactUs).toString());
        type(home, R.id.etNameContactUs, "Ali Khan");
        submit.performClick();
        assertEquals(home.getString(R.string.mobileNumberText), error(home, R.id.edMobileNumberContactUs).toString());
        type(home, R.id.edMobileNumberContactUs, "03001234567");
        submit.performClick();
        assertEquals(home.getString(R.string.whatIsInYourMindText), error(home, R.id.etCommentContactUs).toString());
        // No activity may start while any of the three fields is missing.
        assertNull(shadowOf(home).getNextStartedActivity());

        type(home, R.id.etCommentContactUs, "Where is my order?");
        submit.performClick();
        // getNextStartedActivity consumes the intent it returns, so the later call for the dial
        // intent gets the next one, not this mail intent.
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{Constants.ContactUsEmail}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Where is my order?") && body.contains("Ali Khan") && body.contains("03001234567"));

        home.findViewById(R.id.btnContactUsNumber).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's handler runs on the main looper, so it is drained before the dial
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+92-3xx-xxxxxx", dial.getData().toString());
    }

    @Test
    public void faqAnswersExpandAndCollapse()
    {
        HomeScreenActivity home = openFromDrawer(R.id.btnFAQSNavBar);
        assertEquals(home.getString(R.string.faqsText), home.getSupportActionBar().getTitle().toString());
        RecyclerView faqs = home.findViewById(R.id.rvFAQS);
        // The list is measured and laid out by hand within 1000 by 2000 so that its rows become
        // child views for getChildAt; without this the child count stays 0.
        faqs.measure(0, 0);
        faqs.layout(0, 0, 1000, 2000);
        assertEquals(2, faqs.getChildCount());
        View first = faqs.getChildAt(0).findViewById(R.id.tvExpandableAnswer);
        View second = faqs.getChildAt(1).findViewById(R.id.tvExpandableAnswer);
        assertEquals(View.GONE, first.getVisibility());

        faqs.getChildAt(0).performClick();
        // Moving the looper clock 600 ms ahead lets the expand animation finish, so visibility is
        // final and alpha reaches 1 within 0.01.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(1f, first.getAlpha(), 0.01f);
        // Expanding one answer leaves the other row collapsed.
        assertEquals(View.GONE, second.getVisibility());

        // A second click on the same row collapses it again.
        faqs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, first.getVisibility());
    }

    @Test
    public void refundPolicyPageAndNotificationsScreen()
    {
        HomeScreenActivity home = openFromDrawer(R.id.btnRefunNavvBar);
        assertEquals(home.getString(R.string.refundText), home.getSupportActionBar().getTitle().toString());
        WebView refund = home.findViewById(R.id.fragmentContainer).findViewById(R.id.webViewOrderRefund);
        // The shadow reports the exact URL string the fragment passed to its WebView.
        assertEquals("http://shop.example/officialshop/returns-refunds-and-exchanges", shadowOf(refund).getLastLoadedUrl());

        home.findViewById(R.id.btnNotificationsNavBar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.notificationsText), home.getSupportActionBar().getTitle().toString());
        // Looked up by its tag, which gives null and then a NullPointerException if the fragment
        // is added under another tag.
        Fragment notifications = home.getSupportFragmentManager().findFragmentByTag("NOTIFICATIONS");
        // With zero notifications the list's empty view must be the one shown.
        assertEquals(0, ((RecyclerView) notifications.getView().findViewById(R.id.notificationListView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, notifications.getView().findViewById(R.id.noDataAvailable).getVisibility());
    }

    @Test
    public void recycledFaqRowShowsItsOwnAnswerState()
    {
        HomeScreenActivity home = openFromDrawer(R.id.btnFAQSNavBar);
        RecyclerView faqs = home.findViewById(R.id.rvFAQS);
        faqs.measure(0, 0);
        faqs.layout(0, 0, 1000, 2000);
        faqs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        // the expanded first row's holder is bound to the second, collapsed answer
        RecyclerView.ViewHolder holder = faqs.getChildViewHolder(faqs.getChildAt(0));
        // Rebinding a holder taken from the expanded row to position 1 checks that binding sets
        // the answer's visibility and icon from the item's own state rather than keeping what the
        // recycled view showed.
        faqs.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tvExpandableAnswer).getVisibility());
        // getCreatedFromResId identifies which drawable the icon holds, and ic_add marks a
        // collapsed row.
        assertEquals(R.drawable.ic_add, shadowOf(((ImageView) holder.itemView.findViewById(R.id.ivIconExpanable)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void faqsViewMadeAgainListsEachQuestionOnce()
    {
        HomeScreenActivity home = openFromDrawer(R.id.btnFAQSNavBar);
        Fragment faqs = home.getSupportFragmentManager().findFragmentByTag("FAQS");
        // Detaching and then attaching destroys and rebuilds the fragment's view while the
        // fragment instance survives, and commitNow runs each step at once; the count must still
        // be 2, so rebuilding must not append the questions a second time.
        home.getSupportFragmentManager().beginTransaction().detach(faqs).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(faqs).commitNow();
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rvFAQS)).getAdapter().getItemCount());
    }
}
