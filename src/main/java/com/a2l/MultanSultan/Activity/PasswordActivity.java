/*
 * Serves two password flows on one screen, chosen by the "ACTIVITY_NAME" string extra. "Forgot
 * Password" reveals a layout that sends an email address to the server, and "Reset Password"
 * reveals one that sends the current and new passwords with the stored token. onCreate reads the
 * extra before init() so the toolbar title can use it, then wires the listeners and shows the
 * matching layout. Each request shows an animated loader that every response callback hides again.
 * Success opens a dialog whose button leaves the screen, while bad-request and unauthorized
 * answers show the server message and keep the screen open.
 */
package com.a2l.MultanSultan.Activity;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Models.ApiRequest.Password.ForgotPasswordSend;
import com.a2l.MultanSultan.Models.ApiRequest.Password.ResetPassword;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.a2l.MultanSultan.Util.Others.Validation;
import com.bumptech.glide.Glide;

import retrofit2.Response;

public class PasswordActivity extends AppCompatActivity {

    private AppBarLayout appBarLayout = null;
    private Toolbar toolbar = null;
    /**
     * Stays empty unless the extra is present; an empty or unmatched title makes showData reveal
     * neither layout.
     */
    private String titleText = "";
    private Button resetPasswordButton, forgotPasswordButton;
    private EditText email, currentPassword, newPassword, newPasswordAgain;
    private ImageView gifLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Read before init() because init() puts this text in the toolbar.
        if (getIntent().getExtras() != null) {
            titleText = getIntent().getExtras().getString("ACTIVITY_NAME");
        }
        init();
        clickListeners();
        showData();
    }

    private void showData() {
        // The cases must match the extra exactly, including letter case; any other value leaves
        // both layouts as the layout file sets them.
        switch (titleText) {
            case "Forgot Password":
                findViewById(R.id.forgotPasswordLayout).setVisibility(View.VISIBLE);
                break;
            case "Reset Password":
                findViewById(R.id.resetPasswordLayout).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Binds the toolbar and views into the fields; it must run before clickListeners(), which
     * calls methods on those views.
     */
    void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(titleText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        appBarLayout=findViewById(R.id.app_bar_layout);
        Typeface.createFromAsset(getAssets(), "montserrat_bold.ttf");
        email = findViewById(R.id.edEmailForgotPasswordScreen);
        currentPassword = findViewById(R.id.edCurrentPasswordForgotPasswordScreen);
        newPassword = findViewById(R.id.edNewPasswordForgotPasswordScreen);
        newPasswordAgain = findViewById(R.id.edNewPasswordAgainForgotPasswordScreen);
        resetPasswordButton = findViewById(R.id.btnResetForgotPasswordScreen);
        forgotPasswordButton = findViewById(R.id.btnForgotPasswordScreen);
        gifLoader = findViewById(R.id.gifLoaderRangRasiya);
        // The animation is loaded into the view once here and the view is hidden; the requests
        // only toggle its visibility afterwards.
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);
        gifLoader.setVisibility(View.GONE);
    }

    private void clickListeners() {
        // Recolours the email on every keystroke: black when Validation.isEmailValidate accepts
        // the text, red otherwise. It only changes the colour and does not hold back the request.
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Validation.isEmailValidate(s.toString())) {
                    email.setTextColor(getResources().getColor(R.color.blackTextColor));
                } else {
                    email.setTextColor(getResources().getColor(R.color.redTextColor));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before sending, so an address shown in red still goes
                // to the server.
                if (email.getText().toString().equals("")) {
                    email.setError(getString(R.string.emailText));
                } else {
                    requestForForgotPassword();
                }
            }
        });
        resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // emptyFieldsCheck returns true when something is wrong, so the request is sent
                // only on false.
                if (!emptyFieldsCheck()) {
                    requestForResetPassword();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_action_bar, menu);
        return true;
    }

    /**
     * Returns true at the first problem, checking the current password, the new password, the
     * confirmation, then whether the two new passwords match exactly; only that first problem gets
     * an error or toast. Example: an empty current password together with mismatched new ones
     * shows just the current-password error.
     */
    private boolean emptyFieldsCheck() {
        if (currentPassword.getText().toString().equals("")) {
            currentPassword.setError(getString(R.string.currentPasswordText));
            return true;
        } else if (newPassword.getText().toString().equals("")) {
            newPassword.setError(getString(R.string.newPasswordText));
            return true;
        } else if (newPasswordAgain.getText().toString().equals("")) {
            newPasswordAgain.setError(getString(R.string.confirmNewPasswordText));
            return true;
        } else if (!newPassword.getText().toString().equals(newPasswordAgain.getText().toString())) {
            Utility.showToast(this, getString(R.string.passwordMismatchText));
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any menu item, not only the home arrow, leads to onBackPressed.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the body from the email text plus the constants "email_reset" and 1, shows the loader
     * and hands the call to ApiHitClass.callRetrofit, which reports the outcome through the
     * listener below.
     */
    private void requestForForgotPassword() {
        gifLoader.setVisibility(View.VISIBLE);
        ForgotPasswordSend forgotPasswordSend = new ForgotPasswordSend(email.getText().toString(), "email_reset", 1);
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getApiService().forgotUserPassword(forgotPasswordSend), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                gifLoader.setVisibility(View.GONE);
                // The dialog button cancels the dialog and then leaves through onBackPressed,
                // which also hides the keyboard.
                Dialogs.showSingleButtonDialog(PasswordActivity.this, getString(R.string.successText), getString(R.string.sendEmailForForgotPasswordMSG), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        onBackPressed();
                    }
                }, true, null);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse response) {
                gifLoader.setVisibility(View.GONE);
                Dialogs.showSingleButtonDialog(PasswordActivity.this, getString(R.string.errorText), response.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            // Server error, failure, not-found and no-internet only hide the loader; this listener
            // shows no message for them.
            @Override
            public <T> void onServerError() {
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {
                gifLoader.setVisibility(View.GONE);
                Dialogs.showSingleButtonDialog(PasswordActivity.this, getString(R.string.errorText), response.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            @Override
            public <T> void onFailure(Throwable t) {
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onNotFount(ErrorResponse response) {
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onNoInternet() {
                gifLoader.setVisibility(View.GONE);
            }
        }, false, false, getString(R.string.loadingText));
    }

    /**
     * Runs only after emptyFieldsCheck has passed. Sends the current and new password and
     * authorises with DBManager.getToken; the confirmation field is not sent, as it only has to
     * equal the new password.
     */
    private void requestForResetPassword() {
        gifLoader.setVisibility(View.VISIBLE);
        ResetPassword resetPassword = new ResetPassword(currentPassword.getText().toString(), newPassword.getText().toString());
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getApiService().resetUserPassword(DBManager.getToken(this), resetPassword), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                gifLoader.setVisibility(View.GONE);
                // The success dialog has an empty title, unlike the forgot flow, which uses the
                // success text.
                Dialogs.showSingleButtonDialog(PasswordActivity.this, "", getString(R.string.changePasswordSuccessfullyMsg), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        onBackPressed();
                    }
                }, true, null);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse response) {
                gifLoader.setVisibility(View.GONE);
                Dialogs.showSingleButtonDialog(PasswordActivity.this, getString(R.string.errorText), response.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            @Override
            public <T> void onServerError() {
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {
                gifLoader.setVisibility(View.GONE);
                Dialogs.showSingleButtonDialog(PasswordActivity.this, getString(R.string.errorText), response.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            @Override
            public <T> void onFailure(Throwable t) {
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onNotFount(ErrorResponse response) {
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onNoInternet() {
                gifLoader.setVisibility(View.GONE);
            }
        }, false, false, getString(R.string.loadingText));
    }

    /**
     * Hides the soft keyboard before the default back handling; both success dialogs and every
     * menu item come through here.
     */
    @Override
    public void onBackPressed() {
        Utility.hideKeyboard(this);
        super.onBackPressed();
    }
}
