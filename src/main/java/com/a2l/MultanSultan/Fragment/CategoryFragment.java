/*
 * Lists top-level categories fetched from the server and opens a detail screen for the one tapped.
 * onCreateView finds the views, binds the retry tap, builds the adapter over categoryImagesList
 * and starts the request. The reply fills categoryImagesList for display and is kept in
 * categoryList, whose children share the row positions and supply the id and sub-categories in
 * onClickToItem. The host activity shows and hides the loading animation through
 * GifLoaderCallBack, set in onAttach(Context), and the no-data layout doubles as a retry button.
 */
package com.a2l.MultanSultan.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.a2l.MultanSultan.Activity.CategoryDetailActivity;
import com.a2l.MultanSultan.Adapter.AdapterForCategory;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.GifLoaderCallBack;
import com.a2l.MultanSultan.Interfaces.OnClickToItem;
import com.a2l.MultanSultan.Models.ApiResponse.CategoryList.ChildData;
import com.a2l.MultanSultan.Models.ApiResponse.CategoryList.ResponseCategoryList;
import com.a2l.MultanSultan.Models.Demo.Category;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClientForAuth;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;
import se.akerfeldt.okhttp.signpost.SigningInterceptor;

public class CategoryFragment extends Fragment implements OnClickToItem {
    private RecyclerView categoryListView = null;
    private AdapterForCategory adapter = null;
    /**
     * One display row per child of categoryList, in the same order, so a row position also indexes
     * categoryList.getChildrenData().
     */
    private List<Category> categoryImagesList = new ArrayList<>();
    private List<ChildData> menuList = new ArrayList<>();
    /**
     * Null until the first onSuccess; rows exist only after a reply, so a tap can only reach
     * onClickToItem once this is set.
     */
    private ResponseCategoryList categoryList;
    private LinearLayout noDataLayout;
    /**
     * Set in onAttach(Context), which runs before onCreateView, so it is non-null when
     * requestGetAllCategoryList first runs.
     */
    private GifLoaderCallBack gifLoaderCallBack = null;


    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        init(view);
        clickListeners();
        setHomeListView();
        requestGetAllCategoryList();
        return view;
    }

    void init(View view) {
        categoryListView = (RecyclerView) view.findViewById(R.id.rvCategoryListView);
        categoryListView.setNestedScrollingEnabled(false);
        noDataLayout = (LinearLayout) view.findViewById(R.id.noDataAvailable);
    }

    private void clickListeners() {
        // Tapping the no-data layout repeats the request, which hides the layout again while
        // loading.
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGetAllCategoryList();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    private void setHomeListView() {
        // The adapter starts with an empty list and is filled by onSuccess through updateData;
        // taps on rows come back to onClickToItem.
        adapter = new AdapterForCategory(getActivity(), categoryImagesList);
        adapter.setOnClickToItem(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        categoryListView.setLayoutManager(linearLayoutManager);
        categoryListView.setAdapter(adapter);
    }


    private void requestGetAllCategoryList() {

        // The loader goes on and the no-data layout is hidden before each attempt, so a retry
        // starts from a plain loading screen.
        gifLoaderCallBack.onGifLoaderVisibility(true);
        noDataLayout.setVisibility(View.GONE);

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

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SigningInterceptor(consumer))
                .build();

        // The request carries the token stored by DBManager and goes through a client from
        // RetrofitClientForAuth built with the OAuth consumer above.
        Call<ResponseCategoryList> call = RetrofitClientForAuth.getInstance(getActivity(), consumer).
                getApiService().getAllCategoryListWithImages(DBManager.getToken(getActivity()));
        // Each outcome turns the loader off; bad-request and unauthorized replies show the server
        // message in a one-button dialog, while server error, failure, not-found and no connection
        // show the no-data layout for retry.
        ApiHitClass.callRetrofit(getActivity(), call, new ApiResponseListener() {
                    @Override
                    public <T> void onSuccess(Response<T> response) {
                        // Kept for onClickToItem, which reads ids and sub-categories from it by
                        // row position.
                        categoryList = (ResponseCategoryList) response.body();
                        List<ChildData> childList = new ArrayList<>();
                        childList.addAll(categoryList.getChildrenData());
                        // categoryImagesList is rebuilt from this reply alone, so a new view or a
                        // retry lists each category once, at its position in the server list.
                        categoryImagesList.clear();
                        for (int i = 0; i < childList.size(); ++i) {
                            // Example: a reply with three children yields three rows, each with
                            // the sale drawable, the child's name and its image value; a reply
                            // with none leaves the list empty and shows the no-data layout.
                            categoryImagesList.add(new Category(R.drawable.sale, childList.get(i).getName(), childList.get(i).getImage()));
                        }
                        adapter.updateData(categoryImagesList);
                        noDataLayout.setVisibility(categoryImagesList.size() == 0 ? View.VISIBLE : View.GONE);
                        gifLoaderCallBack.onGifLoaderVisibility(false);


                    }

                    @Override
                    public <T> void onBadRequest(ErrorResponse errorResponse) {
                        gifLoaderCallBack.onGifLoaderVisibility(false);
                        // The no-data layout stays hidden on this path, so after closing the
                        // dialog there is nothing to tap for a retry.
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
                                null
                        );

                    }

                    @Override
                    public <T> void onServerError() {
                        gifLoaderCallBack.onGifLoaderVisibility(false);
                        noDataLayout.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public <T> void onUnauthorized(ErrorResponse
                                                           errorResponse) {
                        gifLoaderCallBack.onGifLoaderVisibility(false);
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
                                null
                        );

                    }

                    @Override
                    public <T> void onFailure(Throwable t) {
                        gifLoaderCallBack.onGifLoaderVisibility(false);
                        noDataLayout.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public <T> void onNotFount(ErrorResponse
                                                       errorResponse) {
                        gifLoaderCallBack.onGifLoaderVisibility(false);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public <T> void onNoInternet() {
                        gifLoaderCallBack.onGifLoaderVisibility(false);
                        // With no connection, as after a server error, the no-data layout is shown
                        // so the user can tap it to retry.
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }, false, false
                , getString(R.string.loadingText));
    }

    @Override
    public void onClickToItem(int position) {
        // position indexes both lists alike because onSuccess built the rows in the order of
        // getChildrenData(); tapping row 2 reads the name from row 2 and the id and sub-categories
        // from child 2.
        String menuName = categoryImagesList.get(position).getCategoryName();
        int categoryId = categoryList.getChildrenData().get(position).getId();
        Intent intent = new Intent(getContext(), CategoryDetailActivity.class);
        intent.putExtra("ACTIVITY_NAME", menuName);
        // The tapped category's sub-categories, one page each in CategoryDetailActivity.
        menuList = categoryList.getChildrenData().get(position).getChildrenData();
        // This cast succeeds only when the list object itself implements Serializable.
        intent.putExtra("CATEGORY MENU_LIST", (Serializable) menuList);
        intent.putExtra("CATEGORY ID", categoryId);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement GifLoaderCallBack, or this cast throws
        // ClassCastException.
        this.gifLoaderCallBack = (GifLoaderCallBack) ((Activity) context);
    }

}
