package com.a2l.MultanSultan.Activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.Adapter.CategoryProductViewPagerAdapter;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Fragment.BottomDialogFragment;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.BottomSheetCallBack;
import com.a2l.MultanSultan.Interfaces.OnCartModified;
import com.a2l.MultanSultan.Models.ApiResponse.CategoryList.ChildData;
import com.a2l.MultanSultan.Models.ApiResponse.CategoryList.ResponseCategoryList;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClientForAuth;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;

/**
 * Products of the category tapped in CategoryFragment ("ACTIVITY_NAME", "CATEGORY ID" and
 * "CATEGORY MENU_LIST"), one CategoryProductDetailFragment page and tab per sub-category through
 * CategoryProductViewPagerAdapter. A non-empty menu list gives the pages directly, opened on the
 * tapped category's tab. The caller sends it empty today, so the category tree is fetched and the
 * tapped category's active sub-categories become the pages; a category without any, or a failed
 * fetch, gives one page for the category itself. The FAB opens the bag sheet, which asks for its
 * removal through BottomSheetCallBack, and the badge follows the cart through OnCartModified.
 */
public class CategoryDetailActivity extends AppCompatActivity implements BottomSheetCallBack, OnCartModified {

    private Toolbar toolbar = null;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FloatingActionButton fab;
    private TextView tvBadge;
    private ImageView gifLoader;
    private BottomDialogFragment bottomSheetDialog;
    private String categoryName = "";
    private int categoryId = 0;
    private List<ChildData> menuList = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        if (getIntent().getExtras() != null) {
            categoryName = getIntent().getExtras().getString("ACTIVITY_NAME");
            categoryId = getIntent().getExtras().getInt("CATEGORY ID");
            menuList = (List<ChildData>) getIntent().getSerializableExtra("CATEGORY MENU_LIST");
        }
        init();
        clickListeners();
        if (menuList == null || menuList.isEmpty()) {
            requestGetSubCategories();
        } else {
            setPages(menuList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvBadge.setText("" + Constants.CART_ITEM_COUNT);
        // Takes the single cart listener over on every resume, so a product detail opened from
        // here does not keep it.
        AddToBag.newInstance().setOnCartModified(this);
    }

    void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(categoryName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        tabLayout = (TabLayout) findViewById(R.id.tabLayoutCategoryDetail);
        viewPager = (ViewPager) findViewById(R.id.vpCategoryDetail);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        tvBadge = (TextView) findViewById(R.id.tvBadge);
        gifLoader = (ImageView) findViewById(R.id.gifLoaderRangRasiya);
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);
        gifLoader.setVisibility(View.GONE);
        bottomSheetDialog = BottomDialogFragment.newInstance();
    }

    private void clickListeners() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.show(getSupportFragmentManager(), "ADD_TO_BAG");
            }
        });
    }

    /**
     * One page and tab per entry, opened on the tapped category's tab when it is among them.
     */
    private void setPages(List<ChildData> pages) {
        viewPager.setAdapter(new CategoryProductViewPagerAdapter(getSupportFragmentManager(), pages, this));
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getId() == categoryId) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * A single page for the tapped category itself, titled with its name.
     */
    private List<ChildData> categoryItself() {
        ChildData category = new ChildData();
        category.setId(categoryId);
        category.setName(categoryName);
        List<ChildData> pages = new ArrayList<>();
        pages.add(category);
        return pages;
    }

    /**
     * Fetches the category tree through the OAuth-signed client, as CategoryFragment does, and
     * pages through the active children of the tapped category.
     */
    private void requestGetSubCategories() {
        gifLoader.setVisibility(View.VISIBLE);

        // OAuth consumer used to sign the API requests
        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer(
                /*consumer key*/
                "YOUR_CONSUMER_KEY",
                /*consumer secret*/"YOUR_CONSUMER_SECRET"
        );

        consumer.setTokenWithSecret(
                /*token key*/
                "YOUR_TOKEN",
                /*token secret*/
                "YOUR_TOKEN_SECRET"
        );

        Call<ResponseCategoryList> call = RetrofitClientForAuth.getInstance(this, consumer).
                getApiService().getAllCategoryListWithImages(DBManager.getToken(this));
        ApiHitClass.callRetrofit(this, call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                gifLoader.setVisibility(View.GONE);
                ResponseCategoryList categoryList = (ResponseCategoryList) response.body();
                List<ChildData> subCategories = new ArrayList<>();
                for (ChildData category : categoryList.getChildrenData()) {
                    if (category.getId() == categoryId && category.getChildrenData() != null) {
                        for (ChildData child : category.getChildrenData()) {
                            if (child.getIsActive()) {
                                subCategories.add(child);
                            }
                        }
                    }
                }
                setPages(subCategories.isEmpty() ? categoryItself() : subCategories);
            }

            // Without the tree the category's own products are still shown.
            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                gifLoader.setVisibility(View.GONE);
                setPages(categoryItself());
            }

            @Override
            public <T> void onServerError() {
                gifLoader.setVisibility(View.GONE);
                setPages(categoryItself());
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                gifLoader.setVisibility(View.GONE);
                setPages(categoryItself());
            }

            @Override
            public <T> void onFailure(Throwable t) {
                gifLoader.setVisibility(View.GONE);
                setPages(categoryItself());
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                gifLoader.setVisibility(View.GONE);
                setPages(categoryItself());
            }

            @Override
            public <T> void onNoInternet() {
                gifLoader.setVisibility(View.GONE);
                setPages(categoryItself());
            }
        }, false, false, getString(R.string.loadingText));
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

    @Override
    public void onRemoveBottomSheet() {
        bottomSheetDialog.dismiss();
    }

    @Override
    public void onCartModified() {
        tvBadge.setText("" + Constants.CART_ITEM_COUNT);
    }
}
