/*
 * Covers sign-in through SignInActivity. It reaches the screen from the guest drawer's Login
 * button, signs in to store a bearer token and the email in DBManager, and starts a signed-in
 * home. It also checks field validation in a fixed order and the dialog shown when the store
 * refuses the password. The inherited helpers nextStarted and dialogAfter pass each started
 * intent, or each shown dialog, on to the next step, so the flow moves from screen to screen as a
 * user's taps would.
 */
package com.a2l.MultanSultan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.SignInActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Util.Others.Dialogs;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: sign in from the guest drawer's Login against the store stand-in.
 */
public class SignInTest extends AccountTest
{
    @Test
    public void drawerLoginSignsInAndOpensHomeSignedIn() throws Exception
    {
        String email = newCustomer();
        HomeScreenActivity guestHome = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        guestHome.findViewById(R.id.btnLogInNavBar).performClick();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, nextStarted(guestHome, SignInActivity.class)).setup().get();

        type(signIn, R.id.edEmailSignInScreen, email);
        type(signIn, R.id.edPasswordSignInScreen, PASSWORD);
        signIn.findViewById(R.id.btnSignInSignInScreen).performClick();
        Intent home = nextStarted(signIn, HomeScreenActivity.class);

        assertTrue(signIn.isFinishing());
        // The stored token keeps its "bearer " prefix followed by word characters, so a bare token
        // would fail this match.
        assertTrue(DBManager.getToken(signIn).matches("bearer \\w+"));
        assertEquals(email, DBManager.getUSerEmail(signIn));
        // The started intent builds the next home, which must show the signed-in drawer: Logout
        // visible and Login gone.
        HomeScreenActivity signedIn = Robolectric.buildActivity(HomeScreenActivity.class, home).setup().get();
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.btnLogoutNavBar).getVisibility());
        assertEquals(View.GONE, signedIn.findViewById(R.id.btnLogInNavBar).getVisibility());
        // the store takes the stored token: home gets the customer's cart with it
        waitFor("the customer's cart", () -> !DBManager.getCartID(signedIn).equals(""));
    }

    @Test
    public void fieldErrorsThenAWrongPasswordShowsTheStoresMessage()
    {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        View button = signIn.findViewById(R.id.btnSignInSignInScreen);

        // Each click stops at the first failing check: an empty email, then one with no dot after
        // the @, then an empty password; only after that does the request reach the store.
        button.performClick();
        assertEquals(signIn.getString(R.string.emailText), error(signIn, R.id.edEmailSignInScreen));
        type(signIn, R.id.edEmailSignInScreen, "ali@example");
        button.performClick();
        assertEquals(signIn.getString(R.string.invalidFormatText), error(signIn, R.id.edEmailSignInScreen));
        type(signIn, R.id.edEmailSignInScreen, "ali@example.com");
        button.performClick();
        assertEquals(signIn.getString(R.string.passwordText), error(signIn, R.id.edPasswordSignInScreen));

        type(signIn, R.id.edPasswordSignInScreen, "WrongPassword1");
        button.performClick();
        // The dialog shows the store's own error text, which is compared word for word.
        assertEquals("The account sign-in was incorrect or your account is disabled temporarily. Please wait and try again later.",
                message(dialogAfter(null)));
        assertNull(shadowOf(signIn).getNextStartedActivity());
        // A refused sign-in starts no activity and leaves the token empty.
        assertEquals("", DBManager.getToken(signIn));
        // the loader is gone and the screen takes touches again
        assertEquals(View.GONE, signIn.findViewById(R.id.gifLoaderRangRasiya).getVisibility());
        // Masking the window flags with FLAG_NOT_TOUCHABLE gives 0 only if that flag was cleared
        // again after the request.
        assertEquals(0, signIn.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void theStoresMessageShowsUnderItsTitleAndBackClosesIt()
    {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.edEmailSignInScreen, "ali@example.com");
        type(signIn, R.id.edPasswordSignInScreen, "WrongPassword1");
        signIn.findViewById(R.id.btnSignInSignInScreen).performClick();
        // dialogAfter takes the dialog already seen: null at first, then the refused dialog, so
        // that the button-less dialog is told apart from it.
        Dialog refused = dialogAfter(null);
        assertEquals(signIn.getString(R.string.errorText), ((TextView) refused.findViewById(R.id.alertTitle)).getText().toString());
        refused.onBackPressed();
        assertFalse(refused.isShowing());

        // A dialog with no buttons must still close on back, since it offers no button to close
        // it.
        Dialogs.showNoButtonDialog(signIn, "", "Please wait", null);
        Dialog buttonless = dialogAfter(refused);
        buttonless.onBackPressed();
        assertFalse(buttonless.isShowing());
    }
}
