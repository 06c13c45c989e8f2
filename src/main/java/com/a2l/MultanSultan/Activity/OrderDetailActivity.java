/*
 * Shows one order's detail screen: it reads an order id and a status from the launching intent,
 * loads the order from an authenticated service and fills in its number, status, placed time,
 * shipping address, totals and item list. onCreate fixes the call order: init binds views and
 * decides whether the cancel button shows, clickListeners wires the two tabs, the retry area and
 * cancel, initItems attaches the adapter, and only then does requestForOrderDetail start the load.
 * When the detail arrives, setUpUI hands the items to the adapter and starts one image lookup per
 * item SKU. Each image reply writes a URL into its item and refreshes the adapter. Cancelling
 * sends a request and, on success, closes the screen through a confirmation dialog.
 */
package com.a2l.MultanSultan.Activity;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a2l.MultanSultan.Adapter.AdapterForItemInProductDetail;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.CartItemImage;
import com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID.Address;
import com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID.Item;
import com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID.ResponseOrderDetail;
import com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID.ShippingAssignment;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClientForAuth;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;
import se.akerfeldt.okhttp.signpost.SigningInterceptor;

public class OrderDetailActivity extends AppCompatActivity {
    private AppBarLayout appBarLayout =null;
    private Toolbar toolbar =null;
    private FrameLayout statusLayout;
    private LinearLayout productsLayout;
    private TextView btnProducts,btnStatus;
    private AdapterForItemInProductDetail adapter = null;
    private TextView orderNumber,orderStatus,orderPlacedOn;
    private TextView orderShippingAddress,orderSubTotal,orderShippingAmount,orderSummery;
    /**
     * Taken from the "ORDER_NUMBER" extra and sent unchanged to both the detail request and the
     * cancel request; it stays empty when the intent has no extras.
     */
    private String orderID = "";
    /**
     * Status passed in by the launching screen, read only in init to decide whether the cancel
     * button shows; the tracker and colored label use the status returned by the server instead.
     */
    private String status = "";
    private RecyclerView itemListView = null;
    /**
     * Starts empty and is the list the adapter is built over; setUpUI later supplies real items
     * through the adapter's updateData.
     */
    private List<Item> orderList = new ArrayList<>();
    /**
     * noDataLayout is shown only when the detail request reports no internet, and tapping it
     * retries; rootView holds the order content and stays hidden until a request finishes.
     */
    private LinearLayout noDataLayout,rootView;
    private ImageView gifLoader;
    private ImageView otherStatusImage;
    private ImageView processingStatusImage;
    private ImageView placedStatusImage;
    private ImageView shippedStatusImage;
    private ImageView deliveredStatusImage;
    private Button mCancelButton;
    private LinearLayout otherStatusLayoutRoot,statusLayoutRoot;
    private TextView otherStatusTExt;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Without extras both fields keep their empty defaults, so the cancel button stays
        // visible.
        if (getIntent().getExtras() != null)
        {
            orderID = getIntent().getExtras().getString("ORDER_NUMBER");
            status = getIntent().getExtras().getString("orderStatus");
        }
        // init must run first because the listener, adapter and request steps all use views it
        // binds; the request comes last so the loader and retry views exist when it toggles them.
        init();
        clickListeners();
        initItems();
        requestForOrderDetail();
    }

    void init()
    {
        btnProducts = findViewById(R.id.btnProductsOrderDetail);
        btnStatus = findViewById(R.id.btnOrderStatusOrderDetail);
        productsLayout = findViewById(R.id.productsLayout);
        statusLayout = findViewById(R.id.statusLayout);
        toolbar =  (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.orderDetailText));
        setSupportActionBar(toolbar);
        // These calls only work after setSupportActionBar has made the toolbar the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        appBarLayout = findViewById(R.id.app_bar_layout);

        Typeface.createFromAsset(getAssets(), "montserrat_bold.ttf");

        orderNumber = findViewById(R.id.tvOrderNumberOrderDetail);
        orderStatus = findViewById(R.id.tvOrderStatusOrderDetail);
        orderPlacedOn = findViewById(R.id.tvOrderTimeOrderDetail);
        orderShippingAddress = findViewById(R.id.tvOrderShippingDetailOrderDetail);
        orderSubTotal = findViewById(R.id.tvOrderAmountOrderDetail);
        orderShippingAmount = findViewById(R.id.tvOrderShippingAmountOrderDetail);
        orderSummery = findViewById(R.id.tvOrderSummeryAmountOrderDetail);

        itemListView = findViewById(R.id.rvItemsOrderDetail);
        noDataLayout = findViewById(R.id.noDataAvailable);
        rootView = findViewById(R.id.scrollView);
        // Hidden until the detail request ends; every outcome except no internet makes it visible
        // again.
        rootView.setVisibility(View.GONE);

        otherStatusLayoutRoot = findViewById(R.id.ivOtherStatusLayout);
        statusLayoutRoot = findViewById(R.id.statusLayout1);
        otherStatusImage = findViewById(R.id.ivOtherStatus);
        otherStatusTExt = findViewById(R.id.tvOtherStatusText);
        placedStatusImage = findViewById(R.id.ivPlacedStatus);
        processingStatusImage = findViewById(R.id.ivProcessingStatus);
        shippedStatusImage = findViewById(R.id.ivShippedStatus);
        deliveredStatusImage = findViewById(R.id.ivDeliveredStatus);

        gifLoader = findViewById(R.id.gifLoaderRangRasiya);
        mCancelButton = findViewById(R.id.btnCancel);
        // Glide plays the animated loader into gifLoader once; the requests below only toggle its
        // visibility.
        Glide.with(OrderDetailActivity.this)
                .load(R.drawable.loader_animation_rangrasiya)
                .into(gifLoader);

        // The comparison ignores case. Only "canceled" and "complete" hide the cancel button; any
        // other value, including the empty default, leaves it visible.
        if(status.equalsIgnoreCase("canceled") || status.equalsIgnoreCase("complete"))
            mCancelButton.setVisibility(View.GONE);
        else
            mCancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Tab 0 shows products and tab 1 shows the status tracker; the chosen button gets white text
     * on green and the other black text on white. Any other value changes nothing.
     */
    private void setButtonStatus(int tab)
    {
        switch (tab)
        {
            case 0:
                btnProducts.setTextColor(getResources().getColor(R.color.whiteTextColor));
                btnProducts.setBackgroundColor(getResources().getColor(R.color.colorGreen));

                btnStatus.setTextColor(getResources().getColor(R.color.blackTextColor));
                btnStatus.setBackgroundColor(getResources().getColor(R.color.whiteTextColor));

                productsLayout.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.GONE);
                break;

            case 1:
                btnProducts.setTextColor(getResources().getColor(R.color.blackTextColor));
                btnProducts.setBackgroundColor(getResources().getColor(R.color.whiteTextColor));

                btnStatus.setTextColor(getResources().getColor(R.color.whiteTextColor));
                btnStatus.setBackgroundColor(getResources().getColor(R.color.colorGreen));

                productsLayout.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initItems()
    {
        // The adapter is built over the still-empty orderList, so the list shows no rows until
        // setUpUI supplies items.
        adapter = new AdapterForItemInProductDetail(this,orderList);
        itemListView.setLayoutManager(new LinearLayoutManager(this));
        itemListView.setAdapter(adapter);
        // Turns off the list's own nested scrolling so the enclosing scroll container moves the
        // list together with the rest of the screen.
        itemListView.setNestedScrollingEnabled(false);
    }

    private void clickListeners()
    {
        btnProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonStatus(0);
            }
        });

        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonStatus(1);
            }
        });

        // Tapping the no-internet area repeats the whole detail request, which hides this area
        // again as it starts.
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestForOrderDetail();
            }
        });

        // Cancels the order identified by the intent's id, not a value from the loaded response.
        mCancelButton.setOnClickListener(view -> requestCancelOrder(orderID));
    }

    private void setUpUI(ResponseOrderDetail response)
    {
        // The shown order number is the response's increment id after a localized prefix.
        orderNumber.setText(getString(R.string.orderNumberText) + " " +response.getIncrementId());
        orderStatus.setText(response.getStatus());
        // The color and the tracker both follow the server status, which can differ from the
        // status the screen was opened with.
        setStatusColor(response.getStatus(),orderStatus);
        setOrderStatus(response.getStatus());
        orderPlacedOn.setText(" " + response.getCreatedAt());
        List<ShippingAssignment> data = response.getExtensionAttributes().getShippingAssignments();
        // Only the first shipping assignment and the first street line are used, e.g. street ["A
        // St"], city "Town", postcode "123" gives "A St\nTown,123\nPakistan"; the country line is
        // fixed text.
        Address address = data.get(0).getShipping().getAddress();
        orderShippingAddress.setText(address.getStreet().get(0) + "\n"+
                address.getCity() + "," +address.getPostcode()+"\nPakistan");
        adapter.updateData(response.getItems(), response.getOrderCurrencyCode());
        // One image request per item; the index is passed so each reply writes into the same
        // position, and replies may arrive in any order.
        if(response.getItems().size() > 0)
        {
            for(int i=0;i<response.getItems().size();i++)
            {
                requestForItemImage(i,response.getItems());
            }
        }
        // Each amount is the currency code, a space and the raw value, e.g. code "USD" and
        // subtotal 12.5 give "USD 12.5".
        orderSubTotal.setText(response.getOrderCurrencyCode() + " "+response.getSubtotal());
        orderShippingAmount.setText(response.getOrderCurrencyCode() + " "+response.getShippingAmount());
        orderSummery.setText(response.getOrderCurrencyCode() + " " + response.getGrandTotal());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_bar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the home arrow included, leads back, because the id is read but never
        // checked.
        item.getItemId();
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only exact lowercase "pending" and "canceled" change the label background; any other status
     * keeps the layout's default.
     */
    private void setStatusColor(String status,TextView tv)
    {
        switch (status)
        {
            case "pending":
                tv.setBackgroundColor(getResources().getColor(R.color.pendingColor));
                break;

            case "canceled":
                tv.setBackgroundColor(getResources().getColor(R.color.cancelledColor));
                break;
        }
    }

    /*
        api for order detail
     */
    private void requestForOrderDetail()
    {
        // Shows the loader and hides the retry area at the start, so a retry from the no-internet
        // state resets the screen.
        gifLoader.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // A new signing consumer is built on each request and handed to RetrofitClientForAuth; the
        // stored user token and the order id go with the call.
        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
        consumer.setTokenWithSecret("YOUR_ACCESS_TOKEN", "YOUR_ACCESS_TOKEN_SECRET");
        ApiHitClass.callRetrofit(this, RetrofitClientForAuth.getInstance(this,consumer).getApiService().getOrderDetail(DBManager.getToken(OrderDetailActivity.this),orderID), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                // The listener is generic, so the body is cast to the type getOrderDetail is
                // expected to return.
                setUpUI((ResponseOrderDetail) response.body());
                rootView.setVisibility(View.VISIBLE);
                gifLoader.setVisibility(View.GONE);
            }

            // Bad request, server error, unauthorized, failure and not found all just reveal the
            // content area and hide the loader, with no message; on a first load the fields keep
            // their layout defaults.
            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                rootView.setVisibility(View.VISIBLE);
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onServerError() {
                rootView.setVisibility(View.VISIBLE);
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                rootView.setVisibility(View.VISIBLE);
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onFailure(Throwable t) {
                rootView.setVisibility(View.VISIBLE);
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                rootView.setVisibility(View.VISIBLE);
                gifLoader.setVisibility(View.GONE);
            }

            // The only outcome that keeps the content hidden and offers the tap-to-retry area
            // instead.
            @Override
            public <T> void onNoInternet() {
                rootView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                gifLoader.setVisibility(View.GONE);
            }
        },false,false,getString(R.string.loadingText));
    }


    /*
        api call for cancelling order
     */
    public void requestCancelOrder(String orderId) {
        // Shows the loader over the current content; the retry area is left alone.
        gifLoader.setVisibility(View.VISIBLE);
        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
        consumer.setTokenWithSecret("YOUR_ACCESS_TOKEN", "YOUR_ACCESS_TOKEN_SECRET");
        new OkHttpClient.Builder()
                .addInterceptor(new SigningInterceptor(consumer))
                .build();
        // cancelOrder returns a Call of Boolean, and its request URL is logged before ApiHitClass
        // runs it.
        Call<Boolean> call = RetrofitClientForAuth.getInstance(OrderDetailActivity.this, consumer).getApiService().cancelOrder(DBManager.getToken(OrderDetailActivity.this), orderId);
        Log.wtf("cancel order", call.request().url().toString());
        ApiHitClass.callRetrofit(this, call,
                new ApiResponseListener() {
                    @Override
                    public <T> void onSuccess(Response<T> response) {
                        // The loader is hidden on this success path and on every other outcome.
                        gifLoader.setVisibility(View.GONE);
                        // The confirmation depends only on the HTTP result; the Boolean body is
                        // never read, and a success callback with an unsuccessful response shows
                        // nothing.
                        if (response.isSuccessful()) {
                            Dialogs.showSingleButtonDialog(OrderDetailActivity.this, getString(R.string.successText), "Your order has been Canceled successfully", getString(R.string.okText), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // Reports RESULT_OK to the launching activity before closing,
                                    // so it can tell that the order was cancelled.
                                    setResult(RESULT_OK);
                                    finish();

                                }
                            }, true, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    dialogInterface.dismiss();
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public <T> void onBadRequest(ErrorResponse errorResponse) {
                        // Bad request, unauthorized and not found show the server's message in a
                        // dialog, and a server error a message of its own. Failures and no
                        // internet get their dialog from ApiHitClass.
                        gifLoader.setVisibility(View.GONE);
                        Dialogs.showSingleButtonDialog(OrderDetailActivity.this, getString(R.string.errorText), errorResponse.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();

                            }
                        },true,null);
                    }

                    @Override
                    public <T> void onServerError() {
                        gifLoader.setVisibility(View.GONE);
                        Dialogs.showSingleButtonDialog(OrderDetailActivity.this, getString(R.string.errorText), "Server Error please try again", getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();

                            }
                        },true,null);
                    }

                    @Override
                    public <T> void onUnauthorized(ErrorResponse errorResponse) {
                        gifLoader.setVisibility(View.GONE);
                        Dialogs.showSingleButtonDialog(OrderDetailActivity.this, getString(R.string.errorText), errorResponse.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();

                            }
                        },true,null);
                    }

                    // Here only the loader is hidden; no dialog is built in this class for this
                    // outcome.
                    @Override
                    public <T> void onFailure(Throwable t) {
                        gifLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public <T> void onNotFount(ErrorResponse errorResponse) {
                        // Not found uses the bad-request handling, so it also shows the server's
                        // message.
                        onBadRequest(errorResponse);
                    }

                    @Override
                    public <T> void onNoInternet() {
                        gifLoader.setVisibility(View.GONE);
                    }
                }, false, true, getString(R.string.loadingText));
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before normal back handling, which also serves the toolbar arrow.
        Utility.hideKeyboard(this);
        super.onBackPressed();
    }

    /**
     * Drives a four-step tracker in which each known status lights its own step and all earlier
     * ones, e.g. "shipped" lights placed, processing and shipped while delivered keeps its layout
     * image. "pending" and "canceled" replace the step row with one image and a text. Any other
     * status, matched case-sensitively, lights placed and processing, like "processing".
     */
    private void setOrderStatus(String status)
    {
        switch (status)
        {
            case "order_confirmed":
                placedStatusImage.setImageResource(R.drawable.ic_placed_active);
                break;

            case "processing":
                placedStatusImage.setImageResource(R.drawable.ic_placed_active);
                processingStatusImage.setImageResource(R.drawable.ic_process_active);
                break;

            case "shipped":
                placedStatusImage.setImageResource(R.drawable.ic_placed_active);
                processingStatusImage.setImageResource(R.drawable.ic_process_active);
                shippedStatusImage.setImageResource(R.drawable.ic_shipping_acyive);
                break;

            case "complete":
                placedStatusImage.setImageResource(R.drawable.ic_placed_active);
                processingStatusImage.setImageResource(R.drawable.ic_process_active);
                shippedStatusImage.setImageResource(R.drawable.ic_shipping_acyive);
                deliveredStatusImage.setImageResource(R.drawable.ic_dileverd_active);
                break;

            case "pending":
                statusLayoutRoot.setVisibility(View.GONE);
                otherStatusLayoutRoot.setVisibility(View.VISIBLE);
                otherStatusTExt.setText(getString(R.string.awaitingText));
                otherStatusImage.setImageResource(R.drawable.ic_order_waiting);
                break;

            case "canceled":
                statusLayoutRoot.setVisibility(View.GONE);
                otherStatusLayoutRoot.setVisibility(View.VISIBLE);
                otherStatusTExt.setText(getString(R.string.canceledText));
                otherStatusImage.setImageResource(R.drawable.ic_cancelled_active);
                break;

            default:
                placedStatusImage.setImageResource(R.drawable.ic_placed_active);
                processingStatusImage.setImageResource(R.drawable.ic_process_active);
                break;
        }
    }


    /*
        Api call to get item image
     */

    private void requestForItemImage(int index,List<Item> data) {
        // The item's SKU is the lookup key; this request goes through the guest service without
        // the user token.
        String sku = data.get(index).getSku();
        ApiHitClass.callRetrofit(this, RetrofitClient.getInstance(this).getGuestApiServices().getItemImage(sku), new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                List<CartItemImage> itemImageList = (List<CartItemImage>) response.body();
                // Only the first media entry is used, and only when its media type is "image";
                // otherwise the item keeps whatever image it had.
                if(itemImageList != null && !itemImageList.isEmpty() && itemImageList.get(0).getMediaType().equals("image"))
                {
                    // The entry's file path is joined to a fixed catalog media base to form the
                    // image URL stored on the item.
                    data.get(index).setImage("https://shop.example/officialshop/pub/media/catalog/product/" + itemImageList.get(0).getFile());
                }
                // Refreshes the whole list on every successful reply, so an order with three items
                // triggers three full refreshes.
                adapter.notifyDataSetChanged();
            }

            // Error outcomes are ignored, which leaves that item without a fetched image and the
            // list unchanged.
            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onServerError() {

            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onFailure(Throwable t) {

            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {

            }

            @Override
            public <T> void onNoInternet() {

            }
        },false,false, getString(R.string.loadingText));
    }

}
