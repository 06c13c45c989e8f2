/*
 * Runs the checkout screen for both a signed-in customer and a guest; a blank stored token selects
 * the guest branch at every decision point. Loading the cart fills the product list, starts one
 * image request per item and shows a local price total. When an address exists, shipping methods
 * are estimated for it. Choosing a shipping method posts the address and carrier and returns the
 * payment methods and server totals. Choosing a payment method and confirming creates the order,
 * clears the local bag, then either opens a payment web view or shows a success dialog. Request
 * code 101 is shared by the address screen and the payment screen, so both come back through
 * onActivityResult.
 */
package com.a2l.MultanSultan.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a2l.MultanSultan.Adapter.AdapterForAddressCheckOut;
import com.a2l.MultanSultan.Adapter.AdapterForPaymentMethod;
import com.a2l.MultanSultan.Adapter.AdapterForProductCheckOut;
import com.a2l.MultanSultan.Adapter.AdapterForShippingMethodCheckOut;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Helper.AppRating.RateTheApp;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.CheckOutCallBacks;
import com.a2l.MultanSultan.Interfaces.OnClickToItem;
import com.a2l.MultanSultan.Interfaces.OnPaymentMethodCallBack;
import com.a2l.MultanSultan.Interfaces.OnShippingMethodCallBack;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.EstimateShipping.EstimateModel;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.PaymentInformation.PaymentInformationModel;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.ShippingInformation.AddressInformation;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.ShippingInformation.BillingAndShippingAddress;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.ShippingInformation.ShippingInformationModel;
import com.a2l.MultanSultan.Models.ApiRequest.EditProfile.CustomerEditProfileModel;
import com.a2l.MultanSultan.Models.ApiRequest.RewardPoint.RewardPoint;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.CartItemImage;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.Item;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.ResponseAvailableCarts;
import com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.EstimateShipping.ResponseEstimateShipping;
import com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.ShippingInformation.PaymentMethod;
import com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.ShippingInformation.ResponseShippingInformation;
import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.Address;
import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.ResponseCustomerProfile;
import com.a2l.MultanSultan.Models.ApiResponse.RewardPoint.RewardPoints;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClientForAuth;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.UserInteraction;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Response;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;
import se.akerfeldt.okhttp.signpost.SigningInterceptor;

public class CheckOutActivity extends AppCompatActivity implements CheckOutCallBacks, OnClickToItem, OnShippingMethodCallBack, OnPaymentMethodCallBack {

    // OAuth credentials for signing guest and reward point requests
    private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
    private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
    private static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";
    private static final String ACCESS_SECRET = "YOUR_ACCESS_SECRET";

    // View Variables
    private EditText discountCode;
    private TextView applyDiscountButton;
    private Button addAddressButton;
    private Button proceedNowButton;
    private LinearLayout rootLayout;
    private TextView orderAmount;
    private TextView deliveryType;
    private TextView discountAmount;
    private TextView summeryAmount;
    private TextView shippingAmount;
    private EditText rewardPointsEditText;
    private TextView rewardPointsTextView;
    private TextView applyRewardPointButton;

    //Shipping Method Variables
    private RecyclerView shippingMethodListView;
    /**
     * Shipping methods from the latest estimate. The field is replaced by each estimate response
     * and cleared when the user picks another address.
     */
    private List<ResponseEstimateShipping> listShippingMethod = new ArrayList<>();
    private AdapterForShippingMethodCheckOut shippingMethodAdapter;

    // Other Variables
    private AppBarLayout appBarLayout = null;
    private Toolbar toolbar = null;
    private RecyclerView addressListView;
    private AdapterForAddressCheckOut addressAdapter = null;
    private RecyclerView productListView;
    private AdapterForProductCheckOut productAdapter = null;
    private List<Address> addressList = new ArrayList<>();
    private List<Item> productList = new ArrayList<>();
    private ResponseAvailableCarts responseAvailableCarts;
    /**
     * Chosen shipping carrier. An empty string means none is chosen, and the proceed button
     * refuses to order until it is set. It is sent as both the carrier code and the method code.
     */
    private String carrierCode = "";
    /**
     * Display name of the chosen payment method. At order time it is compared, ignoring case,
     * against three fixed names to pick the payment transaction type. It is also shown in the
     * delivery type view.
     */
    private String paymentMethod = "";
    /**
     * Payment method code sent when the order is created. An empty value stops the order at the
     * confirmation step, and picking a new address resets it to empty.
     */
    private String paymentMethodCode = "";
    private String deliveryTypeString ="";
    /**
     * Index into addressList of the address in use. Shipping information, coupon refreshes and
     * reward point refreshes all read it, so it must stay within addressList's bounds.
     */
    private int addressPosition = 0;
    private ImageView gifLoader;
    /**
     * Set only in the guest branch, from the USER_PROFILE extra the address screen returns. When
     * present it supplies the guest's email for the shipping address.
     */
    private CustomerEditProfileModel customerModel = null;
    private AdapterForPaymentMethod mAdapterForPaymentMethod;
    private RecyclerView mPaymentMethodRecyclerView;
    private List<PaymentMethod> mPaymentMethod = new ArrayList<>();
    /**
     * Product names, rebuilt on each cart load and joined with commas to form the order
     * description passed to the payment screen.
     */
    private List<String> productNameList = new ArrayList<>();
    private LinearLayout mRewardPointsLinearLayout;

    private TextView mShippingAddressTextView;
    private TextView mShippingMethodTextView;


