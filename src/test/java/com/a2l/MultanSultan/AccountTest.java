package com.a2l.MultanSultan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.a2l.MultanSultan.DBManager.DBManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the account job tests (jobs 10-14). */
public abstract class AccountTest extends StoreTest
{
    /** A registered customer who is not signed in. */
    protected static String newCustomer() throws IOException
    {
        String email = signInNewCustomer();
        Context context = RuntimeEnvironment.getApplication();
        DBManager.saveToken(context, "");
        DBManager.setUserEMail(context, "");
        return email;
    }

    /** The next activity that the given one starts, which must be of the given class. */
    protected static Intent nextStarted(Activity activity, Class<?> expected)
    {
        waitFor(expected.getSimpleName() + " to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id)
    {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    protected static CharSequence error(Activity activity, int id)
    {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** Waits for a dialog other than the given one and returns it. */
    protected static Dialog dialogAfter(Dialog previous)
    {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a dialog button (android.R.id.button1 positive, button2 negative); its handler runs on the main looper. */
    protected static void tap(Dialog dialog, int button)
    {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String message(Dialog dialog)
    {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
