/*
 * Collects a first name, last name, email and password, checks them on the device, and posts a
 * registration request. When the screen is opened with Facebook extras, those fields come
 * prefilled and the password rows are hidden. onCreate reads the extras into the string fields,
 * init binds the views, clickListeners wires the buttons, and initFaceBookData copies the strings
 * into the views. After a successful registration the Facebook path requests a token, stores it,
 * creates a cart and opens the home screen, while the ordinary path opens sign-in with the email
 * passed along. setGifLoaderVisibility shows the loader and blocks input around each request.
 */
package com.a2l.MultanSultan.Activity;

import android.content.DialogInterface;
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
import com.a2l.MultanSultan.Models.ApiRequest.Register.Customer;
import com.a2l.MultanSultan.Models.ApiRequest.Register.RegisterModel;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequest;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.UserInteraction;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.a2l.MultanSultan.Util.Others.Validation;
import com.bumptech.glide.Glide;

import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {

    private EditText userConfirmPassword;
    private EditText userLastName;
    private Button signUpButton;
    private EditText userEmail;
    private EditText userPassword;
    private EditText userFirstName;
    private TextView signInButton;
    private TextView skipButton;
    private ImageView gifLoader;
    /**
     * These four strings start empty so initFaceBookData has text to set when no extras arrive; if
     * extras exist but lack a key, getString yields null and setText shows an empty field.
     */
    private String email = "";
    private String firstName = "";
    private String lastNAme = "";
    private String password = "";
    /**
     * True only when the launching intent carries FROM_FACE_BOOK; it hides the password rows and
     * makes a successful registration log straight in instead of going to sign-in.
     */
    private boolean isFromFaceBook = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Extras are read only when the launching intent has any; otherwise the defaults above
        // stay.
        if (getIntent().getExtras() != null) {
            email = getIntent().getExtras().getString("FACE_BOOK_EMAIL");
            firstName = getIntent().getExtras().getString("FACE_BOOK_FIRST_NAME");
            lastNAme = getIntent().getExtras().getString("FACE_BOOK_LAST_NAME");
            password = getIntent().getExtras().getString("FACE_PASSWORD");
            isFromFaceBook = getIntent().getExtras().getBoolean("FROM_FACE_BOOK");
        }
        // Order matters: init binds the view fields and initFaceBookData writes into them, so
        // calling it first would dereference null views.
        init();
        clickListeners();
        initFaceBookData();
    }

    /**
     * The password goes into both password boxes, so the match check in emptyFields passes even
     * when those rows are hidden.
     */
    private void initFaceBookData() {
        userFirstName.setText(firstName);
        userLastName.setText(lastNAme);
        userEmail.setText(email);
        userPassword.setText(password);
        userConfirmPassword.setText(password);
        // With the rows gone the user cannot edit the password, so the value from the extras is
        // the one registered and later used for the token request.
        if (isFromFaceBook) {
            findViewById(R.id.passwordLayout).setVisibility(View.GONE);
            findViewById(R.id.confirmPasswordLayout).setVisibility(View.GONE);
        }
    }

    private void init() {
        userConfirmPassword = (EditText) findViewById(R.id.edConfirmPasswordSignUpScreen);
        userLastName = (EditText) findViewById(R.id.edSecondNameUpScreen);
        signUpButton = (Button) findViewById(R.id.btnSignUpSignUpScreen);
        userEmail = (EditText) findViewById(R.id.edEmailSignUpScreen);
        userPassword = (EditText) findViewById(R.id.edPasswordSignUpScreen);
        userFirstName = (EditText) findViewById(R.id.edFirstNameSignUpScreen);
        signInButton = (TextView) findViewById(R.id.btnSignInSignUpScreen);
        skipButton = (TextView) findViewById(R.id.btnSkip);
        gifLoader = (ImageView) findViewById(R.id.gifLoaderRangRasiya);
        // Glide binds the animated loader drawable once; the view then stays hidden until a
        // request shows it.
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);
        gifLoader.setVisibility(View.GONE);
    }

    private void clickListeners() {

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.LaunchActivity(SignUpActivity.this,
                        HomeScreenActivity.class, true);
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request goes out only when every check in emptyFields passes.
                if (!emptyFields())
                    requestGetRegister();
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.LaunchActivity(SignUpActivity.this,
                        SignInActivity.class, true);
            }
        });


        // Recolors the email text on every keystroke, black when Validation accepts it and red
        // otherwise; this is only a hint, and the blocking check is in emptyFields.
        userEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (Validation.isEmailValidate(charSequence.toString()))
                    userEmail.setTextColor(getResources().getColor(
                            R.color.blackTextColor));
                else
                    userEmail.setTextColor(getResources().getColor(
                            R.color.redTextColor));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Returns true at the first failing check and marks only that field, in the order first name,
     * last name, email, email format, password, length, confirm, match. The user therefore sees
     * one error at a time. A mismatch shows a toast rather than a field error, and false means the
     * form can be sent.
     */
    private boolean emptyFields() {
        if (userFirstName.getText().toString().equals("")) {
            userFirstName.setError(getString(R.string.firstNameText));
            return true;
        } else if (userLastName.getText().toString().equals("")) {
            userLastName.setError(getString(R.string.secondNameText));
            return true;
        } else if (userEmail.getText().toString().equals("")) {
            userEmail.setError(getString(R.string.emailText));
            return true;
        } else if (!Validation.isEmailValidate(userEmail.getText().toString())) {
            userEmail.setError(getResources().getString(
                    R.string.invalidFormatText));
            userEmail.setFocusable(true);
            return true;
        } else if (userPassword.getText().toString().equals("")) {
            userPassword.setError(getString(R.string.passwordText));
            return true;
        } else if (userPassword.getText().toString().length() < 8) {
            userPassword.setError(getString(R.string.errorPasswordLength));
            return true;
        } else if (userConfirmPassword.getText().toString().equals("")) {
            userConfirmPassword.setError(getString(R.string.confirmPasswordText));
            return true;
        } else if (!userPassword
                .getText().toString()
                .equals(userConfirmPassword
                        .getText().toString())) {
            Utility.showToast(SignUpActivity.this,
                    getString(R.string.passwordMismatchText));
            return true;
        }
        return false;
    }

    /**
     * Builds the body from the current view text rather than the stored Facebook strings, so edits
     * made after prefill are what gets sent.
     */
    private void requestGetRegister() {
        setGifLoaderVisibility(true);
        RegisterModel registerModel = new RegisterModel();
        Customer customer = new Customer();
        customer.setEmail(userEmail.getText().toString());
        customer.setFirstname(userFirstName.getText().toString());
        customer.setLastname(userLastName.getText().toString());
        registerModel.setCustomer(customer);
        registerModel.setPassword(userPassword.getText().toString());
        // Every callback hides the loader first, which also re-enables input. Only bad-request and
        // unauthorized show the server message in a dialog; the other failures end silently on
        // this screen.
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(SignUpActivity.this).getApiService().getRegisterCustomer(registerModel), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                setGifLoaderVisibility(false);
                // A Facebook user already has a usable password from the extras, so the token
                // request follows at once and skips the sign-in screen.
                if (isFromFaceBook)
                    requestGetToken();
                else {
                    Intent intent = new Intent(SignUpActivity.this, SignInActivity.class);
                    // Hands the typed email to sign-in under the key EMAIL.
                    intent.putExtra("EMAIL", userEmail.getText().toString());
                    startActivity(intent);
                }
            }

            @Override
            public <T> void onBadRequest(ErrorResponse response) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(SignUpActivity.this, getString(R.string.errorText), response.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }, true, null);
            }

            @Override
            public <T> void onServerError() {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(SignUpActivity.this, getString(R.string.errorText), response.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }, true, null);
            }

            @Override
            public <T> void onFailure(Throwable t) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onNotFount(ErrorResponse response) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onNoInternet() {
                setGifLoaderVisibility(false);
            }
        }, false, false, getString(R.string.loadingText));
    }

    /**
     * Logs in with the same email and password just registered, wrapped in the login Customer type
     * rather than the register one.
     */
    private void requestGetToken() {
        setGifLoaderVisibility(true);
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(SignUpActivity.this).getApiService().getToken(new com.a2l.MultanSultan.Models.ApiRequest.login.Customer(userEmail.getText().toString(), userPassword.getText().toString())), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                setGifLoaderVisibility(false);
                DBManager.setUserEMail(SignUpActivity.this, userEmail.getText().toString());
                // The stored token is the body's toString prefixed with "bearer ", and the email
                // is saved just before it. The cart is created only after both are stored, and
                // then home opens.
                DBManager.saveToken(SignUpActivity.this, "bearer " + response.body().toString());
                AddToBagCustomRequest.createCart(SignUpActivity.this, null);
                Utility.LaunchActivity(SignUpActivity.this, HomeScreenActivity.class, true);
            }

            // Registration has already succeeded by this point, so each failure below except
            // no-internet sends the user to sign-in. Bad request and unauthorized do so after the
            // dialog is dismissed; the others do so at once.
            @Override
            public <T> void onBadRequest(ErrorResponse response) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(SignUpActivity.this, getString(R.string.errorText), response.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        Utility.LaunchActivity(SignUpActivity.this, SignInActivity.class, true);
                    }
                }, true, null);

            }

            @Override
            public <T> void onServerError() {
                setGifLoaderVisibility(false);
                Utility.LaunchActivity(SignUpActivity.this, SignInActivity.class, true);

            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(SignUpActivity.this, getString(R.string.errorText), response.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        Utility.LaunchActivity(SignUpActivity.this, SignInActivity.class, true);
                    }
                }, true, null);
            }

            @Override
            public <T> void onFailure(Throwable t) {
                setGifLoaderVisibility(false);
                Utility.LaunchActivity(SignUpActivity.this, SignInActivity.class, true);
            }

            @Override
            public <T> void onNotFount(ErrorResponse response) {
                setGifLoaderVisibility(false);
                Utility.LaunchActivity(SignUpActivity.this, SignInActivity.class, true);
            }

            @Override
            public <T> void onNoInternet() {
                // With no connection the user stays on this screen with the form still filled.
                setGifLoaderVisibility(false);
            }
        }, false, false, getString(R.string.loadingText));
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before leaving, so it does not stay over the previous screen.
        Utility.hideKeyboard(this);
        super.onBackPressed();
    }

    /**
     * Toggles the loader and user interaction together, so a true call blocks touches until a
     * matching false call; every callback above makes that call.
     */
    private void setGifLoaderVisibility(boolean status) {
        if (status) {
            gifLoader.setVisibility(View.VISIBLE);
            UserInteraction.userInteraction(SignUpActivity.this, false);
        } else {
            gifLoader.setVisibility(View.GONE);
            UserInteraction.userInteraction(SignUpActivity.this, true);
        }
    }
}
