/*
 * Shows one catalogue product looked up by the SKU passed in the launching intent, and lets the
 * user add it to the cart, toggle it on the wishlist, share a link to it and, for configurable
 * products, pick a size. onCreate reads the intent extras, then init binds the views and hides the
 * content, clickListeners wires the handlers, and requestGetProductDetail fetches the product. Its
 * success callback stores the product in responseGetProducts, fills the views through initData
 * and, for configurable products, loads the child variants into mConfigurableProductChildList.
 * Most handlers read responseGetProducts, and the size handlers read the child list, so they
 * depend on those fetches having finished; until then the content stays hidden behind the loader.
 * Adding to the cart takes the guest path with the shared guest cart id when DBManager holds an
 * empty token, and the logged-in path with the stored cart id otherwise.
 */
package com.a2l.MultanSultan.Activity;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Fragment.BottomDialogFragment;
import com.a2l.MultanSultan.Helper.Animation.TargetToDestinationAnimation.CircleAnimationUtil;
import com.a2l.MultanSultan.Helper.CheckBox.CustomCheckBox;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.BottomSheetCallBack;
import com.a2l.MultanSultan.Interfaces.OnCartModified;
import com.a2l.MultanSultan.Interfaces.OnSuccessResult;
import com.a2l.MultanSultan.Interfaces.OnSuccessResultOfChild;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartItem;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiResponse.ConfigurableProductChild.ConfigurableProductChild;
import com.a2l.MultanSultan.Models.ApiResponse.ProductAgainstSKU_ID.CustomAttribute;
import com.a2l.MultanSultan.Models.ApiResponse.ProductAgainstSKU_ID.ResponseProductAgainstSKUID;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClientForAuth;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequest;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequestForGuest;
import com.a2l.MultanSultan.Networks.CustomRequests.ConfigurableProductChildRequest;
import com.a2l.MultanSultan.Networks.CustomRequests.WishListCustomRequest;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.Share;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;
import com.a2l.MultanSultan.Util.WishList.WishListArray;
import com.a2l.MultanSultan.ZoomInOutImageShow.ZoomImageActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;

/**
 * Also serves as the bottom sheet's dismiss callback, the shared click handler for the size
 * buttons and size chart, and the listener that refreshes the cart badge when the AddToBag
 * singleton reports a change.
 */
