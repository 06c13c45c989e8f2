/*
 * Builds the home screen: a fixed horizontal row of six link entries, a horizontal row of sale
 * products, a grid of home products and a grid of search results, with empty-state layouts for the
 * three product lists. On view creation it wires the adapters and asks for the wishlist. It then
 * chains two network calls: sale products for one category and date, and, once they succeed, the
 * home products. The host activity drives search through shouldShowSearchResult and searchKey,
 * which filter the sale row locally and ask the server for matching products. The home and search
 * requests share the isLoading flag, so while one is in flight the other is skipped. A tapped item
 * starts an animation toward the activity's floating button.
 */
package com.a2l.MultanSultan.Fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.a2l.MultanSultan.Adapter.AdapterForMultanSultan;
import com.a2l.MultanSultan.Adapter.AdapterForSalesProduct;
import com.a2l.MultanSultan.Adapter.GridAdapterForNewSales;
import com.a2l.MultanSultan.Adapter.GridView.ScrollableGridView;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Helper.Animation.TargetToDestinationAnimation.CircleAnimationUtil;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.GifLoaderCallBack;
import com.a2l.MultanSultan.Interfaces.OnItemTape;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.Item;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.ResponseGetProducts;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Models.MulatnSultan.MultanSultan;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClientForAuth;
import com.a2l.MultanSultan.Networks.CustomRequests.WishListCustomRequest;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.CurrentTimeAndDate;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.Utility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;
import se.akerfeldt.okhttp.signpost.SigningInterceptor;

/**
 * The host activity must implement GifLoaderCallBack. onAttach casts it, and the sale and home
 * requests switch the loader through it.
 */
public class HomeFragment extends Fragment implements OnItemTape {

    /**
     * These are the selectors for setListToShow. Any other value falls to its default branch,
     * which shows the home grid as NEW_LIST does but leaves the progress bar as it is.
     */
    private final int NEW_LIST = 0;
    private final int SEARCHED_LIST = 1;
    private ScrollableGridView newSalesListVIew = null;
    private ScrollableGridView searchedListView = null;
    private GifLoaderCallBack gifLoaderCallBack = null;

    /**
     * Both grids use the same adapter class, each over its own list below.
     */
    private GridAdapterForNewSales adapterForNewSalesProduct = null;
    private GridAdapterForNewSales adapterForSearchList = null;
    private AdapterForSalesProduct adapterForSalesProduct = null;

    /**
     * These lists are fields, so they outlive the fragment's view. The home list is cleared on
     * each view creation, and the search list by searchKey and setListToShow.
     */
    private List<Item> newSalesProductList = new ArrayList<>();
    private List<Item> searchProductList = new ArrayList<>();
    /**
     * Each successful sale request replaces this field rather than filling it. filterSaleProducts
     * and shouldShowSearchResult always read whichever list is current.
     */
    private List<Item> salesProductList = new ArrayList<>();

    private RecyclerView saleListView;
    private RecyclerView mMultanSultanRecyclerView;

    private LinearLayout rootLayoutHomeFragment;
    private LinearLayout noDataLayout;
    private LinearLayout noDataLayoutForSale;
    private LinearLayout noDataLayoutForSearch;
    private LinearLayout rooLayoutForSales;

    private ProgressBar progress;

    /**
     * The retry tap resets newListPageNumber to 1, and searchKey and setListToShow reset
     * searchedListPageNumber to 1.
     */
    private int newListPageNumber = 1;
    private int searchedListPageNumber = 1;

    /**
     * Holds the latest key as typed, without wrapping. requestSearching's reply handler compares
     * against it to drop replies for older keys.
     */
    private String searchKey = "";

    private AdapterForMultanSultan mAdapterForMultanSultan;
    private BottomDialogFragmentForSize mBottomDialogFragmentForSize;

    /**
     * Guards both requestGetHomeProducts and requestSearching: while it is true, either call
     * returns without sending anything. Most listener branches set it back to false, and
     * setListToShow also clears it.
     */
    private boolean isLoading = false;
    private boolean shouldShowSearch = false;

    /**
     * Set from each successful reply: the current count is the list size after appending, and the
     * total is the server's count. For example, replies of 20 and then 15 items with a total of 55
     * give 35 current and 55 total.
     */
    private int newListTotalCounts = 0;
    private int searchedListTotalCount = 0;

