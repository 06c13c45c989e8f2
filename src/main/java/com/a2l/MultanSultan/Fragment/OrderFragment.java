/*
 * Shows the signed-in user's order history, newest first, or a login prompt for a guest. onAttach
 * keeps the host activity as the loader callback, and onCreateView binds the views and the retry
 * tap. checkGuestUser then picks a path based on whether the stored token is empty. With a token,
 * it sets up the list and adapter and calls requestForOrderHistory, which shows the loader, sends
 * a request with the token and encoded email, and passes the reversed items to the adapter on
 * success. The empty-state layout also works as a retry button and appears when there are no
 * orders or no connection.
 */
package com.a2l.MultanSultan.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.SignInActivity;
import com.a2l.MultanSultan.Adapter.AdapterForOrderHistory;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.GifLoaderCallBack;
import com.a2l.MultanSultan.Models.ApiResponse.Order.OrderHistory.Item;
import com.a2l.MultanSultan.Models.ApiResponse.Order.OrderHistory.ResponseOrderHistory;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClientForAuth;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;
import se.akerfeldt.okhttp.signpost.SigningInterceptor;

public class OrderFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        init(view);
        clickListeners();
        // Runs after init and clickListeners, because both branches of checkGuestUser use
        // noDataLayout and the list view that those two methods set up.
        checkGuestUser();
        return view;

    }

    private void checkGuestUser() {
        // An empty stored token is treated as a guest, who gets a login prompt instead of a
        // history request.
        if (DBManager.getToken(getActivity()).equals("")) {
            Dialogs.showTwoButtonDialog(getActivity(), "",
                    getString(R.string.pleaseLoginFirstText),
                    getString(R.string.loginText),
                    getString(R.string.cancelText),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            Utility.LaunchActivity(getActivity(), SignInActivity.class, true);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            // Cancel leaves the guest on the empty state with the login message.
                            // Disabling the layout keeps its retry click listener from firing, so
                            // no history request goes out without a token.
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(getString(R.string.pleaseLoginFirstText));
                            noDataLayout.setEnabled(false);

                        }
                    }, false, null
            );
        } else {
            // The adapter must exist before the request, because onSuccess calls
            // adapter.updateData.
            setHomeListView();
            requestForOrderHistory();
        }
    }


    private RecyclerView orderListView = null;
    private AdapterForOrderHistory adapter = null;
    private List<Item> productList = new ArrayList<>();
    private LinearLayout noDataLayout;
    private GifLoaderCallBack gifLoaderCallBack = null;
    private TextView noDataText;


    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    void init(View view) {

        orderListView = view.findViewById(R.id.rvOrderListView);
        orderListView.setNestedScrollingEnabled(false);
        noDataLayout = view.findViewById(R.id.noDataAvailable);
        noDataText = (TextView) view.findViewById(R.id.noDataText);

    }

    private void clickListeners() {
        // Tapping the empty state sends the history request again, so a failed or empty load can
        // be retried.
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestForOrderHistory();

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement GifLoaderCallBack, or this cast throws
        // ClassCastException. onAttach runs before onCreateView, so the callback is set before any
        // request starts.
        gifLoaderCallBack = (GifLoaderCallBack) (Activity) context;
    }

    private void setHomeListView() {
        adapter = new AdapterForOrderHistory(getActivity(), productList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        orderListView.setLayoutManager(linearLayoutManager);
        orderListView.setAdapter(adapter);
    }

    /**
     * Shows the loader and hides the empty state before the call. Every callback hides the loader
     * again.
     */
    private void requestForOrderHistory() {

        gifLoaderCallBack.onGifLoaderVisibility(true);
        // The empty state is hidden while loading, so every error callback except onNoInternet
        // leaves it hidden.
        noDataLayout.setVisibility(View.GONE);
        // The consumer holds the OAuth key, secret and token pair, and it is passed to
        // RetrofitClientForAuth.getInstance along with the activity.
        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer(
                "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
        consumer.setTokenWithSecret("YOUR_ACCESS_TOKEN", "YOUR_ACCESS_TOKEN_SECRET");

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new SigningInterceptor(consumer))
                .build();
        Call<ResponseOrderHistory> getRequest = RetrofitClientForAuth
                .getInstance(getActivity(), consumer)
                .getApiService()
                .getOrderHistory(DBManager.getToken(getActivity()),
                        Uri.encode(DBManager.getUSerEmail(getActivity())));


        ApiHitClass.callRetrofit(getActivity(), getRequest, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                gifLoaderCallBack.onGifLoaderVisibility(false);
                // The cast holds because the call was typed as Call<ResponseOrderHistory>.
                ResponseOrderHistory responseOrderHistory = (ResponseOrderHistory) response.body();
                // The field is replaced by the server's list, which is then reversed in place, so
                // items [A, B, C] are shown as [C, B, A].
                productList = responseOrderHistory.getItems();

                //reversing the data coming from api
                Collections.reverse(productList);

                // An empty result shows the empty state, which can still be tapped to retry.
                noDataLayout.setVisibility((productList.size() == 0) ? View.VISIBLE : View.GONE);
                adapter.updateData(productList);
            }

            @Override
            public <T> void onBadRequest(ErrorResponse errorResponse) {
                // Like the other error callbacks below, this only hides the loader; the list keeps
                // whatever it showed before, and no message appears.
                gifLoaderCallBack.onGifLoaderVisibility(false);

            }

            @Override
            public <T> void onServerError() {
                gifLoaderCallBack.onGifLoaderVisibility(false);

            }

            @Override
            public <T> void onUnauthorized(ErrorResponse errorResponse) {
                gifLoaderCallBack.onGifLoaderVisibility(false);

            }

            @Override
            public <T> void onFailure(Throwable t) {
                gifLoaderCallBack.onGifLoaderVisibility(false);

            }

            @Override
            public <T> void onNotFount(ErrorResponse response) {
                gifLoaderCallBack.onGifLoaderVisibility(false);

            }

            // The loader goes and the empty state shows, so the user can tap it to retry.
            @Override
            public <T> void onNoInternet() {
                gifLoaderCallBack.onGifLoaderVisibility(false);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }, false, false, getString(R.string.loadingText));
    }

}
