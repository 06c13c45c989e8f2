/*
 * Runs a product search from a search view in the action bar and shows the results in a two-column
 * grid backed by productList. The adapter gets that list at setup and again through updateData
 * after each answer. Submitting a query stores it in keyWord, resets pageNumber and clears the
 * list before requestSearching sends the key through a client built with an OAuth consumer; the
 * callback compares its own key with keyWord. A floating button opens a bottom sheet, which this
 * activity closes when the sheet calls onRemoveBottomSheet.
 */
package com.a2l.MultanSultan.Activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.a2l.MultanSultan.Adapter.AdapterForSearchedList;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Fragment.BottomDialogFragment;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.BottomSheetCallBack;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.Item;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.ResponseGetProducts;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClientForAuth;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Utility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Response;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;
import se.akerfeldt.okhttp.signpost.SigningInterceptor;

/**
 * Search results in a two-column grid; new queries replace the list, and so does the answer of
 * each call.
 */
public class SearchingActivity extends AppCompatActivity implements BottomSheetCallBack {
    private ProgressBar progressBar;
    private BottomDialogFragment bottomSheetDialog;
    private RecyclerView searchedItemListView;
    private AdapterForSearchedList adapter = null;
    private List<Item> productList = new ArrayList<>();
    private AppBarLayout appBarLayout=null;
    private FloatingActionButton fab=null;
    private ActionBarDrawerToggle toggle = null;
    private int pageNumber = 1;
    private String keyWord="";
    /**
     * A call is sent only while this is false; every callback except not-found and no-internet
     * sets it back to false.
     */
    private boolean isLoading=false;
    /**
     * Recorded from each successful answer: the number of items shown and the total reported by
     * the server.
     */
    private int totalCounts = 0, currentItems = 0;
    private LinearLayout noDataLayout;
    private NestedScrollView nestedScrollView;
    private Toolbar toolbar=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);
        init();
        clickListeners();
        setHomeListView();
    }
    void init(){
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        bottomSheetDialog = BottomDialogFragment.newInstance();
        searchedItemListView=findViewById(R.id.rvSearchedItem);
        // With nested scrolling off, the grid scrolls as part of the enclosing NestedScrollView
        // rather than on its own.
        searchedItemListView.setNestedScrollingEnabled(false);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        appBarLayout=findViewById(R.id.app_bar_layout);
        noDataLayout=findViewById(R.id.noDataAvailable);
        nestedScrollView = findViewById(R.id.scroll);
    }
    private void clickListeners(){
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.show(getSupportFragmentManager(), "ADD_TO_BAG");
            }
        });
        // Only logs direction and edges. The bottom is reached when scrollY equals the child
        // height minus the viewport height; for example, 3000 px of content in a 1200 px view
        // gives 1800.
        if (nestedScrollView != null) {
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        Log.e("SCROLL_POSITION", "Scroll DOWN");
                    }
                    if (scrollY < oldScrollY) {
                        Log.e("SCROLL_POSITION", "Scroll UP");
                    }
                    if (scrollY == 0) {
                        Log.e("SCROLL_POSITION", "TOP SCROLL");
                    }
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        Log.e("SCROLL_POSITION", "BOTTOM SCROLL");
                    }
                }
            });
        }
    }
    private void setHomeListView() {
        // The adapter gets the same productList instance that the query handler clears and
        // refills.
        adapter = new AdapterForSearchedList(SearchingActivity.this, productList);
        GridLayoutManager layoutManager = new GridLayoutManager(SearchingActivity.this, 2);
        searchedItemListView.setLayoutManager(layoutManager);
        searchedItemListView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_bar_main, menu);
        // Index 1 is taken as the search item and index 0 is hidden, so this depends on the item
        // order in menu_action_bar_main.
        menu.getItem(1).setVisible(true);
        menu.getItem(0).setVisible(false);
        final SearchView search = (SearchView) menu.getItem(1).getActionView();
        View view = search.findViewById(R.id.search_plate);
        // Multiplying the search plate's background by transparent clears the default background
        // drawn under the query text.
        view.getBackground().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
        search.setQueryHint(getString(R.string.searchText));
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // keyWord is set before the request, so the check in onSuccess compares against
                // this query. The list is cleared here, but the grid shows the change only once
                // adapter.updateData runs.
                keyWord = query;
                pageNumber = 1;
                productList.clear();
                requestSearching(keyWord,pageNumber);
                // Returning false lets the SearchView carry out its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // Keeps the search field expanded instead of collapsed to an icon.
        search.setIconifiedByDefault(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item is left to its action view; any other item, including the home arrow,
        // goes back.
        if (id == R.id.action_search) {
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void requestSearching(String key,int page){
        // The bar is shown even when isLoading holds the call back, and in that case nothing here
        // hides it.
        progressBar.setVisibility(View.VISIBLE);
        if (!isLoading) {
            // "%25" is the URL-encoded "%" wildcard around the search key
            String serachKey="%25"+key+"%25";
            // Each search builds a new consumer with the token pair and hands it to
            // RetrofitClientForAuth, which supplies the service for this call.
            OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
            consumer.setTokenWithSecret("YOUR_ACCESS_TOKEN","YOUR_ACCESS_TOKEN_SECRET");
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new SigningInterceptor(consumer))
                    .build();
            // The request carries the stored token and the wrapped key; for example, "shoe" is
            // sent as "%25shoe%25".
            ApiHitClass.callRetrofit(SearchingActivity.this, RetrofitClientForAuth.getInstance(SearchingActivity.this,consumer).getApiService().getSearchedProducts(DBManager.getToken(SearchingActivity.this),serachKey), new ApiResponseListener() {
                @Override
                public <T> void onSuccess(Response<T> response) {
                    // The answer to a query that a newer one has replaced is dropped.
                    if (!key.equals(keyWord)) {
                        return;
                    }
                    // Assumes the body is a ResponseGetProducts; a null body or items list would
                    // throw here. Each answer holds every match, so it replaces the list.
                    ResponseGetProducts responseGetProducts = (ResponseGetProducts) response.body();
                    productList.clear();
                    productList.addAll(responseGetProducts.getItems());
                    // Empty-state view is shown only when the answer has no items.
                    noDataLayout.setVisibility(productList.size() == 0 ? View.VISIBLE : View.GONE);
                    adapter.updateData(productList);
                    isLoading = false;
                    currentItems = productList.size();
                    totalCounts = responseGetProducts.getTotalCount();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public <T> void onBadRequest(ErrorResponse response) {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public <T> void onServerError() {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public <T> void onUnauthorized(ErrorResponse response) {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public <T> void onFailure(Throwable t) {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                }

                // Not-found and no-internet hide the bar but leave isLoading as it was.
                @Override
                public <T> void onNotFount(ErrorResponse response) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public <T> void onNoInternet() {
                    progressBar.setVisibility(View.GONE);
                }
            }, false, false, getString(R.string.loadingText));
        }
    }
    /**
     * Called by the bottom sheet through BottomSheetCallBack; it dismisses the same instance that
     * init created and the floating button shows.
     */
    @Override
    public void onRemoveBottomSheet() {
        bottomSheetDialog.dismiss();
    }

    /**
     * Hides the soft keyboard before the default back handling, which the menu's non-search items
     * also reach.
     */
    @Override
    public void onBackPressed() {
        Utility.hideKeyboard(this);
        super.onBackPressed();
    }
}