public class ProductDetailActivity extends AppCompatActivity implements BottomSheetCallBack, View.OnClickListener, OnCartModified {
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private AppBarLayout appBarLayout = null;
    private FloatingActionButton fab = null;
    private ActionBarDrawerToggle toggle = null;
    private Toolbar toolbar = null;
    private BottomDialogFragment bottomSheetDialog;
    private ImageView productImage;
    private TextView productName, productPrice, discountPrice, tvBadge, tvLoginToEarnRewardPoints;
    private WebView productShortDescription;
    /**
     * Null until the detail request succeeds. It is replaced on every retry, and the image, share,
     * wishlist, collapse-title and add-to-bag handlers all read it.
     */
    private ResponseProductAgainstSKUID responseGetProducts;
    private Button btnAddToBag;
    private EditText productQuantity;
    private CustomCheckBox customCheckBox = null;
    private LinearLayout noDataLayout;
    private TextView outOfStockLabel;
    private NestedScrollView nestedScrollView = null;
    /**
     * skuID and qty come from the intent extras; qty can become null if the extra is missing,
     * which initData treats as in stock. size holds the text of the last tapped size button, and
     * an empty value means no size has been chosen yet.
     */
    private String skuID = "", qty = "", size = "";
    private ImageView gifLoader;
    private WebView wvSizeChart;
    private LinearLayout btnSizeChart;
    private TextView mSmallTextView, mMediumTextView, mLargeTextView, mXLargeTextView;
    /**
     * Filled asynchronously by the child-product request only when the product is configurable
     * with visibility 4, so it stays empty for other products and until that callback arrives.
     */
    private List<ConfigurableProductChild> mConfigurableProductChildList = new ArrayList<>();
    private View mSizeView;
    private String[] mNameStrings = {"Small", "Medium", "Large", "XLarge"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init must find the views before clickListeners attaches handlers to
        // them, and requestGetProductDetail needs the loader and no-data views that init looks up.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);
        // With no extras at all, skuID and qty keep their empty defaults and the request is sent
        // with an empty SKU.
        if (getIntent().getExtras() != null) {
            skuID = getIntent().getExtras().getString("PRODUCT_SKU_ID");
            qty = getIntent().getExtras().getString("PRODUCT_STOCK_QTY");
        }
        init();
        clickListeners();
        requestGetProductDetail();

        // Registers this activity with the AddToBag singleton so cart changes reach onCartModified
        // and update the badge.
        AddToBag.getInstance().setOnCartModified(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singleton lets go of this activity, unless another screen has taken its place.
        AddToBag.getInstance().removeOnCartModified(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is concatenated with an empty string because TextView.setText(int) would treat
        // a bare int as a string resource id. It is refreshed on every resume because the count
        // may change while another screen is in front.
        tvBadge.setText("" + Constants.CART_ITEM_COUNT);
    }

    void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        fab = findViewById(R.id.fab);
        appBarLayout = findViewById(R.id.app_bar_layout);
        nestedScrollView = findViewById(R.id.childScroll);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        // Collapsed and expanded titles get separate text styles but the same font, loaded from
        // the bundled asset.
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.coll_toolbar_title);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.exp_toolbar_title);
        Typeface type = Typeface.createFromAsset(getAssets(), "montserrat_semibold.ttf");
        collapsingToolbarLayout.setCollapsedTitleTypeface(type);
        collapsingToolbarLayout.setExpandedTitleTypeface(type);
        productName = findViewById(R.id.tvNameProductDetail);
        productImage = findViewById(R.id.ivImageProductDetail);
        productPrice = findViewById(R.id.tvPriceProductDetail);
        productShortDescription = findViewById(R.id.tvShortDescriptionProductDetail);
        tvBadge = findViewById(R.id.tvBadge);
        tvLoginToEarnRewardPoints = findViewById(R.id.tvLoginToEarnRewardPoints);
        wvSizeChart = findViewById(R.id.wvSizeChart);
        discountPrice = findViewById(R.id.tvDiscountedPriceProductDetail);
        productQuantity = findViewById(R.id.etQtyForProductDetail);
        btnAddToBag = findViewById(R.id.btnAddToBagProductDetail);
        // Only the fragment instance is created here; it is shown from the floating action button
        // and dismissed through onRemoveBottomSheet.
        bottomSheetDialog = BottomDialogFragment.newInstance();
        // Must run after appBarLayout and nestedScrollView are found above, otherwise it would
        // touch null views. The content stays hidden until the detail request succeeds.
        dataVisibility(View.GONE);
        noDataLayout = findViewById(R.id.noDataAvailable);
        outOfStockLabel = findViewById(R.id.tvOutOfStock);
        gifLoader = findViewById(R.id.gifLoaderRangRasiya);
        mSmallTextView = findViewById(R.id.tvSmallSize);
        mMediumTextView = findViewById(R.id.tvMediumSize);
        mLargeTextView = findViewById(R.id.tvLargeSize);
        mXLargeTextView = findViewById(R.id.tvXLargeSize);
        btnSizeChart = findViewById(R.id.btnSizeChart);
        mSizeView = findViewById(R.id.lvSize);
        // The size selector starts hidden; initData shows it only for configurable products with
        // visibility 4.
        mSizeView.setVisibility(View.GONE);
        // Glide plays the animated loader drawable in the loader image, which is shown while a
        // request is in flight.
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);

        // An empty stored token marks a guest session, and only guests see the prompt to log in
        // for reward points.
        if (DBManager.getToken(this).equals("")) {
            tvLoginToEarnRewardPoints.setVisibility(View.VISIBLE);
        } else {
            tvLoginToEarnRewardPoints.setVisibility(View.GONE);
        }
    }

    /**
     * Hides or shows the app bar and the scrolling body together, so the screen never shows an
     * empty header over loaded content or the reverse.
     */
    private void dataVisibility(int visibility) {
        appBarLayout.setVisibility(visibility);
        nestedScrollView.setVisibility(visibility);
    }

    private void clickListeners() {
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailActivity.this, ZoomImageActivity.class);
                // The gallery entries are handed over under the GALLERY_LIST key through a cast to
                // Serializable, so the list's runtime type must be serializable for the extra to
                // be written.
                intent.putExtra("GALLERY_LIST", (Serializable) responseGetProducts.getMediaGalleryEntries());
                startActivity(intent);
            }
        });
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-data layout, which is shown only when there is no internet,
                // retries the whole detail fetch.
                requestGetProductDetail();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the bottom sheet under the ADD_TO_BAG tag.
                bottomSheetDialog.show(getSupportFragmentManager(), "ADD_TO_BAG");
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // State kept inside the listener: scrollRange is read lazily on the first callback
            // because the total scroll range is known only after layout. isShow records whether
            // the collapsed title is currently showing.
            int scrollRange = -1;
            boolean isShow = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset is zero when fully expanded and minus the scroll range when fully
                // collapsed. For example, with a range of 400 the title appears at offset -400,
                // because 400 + (-400) == 0.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(responseGetProducts.getName());
                    collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.colorDarkBlue));
                    collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.blackTextColor));
                    collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.colorYellow));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
        btnAddToBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the keyboard and unfocuses the quantity field before validating, so the
                // field's current text is what gets read.
                Utility.hideKeyboard(ProductDetailActivity.this);
                dropDown();

                // An empty quantity does nothing and shows no message. Only the exact text "0"
                // shows the zero-quantity toast.
                if (!productQuantity.getText().toString().equals("")) {

                    if (!productQuantity.getText().toString().equals("0")) {
                        if (DBManager.getToken(ProductDetailActivity.this).equals("")) {
                            // Configurable products with visibility 4 are not added by their own
                            // SKU. addToBag resolves the child SKU for the chosen size, so a size
                            // must be picked first.
                            if (responseGetProducts.getVisibility() == 4 && responseGetProducts.getTypeId().equals("configurable")) {
                                if (!size.equals("")) {
                                    addToBag(size, mConfigurableProductChildList);
                                } else {
                                    Toast.makeText(getApplicationContext(), "choose size", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A simple product is added by its own SKU with the typed
                                // quantity. Integer.parseInt throws NumberFormatException if the
                                // text is not a whole number in int range.
                                CartsModelSend cartsModelSend = new CartsModelSend();
                                CartItem cartItem = new CartItem();
                                cartItem.setQuoteId(Constants.GUEST_CART_ID);
                                cartItem.setQty(Integer.parseInt(productQuantity.getText().toString()));
                                cartItem.setSku(responseGetProducts.getSku());
                                cartsModelSend.setCartItem(cartItem);
                                AddToBagCustomRequestForGuest.addToBag(ProductDetailActivity.this, cartsModelSend, Constants.GUEST_CART_ID);
                                // The success callback is registered on the request class right
                                // after the request is issued. On success the product image flies
                                // toward the cart button.
                                AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                                    @Override
                                    public void onSuccessResult() {
                                        makeFlyAnimation(productImage);
                                    }
                                });
                            }
                        } else {
                            // The logged-in branch mirrors the guest branch, but it takes the
                            // quote id from DBManager's stored cart id and sends through the
                            // authenticated request class.
                            if (responseGetProducts.getVisibility() == 4 && responseGetProducts.getTypeId().equals("configurable")) {
                                if (!size.equals("")) {
                                    addToBag(size, mConfigurableProductChildList);
                                } else {
                                    Toast.makeText(getApplicationContext(), "choose size", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                CartsModelSend cartsModelSend = new CartsModelSend();
                                CartItem cartItem = new CartItem();
                                cartItem.setQuoteId(DBManager.getCartID(ProductDetailActivity.this));
                                cartItem.setQty(Integer.parseInt(productQuantity.getText().toString()));
                                cartItem.setSku(responseGetProducts.getSku());
                                cartsModelSend.setCartItem(cartItem);
                                AddToBagCustomRequest.addToBag(ProductDetailActivity.this, cartsModelSend);
                                AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
                                    @Override
                                    public void onSuccessResult() {
                                        makeFlyAnimation(productImage);
                                    }
                                });
                            }
                        }
                    } else {
                        Utility.showToast(ProductDetailActivity.this, getString(R.string.qtyCannotBeZero));
                    }
                }
            }
        });
        productQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME "Go" action collapses the keyboard and unfocuses the field.
                // Returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    Utility.hideKeyboard(ProductDetailActivity.this);
                    dropDown();
                }
                return false;
            }
        });

        productQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focusability was switched off by dropDown, so it is restored here before showing
                // the keyboard, letting the field accept typing again.
                productQuantity.setFocusableInTouchMode(true);
                productQuantity.setFocusable(true);
                Utility.showKeyboard(ProductDetailActivity.this);
            }
        });
        // The size chart and the four size buttons all go to this activity's onClick, which
        // switches on the view id.
        btnSizeChart.setOnClickListener(this);
        mSmallTextView.setOnClickListener(this);
        mMediumTextView.setOnClickListener(this);
        mLargeTextView.setOnClickListener(this);
        mXLargeTextView.setOnClickListener(this);

    }

    /**
     * Turns off focusability so the quantity field cannot keep the focus and keyboard. Then it
     * expands the app bar to bring the image back into view. Because the field is no longer
     * focusable at that point, the requestFocus call cannot hand the focus back to it.
     */
    private void dropDown() {
        productQuantity.setFocusableInTouchMode(false);
        productQuantity.setFocusable(false);
        appBarLayout.setExpanded(true);
        productQuantity.clearFocus();
        productQuantity.requestFocus();
    }

    @Override
    public void onBackPressed() {
        Utility.hideKeyboard(this);
        dropDown();
        // The result is always RESULT_OK, so the caller receives an OK result when this screen is
        // left by back or by the toolbar's up arrow.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Animates a copy of the target view into the floating cart button over 1000 ms. The
     * destination is the same button held in fab, looked up again by id, and the animator listener
     * deliberately reacts to none of the events.
     */
    private void makeFlyAnimation(View targetView) {
        FloatingActionButton destView = findViewById(R.id.fab);
        new CircleAnimationUtil()
                .attachActivity(this)
                .setTargetView(targetView)
                .setMoveDuration(1000)
                .setDestView(destView)
                .setAnimationListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                }).startAnimation();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_bar, menu);
        // Both items at index 0 and 1 of the inflated menu are forced visible.
        menu.getItem(1).setVisible(true);
        menu.getItem(0).setVisible(true);
        // The favourite item's action view is a CustomCheckBox. It is kept in customCheckBox so
        // that initData can tick it when the product is already on the wishlist.
        final CustomCheckBox checkBox = (CustomCheckBox) menu.findItem(R.id.menu_fav).getActionView();
        checkBox.setButtonDrawable(R.drawable.selector_for_favourite_action_bar);
        customCheckBox = checkBox;
        customCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A guest cannot use the wishlist: the box is put back to unchecked, and a dialog
                // offers to go to SignInActivity or to cancel.
                if (DBManager.getToken(ProductDetailActivity.this).equals("")) {
                    checkBox.setChecked(false, false);
                    Dialogs.showTwoButtonDialog(ProductDetailActivity.this, "", getString(R.string.pleaseLoginFirstText), getString(R.string.loginText), getString(R.string.cancelText), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Utility.LaunchActivityByFinishAllActivity(ProductDetailActivity.this, SignInActivity.class);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, false, null);
                } else {
                    // Checking adds the product by its numeric id, and the box is passed along to
                    // the request. Unchecking removes it by SKU, which removeWihList maps to a
                    // wishlist item id.
                    if (isChecked) {
                        WishListCustomRequest.addToWishList(ProductDetailActivity.this, String.valueOf(responseGetProducts.getId()), checkBox);
                    } else {
                        removeWihList(responseGetProducts.getSku());
                    }
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The favourite item needs no handling here, because its check box listener does the
            // work.
            case R.id.menu_fav:
                break;
            case R.id.menu_share:
                // Builds the share link from the product's url_key attribute; if there is none, an
                // empty link is shared.
                String sharedLink = getSharedUrl(responseGetProducts.getCustomAttributes());
                Share.shareAppLink(this, getString(R.string.app_name), "", sharedLink);
                break;
            // Any other id, including the toolbar's up arrow, behaves like the back button.
            default:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void requestGetProductDetail() {
        // The loader is shown and the retry layout hidden at the start, so a retry starts from the
        // same state as the first load.
        gifLoader.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        // An OAuth consumer with a consumer key pair and an access token pair is built for every
        // request, and RetrofitClientForAuth uses it for signing. The product is requested by the
        // stored user token and the SKU.
        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer(
                "YOUR_CONSUMER_KEY",
                "YOUR_CONSUMER_SECRET");
        consumer.setTokenWithSecret(
                "YOUR_ACCESS_TOKEN",
                "YOUR_ACCESS_TOKEN_SECRET");
        Call<ResponseProductAgainstSKUID> responseGetProductsCall = RetrofitClientForAuth.getInstance(this, consumer).getApiService().getProductDetail(DBManager.getToken(this), skuID);
        // Logs the full request URL through Log.wtf under the "Pange Detail" tag.
        Log.wtf("Pange Detail", responseGetProductsCall.request().url().toString());
        ApiHitClass.callRetrofit(this, responseGetProductsCall, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                // The body is stored before initData runs, because the views and later handlers
                // read it from the field.
                responseGetProducts = (ResponseProductAgainstSKUID) response.body();
                initData(responseGetProducts);
                // The child variants are fetched only for configurable products with visibility 4.
                // The list arrives later through the static callback, so the size buttons show
                // a child's price only after it has been delivered.
                if (responseGetProducts.getVisibility() == 4 && responseGetProducts.getTypeId().equals("configurable")) {
                    ConfigurableProductChildRequest.getConfigurableChild(ProductDetailActivity.this, responseGetProducts.getSku(), false);
                    ConfigurableProductChildRequest.setOnSuccessResult(new OnSuccessResultOfChild() {
                        @Override
                        public void onSuccessResult(List<ConfigurableProductChild> mConfigurableProduct) {
                            mConfigurableProductChildList = mConfigurableProduct;
                        }
                    });
                }
                // The content is revealed only on success. Every failure path below only hides the
                // loader, so the content stays hidden.
                dataVisibility(View.VISIBLE);
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                gifLoader.setVisibility(View.GONE);
                Dialogs.showSingleButtonDialog(ProductDetailActivity.this, getString(R.string.errorText), errorResponse.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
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
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                gifLoader.setVisibility(View.GONE);
                Dialogs.showSingleButtonDialog(ProductDetailActivity.this, getString(R.string.errorText), errorResponse.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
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
            public <T> void onNotFount(ErrorResponse errorResponse) {
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public <T> void onNoInternet() {
                gifLoader.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }, false, false, getString(R.string.loadingText));
    }

    private void initData(ResponseProductAgainstSKUID response) {
        productName.setText(response.getName());
        // The image path comes from the product's image attribute and is appended to a fixed media
        // base address; with no such attribute the base address alone is loaded.
        attachImage(productImage, "https://shop.example/officialshop/pub/media/catalog/product/" + getImage(response.getCustomAttributes()));
        // The short description is HTML from the short_description attribute, rendered in a
        // WebView with its scrollbars and scroll container turned off so the outer scroll view
        // handles scrolling.
        productShortDescription.loadData(getShortDescription(response.getCustomAttributes()), "text/html", "utf-8");
        productShortDescription.setVerticalScrollBarEnabled(false);
        productShortDescription.setHorizontalScrollBarEnabled(false);
        productShortDescription.setScrollContainer(false);
        if (response.getVisibility() == 4 && response.getTypeId().equals("configurable")) {
            mSizeView.setVisibility(View.VISIBLE);
        }
        // Stock comes from the intent extra, not from the response. Only the text "0" marks the
        // product out of stock and disables the button; a null or any other value enables it.
        if (qty != null && qty.equals("0")) {
            outOfStockLabel.setVisibility(View.VISIBLE);
            btnAddToBag.setEnabled(false);
        } else {
            outOfStockLabel.setVisibility(View.GONE);
            btnAddToBag.setEnabled(true);
        }
        // With no special_price attribute, the regular price is the main price. With one, the
        // regular price goes to the discount view and the special price, rounded by Math.round,
        // becomes the main price; for example "1499.5" shows as 1500. A non-numeric special price
        // makes Double.parseDouble throw.
        String sPrice = getSpecialPrice(response.getCustomAttributes());
        if (sPrice.equals("")) {
            productPrice.setText(getString(R.string.priceLabel) + " " + response.getPrice());
        } else {
            discountPrice.setText(getString(R.string.priceLabel) + " " + response.getPrice());
            productPrice.setText(getString(R.string.priceLabel) + " " + Math.round(Double.parseDouble(sPrice)));
        }
        // Ticks the favourite box when the SKU is already on the cached wishlist. It uses the
        // two-argument setChecked on customCheckBox, which onCreateOptionsMenu must already have
        // assigned.
        for (int i = 0; i < WishListArray.wishList.size(); i++) {
            if (WishListArray.wishList.get(i).getSku().equals(response.getSku())) {
                customCheckBox.setChecked(true, false);
                break;
            }
        }
    }

    /**
     * Loads the image fit-centred, with disk caching for all sources and memory caching allowed.
     * The animated loader drawable is shown as the thumbnail until the real image arrives.
     */
    private void attachImage(ImageView view, String url) {
        Glide.with(this).load(url)
                .apply(new RequestOptions().fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false))
                .thumbnail(Glide.with(this).load(R.drawable.loader_animation_rangrasiya))
                .into(view);
    }

    /**
     * Sends a removal for the first cached wishlist entry whose SKU matches. If none matches, no
     * request is made and the list is left unchanged.
     */
    private void removeWihList(String sku) {
        for (int i = 0; i < WishListArray.wishList.size(); i++) {
            if (sku.equals(WishListArray.wishList.get(i).getSku())) {
                WishListCustomRequest.removeFromWishList(this, WishListArray.wishList.get(i).getItemID());
                break;
            }
        }
    }

    /**
     * Returns the value of the first short_description attribute, or "" if there is none. The
     * other attribute getters below use the same first-match scan.
     */
    private String getShortDescription(List<CustomAttribute> attributeList) {
        String desc = "";
        for (int i = 0; i < attributeList.size(); i++) {
            if (attributeList.get(i).getAttributeCode().equals("short_description")) {
                desc = attributeList.get(i).getValue();
                break;
            }
        }
        return desc;
    }

    /**
     * Returns the size_chart HTML, or "" if the attribute is missing; onClick shows it in a
     * dialog.
     */
    public String getSizeChart(List<CustomAttribute> attributeList) {
        String chart = "";
        for (int i = 0; i < attributeList.size(); i++) {
            if (attributeList.get(i).getAttributeCode().equals("size_chart")) {
                chart = attributeList.get(i).getValue();
                break;
            }
        }
        return chart;
    }

    /**
     * Returns the special_price value as text; "" tells initData that there is no special price.
     */
    private String getSpecialPrice(List<CustomAttribute> attributeList) {
        String price = "";
        for (int i = 0; i < attributeList.size(); i++) {
            if (attributeList.get(i).getAttributeCode().equals("special_price")) {
                price = attributeList.get(i).getValue();
                break;
            }
        }
        return price;
    }

    /**
     * Returns the image attribute's value, which initData joins to the media base address.
     */
    private String getImage(List<CustomAttribute> attributeList) {
        String image = "";
        for (int i = 0; i < attributeList.size(); i++) {
            if (attributeList.get(i).getAttributeCode().equals("image")) {
                image = attributeList.get(i).getValue();
                break;
            }
        }
        return image;
    }

    /**
     * Builds the product page link from url_key by adding the store's base address in front and
     * ".html" at the end; it returns "" when url_key is absent.
     */
    private String getSharedUrl(List<CustomAttribute> attributeList) {
        String url = "";
        for (int i = 0; i < attributeList.size(); i++) {
            if (attributeList.get(i).getAttributeCode().equals("url_key")) {
                url = attributeList.get(i).getValue();
                url = "http://shop.example/officialshop/" + url + ".html";
                break;
            }
        }
        return url;
    }

    @Override
    public void onRemoveBottomSheet() {
        // Called by the bottom sheet through BottomSheetCallBack to close the sheet that the
        // floating action button opened.
        bottomSheetDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSizeChart:
                // Shows the size_chart attribute's HTML in a web view dialog; this reads
                // responseGetProducts, so it needs the product to be loaded.
                Dialogs.showDialogForHtmlWebView(this, getSizeChart(responseGetProducts.getCustomAttributes()));
                break;
            case R.id.tvSmallSize:
                // Each size case highlights its own button in green, puts the other three back to
                // the default style, and stores that button's text in size.
                mSmallTextView.setBackground(getResources().getDrawable(R.drawable.background_selected_size));
                mSmallTextView.setTextColor(getResources().getColor(R.color.colorGreen));
                mLargeTextView.setBackground(getResources().getDrawable(R.drawable.background_size_button));
                mLargeTextView.setTextColor(getResources().getColor(R.color.colorDarkBlue));
                mXLargeTextView.setBackground(getResources().getDrawable(R.drawable.background_size_button));
                mXLargeTextView.setTextColor(getResources().getColor(R.color.colorDarkBlue));
                mMediumTextView.setBackground(getResources().getDrawable(R.drawable.background_size_button));
                mMediumTextView.setTextColor(getResources().getColor(R.color.colorDarkBlue));
                size = mSmallTextView.getText().toString();
                // Scans every child's custom attributes for a size attribute with value "4" for
                // Small. Gson delivers these untyped entries as LinkedTreeMap, hence the cast. If
                // several children match, the last one's price is displayed, prefixed with "PKR".
                for (int j = 0; j < mConfigurableProductChildList.size(); j++) {
                    for (int k = 0; k < mConfigurableProductChildList.get(j).getCustomAttributes().size(); k++) {
                        LinkedTreeMap<String, Object> attribute = (LinkedTreeMap<String, Object>) mConfigurableProductChildList.get(j).getCustomAttributes().get(k);
                        String attribute_code = attribute.get("attribute_code").toString();
                        String value = attribute.get("value").toString();
                        // Small is tied to size value "4", Medium to "5", Large to "6" and XLarge
                        // to "7"; addToBag uses the same values for the labels "S", "M", "L" and
                        // "XL".
                        if (attribute_code.equalsIgnoreCase("size")&& value.equalsIgnoreCase("4")) {
                            productPrice.setText("PKR"+mConfigurableProductChildList.get(j).getPrice());
                        }
                    }
                }
                break;
            case R.id.tvLargeSize:
                mSmallTextView.setBackground(getResources().getDrawable(R.drawable.background_size_button));
                mSmallTextView.setTextColor(getResources().getColor(R.color.colorDarkBlue));
                mMediumTextView.setBackground(getResources().getDrawable(R.drawable.background_size_button));
                mMediumTextView.setTextColor(getResources().getColor(R.color.colorDarkBlue));
                mLargeTextView.setBackground(getResources().getDrawable(R.drawable.background_selected_size));
                mLargeTextView.setTextColor(getResources().getColor(R.color.colorGreen));
                mXLargeTextView.setBackground(getResources().getDrawable(R.drawable.background_size_button));
                mXLargeTextView.setTextColor(getResources().getColor(R.color.colorDarkBlue));
                size = mLargeTextView.getText().toString();
                // Same scan as for Small, but it looks for a child whose size attribute is "6".
                for (int j = 0; j < mConfigurableProductChildList.size(); j++) {
                    for (int k = 0; k < mConfigurableProductChildList.get(j).getCustomAttributes().size(); k++) {
                        LinkedTreeMap<String, Object> attribute = (LinkedTreeMap<String, Object>) mConfigurableProductChildList.get(j).getCustomAttributes().get(k);
                        String attribute_code = attribute.get("attribute_code").toString();
                        String value = attribute.get("value").toString();
                        if (attribute_code.equalsIgnoreCase("size")&& value.equalsIgnoreCase("6")) {
                            productPrice.setText("PKR"+mConfigurableProductChildList.get(j).getPrice());
                        }
                    }
                }
                break;
            case R.id.tvMediumSize:
                mSmallTextView.setBackground(getResources().getDrawable(R.drawable.background_size_button));
                mSmallTextView.setTextColor(getResources().getColor(R.color.colorDarkBlue));
                mMediumTextView.setBackground(getResources().getDrawable(R.drawable.background_selected_size));
                mMediumTextView.setTextColor(getResources().getColor(R.color.colorGreen));
                mLargeTextView.setBackground(getResources().getDrawable(R.drawable.background_size_button));
                mLargeTextView.setTextColor(getResources().getColor(R.color.colorDarkBlue));
                mXLargeTextView.setBackground(getResources().getDrawable(R.drawable.background_size_button));
                mXLargeTextView.setTextColor(getResources().getColor(R.color.colorDarkBlue));
                size = mMediumTextView.getText().toString();
                // Same scan, looking for size value "5".
                for (int j = 0; j < mConfigurableProductChildList.size(); j++) {
                    for (int k = 0; k < mConfigurableProductChildList.get(j).getCustomAttributes().size(); k++) {
                        LinkedTreeMap<String, Object> attribute = (LinkedTreeMap<String, Object>) mConfigurableProductChildList.get(j).getCustomAttributes().get(k);
                        String attribute_code = attribute.get("attribute_code").toString();
                        String value = attribute.get("value").toString();
                        if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("5")) {
                            productPrice.setText("PKR"+mConfigurableProductChildList.get(j).getPrice());
                        }
                    }
                }
                break;
            case R.id.tvXLargeSize:
                mSmallTextView.setBackground(getResources().getDrawable(R.drawable.background_size_button));
                mSmallTextView.setTextColor(getResources().getColor(R.color.colorDarkBlue));
                mMediumTextView.setBackground(getResources().getDrawable(R.drawable.background_size_button));
                mMediumTextView.setTextColor(getResources().getColor(R.color.colorDarkBlue));
                mLargeTextView.setBackground(getResources().getDrawable(R.drawable.background_size_button));
                mLargeTextView.setTextColor(getResources().getColor(R.color.colorDarkBlue));
                mXLargeTextView.setBackground(getResources().getDrawable(R.drawable.background_selected_size));
                mXLargeTextView.setTextColor(getResources().getColor(R.color.colorGreen));
                size = mXLargeTextView.getText().toString();
                // Same scan, looking for size value "7".
                for (int j = 0; j < mConfigurableProductChildList.size(); j++) {
                    for (int k = 0; k < mConfigurableProductChildList.get(j).getCustomAttributes().size(); k++) {
                        LinkedTreeMap<String, Object> attribute = (LinkedTreeMap<String, Object>) mConfigurableProductChildList.get(j).getCustomAttributes().get(k);
                        String attribute_code = attribute.get("attribute_code").toString();
                        String value = attribute.get("value").toString();
                        if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("7")) {
                            productPrice.setText("PKR"+mConfigurableProductChildList.get(j).getPrice());
                        }
                    }
                }
                break;
        }
    }

    /**
     * size holds the button text, so the button labels must read exactly "S", "M", "L" or "XL" for
     * a case to match; any other label adds nothing. Each case finds the child whose size
     * attribute has the matching value and adds that child's SKU with the typed quantity. Every
     * matching child sends its own request.
     */
    public void addToBag(String sizeLabel, List<ConfigurableProductChild> mProductList) {
        switch (sizeLabel) {
            case "S":
                // An empty token means a guest, so the item goes into the shared guest cart
                // through the guest request class. The else branch uses the logged-in user's
                // stored cart id.
                if (DBManager.getToken(this).equals("")) {
                    for (int j = 0; j < mProductList.size(); j++) {
                        for (int k = 0; k < mProductList.get(j).getCustomAttributes().size(); k++) {
                            LinkedTreeMap<String, Object> attribute = (LinkedTreeMap<String, Object>) mProductList.get(j).getCustomAttributes().get(k);
                            String attribute_code = attribute.get("attribute_code").toString();
                            String value = attribute.get("value").toString();
                            if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("4")) {
                                CartsModelSend cartsModelSend = new CartsModelSend();
                                CartItem cartItem = new CartItem();
                                // A quote id and the child's SKU, not the parent's, identify the
                                // item; the cart request is built just as for a simple product.
                                cartItem.setQty(Integer.parseInt(productQuantity.getText().toString()));
                                cartItem.setQuoteId(Constants.GUEST_CART_ID);
                                cartItem.setSku(mProductList.get(j).getSku());
                                cartsModelSend.setCartItem(cartItem);
                                AddToBagCustomRequestForGuest.addToBag(ProductDetailActivity.this, cartsModelSend, Constants.GUEST_CART_ID);
                                AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                                    @Override
                                    public void onSuccessResult() {
                                        makeFlyAnimation(productImage);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < mProductList.size(); j++) {
                        for (int k = 0; k < mProductList.get(j).getCustomAttributes().size(); k++) {
                            LinkedTreeMap<String, Object> attribute = (LinkedTreeMap<String, Object>) mProductList.get(j).getCustomAttributes().get(k);
                            String attribute_code = attribute.get("attribute_code").toString();
                            String value = attribute.get("value").toString();
                            if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("4")) {
                                CartsModelSend cartsModelSend = new CartsModelSend();
                                CartItem cartItem = new CartItem();
                                cartItem.setQty(Integer.parseInt(productQuantity.getText().toString()));
                                cartItem.setQuoteId(DBManager.getCartID(ProductDetailActivity.this));
                                cartItem.setSku(mProductList.get(j).getSku());
                                cartsModelSend.setCartItem(cartItem);
                                AddToBagCustomRequest.addToBag(ProductDetailActivity.this, cartsModelSend);
                                AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
                                    @Override
                                    public void onSuccessResult() {
                                        makeFlyAnimation(productImage);
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            // Same as the "S" case, but it matches size value "5".
            case "M":
                if (DBManager.getToken(this).equals("")) {
                    for (int j = 0; j < mProductList.size(); j++) {
                        for (int k = 0; k < mProductList.get(j).getCustomAttributes().size(); k++) {
                            LinkedTreeMap<String, Object> attribute = (LinkedTreeMap<String, Object>) mProductList.get(j).getCustomAttributes().get(k);
                            String attribute_code = attribute.get("attribute_code").toString();
                            String value = attribute.get("value").toString();
                            if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("5")) {
                                CartsModelSend cartsModelSend = new CartsModelSend();
                                CartItem cartItem = new CartItem();
                                cartItem.setQty(Integer.parseInt(productQuantity.getText().toString()));
                                cartItem.setQuoteId(Constants.GUEST_CART_ID);
                                cartItem.setSku(mProductList.get(j).getSku());
                                cartsModelSend.setCartItem(cartItem);
                                AddToBagCustomRequestForGuest.addToBag(ProductDetailActivity.this, cartsModelSend, Constants.GUEST_CART_ID);
                                AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                                    @Override
                                    public void onSuccessResult() {
                                        makeFlyAnimation(productImage);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < mProductList.size(); j++) {
                        for (int k = 0; k < mProductList.get(j).getCustomAttributes().size(); k++) {
                            LinkedTreeMap<String, Object> attribute = (LinkedTreeMap<String, Object>) mProductList.get(j).getCustomAttributes().get(k);
                            String attribute_code = attribute.get("attribute_code").toString();
                            String value = attribute.get("value").toString();
                            if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("5")) {
                                CartsModelSend cartsModelSend = new CartsModelSend();
                                CartItem cartItem = new CartItem();
                                cartItem.setQty(Integer.parseInt(productQuantity.getText().toString()));
                                cartItem.setQuoteId(DBManager.getCartID(ProductDetailActivity.this));
                                cartItem.setSku(mProductList.get(j).getSku());
                                cartsModelSend.setCartItem(cartItem);
                                AddToBagCustomRequest.addToBag(ProductDetailActivity.this, cartsModelSend);
                                AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
                                    @Override
                                    public void onSuccessResult() {
                                        makeFlyAnimation(productImage);
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            // Same as the "S" case, but it matches size value "6".
            case "L":
                if (DBManager.getToken(this).equals("")) {
                    for (int j = 0; j < mProductList.size(); j++) {
                        for (int k = 0; k < mProductList.get(j).getCustomAttributes().size(); k++) {
                            LinkedTreeMap<String, Object> attribute = (LinkedTreeMap<String, Object>) mProductList.get(j).getCustomAttributes().get(k);
                            String attribute_code = attribute.get("attribute_code").toString();
                            String value = attribute.get("value").toString();
                            if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("6")) {
                                CartsModelSend cartsModelSend = new CartsModelSend();
                                CartItem cartItem = new CartItem();
                                cartItem.setQty(Integer.parseInt(productQuantity.getText().toString()));
                                cartItem.setQuoteId(Constants.GUEST_CART_ID);
                                cartItem.setSku(mProductList.get(j).getSku());
                                cartsModelSend.setCartItem(cartItem);
                                AddToBagCustomRequestForGuest.addToBag(ProductDetailActivity.this, cartsModelSend, Constants.GUEST_CART_ID);
                                AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                                    @Override
                                    public void onSuccessResult() {
                                        makeFlyAnimation(productImage);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < mProductList.size(); j++) {
                        for (int k = 0; k < mProductList.get(j).getCustomAttributes().size(); k++) {
                            LinkedTreeMap<String, Object> attribute = (LinkedTreeMap<String, Object>) mProductList.get(j).getCustomAttributes().get(k);
                            String attribute_code = attribute.get("attribute_code").toString();
                            String value = attribute.get("value").toString();
                            if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("6")) {
                                CartsModelSend cartsModelSend = new CartsModelSend();
                                CartItem cartItem = new CartItem();
                                cartItem.setQty(Integer.parseInt(productQuantity.getText().toString()));
                                cartItem.setQuoteId(DBManager.getCartID(ProductDetailActivity.this));
                                cartItem.setSku(mProductList.get(j).getSku());
                                cartsModelSend.setCartItem(cartItem);
                                AddToBagCustomRequest.addToBag(ProductDetailActivity.this, cartsModelSend);
                                AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
                                    @Override
                                    public void onSuccessResult() {
                                        makeFlyAnimation(productImage);
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            // Same as the "S" case, but it matches size value "7".
            case "XL":
                if (DBManager.getToken(this).equals("")) {
                    for (int j = 0; j < mProductList.size(); j++) {
                        for (int k = 0; k < mProductList.get(j).getCustomAttributes().size(); k++) {
                            LinkedTreeMap<String, Object> attribute = (LinkedTreeMap<String, Object>) mProductList.get(j).getCustomAttributes().get(k);
                            String attribute_code = attribute.get("attribute_code").toString();
                            String value = attribute.get("value").toString();
                            if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("7")) {
                                CartsModelSend cartsModelSend = new CartsModelSend();
                                CartItem cartItem = new CartItem();
                                cartItem.setQty(Integer.parseInt(productQuantity.getText().toString()));
                                cartItem.setQuoteId(Constants.GUEST_CART_ID);
                                cartItem.setSku(mProductList.get(j).getSku());
                                cartsModelSend.setCartItem(cartItem);
                                AddToBagCustomRequestForGuest.addToBag(ProductDetailActivity.this, cartsModelSend, Constants.GUEST_CART_ID);
                                AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                                    @Override
                                    public void onSuccessResult() {
                                        makeFlyAnimation(productImage);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < mProductList.size(); j++) {
                        for (int k = 0; k < mProductList.get(j).getCustomAttributes().size(); k++) {
                            LinkedTreeMap<String, Object> attribute = (LinkedTreeMap<String, Object>) mProductList.get(j).getCustomAttributes().get(k);
                            String attribute_code = attribute.get("attribute_code").toString();
                            String value = attribute.get("value").toString();
                            if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("7")) {
                                CartsModelSend cartsModelSend = new CartsModelSend();
                                CartItem cartItem = new CartItem();
                                cartItem.setQty(Integer.parseInt(productQuantity.getText().toString()));
                                cartItem.setQuoteId(DBManager.getCartID(ProductDetailActivity.this));
                                cartItem.setSku(mProductList.get(j).getSku());
                                cartsModelSend.setCartItem(cartItem);
                                AddToBagCustomRequest.addToBag(ProductDetailActivity.this, cartsModelSend);
                                AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
                                    @Override
                                    public void onSuccessResult() {
                                        makeFlyAnimation(productImage);
                                    }
                                });
                            }
                        }
                    }
                }
                break;
        }
    }
    /**
     * Called through the AddToBag singleton registered in onCreate, it refreshes the badge from
     * the shared count in the same way as onResume.
     */
    @Override
    public void onCartModified() {
        tvBadge.setText("" + Constants.CART_ITEM_COUNT);
    }
}
