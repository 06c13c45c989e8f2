/*
 * Drives the Facebook sign-in button without a live login. The test captures the SDK's start of
 * FacebookActivity and hands back a built token result. It then finds the app's pending Graph "me"
 * request among the held Facebook tasks and runs it against an in-memory connection holding a
 * prepared JSON answer. An unknown email leads to a prefilled sign-up screen whose submit signs
 * in, and a registered email goes straight home; both must end with a bearer token and the email
 * saved in DBManager. graphRequest relies on facebookTasks from the base class holding the SDK's
 * queued work.
 */
package com.a2l.MultanSultan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.SignInActivity;
import com.a2l.MultanSultan.Activity.SignUpActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12: the Facebook button starts the SDK's login; what Facebook answers then runs through the
 * app's registered callbacks. Facebook's server is not rebuilt: its login answer comes back to the
 * sign-in screen the way FacebookActivity returns it, and the SDK reads the Graph "me" answer for
 * the app's own request from a connection holding the JSON that Facebook sends.
 */
public class FacebookSignInTest extends AccountTest
{
    /**
     * Used to register the account in the known-email case, so that email exists before Facebook
     * answers.
     */
    private static final String FACEBOOK_PASSWORD = "<FACEBOOK_ACCOUNT_PASSWORD>";

    @Test
    public void aNewEmailOpensSignUpPrefilledWhichRegistersAndSignsIn()
    {
        // A nanoTime suffix makes the email new to the store on each run.
        String email = "shan." + System.nanoTime() + "@example.com";
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        facebookSignIn(signIn, email);

        // Built from the intent sign-in started, so sign-up receives the names and email from the
        // Graph answer.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, nextStarted(signIn, SignUpActivity.class)).setup().get();
        assertTrue(signIn.isFinishing());
        assertEquals("Shan", text(signUp, R.id.edFirstNameSignUpScreen));
        assertEquals("Masood", text(signUp, R.id.edSecondNameUpScreen));
        assertEquals(email, text(signUp, R.id.edEmailSignUpScreen));
        // Both password fields are hidden for a Facebook sign-up, so submitting needs no password.
        assertEquals(View.GONE, signUp.findViewById(R.id.passwordLayout).getVisibility());
        assertEquals(View.GONE, signUp.findViewById(R.id.confirmPasswordLayout).getVisibility());

        signUp.findViewById(R.id.btnSignUpSignUpScreen).performClick();
        nextStarted(signUp, HomeScreenActivity.class);
        // The saved token must be the word bearer followed by word characters.
        assertTrue(DBManager.getToken(signUp).matches("bearer \\w+"));
        assertEquals(email, DBManager.getUSerEmail(signUp));
    }

    @Test
    public void aKnownEmailSignsIn() throws Exception
    {
        String email = "shan." + System.nanoTime() + "@example.com";
        // Registering first makes this email known, so Facebook's answer leads straight home
        // instead of to sign-up.
        register(email, FACEBOOK_PASSWORD);

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        facebookSignIn(signIn, email);

        nextStarted(signIn, HomeScreenActivity.class);
        assertTrue(DBManager.getToken(signIn).matches("bearer \\w+"));
        assertEquals(email, DBManager.getUSerEmail(signIn));
    }

    /** Taps the Facebook button, returns Facebook's login answer, then its answer to the app's Graph request. */
    private void facebookSignIn(SignInActivity signIn, String email)
    {
        try
        {
            signIn.findViewById(R.id.btnFacebookLogInSignInScreen).performClick();
            ShadowActivity.IntentForResult login = shadowOf(signIn).getNextStartedActivityForResult();
            // The plain started-activity queue is drained as well, so later lookups see only what
            // follows the Graph answer.
            shadowOf(signIn).getNextStartedActivity();
            assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

            // FacebookActivity's result: the login request it was started with and the token Facebook gave
            Object request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
            // The token carries the SDK's app id, user id 10001 and the public_profile and email
            // permissions; the same id appears in the Graph JSON below.
            AccessToken token = new AccessToken("facebook-token", FacebookSdk.getApplicationId(), "10001",
                    Arrays.asList("public_profile", "email"), null, AccessTokenSource.WEB_VIEW, null, null, null);
            // LoginClient.Result is internal to the SDK, so createTokenResult is reached by
            // reflection, keyed on the request's runtime class.
            Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
            tokenResult.setAccessible(true);
            Bundle result = new Bundle();
            result.putParcelable("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
            // Returning RESULT_OK with the result under the fragment's key runs the app's
            // registered login callback; the app's Graph request is then expected among the held
            // tasks.
            shadowOf(signIn).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtras(result));

            // The field list must match the app's request exactly, or no batch is found.
            GraphRequestBatch me = graphRequest("id,email,name,first_name,last_name,gender");
            assertNotNull("the app's Graph request", me);
            // Runs the batch synchronously on the prepared connection, so the app's Graph callback
            // gets this JSON.
            GraphRequest.executeConnectionAndWait(graphAnswer("{\"id\":\"10001\",\"email\":\"" + email
                    + "\",\"name\":\"Shan Masood\",\"first_name\":\"Shan\",\"last_name\":\"Masood\",\"gender\":\"male\"}"), me);
        }
        catch (ReflectiveOperationException | java.io.IOException e)
        {
            // Reflection and I/O failures fail the test as assertion errors, so the tests need no
            // checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The held Graph request for "me" with the given fields (each AsyncTask's future knows its task). */
    private GraphRequestBatch graphRequest(String fields) throws ReflectiveOperationException
    {
        for (Runnable task : facebookTasks)
        {
            for (Field field : task.getClass().getDeclaredFields())
            {
                // Only the outer-instance field is looked at, and only when it holds a
                // GraphRequestAsyncTask.
                if (!field.getName().startsWith("this$0"))
                    continue;
                field.setAccessible(true);
                if (!(field.get(task) instanceof GraphRequestAsyncTask))
                    continue;
                // getRequests is not public, so it is opened by reflection.
                Method getRequests = GraphRequestAsyncTask.class.getDeclaredMethod("getRequests");
                getRequests.setAccessible(true);
                GraphRequestBatch batch = (GraphRequestBatch) getRequests.invoke(field.get(task));
                // Only the first request of each batch is checked, for the me path and the exact
                // fields.
                if ("me".equals(batch.get(0).getGraphPath()) && fields.equals(batch.get(0).getParameters().getString("fields")))
                    return batch;
            }
        }
        // Null when no held task matches; the caller turns this into a failed assertion.
        return null;
    }

    private static HttpURLConnection graphAnswer(String json) throws java.io.IOException
    {
        // Never touches the network: connect and disconnect do nothing, the status is always 200,
        // and each getInputStream call gives a fresh stream of the JSON as UTF-8 bytes.
        return new HttpURLConnection(new URL("https://graph.facebook.com/me"))
        {
            @Override
            public int getResponseCode()
            {
                return 200;
            }

            @Override
            public InputStream getInputStream()
            {
                return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public void connect()
            {
            }

            @Override
            public void disconnect()
            {
            }

            @Override
            public boolean usingProxy()
            {
                return false;
            }
        };
    }
}