    private int newListCurrentItems = 0;
    private int searchedListCurrentItem = 0;

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // init must run first, because the other setup calls use the views it finds and
        // clickListeners attaches to noDataLayout.
        init(view);
        clickListeners();
        initMultanSultanList();
        initNewSalesListView();
        initSalesListView();
        initSearchedListView();
        // Only the activity is passed here. updateWishLists uses the overload that also takes the
        // product adapters.
        WishListCustomRequest.requestForGetWishListForDB(getActivity());
        // The sale-products request runs first, and its success handler starts the home-products
        // request. If the sale request fails, the loader goes and the retry layout shows instead.
        requestForProductsAgainstCategoryID("9");
        return view;
    }

    void init(View view) {

        mBottomDialogFragmentForSize = BottomDialogFragmentForSize.newInstance();

        rootLayoutHomeFragment = (LinearLayout) view.findViewById(R.id.rootLayoutHomeFragment);
        progress = (ProgressBar) view.findViewById(R.id.progress_bar);

//      sales products root layout
        rooLayoutForSales = (LinearLayout) view.findViewById(R.id.rootNested);
        // The sale section stays hidden until a sale reply with at least one item arrives.
        rooLayoutForSales.setVisibility(View.GONE);

//      new sales products listview
        newSalesListVIew = (ScrollableGridView) view.findViewById(R.id.rvHomeListView);
        newSalesListVIew.setSmoothScrollbarEnabled(true);
        // The home grid stays hidden until setListToShow or a home-products reply shows it.
        newSalesListVIew.setVisibility(View.GONE);

        noDataLayout = (LinearLayout) view.findViewById(R.id.noDataAvailable);
        // Initially set visibility of noDataLayout to gone
        noDataLayout.setVisibility(View.GONE);

//      recyclerview for sales products
        saleListView = (RecyclerView) view.findViewById(R.id.rvHomeListViewForSalesProduct);

//      search listview
        searchedListView = (ScrollableGridView) view.findViewById(R.id.rvSearchedList);
        noDataLayoutForSale = (LinearLayout) view.findViewById(R.id.noDataAvailableForSAle);
        noDataLayoutForSearch = (LinearLayout) view.findViewById(R.id.noDataAvailableForSearchProduct);

//      recyclerview for multan sultan list
        mMultanSultanRecyclerView = (RecyclerView) view.findViewById(R.id.rvHomeListViewForMultanSultan);
    }

    private void initSalesListView() {
        // The adapter receives this fragment as its tap listener, so an item tap reaches onItemTap
        // and starts the fly animation.
        saleListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapterForSalesProduct = new AdapterForSalesProduct(getActivity(), salesProductList);
        adapterForSalesProduct.setFragment(HomeFragment.this);
        adapterForSalesProduct.setOnItemTape(HomeFragment.this);
        saleListView.setAdapter(adapterForSalesProduct);
    }

    /**
     * Matches each item by a case-insensitive substring of its name. With the sale list holding
     * Shirt, T-Shirt and Cap, the key "SHI" keeps the first two and hides the sale empty view,
     * while "zz" keeps none and shows it.
     */
    private void filterSaleProducts(String searchedKey) {
        List<Item> filteredProducts = new ArrayList<>();
        for(Item item : salesProductList) {
            // Every sale item must have a non-null name, or this call throws.
            if(item.getName().toLowerCase().contains(searchedKey.toLowerCase())) {
                filteredProducts.add(item);
            }
        }

        // An empty key restores the full sale list and hides the sale empty view. The filtered
        // list built above is not used in that case.
        if(searchedKey.equals("")) {
            adapterForSalesProduct.updateData(salesProductList);
            noDataLayoutForSale.setVisibility(View.GONE);
        } else {
            if(filteredProducts.isEmpty()) {
                adapterForSalesProduct.updateData(filteredProducts);
                noDataLayoutForSale.setVisibility(View.VISIBLE);
            } else {
                adapterForSalesProduct.updateData(filteredProducts);
                noDataLayoutForSale.setVisibility(View.GONE);
            }
        }
    }

