package com.a2l.MultanSultan.Activity;

import android.content.Intent;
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
import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.Address;
import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.Region;
import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.ResponseCustomerProfile;
import com.a2l.MultanSultan.Networks.CustomRequests.EditProfileCustomRequest;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.Others.Validation;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds or edits one address. "ADDRESS_ID" is -100 for a new address, otherwise the row position
 * of the address in the profile's list. Signed in ("USER_PROFILE" holds the customer, from
 * ProfileFragment or CheckOutActivity), the whole customer is saved with the changed address list
 * through editCustomerProfile, as ProfileFragment does for a delete, and RESULT_OK tells the
 * caller to reload from the server. As a guest (no "USER_PROFILE"; CheckOutActivity only) there is
 * no server call: the address and an email go back as a CustomerEditProfileModel under
 * "USER_PROFILE". This screen never sets "Successfully", which CheckOutActivity reserves for the
 * payment screen.
 */
public class AddressActivity extends AppCompatActivity {

    private Toolbar toolbar = null;
    private EditText firstName;
    private EditText lastName;
    private EditText street;
    private EditText city;
    private EditText region;
    private EditText postcode;
    private EditText telephone;
    private EditText email;
    private Button saveButton;
    private ImageView gifLoader;
    /**
     * Null for a guest.
     */
    private ResponseCustomerProfile responseCustomerProfile = null;
    private int addressId = -100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        if (getIntent().getExtras() != null) {
            addressId = getIntent().getExtras().getInt("ADDRESS_ID", -100);
            responseCustomerProfile = (ResponseCustomerProfile) getIntent().getSerializableExtra("USER_PROFILE");
        }
        init();
        clickListeners();
        showData();
    }

    void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(addressId == -100 ? R.string.addAddressText : R.string.screenEditAddressTitle));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        firstName = (EditText) findViewById(R.id.edFirstNameAddress);
        lastName = (EditText) findViewById(R.id.edLastNameAddress);
        street = (EditText) findViewById(R.id.edStreetAddress);
        city = (EditText) findViewById(R.id.edCityAddress);
        region = (EditText) findViewById(R.id.edRegionAddress);
        postcode = (EditText) findViewById(R.id.edPostcodeAddress);
        telephone = (EditText) findViewById(R.id.edTelephoneAddress);
        email = (EditText) findViewById(R.id.edEmailAddress);
        saveButton = (Button) findViewById(R.id.btnSaveAddress);
        gifLoader = (ImageView) findViewById(R.id.gifLoaderRangRasiya);
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);
        gifLoader.setVisibility(View.GONE);
    }

    private void clickListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!emptyFields()) {
                    if (responseCustomerProfile == null) {
                        returnGuestProfile();
                    } else {
                        requestSaveAddress();
                    }
                }
            }
        });
    }

    /**
     * Guests also give an email, which checkout sends with the guest's shipping information. An
     * address being edited fills the form.
     */
    private void showData() {
        if (responseCustomerProfile == null) {
            email.setVisibility(View.VISIBLE);
        }
        if (addressId != -100) {
            Address address = responseCustomerProfile.getAddresses().get(addressId);
            firstName.setText(address.getFirstname());
            lastName.setText(address.getLastname());
            street.setText(address.getStreet().get(0));
            city.setText(address.getCity());
            region.setText(address.getRegion().getRegion());
            postcode.setText(address.getPostcode());
            telephone.setText(address.getTelephone());
        }
    }

    /**
     * Returns true on the first failing rule and marks only that field, as SignUpActivity does.
     * The email is checked only for a guest.
     */
    private boolean emptyFields() {
        if (firstName.getText().toString().equals("")) {
            firstName.setError(getString(R.string.firstNameText));
            return true;
        } else if (lastName.getText().toString().equals("")) {
            lastName.setError(getString(R.string.secondNameText));
            return true;
        } else if (street.getText().toString().equals("")) {
            street.setError(getString(R.string.screenStreetText));
            return true;
        } else if (city.getText().toString().equals("")) {
            city.setError(getString(R.string.screenCityText));
            return true;
        } else if (region.getText().toString().equals("")) {
            region.setError(getString(R.string.screenRegionText));
            return true;
        } else if (postcode.getText().toString().equals("")) {
            postcode.setError(getString(R.string.screenPostcodeText));
            return true;
        } else if (telephone.getText().toString().equals("")) {
            telephone.setError(getString(R.string.screenTelephoneText));
            return true;
        } else if (responseCustomerProfile == null && email.getText().toString().equals("")) {
            email.setError(getString(R.string.emailText));
            return true;
        } else if (responseCustomerProfile == null && !Validation.isEmailValidate(email.getText().toString())) {
            email.setError(getString(R.string.invalidFormatText));
            return true;
        }
        return false;
    }

    /**
     * A new address is made in Pakistan ("PK"), and the first one a customer has becomes the
     * default billing and shipping address. An edited address keeps its id, customer id, country
     * and default flags, and keeps its region unless the region text changed. Every address the
     * app reads needs a street entry, a region object and the two default flags set.
     */
    private Address buildAddress() {
        Address address;
        if (addressId == -100) {
            address = new Address();
            address.setCountryId("PK");
            boolean isFirstAddress = responseCustomerProfile == null
                    || responseCustomerProfile.getAddresses() == null
                    || responseCustomerProfile.getAddresses().isEmpty();
            address.setDefaultBilling(isFirstAddress);
            address.setDefaultShipping(isFirstAddress);
        } else {
            address = responseCustomerProfile.getAddresses().get(addressId);
        }
        address.setFirstname(firstName.getText().toString());
        address.setLastname(lastName.getText().toString());
        List<String> streetList = new ArrayList<>();
        streetList.add(street.getText().toString());
        address.setStreet(streetList);
        if (address.getRegion() == null || !region.getText().toString().equals(address.getRegion().getRegion())) {
            // A region typed as text has no region id in the store, so 0 is sent.
            Region addressRegion = new Region();
            addressRegion.setRegion(region.getText().toString());
            addressRegion.setRegionCode(region.getText().toString());
            addressRegion.setRegionId(0);
            address.setRegion(addressRegion);
            address.setRegionId(0);
        }
        address.setCity(city.getText().toString());
        address.setPostcode(postcode.getText().toString());
        address.setTelephone(telephone.getText().toString());
        return address;
    }

    /**
     * Guest: hands the address back inside a CustomerEditProfileModel whose customer carries the
     * email and the name. CheckOutActivity reads the Intent without a null check.
     */
    private void returnGuestProfile() {
        Customer customer = new Customer();
        customer.setFirstname(firstName.getText().toString());
        customer.setLastname(lastName.getText().toString());
        customer.setEmail(email.getText().toString());
        List<Address> addresses = new ArrayList<>();
        addresses.add(buildAddress());
        customer.setAddresses(addresses);
        CustomerEditProfileModel customerEditProfileModel = new CustomerEditProfileModel();
        customerEditProfileModel.setCustomer(customer);

        Intent intent = new Intent();
        intent.putExtra("USER_PROFILE", customerEditProfileModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Signed in: there is no per-address endpoint, so the whole customer is sent with the address
     * list changed, and the server replaces the customer's addresses with it.
     */
    private void requestSaveAddress() {
        // A copy of the list, so a save that fails and is tried again does not add the new
        // address twice.
        List<Address> addresses = new ArrayList<>();
        if (responseCustomerProfile.getAddresses() != null) {
            addresses.addAll(responseCustomerProfile.getAddresses());
        }
        Address address = buildAddress();
        if (addressId == -100) {
            addresses.add(address);
        } else {
            addresses.set(addressId, address);
        }

        CustomerEditProfileModel customerEditProfileModel = new CustomerEditProfileModel();
        Customer customer = new Customer();
        customer.setFirstname(responseCustomerProfile.getFirstname());
        customer.setLastname(responseCustomerProfile.getLastname());
        customer.setEmail(responseCustomerProfile.getEmail());
        // The website id is always sent as 1, as in ProfileFragment.
        customer.setWebsiteId(1);
        customer.setAddresses(addresses);
        customerEditProfileModel.setCustomer(customer);

        EditProfileCustomRequest.saveProfile(this, customerEditProfileModel, gifLoader, () -> {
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
