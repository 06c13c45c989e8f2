/*
 * Drives both password flows through Robolectric activities. Robolectric does not launch started
 * activities itself, so each test builds PasswordActivity from the Intent the previous screen
 * started. The forgot flow, opened from sign-in, shows the forgot layout. The change flow, opened
 * from Settings, shows the reset layout. Each flow first checks that empty fields are marked, then
 * confirms through a dialog whose positive button closes the screen. The change test also asks the
 * store for tokens afterwards, so the new password is proven on the server and not only in the UI.
 */
package com.a2l.MultanSultan;

import android.app.Dialog;
import android.view.View;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.PasswordActivity;
import com.a2l.MultanSultan.Activity.SignInActivity;
import com.a2l.MultanSultan.Models.ApiRequest.login.Customer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: forgot password from the sign-in screen, change password from Settings.
 */
public class PasswordTest extends AccountTest
{
    @Test
    public void forgotPasswordSendsTheMailAndConfirms()
    {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.btnForgotPasswordSignInScreen).performClick();
        // Building from the Intent sign-in started keeps its extras; the same class shows the
        // reset layout when Settings starts it below.
        PasswordActivity forgot = Robolectric.buildActivity(PasswordActivity.class, nextStarted(signIn, PasswordActivity.class)).setup().get();
        // A lone built activity is its task's root; this makes it act as one opened over the
        // sign-in screen.
        shadowOf(forgot).setIsTaskRoot(false);
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.forgotPasswordLayout).getVisibility());
        assertEquals(View.GONE, forgot.findViewById(R.id.resetPasswordLayout).getVisibility());

        // With the email empty, the click stops at validation: the field gets the email prompt as
        // its error and no dialog is expected yet.
        forgot.findViewById(R.id.btnForgotPasswordScreen).performClick();
        assertEquals(forgot.getString(R.string.emailText), error(forgot, R.id.edEmailForgotPasswordScreen));
        type(forgot, R.id.edEmailForgotPasswordScreen, "ali@example.com");
        forgot.findViewById(R.id.btnForgotPasswordScreen).performClick();
        Dialog sent = dialogAfter(null);
        assertEquals(forgot.getString(R.string.sendEmailForForgotPasswordMSG), message(sent));
        // button1 is the positive button of an AlertDialog.
        tap(sent, android.R.id.button1);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void changePasswordFromSettings() throws Exception
    {
        // The returned email is kept for the token requests at the end.
        String email = signInNewCustomer();
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.btnSettingNavBar).performClick();
        // Runs the work the nav click posted so the Settings views exist before the
        // change-password button is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.btnChangePasswordSettingScreen).performClick();
        PasswordActivity change = Robolectric.buildActivity(PasswordActivity.class, nextStarted(home, PasswordActivity.class)).setup().get();
        shadowOf(change).setIsTaskRoot(false);
        assertEquals(View.VISIBLE, change.findViewById(R.id.resetPasswordLayout).getVisibility());
        View button = change.findViewById(R.id.btnResetForgotPasswordScreen);

        button.performClick();
        assertEquals(change.getString(R.string.currentPasswordText), error(change, R.id.edCurrentPasswordForgotPasswordScreen));
        // The repeat differs from the new password by one character, so the mismatch toast appears
        // before any request, even though the current password is also wrong.
        type(change, R.id.edCurrentPasswordForgotPasswordScreen, "WrongPassword1");
        type(change, R.id.edNewPasswordForgotPasswordScreen, "NewPassword456");
        type(change, R.id.edNewPasswordAgainForgotPasswordScreen, "NewPassword457");
        button.performClick();
        assertEquals(change.getString(R.string.passwordMismatchText), ShadowToast.getTextOfLatestToast());

        type(change, R.id.edNewPasswordAgainForgotPasswordScreen, "NewPassword456");
        button.performClick();
        // With the two new passwords equal, the request goes out; the store's refusal of the wrong
        // current password is shown word for word, and dismissing it keeps the screen open for
        // another try.
        Dialog wrong = dialogAfter(null);
        assertEquals("The password doesn't match this account. Verify the password and try again.", message(wrong));
        tap(wrong, android.R.id.button1);
        assertFalse(change.isFinishing());

        type(change, R.id.edCurrentPasswordForgotPasswordScreen, PASSWORD);
        button.performClick();
        // The wrong-password dialog is passed so that dialog, still the latest until the store
        // answers, is not taken as the result.
        Dialog done = dialogAfter(wrong);
        assertEquals(change.getString(R.string.changePasswordSuccessfullyMsg), message(done));
        tap(done, android.R.id.button1);
        assertTrue(change.isFinishing());
        // Old password 401 and new password 200 show the change reached the store.
        assertEquals(401, api().getToken(new Customer(email, PASSWORD)).execute().code());
        assertEquals(200, api().getToken(new Customer(email, "NewPassword456")).execute().code());
    }
}