    /**
     * init must run first because each adapter set up next attaches to a RecyclerView that init
     * looks up. Only after that is the cart load started for the current flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        init();
        initAddressAdapter();
        initProductAdapter();
        initPaymentAdapter();
        initShippingMethodAdapter();

        // A blank token means guest. The guest flow loads the cart by guest cart id and hides the
        // reward points panel, because reward points are fetched and set only against a customer.
        if(DBManager.getToken(this).equals(""))
        {
            requestForMyBagsGuest();
            mRewardPointsLinearLayout.setVisibility(View.GONE);
        }
        else {
            mRewardPointsLinearLayout.setVisibility(View.VISIBLE);
            requestForMyBags();
        }


    }

     /**
      * Finds every view, sets up the toolbar with a back arrow and starts the animated loader. It
      * calls clickListeners last, so every button it wires has already been found.
      */
     void init() {

        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.checkOutText));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        appBarLayout = findViewById(R.id.app_bar_layout);
        Typeface.createFromAsset(getAssets(), "montserrat_bold.ttf");


        // initialization of other variables
        addressListView = findViewById(R.id.lvCheckBox);
        productListView = findViewById(R.id.rvCheckoutItems);
        addAddressButton = findViewById(R.id.btnAddAddressCheckOutScreen);
        proceedNowButton = findViewById(R.id.btnProceedNowCheckOut);
        discountCode = findViewById(R.id.etDiscountAmountCheckOut);
        applyDiscountButton = findViewById(R.id.btnApplyCodeCheckOut);
        orderAmount = findViewById(R.id.tvOrderAmountCheckOut);
        deliveryType = findViewById(R.id.tvDeliveryTypeCheckOut);
        discountAmount = findViewById(R.id.tvDiscountAmountCheckOut);
        summeryAmount = findViewById(R.id.tvSummeryAmountCheckOut);
        rootLayout = findViewById(R.id.rootLayoutCheckOut);
        // The content stays hidden until a cart response arrives. Both cart loaders make it
        // visible on success, so on a failed load the screen shows only the toolbar.
        rootLayout.setVisibility(View.GONE);
        shippingAmount = findViewById(R.id.tvShippingAmountCheckOut);
        shippingMethodListView = findViewById(R.id.lvCheckBoxForShippingMethod);
        mRewardPointsLinearLayout = findViewById(R.id.lvRewardPoints);
        rewardPointsEditText = findViewById(R.id.etRewardPoints);
        rewardPointsTextView = findViewById(R.id.tvRewardPoints);
        applyRewardPointButton = findViewById(R.id.btnApplyPoints);
        gifLoader = findViewById(R.id.gifLoaderRangRasiya);
        // Glide plays the animated loader drawable into the loader image. Network calls then only
        // switch its visibility.
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);

        mPaymentMethodRecyclerView = findViewById(R.id.rvForPaymentMethod);
        mShippingAddressTextView = findViewById(R.id.tvShippingAddress);
        mShippingMethodTextView = findViewById(R.id.tvShippingMethod);

        clickListeners();

    }

    /**
     * Wires the payment method list. The adapter reports a chosen method through
     * onPaymentMethodClick, which stores the name and code used when the order is created.
     */
    private void initPaymentAdapter() {
        mAdapterForPaymentMethod = new AdapterForPaymentMethod(getApplicationContext());
        mPaymentMethodRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mPaymentMethodRecyclerView.setAdapter(mAdapterForPaymentMethod);
        mAdapterForPaymentMethod.setPaymentMethodCallBack(this);
    }

    /**
     * Attaches the handlers for adding an address, placing the order, applying a coupon and
     * applying reward points.
     */
    private void clickListeners() {

        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a customer, the address screen gets a profile built from the customer in the
                // loaded cart. This needs responseAvailableCarts, which is set only after
                // requestForMyBags succeeds. A guest opens the screen with no profile.
                if(!DBManager.getToken(CheckOutActivity.this).equals("")) {


                    ResponseCustomerProfile responseCustomerProfile = new ResponseCustomerProfile();
                    responseCustomerProfile.setFirstname(responseAvailableCarts.getCustomer().getFirstname());
                    responseCustomerProfile.setLastname(responseAvailableCarts.getCustomer().getLastname());
                    responseCustomerProfile.setEmail(responseAvailableCarts.getCustomer().getEmail());
                    responseCustomerProfile.setId(responseAvailableCarts.getCustomer().getId());
                    responseCustomerProfile.setAddresses(responseAvailableCarts.getCustomer().getAddresses());

                    Intent intent = new Intent(CheckOutActivity.this, AddressActivity.class);
                    intent.putExtra("USER_PROFILE", responseCustomerProfile);
                    // ADDRESS_ID -100 is what this screen passes for a new address. Request code
                    // 101 is also used for the payment screen, so onActivityResult tells the two
                    // apart by the Successfully extra.
                    intent.putExtra("ADDRESS_ID", -100);
                    startActivityForResult(intent, 101);
                } else {

                    Intent intent = new Intent(CheckOutActivity.this, AddressActivity.class);
                    intent.putExtra("ADDRESS_ID", -100);
                    startActivityForResult(intent, 101);
                }
            }
        });

        proceedNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order. First there must be an address, then the user
                // confirms, then a shipping carrier is needed, then a payment method code. Only
                // after all of these is an order request sent.
                if(!addressList.isEmpty()) {

                    Dialogs.showTwoButtonDialog(CheckOutActivity.this, "", getString(R.string.youWantToPlaceThisOrderText), getString(R.string.yesText),
                            getString(R.string.noText), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // The carrier check comes before the payment check because
                                    // payment methods are loaded only after a shipping method is
                                    // chosen, in onShippingMethodClick.
                                    if(carrierCode.equals("")) {
                                        Dialogs.showSingleButtonDialog(CheckOutActivity.this, "", getString(R.string.selectShippingMethodText),
                                                getString(R.string.okText), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }, true, null);
                                    } else if(paymentMethodCode.equals("")) {
                                        Dialogs.showSingleButtonDialog(CheckOutActivity.this, "", getString(R.string.changeTheAddressText),
                                                getString(R.string.okText), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }, true, null);
                                    } else {
                                        // The confirmed order goes to the customer endpoint when a
                                        // token is stored, otherwise to the guest cart endpoint.
                                        if(!DBManager.getToken(CheckOutActivity.this).equals("")) {
                                            requestCreateOrder();
                                        } else {
                                            requestCreateOrderGuest();
                                        }
                                    }


                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, true, null);
                } else {
                    Dialogs.showSingleButtonDialog(CheckOutActivity.this, "", getString(R.string.noAddressAvailableText),
                            getString(R.string.okText), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, true, null);
                }
            }
        });

        applyDiscountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code only marks the field with an error and sends nothing. A coupon
                // also needs an address, because a successful coupon reloads shipping information
                // for addressPosition.
                if(discountCode.getText().toString().equals("")) {
                    discountCode.setError("Coupon");
                } else {
                    if(addressList.isEmpty()) {
                        Dialogs.showSingleButtonDialog(CheckOutActivity.this, "", getString(R.string.noAddressAvailableText),
                                getString(R.string.okText), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, true, null);
                    } else {
                        // requestForAddCoupon sends the stored token, or the guest cart id when the
                        // token is blank in the guest flow.
                        requestForAddCoupon(discountCode.getText().toString());
                    }
                }

            }
        });

        applyRewardPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field text is parsed as a whole number before it is sent. Integer.parseInt
                // throws NumberFormatException for text like 12.5 or a value outside int range.
                // For example, "250" is sent as 250 points.
                String rewardPoint = rewardPointsEditText.getText().toString();

                if(rewardPoint.equals("")) {
                    rewardPointsEditText.setError("Reward Point");
                } else {
                    int amount = Integer.parseInt(rewardPoint) * 1;
                    requestSetRewardPoints(amount);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_bar, menu);
        return true;
    }

    /**
     * Every menu item, including the toolbar back arrow, leads to onBackPressed, which hides the
     * keyboard before the screen closes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    /**
     * The address adapter reports taps through onClickToItem. It starts with the current
     * addressList object, so any later replacement of that field has to be passed in again with
     * updateData.
     */
    private void initAddressAdapter() {
        addressAdapter = new AdapterForAddressCheckOut(CheckOutActivity.this, addressList);
        addressListView.setLayoutManager(new LinearLayoutManager(CheckOutActivity.this));
        addressListView.setAdapter(addressAdapter);
        addressAdapter.setOnClickToItem(this);
        productListView.setNestedScrollingEnabled(false);
    }

    /**
     * The product adapter reports quantity changes and removals through onUpdateItem and
     * onItemRemove. Those calls pass an adapter position that the success handlers use to edit
     * productList.
     */
    private void initProductAdapter() {
        productAdapter = new AdapterForProductCheckOut(CheckOutActivity.this, productList);
        productAdapter.setCallBacks(this);
        productListView.setLayoutManager(new LinearLayoutManager(CheckOutActivity.this));
        productListView.setAdapter(productAdapter);
        productListView.setNestedScrollingEnabled(false);
    }

    /**
     * Rebuilt from scratch by onClickToItem whenever the address changes. Chosen carriers come
     * back through onShippingMethodClick.
     */
    private void initShippingMethodAdapter() {
        shippingMethodAdapter = new AdapterForShippingMethodCheckOut(CheckOutActivity.this, listShippingMethod);
        shippingMethodAdapter.setOnShippingMethodCallBack(this);
        shippingMethodListView.setLayoutManager(new LinearLayoutManager(CheckOutActivity.this));
        shippingMethodListView.setAdapter(shippingMethodAdapter);
        shippingMethodListView.setNestedScrollingEnabled(false);
    }

    /**
     * Only RESULT_OK with request code 101 is handled. A cancelled return from either the address
     * screen or the payment screen leaves the checkout as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                if(!DBManager.getToken(CheckOutActivity.this).equals("")) {


                    boolean paymentSucceeded = false;
                    if (data != null) {
                        Bundle bundleInfo = data.getExtras();
                        if (bundleInfo != null) {
                            // A missing Successfully key reads as false, so a plain return from
                            // the address screen takes the reload path instead of finishing.
                            paymentSucceeded = bundleInfo.getBoolean("Successfully");
                        }
                    }

                    if (paymentSucceeded) {
                        // A successful payment closes checkout. The bag was already cleared when
                        // the order was created.
                        finish();
                    } else {

                        // Reloading the customer cart also reloads the customer's addresses, which
                        // brings in any address added on the address screen.
                        requestForMyBags();
                    }

                } else {
                    boolean paymentSucceeded = false;
                    if (data != null) {
                        Bundle bundleInfo = data.getExtras();
                        if (bundleInfo != null) {
                            paymentSucceeded = bundleInfo.getBoolean("Successfully");
                        }
                    }

                    if (paymentSucceeded) {
                        finish();
                    } else {
                        // In the guest branch data is read without a null check. Only the
                        // paymentSucceeded lookup above guards against a null intent.
                        customerModel = (CustomerEditProfileModel) data.getSerializableExtra("USER_PROFILE");

                        // In the guest flow, addresses exist only in this result. The list is
                        // cleared and refilled from the returned profile, then the guest cart is
                        // reloaded so shipping for addressPosition is fetched.
                        if (customerModel != null) {
                            if(addressList.size() > 0) {
                                addressList.clear();
                            }
                            for (int i=0; i < customerModel.getCustomer().getAddresses().size(); i++) {

                                addressList.add(customerModel.getCustomer().getAddresses().get(i));
                            }
                            addressAdapter.updateData(addressList);
                            requestForMyBagsGuest();
                        }


                    }
                }

            }
        }
    }

    /**
     * Loads the customer cart with the stored token. It replaces productList and addressList,
     * rebuilds productNameList, shows the local summary and, when an address exists, estimates
     * shipping.
     */
    private void requestForMyBags() {

        gifLoader.setVisibility(View.VISIBLE);
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getApiService().getCarts(DBManager.getToken(CheckOutActivity.this)), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                responseAvailableCarts = (ResponseAvailableCarts) response.body();
                gifLoader.setVisibility(View.GONE);
                // productList is replaced by the server list. The product adapter is refreshed
                // only by the image callbacks, so with an empty cart no refresh happens here.
                productList = responseAvailableCarts.getItems();

                if(productList.size() > 0){

                    // One image request per item, each carrying its index. Responses can arrive in
                    // any order, and each one writes to its own index.
                    for (int i =0; i< productList.size(); i++){

                        requestForItemImage(i, productList.get(i).getSku());
                    }

                }

                productNameList.clear();
                for (int i= 0; i<productList.size(); i++) {
                    productNameList.add(productList.get(i).getName());
                }

                // addressList now points to the customer's address list from the cart response.
                // updateData hands that new object to the adapter, which still held the old one.
                addressList = responseAvailableCarts.getCustomer().getAddresses();
                addressAdapter.updateData(addressList);
                updateSummery();
                rootLayout.setVisibility(View.VISIBLE);
                if(addressList.size() > 0) {
                    addressListView.setVisibility(View.VISIBLE);
                    mShippingAddressTextView.setVisibility(View.GONE);
                    // Shipping is always estimated for the first address, index 0, after a
                    // customer cart load. A successful estimate then loads reward points.
                    requestGetEstimateShipping(0);
                } else {
                    addressListView.setVisibility(View.GONE);
                    mShippingAddressTextView.setVisibility(View.VISIBLE);
                }
            }

            // An unauthorized reply shows the server message in an error dialog. Not-found, server
            // error, failure and no-internet replies below only hide the loader.
            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                gifLoader.setVisibility(View.GONE);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                gifLoader.setVisibility(View.GONE);

                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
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
            public <T> void onFailure(Throwable t) {
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onNoInternet() {
                gifLoader.setVisibility(View.GONE);
            }
        }, false, false, getString(R.string.loadingText));
    }

    /**
     * Loads the guest cart by the guest cart id. Unlike the customer load it does not touch
     * addressList, so a guest has addresses only after returning from the address screen.
     */
    public void requestForMyBagsGuest() {

        gifLoader.setVisibility(View.VISIBLE);
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getGuestApiServices().getGuestCartList(Constants.GUEST_CART_ID), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                // The guest endpoint returns the item list directly rather than a cart object with
                // a customer.
                productList = (List<Item>) response.body();
                gifLoader.setVisibility(View.GONE);
                if(productList.size() > 0){

                    for (int i =0; i< productList.size(); i++){


                        requestForItemImage(i, productList.get(i).getSku());
                    }

                }

                productNameList.clear();
                for (int i= 0; i<productList.size(); i++) {
                    productNameList.add(productList.get(i).getName());
                }

                updateSummery();
                rootLayout.setVisibility(View.VISIBLE);
                // When a guest first opens checkout addressList is empty, so the no-address
                // message shows. After an address comes back, shipping information is requested
                // for addressPosition.
                if(addressList.size() > 0) {
                    addressListView.setVisibility(View.VISIBLE);
                    mShippingAddressTextView.setVisibility(View.GONE);

                    requestGetShippingMethodGuest(true, addressPosition);
                } else {
                    addressListView.setVisibility(View.GONE);
                    mShippingAddressTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                gifLoader.setVisibility(View.GONE);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                gifLoader.setVisibility(View.GONE);

                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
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
            public <T> void onFailure(Throwable t) {
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onNoInternet() {
                gifLoader.setVisibility(View.GONE);
            }
        }, false, false, getString(R.string.loadingText));
    }

    /**
     * Fetches the media entries for one SKU. When the first entry has media type image, it writes
     * that image path to the item at the given index.
     */
    private void requestForItemImage(int index, String sku) {

        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getGuestApiServices().getItemImage(sku), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                List<CartItemImage> listImage = (List<CartItemImage>) response.body();

                // Only the first media entry is checked. If it is not of type image, the item
                // keeps no image even when later entries are images.
                if(listImage != null) {
                    if(listImage.size()>0) {
                        CartItemImage image = listImage.get(0);
                        if(image.getMediaType().equals("image")) {
                            // The image path is a fixed catalog media prefix followed by the
                            // entry's file path.
                            productList.get(index).setImage("https://store.example/officialshop/pub/media/catalog/product/"+image.getFile());
                        }
                    }
                }

                // The product list is refreshed after every successful reply, even one without a
                // usable image, so the adapter sees each index as it is filled.
                productAdapter.updateData(productList);

            }

            // Failures here are silent. The item simply stays without an image, and no loader was
            // shown for these requests.
            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onServerError() {

            }

            @Override
            public <T> void onFailure(Throwable t) {

            }

            @Override
            public <T> void onNoInternet() {

            }
        }, false, false, getString(R.string.loadingText));
    }

    /**
     * Routes a removal from the product list to the customer or guest cart endpoint, depending on
     * whether a token is stored.
     */
    @Override
    public void onItemRemove(CartsModelSend model, String itemID, int position) {
        if(!DBManager.getToken(CheckOutActivity.this).equals("")) {
            requestToDeleteAnItem(model, itemID, position);
        } else {
            requestToDeleteAnItemGuest(model, itemID, position);
        }
    }

    /**
     * Routes a quantity change to the customer or guest cart endpoint in the same way.
     */
    @Override
    public void onUpdateItem(CartsModelSend cartsModelSend, String itemID, int position) {
        if(!DBManager.getToken(CheckOutActivity.this).equals("")) {
            requestToUpdateAnItem(cartsModelSend, itemID, position);
        } else {
            requestToUpdateAnItemGuest(cartsModelSend, itemID, position);
        }
    }

    /**
     * Deletes an item from the customer cart. On success it removes the item at the tapped
     * position from productList and recomputes the local summary, without reloading the cart.
     */
    private void requestToDeleteAnItem(CartsModelSend model, String itemID, int position) {

        setGifLoaderVisibility(true);
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getApiService().deleteItemToCart(DBManager.getToken(this), model, itemID), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                setGifLoaderVisibility(false);
                Utility.showToast(CheckOutActivity.this, getString(R.string.itemRemovedText));

                // position is the adapter position when the item was tapped. productList must not
                // have changed in between, or a different item would be removed locally.
                productList.remove(position);
                productAdapter.updateData(productList);

                updateSummery();
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }

            @Override
            public <T> void onServerError() {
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

    /**
     * Deletes an item from the guest cart. The request goes through RetrofitClientForAuth with a
     * consumer signed by the OAuth constants, and the success handling matches the customer
     * version.
     */
    private void requestToDeleteAnItemGuest(CartsModelSend model, String itemID, int position) {

        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
        consumer.setTokenWithSecret(ACCESS_TOKEN, ACCESS_SECRET);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new SigningInterceptor(consumer))
                .build();

        setGifLoaderVisibility(true);
        ApiHitClass.callRetrofit(this, RetrofitClientForAuth.getInstance(this, consumer).getGuestApiServices().deleteItemToCart(Constants.GUEST_CART_ID, model, itemID), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                setGifLoaderVisibility(false);
                Utility.showToast(CheckOutActivity.this, getString(R.string.itemRemovedText));

                productList.remove(position);
                productAdapter.updateData(productList);

                updateSummery();
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }

            @Override
            public <T> void onServerError() {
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

    /**
     * Updates an item quantity in the customer cart. On success the new quantity is copied from
     * the request model into productList, so the local total updates without a reload.
     */
    private void requestToUpdateAnItem(CartsModelSend cartsModelSend, String itemID, int position) {

        setGifLoaderVisibility(true);
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getApiService().updateItemInCart(DBManager.getToken(this), cartsModelSend, itemID), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                setGifLoaderVisibility(false);

                productList.get(position).setQty(cartsModelSend.getCartItem().getQty());
                productAdapter.updateData(productList);
                updateSummery();
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }

            @Override
            public <T> void onServerError() {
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

    /**
     * Guest quantity update. It uses the unsigned RetrofitClient guest service with the guest cart
     * id, and the local update on success is the same as the customer version.
     */
    private void requestToUpdateAnItemGuest(CartsModelSend cartsModelSend, String itemID, int position) {

        setGifLoaderVisibility(true);
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getGuestApiServices().updateItemInCart(Constants.GUEST_CART_ID, cartsModelSend, itemID), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                setGifLoaderVisibility(false);

                productList.get(position).setQty(cartsModelSend.getCartItem().getQty());
                productAdapter.updateData(productList);
                updateSummery();
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }

            @Override
            public <T> void onServerError() {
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

    /**
     * Local estimate of the order amount, shown before shipping information arrives. Each line is
     * price times qty, keeping fractions. For example, price 12.75 and qty 2 gives 25.5. Discount
     * is shown as 0, and the summary equals the order amount.
     */
    private void updateSummery() {

        double orderAmountLocal = 0;
        for(int i=0; i<productList.size(); i++) {
            // getQty goes through intValue, so only the whole part of a quantity counts. A
            // quantity of 2.9 would count as 2.
            orderAmountLocal += productList.get(i).getPrice().doubleValue() * productList.get(i).getQty().intValue();
        }
        // These labels use the priceLabel string resource. Once shipping information arrives,
        // updateSummeryAfterAddingCoupon replaces them with values prefixed by the server's
        // currency code.
        orderAmount.setText(getText(R.string.priceLabel)+" "+orderAmountLocal);
        discountAmount.setText(getText(R.string.priceLabel)+" "+"0");
        summeryAmount.setText(getText(R.string.priceLabel)+" "+orderAmountLocal);
        deliveryType.setText(deliveryTypeString);
    }

    /**
     * Shows the server totals, each prefixed by the quote currency code. For example, code ABC
     * with subtotal 2000 shows "ABC 2000". The delivery type view shows the chosen payment method
     * name.
     */
    private void updateSummeryAfterAddingCoupon(ResponseShippingInformation response) {

        orderAmount.setText(response.getTotals().getQuoteCurrencyCode()+" "+response.getTotals().getSubtotal());
        shippingAmount.setText(response.getTotals().getQuoteCurrencyCode()+" "+response.getTotals().getShippingAmount());
        discountAmount.setText(response.getTotals().getQuoteCurrencyCode()+" "+response.getTotals().getDiscountAmount());
        summeryAmount.setText(response.getTotals().getQuoteCurrencyCode()+" "+response.getTotals().getGrandTotal());
        deliveryType.setText(paymentMethod);
    }

    /**
     * Builds the estimate request address from addressList at the given index. The index must be
     * in range, so callers run it only when addresses exist.
     */
    private com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.EstimateShipping.Address getEstimateSHippingAddress(int addressPosition){

        com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.EstimateShipping.Address address = new com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.EstimateShipping.Address();
        Address responseAddress = addressList.get(addressPosition);

        // The region name is copied only when it is not null. The region id and region code are
        // copied either way.
        if(responseAddress.getRegion().getRegion() != null) {
            address.setRegion(responseAddress.getRegion().getRegion());
        }

        address.setRegionId(responseAddress.getRegionId());
        address.setRegionCode(responseAddress.getRegion().getRegionCode());

        address.setCountryId(responseAddress.getCountryId());

        List<String> streetList = new ArrayList<>();
        address.setStreet(responseAddress.getStreet());
        address.setPostcode(responseAddress.getPostcode());
        address.setCity(responseAddress.getCity());
        address.setFirstname(responseAddress.getFirstname());
        address.setLastname(responseAddress.getLastname());
        address.setTelephone(responseAddress.getTelephone());
        // sameAsBilling is always sent as 1.
        address.setSameAsBilling(1);

        return address;
    }

    /**
     * Estimates shipping methods for the customer cart and shows them. An empty list shows the
     * no-method text instead. After a successful estimate it loads the reward point balance.
     */
    private void requestGetEstimateShipping(int addressPosition) {

        EstimateModel estimateModel = new EstimateModel();
        estimateModel.setAddress(getEstimateSHippingAddress(addressPosition));
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getApiService().getEstimateShipping(DBManager.getToken(CheckOutActivity.this), estimateModel), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                listShippingMethod = (List<ResponseEstimateShipping>) response.body();
                shippingMethodAdapter.updateData(listShippingMethod);
                // A null body skips the empty check and takes the else branch, so the list view is
                // shown.
                if(listShippingMethod != null && listShippingMethod.size() == 0) {
                    shippingMethodListView.setVisibility(View.GONE);
                    mShippingMethodTextView.setVisibility(View.VISIBLE);
                } else {
                    shippingMethodListView.setVisibility(View.VISIBLE);
                    mShippingMethodTextView.setVisibility(View.GONE);
                }

                // Reward points are looked up with the customer id of the first address. This runs
                // only after a successful estimate, so an estimate error leaves the balance text
                // unchanged.
                requestGetRewardPoints(addressList.get(0).getCustomerId());
            }

            // All error replies are ignored here. No loader was shown for this call, so there is
            // nothing to hide.
            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onServerError() {

            }

            @Override
            public <T> void onFailure(Throwable t) {

            }

            @Override
            public <T> void onNoInternet() {

            }
        }, false, false, "");

    }

    /**
     * Guest version of the shipping estimate, using the guest cart id. It does not load reward
     * points, whose panel is hidden for guests.
     */
    private void requestGetEstimateShippingGuest(int addressPosition) {

        EstimateModel estimateModel = new EstimateModel();
        estimateModel.setAddress(getEstimateSHippingAddress(addressPosition));
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getGuestApiServices().getShippingEstimateGuest(Constants.GUEST_CART_ID, estimateModel), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                listShippingMethod = (List<ResponseEstimateShipping>) response.body();
                shippingMethodAdapter.updateData(listShippingMethod);
                if(listShippingMethod != null && listShippingMethod.size() == 0) {
                    shippingMethodListView.setVisibility(View.GONE);
                    mShippingMethodTextView.setVisibility(View.VISIBLE);
                } else {
                    shippingMethodListView.setVisibility(View.VISIBLE);
                    mShippingMethodTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onServerError() {

            }

            @Override
            public <T> void onFailure(Throwable t) {

            }

            @Override
            public <T> void onNoInternet() {

            }
        }, false, false, "");

    }

    /**
     * Reads the guest cart's shipping information through the signed client. It refreshes payment
     * methods and totals, then requests a shipping estimate for addressPosition.
     */
    private void requestGetShippingMethodGuest(Boolean shouldCreateOrder, final int adrPos) {

        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
        consumer.setTokenWithSecret(ACCESS_TOKEN, ACCESS_SECRET);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new SigningInterceptor(consumer))
                .build();

        ApiHitClass.callRetrofit(this, RetrofitClientForAuth.getInstance(this, consumer).getGuestApiServices().getShippingInformationGuest(Constants.GUEST_CART_ID), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                setGifLoaderVisibility(false);
                ResponseShippingInformation responseShippingInformation = (ResponseShippingInformation) response.body();
                mPaymentMethod = responseShippingInformation.getPaymentMethods();
                mAdapterForPaymentMethod.updateList(mPaymentMethod);
                // These two texts are written first with a fixed prefix.
                // updateSummeryAfterAddingCoupon below overwrites them with the response's own
                // currency code, and that second write is what remains on screen.
                shippingAmount.setText("PKR "+responseShippingInformation.getTotals().getShippingAmount());
                summeryAmount.setText("PKR "+responseShippingInformation.getTotals().getGrandTotal());
                requestGetEstimateShippingGuest(addressPosition);
                if(shouldCreateOrder) {
                    updateSummeryAfterAddingCoupon(responseShippingInformation);
                } else {
                    updateSummeryAfterAddingCoupon(responseShippingInformation);
                }
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onServerError() {

            }

            @Override
            public <T> void onFailure(Throwable t) {

            }

            @Override
            public <T> void onNoInternet() {

            }
        }, false, false, "");
    }

    /**
     * Posts the selected address and carrier for the customer cart. The reply carries the payment
     * methods and totals, and it is reached from a shipping method choice, a coupon or reward
     * points.
     */
    private void requestGetShippingInformation(Boolean shouldCreateOrder, int addressPosition) {

        ShippingInformationModel model = new ShippingInformationModel();
        AddressInformation addressInformation = new AddressInformation();
        BillingAndShippingAddress billingAndShippingAddress = new BillingAndShippingAddress();
        // addressPosition must index an existing address, or get throws IndexOutOfBoundsException.
        Address responseAddress = addressList.get(addressPosition);

        billingAndShippingAddress.setRegionCode(responseAddress.getRegion().getRegionCode());

        billingAndShippingAddress.setCountryId(responseAddress.getCountryId());

        List<String> streetList = new ArrayList<>();
        billingAndShippingAddress.setStreet(responseAddress.getStreet());
        billingAndShippingAddress.setPostcode(responseAddress.getPostcode());
        billingAndShippingAddress.setCity(responseAddress.getCity());
        billingAndShippingAddress.setFirstname(responseAddress.getFirstname());
        billingAndShippingAddress.setLastname(responseAddress.getLastname());
        billingAndShippingAddress.setTelephone(responseAddress.getTelephone());

        // One address object is used as both the billing and the shipping address.
        addressInformation.setBillingAddress(billingAndShippingAddress);
        addressInformation.setShippingAddress(billingAndShippingAddress);
        // carrierCode fills both the carrier code and the method code. With no carrier chosen,
        // both are sent as empty strings.
        addressInformation.setShippingCarrierCode(carrierCode);
        addressInformation.setShippingMethodCode(carrierCode);
        model.setAddressInformation(addressInformation);
        setGifLoaderVisibility(true);
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getApiService().getShippingInformation(DBManager.getToken(CheckOutActivity.this), model), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                setGifLoaderVisibility(false);
                ResponseShippingInformation responseShippingInformation = (ResponseShippingInformation) response.body();
                // The payment list always comes from this reply, which is why payment methods
                // appear only after shipping information is posted.
                mPaymentMethod = responseShippingInformation.getPaymentMethods();
                mAdapterForPaymentMethod.updateList(mPaymentMethod);

                if(shouldCreateOrder) {
                    updateSummeryAfterAddingCoupon(responseShippingInformation);
                } else {
                    updateSummeryAfterAddingCoupon(responseShippingInformation);
                }
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onServerError() {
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

    /**
     * Guest version of posting the address and carrier, sent signed to the guest cart. It adds the
     * guest's email when the address screen has returned a profile.
     */
    private void requestSetShippingMethodGuest(Boolean shouldCreateOrder, int addressPosition) {

        ShippingInformationModel model = new ShippingInformationModel();
        AddressInformation addressInformation = new AddressInformation();
        BillingAndShippingAddress billingAndShippingAddress = new BillingAndShippingAddress();
        Address responseAddress = addressList.get(addressPosition);

        billingAndShippingAddress.setRegionCode(responseAddress.getRegion().getRegionCode());

        billingAndShippingAddress.setCountryId(responseAddress.getCountryId());

        List<String> streetList = new ArrayList<>();
        billingAndShippingAddress.setStreet(responseAddress.getStreet());
        // The email is set only when customerModel exists, which happens only after a guest
        // returns from the address screen with a profile.
        if(customerModel != null) {
            billingAndShippingAddress.setEmail(customerModel.getCustomer().getEmail());
        }
        billingAndShippingAddress.setPostcode(responseAddress.getPostcode());
        billingAndShippingAddress.setCity(responseAddress.getCity());
        billingAndShippingAddress.setFirstname(responseAddress.getFirstname());
        billingAndShippingAddress.setLastname(responseAddress.getLastname());
        billingAndShippingAddress.setTelephone(responseAddress.getTelephone());

        addressInformation.setBillingAddress(billingAndShippingAddress);
        addressInformation.setShippingAddress(billingAndShippingAddress);
        addressInformation.setShippingCarrierCode(carrierCode);
        addressInformation.setShippingMethodCode(carrierCode);
        model.setAddressInformation(addressInformation);
        setGifLoaderVisibility(true);

        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
        consumer.setTokenWithSecret(ACCESS_TOKEN, ACCESS_SECRET);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new SigningInterceptor(consumer))
                .build();

        ApiHitClass.callRetrofit(this, RetrofitClientForAuth.getInstance(this, consumer).getGuestApiServices().setShippingMethodGuest(Constants.GUEST_CART_ID, model), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                setGifLoaderVisibility(false);
                ResponseShippingInformation responseShippingInformation = (ResponseShippingInformation) response.body();
                mPaymentMethod = responseShippingInformation.getPaymentMethods();
                mAdapterForPaymentMethod.updateList(mPaymentMethod);

                if(shouldCreateOrder) {
                    updateSummeryAfterAddingCoupon(responseShippingInformation);
                } else {
                    updateSummeryAfterAddingCoupon(responseShippingInformation);
                }

            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onServerError() {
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

    /**
     * Submits the chosen payment method for the customer cart. The response body is treated as the
     * bill reference that is passed to the payment screen.
     */
    private void requestCreateOrder() {

        PaymentInformationModel model = new PaymentInformationModel();
        com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.PaymentInformation.PaymentMethod method = new com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.PaymentInformation.PaymentMethod();
        method.setMethod(paymentMethodCode);
        model.setPaymentMethod(method);
        setGifLoaderVisibility(true);
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getApiService().getPaymentInformation(DBManager.getToken(CheckOutActivity.this), model), new ApiResponseListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public <T> void onSuccess(Response<T> response) {

                // The local bag and item count are cleared as soon as the server accepts the
                // order, before any payment result is known.
                AddToBag.getInstance().getList().clear();
                setGifLoaderVisibility(false);
                Constants.CART_ITEM_COUNT = 0;
                String billReference= (String) response.body();
                // String.join is available from API 26, which matches the @RequiresApi annotation
                // on this handler.
                String description = String.join(",", productNameList);
                // The amount is the visible summary text, prefix included, for example "ABC
                // 1500.0", and not a bare number.
                String amount = summeryAmount.getText().toString();

                Intent intent = new Intent(CheckOutActivity.this, JazzCashWebViewActivity.class);
                intent.putExtra("description", description);
                intent.putExtra("BillReference", billReference);
                intent.putExtra("amount", amount);

                // Each of the three recognised method names maps to its own txnType, compared
                // ignoring case. Any other method gets only the success dialog and never opens the
                // payment screen.
                if(paymentMethod.equalsIgnoreCase("visa/mastercard")) {
                    intent.putExtra("txnType", "MIGS");
                    // The payment screen returns with request code 101, and onActivityResult
                    // finishes checkout when it reports Successfully.
                    startActivityForResult(intent, 101);

                } else if (paymentMethod.equalsIgnoreCase("jazz cash mobile")) {
                    intent.putExtra("txnType", "MWALLET");
                    startActivityForResult(intent, 101);

                } else if (paymentMethod.equalsIgnoreCase("jazz cash shop")) {
                    intent.putExtra("txnType", "OTC");
                    startActivityForResult(intent, 101);

                } else {
                    // OK closes the dialog; its dismiss handler shows the rating prompt once and
                    // finishes, so closing the dialog either way leaves checkout.
                    Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.successText), "Your order has been placed successfully",
                            getString(R.string.okText),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            }, true, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dialog.dismiss();
                                    RateTheApp.showAppRatingAgainstFirstOrder(CheckOutActivity.this);
                                    finish();

                                }
                            });
                }
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onServerError() {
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

    /**
     * Guest version of order creation. It sends the payment method, signed, to the guest cart, and
     * handles success the same way as the customer version.
     */
    private void requestCreateOrderGuest() {

        PaymentInformationModel model = new PaymentInformationModel();
        com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.PaymentInformation.PaymentMethod method = new com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.PaymentInformation.PaymentMethod();
        method.setMethod(paymentMethodCode);
        model.setPaymentMethod(method);
        setGifLoaderVisibility(true);

        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
        consumer.setTokenWithSecret(ACCESS_TOKEN, ACCESS_SECRET);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new SigningInterceptor(consumer))
                .build();

        ApiHitClass.callRetrofit(this, RetrofitClientForAuth.getInstance(this, consumer).getGuestApiServices().getPaymentInformationGuest(Constants.GUEST_CART_ID,model), new ApiResponseListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public <T> void onSuccess(Response<T> response) {
                AddToBag.getInstance().getList().clear();
                setGifLoaderVisibility(false);
                Constants.CART_ITEM_COUNT = 0;
                String billReference= (String) response.body();
                String description = String.join(",", productNameList);
                String amount = summeryAmount.getText().toString();

                Intent intent = new Intent(CheckOutActivity.this, JazzCashWebViewActivity.class);
                intent.putExtra("description", description);
                intent.putExtra("BillReference", billReference);
                intent.putExtra("amount", amount);

                if(paymentMethod.equalsIgnoreCase("visa/mastercard")) {
                    intent.putExtra("txnType", "MIGS");
                    startActivityForResult(intent, 101);

                } else if (paymentMethod.equalsIgnoreCase("jazz cash mobile")) {
                    intent.putExtra("txnType", "MWALLET");
                    startActivityForResult(intent, 101);

                } else if (paymentMethod.equalsIgnoreCase("jazz cash shop")) {
                    intent.putExtra("txnType", "OTC");
                    startActivityForResult(intent, 101);

                } else {
                    Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.successText), "Your order has been placed successfully",
                            getString(R.string.okText),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }
                            }, true, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dialog.dismiss();
                                    RateTheApp.showAppRatingAgainstFirstOrder(CheckOutActivity.this);
                                    finish();

                                }
                            });
                }
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onServerError() {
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

    /**
     * Hides the keyboard before the normal back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        Utility.hideKeyboard(this);
        super.onBackPressed();
    }

    /**
     * Switching address clears the chosen carrier and payment code and rebuilds the shipping list,
     * so the user must choose both again. The payment method name is kept.
     */
    @Override
    public void onClickToItem(int position) {
        addressPosition = position;
        if(addressList.size() > 0) {
            // The old adapter is dropped and a fresh one is bound to the cleared list before the
            // new estimate arrives.
            shippingMethodAdapter = null;
            carrierCode = "";
            paymentMethodCode = "";
            listShippingMethod.clear();
            initShippingMethodAdapter();
            if(!DBManager.getToken(this).equals("")) {
                requestGetEstimateShipping(addressPosition);
            } else {
                requestGetEstimateShippingGuest(addressPosition);
            }
        } else {
            // With no addresses the tap only shows a toast. addressPosition has already been
            // stored.
            Utility.showToast(this, getString(R.string.noAddressAvailableText));
        }
    }

    /**
     * Applies a coupon to the customer cart, or to the guest cart when the token is blank. A true
     * body reloads shipping information, which refreshes the discount and totals. A false body does
     * nothing visible. Only a not-found reply shows the server message.
     */
    private void requestForAddCoupon(String couponCode) {

        setGifLoaderVisibility(true);
        ApiHitClass.callRetrofit(this, DBManager.getToken(this).equals("") ? RetrofitClient.getInstance(this).getGuestApiServices().addCouponInCartGuest(Constants.GUEST_CART_ID, couponCode)
                : RetrofitClient.getInstance(this).getApiService().addCouponInCart(DBManager.getToken(this), couponCode), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                setGifLoaderVisibility(false);
                // The body is unboxed into the if test, so it must be a non-null Boolean.
                Boolean couponStatus = (Boolean) response.body();

                if(couponStatus) {

                    if(!DBManager.getToken(CheckOutActivity.this).equals("")) {
                        requestGetShippingInformation(false, addressPosition);
                    } else {
                        requestSetShippingMethodGuest(false, addressPosition);
                    }

                }
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, "", errorResponse.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, true, null);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onServerError() {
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

    /**
     * Loads reward point entries for a customer through the signed client and shows their sum.
     * Each amount is cut to its whole part before adding, for example 120.0 and 30.5 give 150.
     */
    private void requestGetRewardPoints(int customerID) {

        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
        consumer.setTokenWithSecret(ACCESS_TOKEN, ACCESS_SECRET);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new SigningInterceptor(consumer))
                .build();
        ApiHitClass.callRetrofit(CheckOutActivity.this, RetrofitClientForAuth.getInstance(this, consumer).getApiService().getRewardPoints(customerID), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                int totalAmount = 0;
                List<RewardPoints> list = (List<RewardPoints>) response.body();

                for(int i=0; i<list.size(); i++) {

                    totalAmount += list.get(i).getAmount().intValue();
                }

                // The balance text is set only on success. Error replies keep the previous text
                // and hide the loader, which this call never showed.
                rewardPointsTextView.setText("You have " + String.valueOf(totalAmount) + " reward points.");
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);

            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }

            @Override
            public <T> void onServerError() {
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

    /**
     * Sends the chosen point amount for the stored cart id, then reloads shipping information so
     * the new totals replace the summary.
     */
    private void requestSetRewardPoints(int rewardPoint) {

        RewardPoint modelRewardPoint = new RewardPoint();
        // The stored cart id must be an integer string, or Integer.parseInt throws
        // NumberFormatException before any request is made.
        modelRewardPoint.setCartId(Integer.parseInt(DBManager.getCartID(this)));
        modelRewardPoint.setPointAmount(rewardPoint);

        ApiHitClass.callRetrofit(CheckOutActivity.this, RetrofitClient.getInstance(this).getApiService().setRewardPoint(DBManager.getToken(CheckOutActivity.this), modelRewardPoint), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                requestGetShippingInformation(true, addressPosition);
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                setGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(CheckOutActivity.this, getString(R.string.errorText), errorResponse.getMessage(),
                        getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, true, null);
            }

            @Override
            public <T> void onServerError() {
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

    /**
     * Stores the carrier the adapter reports. A non-empty code posts shipping information for the
     * current flow, and that reply loads the payment methods. An empty code only clears the stored
     * choice.
     */
    @Override
    public void onShippingMethodClick(String carrierCode) {

        this.carrierCode = carrierCode;
        if(!this.carrierCode.equals("")) {

            if(!DBManager.getToken(this).equals("")) {
                requestGetShippingInformation(true, addressPosition);
            } else {
                requestSetShippingMethodGuest(true, addressPosition);
            }

        }
    }

    /**
     * Static guest cart load that other screens can call with their own activity. It replaces the
     * contents of the shared bag singleton with the guest cart items and ignores errors.
     */
    static public void requestForMyBagsGuest(final Activity activity) {

        ApiHitClass.callRetrofit(activity, RetrofitClient.getInstance(activity).getGuestApiServices().getGuestCartList(Constants.GUEST_CART_ID), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {

                List<Item> list = (List<Item>) response.body();

                AddToBag.getInstance().getList().clear();
                AddToBag.getInstance().setList(list);


            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onServerError() {

            }

            @Override
            public <T> void onFailure(Throwable t) {

            }

            @Override
            public <T> void onNoInternet() {

            }
        }, false, false, activity.getString(R.string.loadingText));
    }


    /**
     * Shows the loader and blocks user interaction, or hides it and unblocks. Each true call needs
     * a matching false on every reply path, or the screen stays blocked.
     */
    private void setGifLoaderVisibility(boolean status) {
        if (status) {
            gifLoader.setVisibility(View.VISIBLE);
            UserInteraction.userInteraction(CheckOutActivity.this, false);
        } else {
            gifLoader.setVisibility(View.GONE);
            UserInteraction.userInteraction(CheckOutActivity.this, true);
        }
    }

    /**
     * Stores the chosen payment name and code for order creation and shows the name in the
     * delivery type view right away.
     */
    @Override
    public void onPaymentMethodClick(String paymentMethod, String paymentMethodCode) {
        this.paymentMethod = paymentMethod;
        this.paymentMethodCode = paymentMethodCode;
        this.deliveryType.setText(paymentMethod);


    }
}
