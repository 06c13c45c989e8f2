package com.a2l.MultanSultan.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Models.ApiRequest.EditProfile.Customer;
import com.a2l.MultanSultan.Models.ApiRequest.EditProfile.CustomerEditProfileModel;
import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.ResponseCustomerProfile;
import com.a2l.MultanSultan.Networks.CustomRequests.EditProfileCustomRequest;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.Others.Validation;
import com.bumptech.glide.Glide;

/**
 * Edits the first name, last name and email of the signed-in customer (the "USER_PROFILE" extra
 * from ProfileFragment). The whole customer goes back through editCustomerProfile with the
 * profile's own address list, as ProfileFragment does when it deletes an address, so the
 * addresses are kept. On success it returns RESULT_OK and ProfileFragment reloads the profile.
 */
public class EditProfileActivity extends AppCompatActivity {

    private Toolbar toolbar = null;
    private EditText firstName;
    private EditText lastName;
    private EditText email;
    private Button saveButton;
    private ImageView gifLoader;
    private ResponseCustomerProfile responseCustomerProfile = new ResponseCustomerProfile();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        if (getIntent().getExtras() != null) {
            responseCustomerProfile = (ResponseCustomerProfile) getIntent().getSerializableExtra("USER_PROFILE");
        }
        init();
        clickListeners();
        showData();
    }

    void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.editProfileText));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        firstName = (EditText) findViewById(R.id.edFirstNameEditProfile);
        lastName = (EditText) findViewById(R.id.edLastNameEditProfile);
        email = (EditText) findViewById(R.id.edEmailEditProfile);
        saveButton = (Button) findViewById(R.id.btnSaveEditProfile);
        gifLoader = (ImageView) findViewById(R.id.gifLoaderRangRasiya);
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);
        gifLoader.setVisibility(View.GONE);
    }

    private void clickListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!emptyFields()) {
                    requestEditProfile();
                }
            }
        });
    }

    private void showData() {
        firstName.setText(responseCustomerProfile.getFirstname());
        lastName.setText(responseCustomerProfile.getLastname());
        email.setText(responseCustomerProfile.getEmail());
    }

    /**
     * Returns true on the first failing rule and marks only that field, as SignUpActivity does.
     */
    private boolean emptyFields() {
        if (firstName.getText().toString().equals("")) {
            firstName.setError(getString(R.string.firstNameText));
            return true;
        } else if (lastName.getText().toString().equals("")) {
            lastName.setError(getString(R.string.secondNameText));
            return true;
        } else if (email.getText().toString().equals("")) {
            email.setError(getString(R.string.emailText));
            return true;
        } else if (!Validation.isEmailValidate(email.getText().toString())) {
            email.setError(getString(R.string.invalidFormatText));
            return true;
        }
        return false;
    }

    private void requestEditProfile() {
        CustomerEditProfileModel customerEditProfileModel = new CustomerEditProfileModel();
        Customer customer = new Customer();
        customer.setFirstname(firstName.getText().toString());
        customer.setLastname(lastName.getText().toString());
        customer.setEmail(email.getText().toString());
        // The website id is always sent as 1, as in ProfileFragment.
        customer.setWebsiteId(1);
        // The server replaces the customer's addresses with the list sent, so the profile's list
        // goes back unchanged.
        customer.setAddresses(responseCustomerProfile.getAddresses());
        customerEditProfileModel.setCustomer(customer);

        EditProfileCustomRequest.saveProfile(this, customerEditProfileModel, gifLoader, () -> {
            // Order history is looked up by the stored email, so it follows the new one.
            DBManager.setUserEMail(EditProfileActivity.this, email.getText().toString());
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_bar, menu);
        return true;
    }

    /**
     * Every menu item, whatever its id, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