//    set recyclerview of multan sultan customized recyclerview
    private List<MultanSultan> mMultanSultanList = new ArrayList<>();
    /**
     * The six entries are fixed and added once per view creation, to a list emptied first because
     * it outlives the view, then the adapter is notified of all of them.
     */
    private void initMultanSultanList() {
        mMultanSultanList.clear();
        mAdapterForMultanSultan = new AdapterForMultanSultan(getActivity(), mMultanSultanList);
        mMultanSultanRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mMultanSultanRecyclerView.setAdapter(mAdapterForMultanSultan);

//  dummy urls
        String urlForHomePage = "https://www.google.com/";
        String urlForFixure = "https://www.google.com/";
        String urlForPal = "https://www.google.com/";
        String urlForTeamNew = "https://www.google.com/";
        String urlForSquad = "https://www.google.com/";
        String urlForJanob = "https://www.google.com/";

        // Each entry takes a title, an empty second argument and a link string, added in the order
        // the row lists them.
        mMultanSultanList.add(new MultanSultan("Home Page",
                "", urlForHomePage));
        mMultanSultanList.add(new MultanSultan("Fixture & Result",
                "", urlForFixure));
        mMultanSultanList.add(new MultanSultan("PSL table 19",
                "", urlForPal));
        mMultanSultanList.add(new MultanSultan("Team News",
                "", urlForTeamNew));
        mMultanSultanList.add(new MultanSultan("Squad",
                "", urlForSquad));
        mMultanSultanList.add(new MultanSultan("Janoob TV",
                "", urlForJanob));
        mAdapterForMultanSultan.notifyDataSetChanged();
    }

    /**
     * Unlike the home list, the search list is not cleared here. searchKey and setListToShow clear
     * it.
     */
    private void initSearchedListView() {
        adapterForSearchList = new GridAdapterForNewSales(getActivity(), searchProductList);
        adapterForSearchList.setOnItemTape(this);
        adapterForSearchList.setFragment(HomeFragment.this);
        searchedListView.setAdapter(adapterForSearchList);
    }

    private void initNewSalesListView() {
        // The list outlives the view, and a new view requests the home products again.
        newSalesProductList.clear();
        adapterForNewSalesProduct = new GridAdapterForNewSales(getActivity(), newSalesProductList);
        adapterForNewSalesProduct.setOnItemTape(this);
        adapterForNewSalesProduct.setFragment(HomeFragment.this);
        newSalesListVIew.setAdapter(adapterForNewSalesProduct);
    }

    /**
     * Switches which grid is visible and clears isLoading so the next request can start.
     * SEARCHED_LIST also resets the search counters and list, so results from an earlier search do
     * not show under a new one.
     */
    private void setListToShow(int typeOfList) {
        isLoading = false;
        switch (typeOfList) {
//            case 0 for new products lists
            case NEW_LIST:
                noDataLayoutForSearch.setVisibility(View.GONE);
                searchedListView.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                newSalesListVIew.setVisibility(View.VISIBLE);
                break;
//            case 1 for search products lists
            case SEARCHED_LIST:
                searchedListPageNumber = 1;
                searchedListCurrentItem = 1;
                searchedListTotalCount = 0;
                searchProductList.clear();
                searchedListView.setVisibility(View.VISIBLE);
                newSalesListVIew.setVisibility(View.GONE);
                searchProductList.clear();
                // Pushing the cleared list empties the search grid before any reply arrives.
                adapterForSearchList.updateData(searchProductList);
                break;
//            default shows the new products list
            default:
                noDataLayoutForSearch.setVisibility(View.GONE);
                searchedListView.setVisibility(View.GONE);
                newSalesListVIew.setVisibility(View.VISIBLE);
                break;
        }
    }

