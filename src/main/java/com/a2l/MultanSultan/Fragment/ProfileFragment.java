/*
 * Shows the signed-in customer's name, email, saved addresses and reward point total. It also lets
 * the user edit the profile, add or edit an address, or delete one. onCreateView binds the views,
 * wires the buttons, attaches the horizontal address adapter and then starts the profile request.
 * The profile response fills the views and reveals the root layout, and when at least one address
 * exists it starts the reward points request. The last profile received is kept in one field,
 * which feeds every screen launched from here and the delete request. Edit, add and per-address
 * edit all use request code 101, and an OK result with that code reloads the profile.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.AddressActivity;
import com.a2l.MultanSultan.Activity.EditProfileActivity;
import com.a2l.MultanSultan.Adapter.AdapterForAddressProfileScreen;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.ButtonCallBack;
import com.a2l.MultanSultan.Interfaces.GifLoaderCallBack;
import com.a2l.MultanSultan.Models.ApiRequest.EditProfile.Customer;
import com.a2l.MultanSultan.Models.ApiRequest.EditProfile.CustomerEditProfileModel;
import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.Address;
import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.ResponseCustomerProfile;
import com.a2l.MultanSultan.Models.ApiResponse.RewardPoint.RewardPoints;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClientForAuth;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;
import se.akerfeldt.okhttp.signpost.SigningInterceptor;

public class ProfileFragment extends Fragment implements ButtonCallBack {

    public ProfileFragment() {
    }

    private RecyclerView addressListView;
    /**
     * Starts empty and is handed to the adapter when it is created; later address data reaches the
     * adapter through updateData in showData, not through this list.
     */
    private List<Address> addressList = new ArrayList<>();
    private AdapterForAddressProfileScreen adapter = null;
    private TextView firstName;
    private TextView lastName;
    private TextView email;
    private Button btnEditProfile;
    private Button btnAddAddress;
    /**
     * Hidden in init and shown only after the profile request answers, so the screen stays blank
     * under the loader until then.
     */
    private LinearLayout rootLayout = null;
    /**
     * Set in onAttach from the host activity; the profile and delete requests show and hide the
     * loader through it, while the reward points request does not touch it.
     */
    private GifLoaderCallBack gifLoaderCallBack = null;
    private TextView rewardPointsTextView;

    /**
     * Starts as an empty profile, so the buttons have a non-null value to send before the first
     * response arrives; each successful profile response replaces it.
     */
    private ResponseCustomerProfile responseCustomerProfile = new ResponseCustomerProfile();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        // init must run first, because clickListeners, initAddress and the request all use views
        // it assigns. initAddress must come before the request, because showData calls
        // adapter.updateData.
        init(v);
        clickListeners();
        initAddress();
        requestGetCustomerProfile();
        return v;
    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    void init(View v) {
        rootLayout = (LinearLayout) v.findViewById(R.id.rootView);
        firstName = (TextView) v.findViewById(R.id.tvFirstNameProfileScreen);
        lastName = (TextView) v.findViewById(R.id.tvLastNameProfileScreen);
        email = (TextView) v.findViewById(R.id.tvEmailProfileScreen);
        addressListView = (RecyclerView) v.findViewById(R.id.rvAddressListProfileScreen);
        btnEditProfile = (Button) v.findViewById(R.id.btnEditProfileScreen);
        rootLayout.setVisibility(View.GONE);
        btnAddAddress = (Button) v.findViewById(R.id.btnAddAddressProfileScreen);

        this.rewardPointsTextView = (TextView) v.findViewById(R.id.tvRewardPoints);

    }

    private void initAddress() {
        // A horizontal list, so address cards scroll side by side.
        addressListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new AdapterForAddressProfileScreen(getActivity(), addressList);
        // Edit and delete taps on an address card come back through onClickEdit and onClickDelete.
        adapter.setCallBack(this);
        addressListView.setAdapter(adapter);
    }

    private void clickListeners() {
        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                intent.putExtra("USER_PROFILE", responseCustomerProfile);
                // All three launches on this screen share request code 101, and onActivityResult
                // reloads the profile when any of them returns RESULT_OK.
                startActivityForResult(intent, 101);
            }
        });

        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                intent.putExtra("USER_PROFILE", responseCustomerProfile);
                // -100 is the address id this screen sends for a new address. Existing addresses
                // send their own id through onClickEdit.
                intent.putExtra("ADDRESS_ID", -100);
                startActivityForResult(intent, 101);
            }
        });
    }

    /**
     * Fills the name and email views and hands the address list to the adapter; the reward points
     * text is set separately by requestGetRewardPoints.
     */
    private void showData(ResponseCustomerProfile responseCustomerProfile) {
        firstName.setText(responseCustomerProfile.getFirstname());
        lastName.setText(responseCustomerProfile.getLastname());
        email.setText(responseCustomerProfile.getEmail());
        adapter.updateData(responseCustomerProfile.getAddresses());
    }

    private void requestGetCustomerProfile() {
        // The loader is turned on here and turned off in every listener branch below.
        gifLoaderCallBack.onGifLoaderVisibility(true);
        Call<ResponseCustomerProfile> call = RetrofitClient.getInstance(getActivity()).getApiService().getCustomerProfile(DBManager.getToken(getActivity()));
        ApiHitClass.callRetrofit(getActivity(), call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                gifLoaderCallBack.onGifLoaderVisibility(false);
                // The body replaces the cached profile, so later edit launches and deletes work
                // from this response.
                responseCustomerProfile = (ResponseCustomerProfile) response.body();
                showData(responseCustomerProfile);
                rootLayout.setVisibility(View.VISIBLE);
                // Reward points are requested only when the profile lists at least one address;
                // with null or empty addresses this code never sets the reward text.
                if (responseCustomerProfile.getAddresses() != null && responseCustomerProfile.getAddresses().size() > 0) {
                    requestGetRewardPoints(responseCustomerProfile.getId());
                }
            }

            @Override
            public <T> void onBadRequest(ErrorResponse response) {
                gifLoaderCallBack.onGifLoaderVisibility(false);
                rootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public <T> void onServerError() {
                gifLoaderCallBack.onGifLoaderVisibility(false);
                rootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {
                gifLoaderCallBack.onGifLoaderVisibility(false);
                rootLayout.setVisibility(View.VISIBLE);
            }


            @Override
            public <T> void onFailure(Throwable error) {
                gifLoaderCallBack.onGifLoaderVisibility(false);
                rootLayout.setVisibility(View.VISIBLE);
            }

            // Not found and no internet only hide the loader, so on a first load the root layout
            // stays hidden; the other failure branches reveal the still-empty form.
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
    public void onClickEdit(int addressId) {
        Intent intent = new Intent(getActivity(), AddressActivity.class);
        intent.putExtra("USER_PROFILE", responseCustomerProfile);
        intent.putExtra("ADDRESS_ID", addressId);
        startActivityForResult(intent, 101);

    }

    @Override
    public void onClickDelete(int addressId) {
        Dialogs.showTwoButtonDialog(getActivity(), "", getString(R.string.youWantToDeleteAddressText), getString(R.string.yesText), getString(R.string.noText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteAddressByID(addressId);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, true, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement GifLoaderCallBack, or this cast throws
        // ClassCastException. onAttach runs before onCreateView, so the field is set before the
        // first request uses it.
        gifLoaderCallBack = (GifLoaderCallBack) (Activity) context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with code 101 triggers a reload, so a cancelled edit or add screen leaves
        // the shown profile as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                requestGetCustomerProfile();
            }
        }
    }

    /**
     * Removes an address by resending the customer's name, email and remaining addresses through
     * the edit profile call.
     */
    private void deleteAddressByID(int id) {
        gifLoaderCallBack.onGifLoaderVisibility(true);
        CustomerEditProfileModel customerEditProfileModel = new CustomerEditProfileModel();
        Customer customer = new Customer();
        customer.setFirstname(this.responseCustomerProfile.getFirstname());
        customer.setLastname(this.responseCustomerProfile.getLastname());
        customer.setEmail(this.responseCustomerProfile.getEmail());
        customer.setWebsiteId(1);

        // id is the card's position. A copy of the address list goes without that entry, so the
        // cached profile, which the cards show, keeps every address until the reload after success.
        List<Address> addresses = new ArrayList<>(this.responseCustomerProfile.getAddresses());
        // The argument is an int, so this is remove(int), which removes by index and not by value.
        // With three addresses and id 1, the request keeps entries 0 and 2. An id at or past the
        // list size throws IndexOutOfBoundsException before any request is sent.
        addresses.remove(id);
        customer.setAddresses(addresses);

        customerEditProfileModel.setCustomer(customer);

        Call<ResponseCustomerProfile> call = RetrofitClient.getInstance(getActivity()).getApiService().editCustomerProfile(DBManager.getToken(getActivity()), customerEditProfileModel);
        ApiHitClass.callRetrofit(getActivity(), call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                gifLoaderCallBack.onGifLoaderVisibility(false);
                // Success doesn't read the body. It reloads the profile, which refreshes both the
                // cards and the cached profile.
                requestGetCustomerProfile();
            }

            @Override
            public <T> void onBadRequest(ErrorResponse response) {
                gifLoaderCallBack.onGifLoaderVisibility(false);
                // Bad request and unauthorized show the server's message in a dialog. The other
                // failure branches only hide the loader, leaving the cards unchanged.
                Dialogs.showSingleButtonDialog(getActivity(), getString(R.string.errorText), response.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);

            }

            @Override
            public <T> void onServerError() {
                gifLoaderCallBack.onGifLoaderVisibility(false);
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {
                gifLoaderCallBack.onGifLoaderVisibility(false);
                Dialogs.showSingleButtonDialog(getActivity(), getString(R.string.errorText), response.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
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

    /**
     * Fetches the customer's reward point entries through the client built from the OAuth consumer
     * and shows their sum; this request neither shows nor hides the loader.
     */
    private void requestGetRewardPoints(int id) {
        String consumer_key = "YOUR_CONSUMER_KEY";
        String consumer_key_secret = "YOUR_CONSUMER_SECRET";

        String access_token = "YOUR_ACCESS_TOKEN";
        String access_token_secret = "YOUR_ACCESS_TOKEN_SECRET";

        // The consumer holds the consumer key pair and the token pair, and it is what
        // RetrofitClientForAuth receives at the call below.
        OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer(consumer_key, consumer_key_secret);

        consumer.setTokenWithSecret(access_token, access_token_secret);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new SigningInterceptor(consumer))
                .build();

        Call<List<RewardPoints>> call = RetrofitClientForAuth.getInstance(getActivity(), consumer).getApiService().getRewardPoints(id);
        ApiHitClass.callRetrofit(getActivity(), call, new ApiResponseListener() {
            @Override
            public <T> void onSuccess(Response<T> response) {
                List<RewardPoints> points = (List<RewardPoints>) response.body();
                int totalPointsArned= 0;
                // Each amount is cut to an int before it is added, so amounts 2.7 and 3.9 give 2 +
                // 3 = 5, not 6. An empty list gives 0.
                for (int i = 0; i<points.size();i++){
                    totalPointsArned = totalPointsArned + points.get(i).getAmount().intValue();
                }

                rewardPointsTextView.setText("You have "+String.valueOf(totalPointsArned)+" reward points.");
            }

            @Override
            public <T> void onBadRequest(ErrorResponse response) {
                Dialogs.showSingleButtonDialog(getActivity(), getString(R.string.errorText), response.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            // Server error, failure, not found and no internet do nothing, so the reward text
            // keeps whatever it showed before.
            @Override
            public <T> void onServerError() {
            }

            @Override
            public <T> void onUnauthorized(ErrorResponse response) {
                Dialogs.showSingleButtonDialog(getActivity(), getString(R.string.errorText), response.getMessage(), getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, true, null);
            }

            @Override
            public <T> void onFailure(Throwable error) {

            }

            @Override
            public <T> void onNotFount(ErrorResponse response) {
            }

            @Override
            public <T> void onNoInternet() {

            }
        }, false, false, getString(R.string.loadingText));
    }
}
