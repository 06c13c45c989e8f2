/*
 * Shows the cart's items in a bottom sheet and lets the user remove them. When the view is
 * created, the list cached in AddToBag is shown first, then refreshed from the server through the
 * guest or the signed-in API depending on whether a token is stored, and each item's image is then
 * fetched by its SKU. Removing an item asks for confirmation, calls the matching delete endpoint
 * and drops the item from the list. Whenever the list becomes empty, the host activity, which must
 * implement BottomSheetCallBack, is told to close the sheet.
 */
package com.a2l.MultanSultan.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.a2l.MultanSultan.Activity.CheckOutActivity;
import com.a2l.MultanSultan.Adapter.AdapterForAddToBag;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Interfaces.ApiResponseListener;
import com.a2l.MultanSultan.Interfaces.BottomSheetCallBack;
import com.a2l.MultanSultan.Interfaces.OnClickToItem;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartItem;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.CartItemImage;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.Item;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.ResponseAvailableCarts;
import com.a2l.MultanSultan.Models.ErrorBody.ErrorResponse;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequest;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequestForGuest;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.CustomNetworkLayer.ApiHitClass;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <h1>BottomDialogFragment Class
 *     <p>
 *         Shows the list of carts in the bottom of the app in bottom sheet
 */
public class BottomDialogFragment extends BottomSheetDialogFragment implements OnClickToItem {

    /**
     * list is reassigned by each server response, and the adapter is given the new list at once.
     * The image and delete callbacks keep the item they were started for, not its position.
     */
    private RecyclerView recyclerView;
    private LinearLayout rootView;
    private Button btnCheckOut;
    /**
     * Starts as an empty list; initAdapter swaps in the AddToBag cache and each load reply swaps
     * in the server's list.
     */
    private List<Item> list = new ArrayList<>();
    /**
     * Null until initAdapter runs; the reply handlers use it without a check, relying on
     * onCreateView having run before any request was sent.
     */
    private AdapterForAddToBag adapterForAddToBag = null;
    /**
     * Set from the host activity in onAttach, which runs before onCreateView; calling the setter
     * later replaces the activity with another listener.
     */
    private BottomSheetCallBack bottomSheetCallBack = null;

    public BottomSheetCallBack getBottomSheetCallBack() {
        return bottomSheetCallBack;
    }

    public void setBottomSheetCallBack(BottomSheetCallBack bottomSheetCallBack) {
        this.bottomSheetCallBack = bottomSheetCallBack;
    }

    /**
     * Takes no arguments; the link to the host is made in onAttach, not here.
     */
    public static BottomDialogFragment newInstance() {
        return new BottomDialogFragment();
    }

