/*
 * Tests SignUpActivity, reached from the sign-in screen's link. A complete form creates an account
 * and returns to sign-in with the new email filled in. An incomplete form reports one problem per
 * click, in a fixed order, and an email already in use brings back the store's message.
 */
package com.a2l.MultanSultan;

import android.content.Intent;
import android.view.View;

import com.a2l.MultanSultan.Activity.SignInActivity;
import com.a2l.MultanSultan.Activity.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: sign up from the sign-in screen's link.
 */
public class SignUpTest extends AccountTest
{
    @Test
    public void newAccountOpensSignInWithTheEmailFilled()
    {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.btnSignUpSignInScreen).performClick();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, nextStarted(signIn, SignUpActivity.class)).setup().get();
        assertTrue(signIn.isFinishing());

        // nanoTime makes the email new on each run, so the store does not refuse it as already
        // used.
        String email = "rizwan." + System.nanoTime() + "@example.com";
        type(signUp, R.id.edFirstNameSignUpScreen, "Mohammad");
        type(signUp, R.id.edSecondNameUpScreen, "Rizwan");
        type(signUp, R.id.edEmailSignUpScreen, email);
        type(signUp, R.id.edPasswordSignUpScreen, PASSWORD);
        type(signUp, R.id.edConfirmPasswordSignUpScreen, PASSWORD);
        signUp.findViewById(R.id.btnSignUpSignUpScreen).performClick();
        Intent back = nextStarted(signUp, SignInActivity.class);

        // The intent back carries the email, and building sign-in from that intent is what fills
        // the field.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class, back).setup().get();
        assertEquals(email, text(again, R.id.edEmailSignInScreen));
    }

    @Test
    public void theFormIsCheckedInOrderThenAUsedEmailShowsTheStoresMessage()
    {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        View button = signUp.findViewById(R.id.btnSignUpSignUpScreen);
        // each step: the field that the click marks, its message, then what is typed into it
        Object[][] steps = {
                {R.id.edFirstNameSignUpScreen, R.string.firstNameText, "Mohammad"},
                {R.id.edSecondNameUpScreen, R.string.secondNameText, "Rizwan"},
                {R.id.edEmailSignUpScreen, R.string.emailText, "rizwan@example"},
                {R.id.edEmailSignUpScreen, R.string.invalidFormatText, "ali@example.com"},
                {R.id.edPasswordSignUpScreen, R.string.passwordText, "Short12"},
                {R.id.edPasswordSignUpScreen, R.string.errorPasswordLength, PASSWORD},
                {R.id.edConfirmPasswordSignUpScreen, R.string.confirmPasswordText, "Password124"}};
        // Each pass clicks, expects the error for the first field still wrong, then types that
        // field's value, so the table's order is the form's checking order. "Short12" has seven
        // characters and fails the length check, while "Password124" passes the field check but
        // differs from PASSWORD.
        for (Object[] step : steps)
        {
            button.performClick();
            assertEquals(signUp.getString((Integer) step[1]), error(signUp, (Integer) step[0]));
            type(signUp, (Integer) step[0], (String) step[2]);
        }
        button.performClick();
        // A mismatch shows as a toast rather than a field error, and starts nothing.
        assertEquals(signUp.getString(R.string.passwordMismatchText), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        type(signUp, R.id.edConfirmPasswordSignUpScreen, PASSWORD);
        button.performClick();
        assertEquals("A customer with the same email address already exists in an associated website.", message(dialogAfter(null)));
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }
}
