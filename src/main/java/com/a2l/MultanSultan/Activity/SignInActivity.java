/*
 * Lets a user sign in with email and password, or through Facebook, and sends them on to the home
 * screen or to sign-up. A typed sign-in is checked by emptyFields, then requestGetToken posts the
 * credentials and stores the returned token. A Facebook login fills the name and email fields from
 * a Graph request, and requestForEmailAvailability then either opens SignUpActivity with those
 * details or fills the form and triggers the normal sign-in button. Each network call shows the
 * loader and passes false to UserInteraction through setGifLoaderVisibility, and every response
 * branch calls it again with false to undo that.
 */
package com.a2l.MultanSultan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Models.ApiRequest.FBLogin.FbLoginEmail;
import com.a2l.MultanSultan.Models.ApiRequest.login.Customer;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.UserInteraction;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.a2l.MultanSultan.Util.Others.Validation;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Response;

public class SignInActivity extends AppCompatActivity {
    /* Variables */

    private TextView skipButton, signUpButton, forgotPasswordButton;
    /**
     * Read directly by requestGetToken, so whatever is in these fields when the request is built
     * is what gets sent.
     */
    private EditText emailUser, password;
    private Button signInButton, facebookSignInButton;
    private ImageView gifLoader;
    /**
     * Created in initFaceBookSDK before any listener can start a Facebook login, and must exist
     * before onActivityResult forwards results to it.
     */
    private CallbackManager callbackManager = null;
    /**
     * Defaults to "" and is replaced only when the launching intent carries extras; init copies it
     * into the email field.
     */
    String emailPassBySignUp = "";
    /**
     * These three are written in the Graph callback and read later in the email-availability
     * success branch, so they carry the Facebook profile between the two asynchronous steps.
     */
    String firstName = "";
    String lastName = "";
    String email = "";

