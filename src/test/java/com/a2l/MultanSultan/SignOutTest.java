/*
 * Signs a customer in, adds two products to their wish list through the API, then drives the
 * drawer's Logout. The negative button must leave the token, the wish list and the screen
 * unchanged. The positive button must clear the token, email and cart id in DBManager, empty the
 * shared WishListArray.wishList, start SignInActivity with FLAG_ACTIVITY_CLEAR_TASK and finish
 * home.
 */
package com.a2l.MultanSultan;

import android.app.Dialog;
import android.content.Intent;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.SignInActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Util.WishList.WishListArray;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: sign out from the drawer.
 */
public class SignOutTest extends AccountTest
{
    @Test
    public void logoutAsksThenClearsTheSessionAndOpensSignIn() throws Exception
    {
        signInNewCustomer();
        String token = DBManager.getToken(org.robolectric.RuntimeEnvironment.getApplication());
        assertTrue(api().addToWishList(token, "7").execute().isSuccessful());
        assertTrue(api().addToWishList(token, "10").execute().isSuccessful());
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Home loads the cart and the wish list asynchronously, so both must be in place first;
        // otherwise the later checks could not tell a cleared list from one never loaded.
        waitFor("the cart and the wish list", () -> !DBManager.getCartID(home).equals("") && WishListArray.wishList.size() == 2);

        home.findViewById(R.id.btnLogoutNavBar).performClick();
        Dialog ask = dialogAfter(null);
        assertEquals(home.getString(R.string.youwantToLogoutText), message(ask));
        // android.R.id.button2 is the dialog's negative button and button1 below is its positive
        // one, by Android's standard dialog ids.
        tap(ask, android.R.id.button2);
        assertFalse(ask.isShowing());
        assertEquals(token, DBManager.getToken(home));
        assertEquals(2, WishListArray.wishList.size());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.btnLogoutNavBar).performClick();
        tap(dialogAfter(ask), android.R.id.button1);
        Intent signIn = nextStarted(home, SignInActivity.class);
        assertEquals("", DBManager.getToken(home));
        assertEquals("", DBManager.getUSerEmail(home));
        assertEquals("", DBManager.getCartID(home));
        assertTrue(WishListArray.wishList.isEmpty());
        // The flag is tested by masking because other flags may be set on the same intent.
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
    }
}
