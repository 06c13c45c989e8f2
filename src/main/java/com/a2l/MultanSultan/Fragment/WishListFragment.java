/*
 * Shows the user's wish list in a two-column grid and loads it from the server on creation and
 * after an OK result with request code 101. The adapter reports item taps to onItemTap, which
 * flies the tapped view toward the host's floating action button. It reports remove taps to
 * onClickToItem, which deletes the item on the server and from the local list together.
 * productList is the one list that adapter positions index into: each successful load replaces it
 * and each removal shrinks it.
 */
package com.a2l.MultanSultan.Fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.a2l.MultanSultan.Adapter.AdapterForWishList;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Helper.Animation.TargetToDestinationAnimation.CircleAnimationUtil;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.GifLoaderCallBack;
import com.a2l.MultanSultan.Interfaces.OnClickToItem;
import com.a2l.MultanSultan.Interfaces.OnItemTape;
import com.a2l.MultanSultan.Models.ApiResponse.WishList.ResponseGetWishList;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.Networks.CustomRequests.WishListCustomRequest;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WishListFragment extends Fragment implements OnClickToItem, OnItemTape {
    private RecyclerView wishListView = null;
    private AdapterForWishList adapter = null;
    private LinearLayout noDataAvailable;
    private GifLoaderCallBack gifLoaderCallBack = null;
    /**
     * Replaced by the response list on each successful load and shrunk by onClickToItem, then
     * passed to adapter.updateData, so the adapter and this field stay on the same list.
     */
    private List<ResponseGetWishList> productList = new ArrayList<>();

    public WishListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wish_list, container, false);
        init(v);
        clickListeners();
        setHomeListView();
        requestForWishList();
        return v;
    }

    public static WishListFragment newInstance() {
        return new WishListFragment();
    }

    void init(View v) {
        noDataAvailable = (LinearLayout) v.findViewById(R.id.noDataAvailable);
        wishListView = (RecyclerView) v.findViewById(R.id.rvWishListListView);
        // Nested scrolling is turned off, so an enclosing scrolling parent handles the scroll
        // instead of the grid.
        wishListView.setNestedScrollingEnabled(false);
    }

    private void clickListeners() {
        noDataAvailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view retries the request; apart from this, the list is
                // reloaded only on creation and on a 101 result.
                requestForWishList();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement GifLoaderCallBack, or this cast throws
        // ClassCastException; it is set before onCreateView starts the first request.
        gifLoaderCallBack = (GifLoaderCallBack) (Activity) context;
    }

    private void setHomeListView() {
        adapter = new AdapterForWishList(getActivity(), productList);
        adapter.setOnItemTape(this);
        adapter.setFragment(this);
        adapter.setOnClickToItem(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        wishListView.setLayoutManager(gridLayoutManager);
        wishListView.setAdapter(adapter);
    }

    @Override
    public void onClickToItem(int position) {
        // The wishlist item id is read before the local remove, because after remove the same
        // position points at the next item. The local list changes right after this call, without
        // checking any outcome of it.
        WishListCustomRequest.removeFromWishList(getActivity(), productList.get(position).getWishlistItemId());
        productList.remove(position);
        adapter.updateData(productList);
        // With one item left, removing it gives size 0 and shows the empty view; otherwise the
        // empty view stays hidden.
        noDataAvailable.setVisibility(productList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void requestForWishList() {
        gifLoaderCallBack.onGifLoaderVisibility(true);
        Call<List<ResponseGetWishList>> call = RetrofitClient.getInstance(getActivity()).getApiService().getWishList(DBManager.getToken(getContext()));
        ApiHitClass.callRetrofit(getActivity(), call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                // The body becomes the new productList. The empty view is updated only here and in
                // onClickToItem, so failed loads leave it as it was and only hide the loader.
                productList = (List<ResponseGetWishList>) response.body();
                adapter.updateData(productList);
                noDataAvailable.setVisibility(productList.size() == 0 ? View.VISIBLE : View.GONE);
                gifLoaderCallBack.onGifLoaderVisibility(false);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse response) {
                gifLoaderCallBack.onGifLoaderVisibility(false);
            }

            @Override
            public <T> void onServerError() {
                gifLoaderCallBack.onGifLoaderVisibility(false);
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {
                gifLoaderCallBack.onGifLoaderVisibility(false);
            }

            @Override
            public <T> void onFailure(Throwable error) {
                gifLoaderCallBack.onGifLoaderVisibility(false);
            }

            @Override
            public <T> void onNotFount(ErrorResponse response) {
                gifLoaderCallBack.onGifLoaderVisibility(false);
            }

            @Override
            public <T> void onNoInternet() {
                gifLoaderCallBack.onGifLoaderVisibility(false);
            }
        }, false, false, getString(R.string.loadingText));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                // A result with code 101 and RESULT_OK reloads the whole list from the server.
                requestForWishList();
            }
        }
    }

    private void makeFlyAnimation(View targetView) {
        // The host layout must hold a FloatingActionButton with id fab, or this cast fails.
        FloatingActionButton destView = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        // Runs CircleAnimationUtil from the tapped view to the host's fab with a move duration of
        // 1000 ms; the animator listener takes no action at any stage.
        new CircleAnimationUtil().attachActivity(getActivity()).setTargetView(targetView).setMoveDuration(1000).setDestView(destView).setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).startAnimation();
    }

    @Override
    public void onItemTap(View view) {
        // A null view is ignored, so no animation starts.
        if (view != null) {
            makeFlyAnimation(view);
        }
    }
}