//  tapping the "no data" layout reloads the products
    private void clickListeners() {
        // Resets the home paging state and restarts the whole chain from the sale request, which
        // then loads the home products. This layout only becomes visible after a failure that
        // leaves the home list empty, so the tap acts as a retry.
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newListPageNumber = 1;
                isLoading = false;
                newListTotalCounts = 0;
                newListCurrentItems = 0;
                requestForProductsAgainstCategoryID("9");
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /*
    get home products
     */
    private void requestGetHomeProducts(int updatedPageNumber) {
        // A call made while another home or search request is loading is dropped, not queued.
        if(!isLoading) {
            isLoading = true;
            noDataLayout.setVisibility(View.GONE);
            // A signing consumer is built for each request and handed, with the activity, to the
            // Retrofit client factory.
            OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
            consumer.setTokenWithSecret("YOUR_ACCESS_TOKEN", "YOUR_TOKEN_SECRET");
            OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(new SigningInterceptor(consumer)).build();

            // The token stored by DBManager is the only argument of this call.
            Call<ResponseGetProducts> callForGetProduct = RetrofitClientForAuth.getInstance(getActivity(), consumer).getApiService().getHomeProducts(DBManager.getToken(getActivity()));
            ApiHitClass.callRetrofit(getActivity(), callForGetProduct, new ApiResponseListener() {
                @Override
                public <T> void onSuccess(Response<T> response) {
                    ResponseGetProducts responseGetHomeProducts = (ResponseGetProducts) response.body();
                    // Results are appended to the existing list, not replacing it. The list keeps
                    // growing across calls until a new view clears it.
                    newSalesProductList.addAll(responseGetHomeProducts.getItems());
                    // newListCurrentItems is the running size, so it counts items from every reply
                    // since the list was last cleared.
                    newListCurrentItems = newSalesProductList.size();
                    newListTotalCounts = responseGetHomeProducts.getTotalCount();
                    adapterForNewSalesProduct.updateData(newSalesProductList);
                    isLoading = false;
                    newSalesListVIew.setVisibility(View.VISIBLE);
                    // The empty view shows only when the list is still empty after appending.
                    noDataLayout.setVisibility(newSalesProductList.size() == 0 ? View.VISIBLE : View.GONE);
                    progress.setVisibility(View.GONE);
                    // The loader shown at the start of the sale request is hidden here, after the
                    // home products arrive, or when this request fails.
                    gifLoaderCallBack.onGifLoaderVisibility(false);
                }

                @Override
                public <T> void onBadRequest(ErrorResponse errorResponse) {
                    // Bad-request and unauthorized replies show the server message in a one-button
                    // dialog that only closes. The other failures just stop the progress bar and
                    // the loader.
                    Dialogs.showSingleButtonDialog(getActivity(), getString(R.string.errorText), errorResponse.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }, true, null);
                    isLoading = false;
                    progress.setVisibility(View.GONE);
                    gifLoaderCallBack.onGifLoaderVisibility(false);
                }

                @Override
                public <T> void onServerError() {
                    isLoading = false;
                    progress.setVisibility(View.GONE);
                    gifLoaderCallBack.onGifLoaderVisibility(false);
                }

                @Override
                public <T> void onUnauthorized(ErrorResponse errorResponse) {
                    Dialogs.showSingleButtonDialog(
                            getActivity(),
                            getString(R.string.errorText),
                            errorResponse.getMessage(),
                            getString(R.string.okText),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            },
                            true,
                            null);
                    isLoading = false;
                    progress.setVisibility(View.GONE);
                    gifLoaderCallBack.onGifLoaderVisibility(false);
                }

                @Override
                public <T> void onFailure(Throwable t) {
                    isLoading = false;
                    progress.setVisibility(View.GONE);
                    gifLoaderCallBack.onGifLoaderVisibility(false);
                }

                @Override
                public <T> void onNotFount(ErrorResponse errorResponse) {
                    isLoading = false;
                    progress.setVisibility(View.GONE);
                    gifLoaderCallBack.onGifLoaderVisibility(false);
                }

                @Override
                public <T> void onNoInternet() {
                    // Offline with nothing loaded shows the tap-to-retry layout. If items are
                    // already on screen, they stay and the layout stays hidden.
                    noDataLayout.setVisibility(newSalesProductList.size() == 0 ? View.VISIBLE : View.GONE);
                    isLoading = false;
                    progress.setVisibility(View.GONE);
                    gifLoaderCallBack.onGifLoaderVisibility(false);
                }
            }, false, false, getString(R.string.loadingText));
        }

    }

    /**
     * Switches the loader on and asks for the sale products of the given category on today's date.
     * Only a failure branch below or the home request's listener switches it off, so both requests
     * form one loading phase.
     */
    private void requestForProductsAgainstCategoryID(String categoryID) {
        gifLoaderCallBack.onGifLoaderVisibility(true);
        noDataLayout.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
        consumer.setTokenWithSecret("YOUR_ACCESS_TOKEN", "YOUR_TOKEN_SECRET");
        OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(new SigningInterceptor(consumer)).build();

        // Only the text before the first space of the current date-time string is sent. If the
        // string has no space, split returns the whole string.
        String[] separateDateAndTime = CurrentTimeAndDate.currentDateAndTime().split(" ");

        Call<ResponseGetProducts> callProductsAgainstCategory = RetrofitClientForAuth.getInstance(getActivity(), consumer).getApiService().getSaleProducts(DBManager.getToken(getActivity()), categoryID, separateDateAndTime[0]);
        ApiHitClass.callRetrofit(getActivity(), callProductsAgainstCategory, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                ResponseGetProducts responseGetProducts = (ResponseGetProducts) response.body();
                // The field now points to the reply's list instead of the old one being filled,
                // and updateData hands the new list to the adapter.
                salesProductList = responseGetProducts.getItems();
                adapterForSalesProduct.updateData(salesProductList);
                // If a search request is in flight, isLoading makes this call return without
                // loading home products.
                requestGetHomeProducts(newListPageNumber);
                rooLayoutForSales.setVisibility(salesProductList.size() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                // The failure branches hide the loader and show the retry layout only when no home
                // products are on screen. After a failure, no home-products request is made.
                Log.wtf("ErrorResponse", errorResponse.getMessage());
                gifLoaderCallBack.onGifLoaderVisibility(false);
                noDataLayout.setVisibility(newSalesProductList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public <T> void onServerError() {
                Log.wtf("onServerError", "Something went wrong!");
                gifLoaderCallBack.onGifLoaderVisibility(false);
                noDataLayout.setVisibility(newSalesProductList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                Log.wtf("onUnauthorized", errorResponse.getMessage());
                gifLoaderCallBack.onGifLoaderVisibility(false);
                noDataLayout.setVisibility(newSalesProductList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public <T> void onFailure(Throwable t) {
                Log.wtf("onServerError", "Something went wrong!");
                gifLoaderCallBack.onGifLoaderVisibility(false);
                noDataLayout.setVisibility(newSalesProductList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public <T> void onNotFount(ErrorResponse errorResponse) {
                Log.wtf("onNotFount", errorResponse.getMessage());
                gifLoaderCallBack.onGifLoaderVisibility(false);
                noDataLayout.setVisibility(newSalesProductList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public <T> void onNoInternet() {
                gifLoaderCallBack.onGifLoaderVisibility(false);
                noDataLayout.setVisibility(newSalesProductList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }, false, false, getString(R.string.loadingText));
    }

    /*
    searching request
     */
    private void requestSearching(String searchKey, int updatedPageNumber) {
        // The progress bar shows even when the guard below skips the request. It then stays until
        // the request already in flight finishes.
        progress.setVisibility(View.VISIBLE);
        if(!isLoading) {
            isLoading = true;
            noDataLayout.setVisibility(View.GONE);
            noDataLayoutForSearch.setVisibility(View.GONE);
            OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
            consumer.setTokenWithSecret("YOUR_ACCESS_TOKEN", "YOUR_TOKEN_SECRET");
            OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(new SigningInterceptor(consumer)).build();

            // requestedKey keeps the key as typed, and only the copy sent to the server is
            // wrapped. For example, "tea" is sent as "%25tea%25", while "tea" is what onSuccess
            // compares with the field.
            final String requestedKey = searchKey;
            // This assigns the parameter, which hides the field of the same name, so
            // HomeFragment.this.searchKey keeps the unwrapped key.
            searchKey = "%25" + searchKey + "%25";

            Call<ResponseGetProducts> callForGetProduct = RetrofitClientForAuth.getInstance(getActivity(), consumer).getApiService().getSearchedProducts(DBManager.getToken(getActivity()), searchKey);
            ApiHitClass.callRetrofit(getActivity(), callForGetProduct, new ApiResponseListener() {
                @Override
                public <T> void onSuccess(Response<T> response) {
                    // A reply for a key that has since been replaced is dropped, so the results of
                    // the latest key alone fill the list.
                    if(!requestedKey.equals(HomeFragment.this.searchKey)) {
                        return;
                    }
                    ResponseGetProducts responseGetSearchedProducts = (ResponseGetProducts) response.body();
                    progress.setVisibility(View.GONE);
                    // Results are appended, not replaced. searchKey clears the list before each
                    // new key, so the list holds only one key's results.
                    searchProductList.addAll(responseGetSearchedProducts.getItems());
                    // An empty reply shows the search empty view and a toast, and does not update
                    // the adapter.
                    if(searchProductList.isEmpty()) {
                        noDataLayoutForSearch.setVisibility(View.VISIBLE);
                        Utility.showToast(getActivity(), getString(R.string.searchNoAvailableMsg));
                        isLoading = false;
                    } else {
                        searchedListCurrentItem = searchProductList.size();
                        searchedListTotalCount = responseGetSearchedProducts.getTotalCount();
                        adapterForSearchList.updateData(searchProductList);
                        isLoading = false;
                    }
                }

                @Override
                public <T> void onBadRequest(ErrorResponse errorResponse) {
                    // Every search failure shows the search empty view. Only bad-request and
                    // unauthorized replies add a dialog.
                    noDataLayoutForSearch.setVisibility(View.VISIBLE);
                    Dialogs.showSingleButtonDialog(getActivity(), getString(R.string.errorText), errorResponse.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }, true, null);
                    isLoading = false;
                    progress.setVisibility(View.GONE);
                }

                @Override
                public <T> void onServerError() {
                    noDataLayoutForSearch.setVisibility(View.VISIBLE);
                    isLoading = false;
                    progress.setVisibility(View.GONE);
                }

                @Override
                public <T> void onUnauthorized(ErrorResponse errorResponse) {
                    noDataLayoutForSearch.setVisibility(View.VISIBLE);
                    Dialogs.showSingleButtonDialog(
                            getActivity(),
                            getString(R.string.errorText),
                            errorResponse.getMessage(),
                            getString(R.string.okText),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            },
                            true,
                            null);
                    isLoading = false;
                    progress.setVisibility(View.GONE);
                }

                @Override
                public <T> void onFailure(Throwable t) {
                    noDataLayoutForSearch.setVisibility(View.VISIBLE);
                    isLoading = false;
                    progress.setVisibility(View.GONE);
                }

                @Override
                public <T> void onNotFount(ErrorResponse errorResponse) {
                    noDataLayoutForSearch.setVisibility(View.VISIBLE);
                    isLoading = false;
                    progress.setVisibility(View.GONE);
                }

                @Override
                public <T> void onNoInternet() {
                    noDataLayoutForSearch.setVisibility(View.VISIBLE);
                    // Offline also updates the home empty view, so the retry layout appears if no
                    // home products were ever loaded.
                    noDataLayout.setVisibility((newSalesProductList.size() == 0) ? View.VISIBLE : View.GONE);
                    isLoading = false;
                    progress.setVisibility(View.GONE);
                }
            }, false, false, getString(R.string.loadingText));
        }
    }

    /*
    on load more
     */
    public void onLoadMore() {
        // Outside search mode this only writes a log line, and in search mode it does nothing. No
        // further page is requested here.
        if (!(shouldShowSearch)) {
            Log.e("LOADMORE", "load momre");
        }
    }

    /*
    check weather should show serach view
     */
    public void shouldShowSearchResult(boolean shouldShow) {
        // With false, the home grid returns, the sale row gets back its full list and the sale
        // empty view is hidden. With true, the search grid shows with its state reset.
        shouldShowSearch = shouldShow;
        if (!shouldShowSearch) {
            setListToShow(NEW_LIST);
            adapterForSalesProduct.updateData(salesProductList);
            noDataLayoutForSale.setVisibility(View.GONE);
        } else {
            setListToShow(SEARCHED_LIST);
        }
    }

    /*
    this is use after every key press from search view
     */
    public void searchKey(String keyWords) {
        // The field is set first, so the reply check in requestSearching compares against this
        // key. The list is cleared before the new results are appended, and the sale row is
        // filtered locally right away, without waiting for the server.
        searchKey = keyWords;
        searchedListPageNumber = 1;
        searchedListCurrentItem = 1;
        searchedListTotalCount = 0;
        searchProductList.clear();
        filterSaleProducts(searchKey);
        requestSearching(searchKey, 1);
    }

    /**
     * Fetch latest wishlist and update the adapter lists
     */
    public void updateWishLists() {
        // Passes null and the home and sale adapters to the wishlist request. The search adapter
        // is not passed.
        WishListCustomRequest.requestForGetWishListForDB(getActivity(), null, adapterForNewSalesProduct, adapterForSalesProduct);
    }

    /**
     * Refreshes the wishlists when request code 101 returns with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                updateWishLists();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host activity implements GifLoaderCallBack.
        // onAttach runs before onCreateView, so the requests started there can rely on this
        // reference.
        gifLoaderCallBack = (GifLoaderCallBack) ((Activity) context);
    }

    @Override
    public void onItemTap(View view) {
        // A null view is ignored, and no animation runs.
        if(view != null) {
            makeFlyAnimation(view);
        }
    }

    private void makeFlyAnimation(View targetView) {
        // The destination is looked up in the host activity, so its layout must hold a
        // FloatingActionButton with the id fab. The cast fails for any other view type.
        FloatingActionButton destView = (FloatingActionButton) getActivity().findViewById(R.id.fab);

        // Animates from the tapped view to that button over 1000 ms. All four listener callbacks
        // are empty, so nothing follows when the animation ends.
        new CircleAnimationUtil().attachActivity(getActivity())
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



}
