/*
 * Shows the products of one category in a two-column grid, fetched from the server when the view
 * is created or when the no-data layout is tapped. The category id travels in the arguments under
 * "SKU_ID" and picks between the sale-products call and the per-category call. Tapping a product
 * flies it toward the activity's floating action button, and an OK result for request code 101
 * reloads wishlist data into the adapter. A local ImageView loader is shown during each request.
 */
package com.a2l.MultanSultan.Fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.a2l.MultanSultan.Adapter.AdapterForProductAgainstCategory;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Helper.Animation.TargetToDestinationAnimation.CircleAnimationUtil;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.OnItemTape;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.Item;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.ResponseGetProducts;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClientForAuth;
import com.a2l.MultanSultan.Networks.CustomRequests.WishListCustomRequest;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.CurrentTimeAndDate;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;
import se.akerfeldt.okhttp.signpost.SigningInterceptor;

/**
 * Takes its category id through a constructor, which also keeps it in the arguments for a re-created
 * fragment, so the lint check against non-default fragment constructors is turned off.
 */
@SuppressLint("ValidFragment")
public class CategoryProductDetailFragment extends Fragment implements OnItemTape {
    private RecyclerView productListView;
    private AdapterForProductAgainstCategory adapter;
    private Context context;
    private ImageView gifLoader;
    /**
     * Read back from the arguments in onCreateView, so an instance built by the two-argument
     * constructor and a re-created one get the same value.
     */
    private String categoryId;
    /**
     * Replaced wholesale by the server's item list on each successful reply.
     */
    private List<Item> productList = new ArrayList<>();
    private LinearLayout noDataLayout;

    /**
     * The framework needs this empty constructor to re-create the fragment; an instance built this
     * way has a null context and reads categoryId from its arguments in onCreateView.
     */
    public CategoryProductDetailFragment() {
    }

    /**
     * categoryId must not be null: requestForGetDetailList calls equalsIgnoreCase on it.
     */
    public CategoryProductDetailFragment(Context context, String categoryId) {
        this.context = context;
        this.categoryId = categoryId;
        Bundle arguments = new Bundle();
        arguments.putString("SKU_ID", categoryId);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold SKU_ID; getArguments() is null for an instance that was never
        // given arguments, and this line would then throw.
        categoryId = getArguments().getString("SKU_ID");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category_signle_item, container, false);
        init(view);
        // The adapter must exist before requestForGetDetailList, whose success handler calls
        // adapter.updateData.
        initAdapter();
        clickListeners();
        requestForGetDetailList();
        return view;
    }

    private void initAdapter() {
        adapter = new AdapterForProductAgainstCategory(getActivity(), productList);
        // A span count of 2 puts two products on each row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        adapter.setFragment(this);
        adapter.setOnItemTape(this);
        productListView.setLayoutManager(gridLayoutManager);
        productListView.setAdapter(adapter);
    }

    private void init(View view) {
        gifLoader = (ImageView) view.findViewById(R.id.gifLoaderRangRasiya);
        // Glide loads the loader drawable by resource id into gifLoader once per view; the
        // requests only toggle its visibility.
        Glide.with(getActivity()).load(Integer.valueOf(R.drawable.loader_animation_rangrasiya)).into(gifLoader);
        productListView = (RecyclerView) view.findViewById(R.id.rvProductsCategoryListView);
        noDataLayout = (LinearLayout) view.findViewById(R.id.noDataAvailable);
    }

    private void clickListeners() {
        // Tapping the no-data layout repeats the request; the layout itself is not hidden when the
        // retry starts.
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestForGetDetailList();
            }
        });
    }

    private void requestForGetDetailList() {
        // Shown at the start of every request and hidden in each of the seven outcomes below.
        gifLoader.setVisibility(View.VISIBLE);

        // OAuth consumer used to sign the API requests
        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer(
                /*consumer key*/"YOUR_CONSUMER_KEY",
                /*consumer secret*/"YOUR_CONSUMER_SECRET"
        );

        consumer.setTokenWithSecret(
                /*token key*/
                "YOUR_TOKEN",
                /*token secret*/
                "YOUR_TOKEN_SECRET"
        );

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SigningInterceptor(consumer))
                .build();

        // Category "9" lists the sale products
        Call<ResponseGetProducts> call = categoryId.equalsIgnoreCase("9") ? RetrofitClientForAuth.getInstance(getActivity(), consumer).
                getApiService().getSaleProducts(
                DBManager.getToken(getActivity()),
                categoryId,
                CurrentTimeAndDate.currentDateAndTime()
        ) :


                RetrofitClientForAuth.getInstance(getActivity(), consumer).
                        getApiService().getProductsAgainstCategoryID(DBManager.getToken(getActivity()), categoryId);
        // The chosen call passes the stored token and the category id, and the sale call also the
        // current date and time from CurrentTimeAndDate; both use a client built with the OAuth
        // consumer above.
        ApiHitClass.callRetrofit(getActivity(), call, new ApiResponseListener() {
                    @Override
                    public <T> void onSuccess(Response<T> response) {
                        ResponseGetProducts responseGetProducts = (ResponseGetProducts) response.body();
                        // productList now refers to the server's list; an empty reply shows the
                        // no-data layout, so zero items gives VISIBLE and five gives GONE.
                        productList = responseGetProducts.getItems();
                        adapter.updateData(productList);
                        gifLoader.setVisibility(View.GONE);
                        noDataLayout.setVisibility(productList.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public <T> void onBadRequest(ErrorResponse
                                                         errorResponse) {
                        // Every failure path only hides the loader and leaves the no-data layout
                        // and the grid as they were.
                        gifLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public <T> void onServerError() {
                        gifLoader.setVisibility(View.GONE);

                    }

                    @Override
                    public <T> void onUnauthorized(ErrorResponse
                                                           errorResponse) {
                        gifLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public <T> void onFailure(Throwable t) {
                        gifLoader.setVisibility(View.GONE);

                    }

                    @Override
                    public <T> void onNotFount(ErrorResponse
                                                       errorResponse) {
                        gifLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public <T> void onNoInternet() {
                        gifLoader.setVisibility(View.GONE);
                    }
                }, false, false
                , getString(R.string.loadingText));
    }

    @Override
    public void onItemTap(View view) {
        // A null view is ignored; otherwise the tapped view is animated toward the floating action
        // button.
        if (view != null) {
            makeFlyAnimation(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 101 reloads the wishlist data through
        // WishListCustomRequest with this fragment's adapter; any other result reaches super
        // alone.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                WishListCustomRequest.requestForGetWishListForDB(getActivity(), adapter, null, null);
            }
        }
    }

    private void makeFlyAnimation(View targetView) {
        // The destination is looked up in the host activity, not in this fragment's view, so the
        // activity layout must hold R.id.fab as a FloatingActionButton.
        FloatingActionButton destView = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        // The flight lasts 1000 ms; all four listener methods are empty, so nothing runs when the
        // animation starts, ends, is cancelled or repeats.
        new CircleAnimationUtil()
                .attachActivity(getActivity())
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