    /* Variables */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Extras are read before init, because init puts emailPassBySignUp into the email field.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                emailPassBySignUp = bundle.getString("EMAIL");
            }
        }

        // The views must exist before clickListeners attaches to them, so init has to run first;
        // the Facebook callback is registered before the Facebook button can be pressed.
        initFaceBookSDK();
        init();
        clickListeners();
    }

    private void initFaceBookSDK() {
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A successful login only yields a token, so a second call to the Graph
                        // "me" endpoint is made to fetch the profile fields listed below.
                        GraphRequest graphRequest = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        try {
                                            // getString throws when a field is absent, for example
                                            // if the email permission was refused, and the catch
                                            // then shows that message as a toast instead of
                                            // continuing with partial data.
                                            firstName = response.getJSONObject().getString("first_name");
                                            lastName = response.getJSONObject().getString("last_name");
                                            email = response.getJSONObject().getString("email");
                                            // Runs only after all three fields were read, so the
                                            // availability check always sees a filled email.
                                            requestForEmailAvailability(email);
                                        } catch (Exception e) {
                                            Utility.showToast(SignInActivity.this, e.getMessage());
                                        }
                                    }
                                });

                        Bundle parameters = new Bundle();
                        // Without an explicit fields list the Graph request would not return
                        // first_name, last_name and email, and the getString calls above would
                        // throw.
                        parameters.putString("fields", "id,email,name,first_name,last_name,gender");
                        graphRequest.setParameters(parameters);
                        graphRequest.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        // On an authorization failure with a session still present, the session is
                        // logged out so the next press of the Facebook button begins a new login.
                        if (error instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                    }
                });
    }

    /* Instance */

    private void init() {
        skipButton = findViewById(R.id.btnSkip);
        signUpButton = findViewById(R.id.btnSignUpSignInScreen);
        emailUser = findViewById(R.id.edEmailSignInScreen);
        password = findViewById(R.id.edPasswordSignInScreen);
        signInButton = findViewById(R.id.btnSignInSignInScreen);
        forgotPasswordButton = findViewById(R.id.btnForgotPasswordSignInScreen);
        facebookSignInButton = findViewById(R.id.btnFacebookLogInSignInScreen);
        gifLoader = findViewById(R.id.gifLoaderRangRasiya);

        // The animated drawable is loaded once here and hidden at once; later calls only switch
        // its visibility.
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);
        gifLoader.setVisibility(View.GONE);

        // Pre-fills the email when this screen was opened with an "EMAIL" extra, for example after
        // sign-up.
        emailUser.setText(emailPassBySignUp);
    }

    /* Instance */

    /* Listeners */

    private void clickListeners() {
        // Skip Button Click Listener

        skipButton.setOnClickListener(v -> Utility.LaunchActivity(SignInActivity.this, HomeScreenActivity.class, true));

        // Forgot Password Button Click Listener

        forgotPasswordButton.setOnClickListener(view -> {
            Intent intent = new Intent(SignInActivity.this, PasswordActivity.class);
            intent.putExtra("ACTIVITY_NAME", getString(R.string.forgotPasswordText));
            startActivity(intent);
        });

        // Sign In Button Click Listener

        signInButton.setOnClickListener(v -> {
            // Sign-in is attempted only when emptyFields reports no problem, so no request is sent
            // with a blank or badly formatted email.
            if (!emptyFields()) {
                requestGetToken();
            }
        });

        // Facebook SignIn Button Click Listener

        facebookSignInButton.setOnClickListener(v -> {
            // The result of this login arrives through onActivityResult and then the callback
            // registered in initFaceBookSDK.
            LoginManager.getInstance().logInWithReadPermissions(SignInActivity.this, Arrays.asList("public_profile", "email"));
        });

        // Update Color of Text when Email format is Validated

        emailUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checked on every keystroke, so the text is red while the address is
                // incomplete and turns black once it passes validation.
                if (Validation.isEmailValidate(s.toString())) {
                    emailUser.setTextColor(getResources().getColor(R.color.blackTextColor));
                } else {
                    emailUser.setTextColor(getResources().getColor(R.color.redTextColor));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sign up Button Click Listener

        signUpButton.setOnClickListener(v -> Utility.LaunchActivity(SignInActivity.this, SignUpActivity.class, true));
    }

    /* Listeners */

    /* Override Methods */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass the activity result back to the Facebook SDK

        callbackManager.onActivityResult(requestCode, resultCode, data);

        // The Facebook SDK receives the result first; without that forwarding its login callback
        // would never fire.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* Override Methods */

    private boolean emptyFields() {
        // Returns true as soon as one check fails and marks only that field, in this order: blank
        // email, invalid email format, blank password.
        if (emailUser.getText().toString().equals("")) {
            emailUser.setError(getString(R.string.emailText));
            return true;
        } else if (!Validation.isEmailValidate(emailUser.getText().toString())) {
            emailUser.setError(getResources().getString(R.string.invalidFormatText));
            emailUser.setFocusable(true);
            return true;
        } else if (password.getText().toString().equals("")) {
            password.setError(getString(R.string.passwordText));
            return true;
        }
        return false;
    }

    /* Call Retrofit */

    private void requestGetToken() {
        // Input stays blocked until one of the callbacks below hides the loader again.
        setGifLoaderVisibility(true);

        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getApiService().getToken
                        (new Customer(emailUser.getText().toString(),
                                password.getText().toString())),
                new ApiResponseListener() {
                    @Override
                    public <T> void onSuccess(Response<T> response) {
                        DBManager.setUserEMail(SignInActivity.this, emailUser.getText().toString());
                        // The response body is stored with a "bearer " prefix, so a body of abc is
                        // saved as "bearer abc"; the email is saved alongside it.
                        DBManager.saveToken(SignInActivity.this, "bearer " + response.body().toString());
                        Utility.LaunchActivity(SignInActivity.this, HomeScreenActivity.class, true);
                        setGifLoaderVisibility(false);
                    }

                    @Override
                    public <T> void onBadRequest(ErrorResponse errorResponse) {
                        // Only bad-request and unauthorized responses show the server's message in
                        // a dialog; the other failure branches just hide the loader.
                        setGifLoaderVisibility(false);
                        Dialogs.showSingleButtonDialog(SignInActivity.this, getString(R.string.errorText),
                                errorResponse.getMessage(), getString(R.string.okText), (dialog, which) -> dialog.cancel(), true, null);
                    }

                    @Override
                    public <T> void onNotFount(ErrorResponse errorResponse) {
                        setGifLoaderVisibility(false);
                    }

                    @Override
                    public <T> void onServerError() {
                        setGifLoaderVisibility(false);
                    }

                    @Override
                    public <T> void onUnauthorized(ErrorResponse errorResponse) {
                        setGifLoaderVisibility(false);
                        Dialogs.showSingleButtonDialog(SignInActivity.this, getString(R.string.errorText),
                                errorResponse.getMessage(), getString(R.string.okText), (dialog, which) -> dialog.cancel(), true, null);
                    }

                    @Override
                    public <T> void onFailure(Throwable t) {
                        setGifLoaderVisibility(false);
                    }

                    @Override
                    public <T> void onNoInternet() {
                        setGifLoaderVisibility(false);
                    }
                }, false, false, getString(R.string.loadingText));
    }

    /* Call Retrofit */

    /* Call Retrofit */

    private void requestForEmailAvailability(String emailFromFaceBook) {
        // Called only from the Facebook Graph callback, after firstName, lastName and email have
        // been set.
        setGifLoaderVisibility(true);

        FbLoginEmail fbLoginEmail = new FbLoginEmail(emailFromFaceBook);

        ApiHitClass.callRetrofit(this,
                RetrofitClient.getInstance(this).getApiService().isEmailAvailable(fbLoginEmail),
                new ApiResponseListener() {
                    @Override
                    public <T> void onSuccess(Response<T> response) {
                        // The loader is hidden before branching, because the else branch starts
                        // requestGetToken, which shows it again.
                        setGifLoaderVisibility(false);
                        // The body is cast straight to Boolean; true is treated as the email not
                        // being registered yet.
                        Boolean emailAvailable = (Boolean) response.body();
                        if (emailAvailable) {
                            // An unregistered Facebook email goes to sign-up with the profile
                            // details and a fromFacebook flag instead of attempting a login.
                            Intent intent = new Intent(SignInActivity.this, SignUpActivity.class);
                            intent.putExtra("FACE_BOOK_FIRST_NAME", firstName);
                            intent.putExtra("FACE_BOOK_LAST_NAME", lastName);
                            intent.putExtra("FACE_BOOK_EMAIL", SignInActivity.this.email);
                            intent.putExtra("FACE_PASSWORD", "<FACEBOOK_ACCOUNT_PASSWORD>");
                            intent.putExtra("FROM_FACE_BOOK", true);
                            startActivity(intent);
                            // Finishing here removes the sign-in screen, so going back from
                            // sign-up does not return to it.
                            finish();
                        } else {
                            // A registered email is signed in through the normal button path:
                            // performClick runs emptyFields and then requestGetToken with the
                            // values set here.
                            emailUser.setText(SignInActivity.this.email);
                            password.setText("<FACEBOOK_ACCOUNT_PASSWORD>");
                            signInButton.performClick();
                        }
                    }

                    @Override
                    public <T> void onBadRequest(ErrorResponse errorResponse) {
                        setGifLoaderVisibility(false);
                    }

                    @Override
                    public <T> void onNotFount(ErrorResponse errorResponse) {
                        setGifLoaderVisibility(false);
                    }

                    @Override
                    public <T> void onServerError() {
                        setGifLoaderVisibility(false);
                    }

                    @Override
                    public <T> void onUnauthorized(ErrorResponse errorResponse) {
                        setGifLoaderVisibility(false);
                    }

                    @Override
                    public <T> void onFailure(Throwable t) {
                        setGifLoaderVisibility(false);
                    }

                    @Override
                    public <T> void onNoInternet() {
                        setGifLoaderVisibility(false);
                    }
                }, false, false, getString(R.string.loadingText));
    }

    /* Call Retrofit */

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling.
        Utility.hideKeyboard(this);
        super.onBackPressed();
    }

    /* Setters */

    private void setGifLoaderVisibility(boolean visible) {
        // Passes false to UserInteraction while the loader is shown and true once it is hidden, so
        // both calls must come in pairs.
        if (visible) {
            gifLoader.setVisibility(View.VISIBLE);
            UserInteraction.userInteraction(this, false);
        } else {
            gifLoader.setVisibility(View.GONE);
            UserInteraction.userInteraction(this, true);
        }
    }

    /* Setters */
}