    /**
     * Inflates the sheet and wires it in a fixed order: init must find the views first, since
     * initAdapter needs recyclerView and clickListeners needs btnCheckOut.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.content_for_bottom_sheet, container, false);
        init(v);
        initAdapter();
        clickListeners();
        return v;
    }

    /**
     * Looks up the sheet's views by id and turns off nested scrolling on the list.
     */
    private void init(View v) {
        rootView = v.findViewById(R.id.rootViewBagAvailable);
        btnCheckOut = v.findViewById(R.id.btnCheckOutBottomSheet);
        recyclerView = v.findViewById(R.id.rvForAddToCard);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Shows the cached cart, closes the sheet if it is empty, then starts the server refresh for a
     * guest or a signed-in user.
     */
    private void initAdapter() {

        // The cached list is shown right away, so the sheet has rows before the server reply
        // replaces them.
        list = AddToBag.getInstance().getList();
        adapterForAddToBag = new AdapterForAddToBag(getActivity(), list);
        adapterForAddToBag.setClickToItem(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterForAddToBag);
        recyclerView.setNestedScrollingEnabled(false);
        adapterForAddToBag.updateData(list);

        // An empty cache closes the sheet at once, and the request below is still sent; its
        // success handler does nothing once the sheet is no longer visible.
        if (list.isEmpty()) {
            Utility.showToast(getActivity(), getString(R.string.noBagMsg));
            bottomSheetCallBack.onRemoveBottomSheet();
        }

        // An empty stored token means no user is signed in, so the guest cart is loaded instead.
        if (DBManager.getToken(getActivity()).equals("")) {

            requestForMyBagsGuest();
        } else {

            requestForMyBags();
        }
    }

    private void clickListeners() {

        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checkout does nothing while the list is empty; otherwise the sheet is closed
                // before CheckOutActivity starts.
                if (!list.isEmpty()) {
                    bottomSheetCallBack.onRemoveBottomSheet();
                    Utility.LaunchActivity(getActivity(), CheckOutActivity.class, false);
                }
            }
        });
    }

    /**
     * The cast throws ClassCastException when the host activity does not implement
     * BottomSheetCallBack, so only such activities can show this sheet.
     */
    @Override
    public void onAttach(Activity activity) {
        bottomSheetCallBack = (BottomSheetCallBack) activity;
        super.onAttach(activity);
    }

    /*Request for My bags*/
    private void requestForMyBags() {

        // Signed-in load: the stored token goes with the request, and the rows come back wrapped
        // in a ResponseAvailableCarts.
        Call<ResponseAvailableCarts> call = RetrofitClient.getInstance(getActivity()).getApiService().getCarts(DBManager.getToken(getActivity()));

        // Only bad-request and unauthorized replies are reported, each as a one-button dialog with
        // the server's message; the other outcomes leave the sheet as it was.
        ApiHitClass.callRetrofit(
                getActivity(),
                call,
                new ApiResponseListener() {
                    @Override
                    public <T> void onSuccess(Response<T> response) {

                        // A reply can arrive after the sheet is dismissed; isVisible() keeps it
                        // from updating or closing a sheet that is no longer shown.
                        if (isVisible()) {

                            ResponseAvailableCarts responseAvailableCarts = (ResponseAvailableCarts) response.body();
                            // The server list replaces the cached one, on screen too, so a tapped
                            // row's position indexes this list.
                            list = responseAvailableCarts.getItems();
                            // Rows appear at once with whatever image each Item already holds; the
                            // image requests below fill the images in later.
                            adapterForAddToBag.updateData(list);

                            // One image request is sent per item. Each reply writes into the item
                            // it was sent for and pushes the whole list back to the cache and the
                            // adapter.
                            if (list.size() > 0) {
                                // Example: three items send requests for positions 0, 1 and 2, and
                                // because each reply writes into its own captured item, they may
                                // return in any order.
                                for (int i = 0; i < list.size(); i++) {
                                    requestForItemImage(i, list.get(i).getSku());
                                }
                            }

                            // An empty server cart closes the sheet just as an empty cache does in
                            // initAdapter.
                            if (list.isEmpty()) {
                                Utility.showToast(getActivity(), getString(R.string.noBagMsg));
                                bottomSheetCallBack.onRemoveBottomSheet();
                            }
                        }

                    }

                    @Override
                    public <T> void onNotFount(ErrorResponse response) {

                    }

                    @Override
                    public <T> void onServerError() {

                    }

                    @Override
                    public <T> void onBadRequest(ErrorResponse response) {

                        // The single button only cancels the dialog; the list and the sheet stay
                        // as they were.
                        Dialogs.showSingleButtonDialog(
                                getActivity(),
                                getActivity().getString(R.string.errorText),
                                response.getMessage(),
                                getString(R.string.okText),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                },
                                true,
                                null
                        );
                    }

                    @Override
                    public <T> void onUnauthorized(ErrorResponse response) {

                        // Shown exactly like a bad request; the stored token is left as it is.
                        Dialogs.showSingleButtonDialog(
                                getActivity(),
                                getActivity().getString(R.string.errorText),
                                response.getMessage(),
                                getString(R.string.okText),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                },
                                true,
                                null
                        );
                    }

                    @Override
                    public <T> void onFailure(Throwable t) {

                    }

                    @Override
                    public <T> void onNoInternet() {

                    }
                },
                false,
                false,
                getActivity().getString(R.string.loadingText)
        );
    }

    /**
     * Guest load: reads the cart stored under Constants.GUEST_CART_ID through the guest services,
     * whose reply body is the item list itself rather than a wrapper, then handles it as
     * requestForMyBags does.
     */
    private void requestForMyBagsGuest() {

        Call<List<Item>> call = RetrofitClient.getInstance(getActivity()).getGuestApiServices().getGuestCartList(Constants.GUEST_CART_ID);

        ApiHitClass.callRetrofit(
                getActivity(),
                call,
                new ApiResponseListener() {
                    @Override
                    public <T> void onSuccess(Response<T> response) {

                        if (isVisible()) {

                            // The cast is unchecked and relies on the Call<List<Item>> type
                            // declared above.
                            list = (List<Item>) response.body();
                            adapterForAddToBag.updateData(list);

                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    requestForItemImage(i, list.get(i).getSku());
                                }
                            }

                            if (list.isEmpty()) {
                                Utility.showToast(getActivity(), getString(R.string.noBagMsg));
                                bottomSheetCallBack.onRemoveBottomSheet();
                            }
                        }

                    }

                    @Override
                    public <T> void onNotFount(ErrorResponse response) {

                    }

                    @Override
                    public <T> void onServerError() {

                    }

                    @Override
                    public <T> void onBadRequest(ErrorResponse response) {

                        Dialogs.showSingleButtonDialog(
                                getActivity(),
                                getActivity().getString(R.string.errorText),
                                response.getMessage(),
                                getString(R.string.okText),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                },
                                true,
                                null
                        );
                    }

                    @Override
                    public <T> void onUnauthorized(ErrorResponse response) {

                        Dialogs.showSingleButtonDialog(
                                getActivity(),
                                getActivity().getString(R.string.errorText),
                                response.getMessage(),
                                getString(R.string.okText),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                },
                                true,
                                null
                        );
                    }

                    @Override
                    public <T> void onFailure(Throwable t) {

                    }

                    @Override
                    public <T> void onNoInternet() {

                    }
                },
                false,
                false,
                getActivity().getString(R.string.loadingText)
        );
    }

    /**
     * Fetches the media entries for one SKU and, when the first is of media type "image", sets the
     * item's image to a fixed catalog address followed by that entry's file. Any successful reply,
     * with or without a usable image, writes the whole list back to AddToBag and refreshes the
     * adapter; error replies change nothing.
     */
    private void requestForItemImage(final int position, String sku) {

        // The reply writes into this item even if a delete has moved or removed it meanwhile.
        final Item item = list.get(position);

        // The image endpoint is reached through the guest services here for signed-in users too.
        Call<List<CartItemImage>> call = RetrofitClient.getInstance(getActivity()).getGuestApiServices().getItemImage(sku);

        ApiHitClass.callRetrofit(
                getActivity(),
                call,
                new ApiResponseListener() {
                    @Override
                    public <T> void onSuccess(Response<T> response) {

                        List<CartItemImage> images = (List<CartItemImage>) response.body();
                        if (images != null) {
                            if (images.size() > 0) {
                                // Only the first entry is looked at; if its type is not "image",
                                // later entries are not tried and the item keeps the image it had.
                                if (images.get(0).getMediaType().equals("image")) {
                                    item.setImage("https://store.example/officialshop/pub/media/catalog/product/" + images.get(0).getFile());
                                }
                            }
                        }

                        // This write-back puts fetched image paths into the shared AddToBag cache,
                        // so initAdapter shows them the next time the sheet opens.
                        AddToBag.getInstance().setList(list);
                        adapterForAddToBag.updateData(list);
                    }

                    @Override
                    public <T> void onNotFount(ErrorResponse response) {

                    }

                    @Override
                    public <T> void onServerError() {

                    }

                    @Override
                    public <T> void onBadRequest(ErrorResponse response) {

                    }

                    @Override
                    public <T> void onUnauthorized(ErrorResponse response) {

                    }

                    @Override
                    public <T> void onFailure(Throwable t) {

                    }

                    @Override
                    public <T> void onNoInternet() {

                    }
                },
                false,
                false,
                getActivity().getString(R.string.loadingText)
        );
    }

    /*Delete a cart item*/
    private void requestToDeleteAnItemGuest(final Item item) {

        CartsModelSend send = new CartsModelSend();
        CartItem cartItem = new CartItem();
        cartItem.setSku(item.getSku());
        cartItem.setQty(item.getQty());
        cartItem.setQuoteId(item.getQuoteId());
        send.setCartItem(cartItem);

        // The guest delete names the row by the guest cart id and the item's numeric id, passed as
        // a string.
        Call<Boolean> call = RetrofitClient.getInstance(getActivity()).getGuestApiServices().deleteItemToCart(Constants.GUEST_CART_ID, String.valueOf(item.getItemId()));

        ApiHitClass.callRetrofit(
                getActivity(),
                call,
                new ApiResponseListener() {
                    @Override
                    public <T> void onSuccess(Response<T> response) {

                        // Removal goes by the tapped item, so an earlier removal that moved it
                        // up the list does not matter.
                        list.remove(item);
                        adapterForAddToBag.updateData(list);

                        // When the last item goes, the sheet is closed and the empty-cart toast is
                        // followed by the removal toast below.
                        if (list.isEmpty()) {
                            Utility.showToast(getActivity(), getString(R.string.noBagMsg));
                            bottomSheetCallBack.onRemoveBottomSheet();
                        }
                        Utility.showToast(getActivity(), getString(R.string.removeFromBagText));

                        // The cart is then reloaded through AddToBagCustomRequest helpers: the
                        // guest reload when no token is stored; otherwise createCart if no cart id
                        // is stored, or requestForMyBags if one is.
                        if (DBManager.getToken(getActivity()).equals("")) {

                            AddToBagCustomRequestForGuest.requestForMyBagsGuest(getActivity());
                        } else {

                            if (DBManager.getCartID(getActivity()).equals("")) {

                                AddToBagCustomRequest.createCart(getActivity(), null);
                            } else {

                                AddToBagCustomRequest.requestForMyBags(getActivity());
                            }
                        }
                    }

                    @Override
                    public <T> void onNotFount(ErrorResponse response) {

                    }

                    @Override
                    public <T> void onServerError() {

                    }

                    @Override
                    public <T> void onBadRequest(ErrorResponse response) {

                        Dialogs.showSingleButtonDialog(
                                getActivity(),
                                getActivity().getString(R.string.errorText),
                                response.getMessage(),
                                getString(R.string.okText),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                },
                                true,
                                null
                        );
                    }

                    @Override
                    public <T> void onUnauthorized(ErrorResponse response) {

                        Dialogs.showSingleButtonDialog(
                                getActivity(),
                                getActivity().getString(R.string.errorText),
                                response.getMessage(),
                                getString(R.string.okText),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                },
                                true,
                                null
                        );
                    }

                    @Override
                    public <T> void onFailure(Throwable t) {

                    }

                    @Override
                    public <T> void onNoInternet() {

                    }
                },
                false,
                true,
                getActivity().getString(R.string.loadingText)
        );
    }

    /*Delete a cart item*/
    private void requestToDeleteAnItem(final Item item) {

        CartsModelSend send = new CartsModelSend();
        CartItem cartItem = new CartItem();
        cartItem.setSku(item.getSku());
        cartItem.setQty(item.getQty());
        cartItem.setQuoteId(item.getQuoteId());
        send.setCartItem(cartItem);

        // The signed-in delete sends the token, a body holding the item's SKU, quantity and quote
        // id, and the item id as a string.
        Call<Boolean> call = RetrofitClient.getInstance(getActivity()).getApiService().deleteItemToCart(DBManager.getToken(getActivity()), send, String.valueOf(item.getItemId()));

        ApiHitClass.callRetrofit(
                getActivity(),
                call,
                new ApiResponseListener() {
                    @Override
                    public <T> void onSuccess(Response<T> response) {

                        // Unlike the guest path, the shortened list is written straight into the
                        // AddToBag cache and no reload request follows.
                        list.remove(item);
                        adapterForAddToBag.updateData(list);
                        AddToBag.getInstance().setList(list);

                        if (list.isEmpty()) {
                            Utility.showToast(getActivity(), getString(R.string.noBagMsg));
                            bottomSheetCallBack.onRemoveBottomSheet();
                        }
                        Utility.showToast(getActivity(), getString(R.string.removeFromBagText));
                    }

                    @Override
                    public <T> void onNotFount(ErrorResponse response) {

                    }

                    @Override
                    public <T> void onServerError() {

                    }

                    @Override
                    public <T> void onBadRequest(ErrorResponse response) {

                        Dialogs.showSingleButtonDialog(
                                getActivity(),
                                getActivity().getString(R.string.errorText),
                                response.getMessage(),
                                getString(R.string.okText),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                },
                                true,
                                null
                        );
                    }

                    @Override
                    public <T> void onUnauthorized(ErrorResponse response) {

                        Dialogs.showSingleButtonDialog(
                                getActivity(),
                                getActivity().getString(R.string.errorText),
                                response.getMessage(),
                                getString(R.string.okText),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                },
                                true,
                                null
                        );
                    }

                    @Override
                    public <T> void onFailure(Throwable t) {

                    }

                    @Override
                    public <T> void onNoInternet() {

                    }
                },
                false,
                true,
                getActivity().getString(R.string.loadingText)
        );
    }

    /**
     * Adapter callback for a tapped row; position is read against the current list, so it has to
     * come from the rows the adapter last showed from that list.
     */
    @Override
    public void onClickToItem(final int position) {

        // Asks for confirmation first. The item is taken when it is tapped; the guest or user path
        // is chosen when Yes is pressed.
        final Item item = list.get(position);
        // The dialog has no title; No only dismisses it and leaves the list unchanged.
        Dialogs.showTwoButtonDialog(
                getActivity(),
                "",
                getString(R.string.areYouSureText),
                getString(R.string.yesText),
                getString(R.string.noText),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (DBManager.getToken(getActivity()).equals("")) {
                            requestToDeleteAnItemGuest(item);
                        } else {
                            requestToDeleteAnItem(item);
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                },
                true,
                null
        );
    }
}
