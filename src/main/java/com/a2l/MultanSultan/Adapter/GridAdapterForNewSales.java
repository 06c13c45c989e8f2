/*
 * Adapts a list of catalogue items into grid rows showing image, name, price, sale and new tags,
 * stock state and a wishlist toggle. getView builds each row and wires its clicks: image and name
 * open the product detail screen through the hosting fragment, and the bag button adds one unit to
 * the cart. Whether the add goes to the guest cart or the user's cart depends on whether DBManager
 * holds an empty token. Configurable items first fetch their child products and then ask for a
 * size through showDialog. Every successful add reports back through the OnItemTape listener with
 * the row's view, so setOnItemTape and setFragment must be called before rows are tapped.
 */
package com.a2l.MultanSultan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.ProductDetailActivity;
import com.a2l.MultanSultan.Activity.SignInActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Fragment.BottomDialogFragmentForSize;
import com.a2l.MultanSultan.Fragment.HomeFragment;
import com.a2l.MultanSultan.Helper.CheckBox.CustomCheckBox;
import com.a2l.MultanSultan.Interfaces.OnItemTape;
import com.a2l.MultanSultan.Interfaces.OnSuccessResult;
import com.a2l.MultanSultan.Interfaces.OnSuccessResultOfChild;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartItem;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiResponse.ConfigurableProductChild.ConfigurableProductChild;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.CustomAttribute;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.Item;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequest;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequestForGuest;
import com.a2l.MultanSultan.Networks.CustomRequests.ConfigurableProductChildRequest;
import com.a2l.MultanSultan.Networks.CustomRequests.WishListCustomRequest;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.Others.CurrentTimeAndDate;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;
import com.a2l.MultanSultan.Util.WishList.WishListArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

/**
 * Rows are always inflated fresh, and all per-row state is captured in the click listeners built
 * inside getView.
 */
public class GridAdapterForNewSales extends BaseAdapter {

    /**
     * Backing data for the grid; getCount, getItem and every click handler index into it by
     * position, so it must not shrink while rows are shown.
     */
    private List<Item> list;
    /**
     * Cast to Activity for requests, dialogs and navigation, so callers must pass an Activity
     * context.
     */
    private final Context mContext;
    private BottomDialogFragmentForSize mBottomDialogFragmentForSize;
    /**
     * Receives the row view after any successful add-to-bag; it must be set before a bag or size
     * choice completes, since it is called without a null check.
     */
    private OnItemTape onItemTape;
    public View view1;
    /**
     * Detail screens are started from this fragment, so results for request code 101 come back to
     * its onActivityResult; it must be set before an image or name is tapped.
     */
    private HomeFragment fragment;

    public GridAdapterForNewSales(Context mContext
            , List<Item> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public View getView1() {
        return view1;
    }

    public void setView(View view) {
        this.view1 = view;
    }

    public OnItemTape getOnItemTape() {
        return onItemTape;
    }

    public void setOnItemTape(OnItemTape onItemTape) {
        this.onItemTape = onItemTape;
    }

    public HomeFragment getFragment() {
        return fragment;
    }

    public void setFragment(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Swaps in the new list reference rather than copying it, then asks the grid to rebind every
     * visible row.
     */
    public void updateData(List<Item> newlist) {

        this.list = newlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Every position reports id 0, so rows are identified by position only.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Dialog labels; the index the user picks (0 to 3) is what showDialog switches on to choose
     * the size value.
     */
    private String[] mNameStrings = {
            "Small",
            "Medium",
            "Large",
            "XLarge"
    };

    /**
     * Builds one row from scratch, fills in the item's data, attaches its listeners and then
     * applies the wishlist and new tags.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // This local view, not the public field view1, is the one the listeners capture
        // and later pass to showDialog and the add-to-bag callbacks.
        View rowView ;
        rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_home_sales_product, viewGroup, false);

        final FrameLayout newSaleTag = rowView.findViewById(R.id.newSaleTag);
        final FrameLayout saleTag = rowView.findViewById(R.id.salesTag);
        // The new tag starts hidden and is shown only by setNewTag at the end, once the item's
        // news_to_date is checked.
        newSaleTag.setVisibility(View.GONE);
        final TextView tvCuttingText = rowView.findViewById(R.id.tvCuttingText);
        final TextView productPrice = rowView.findViewById(R.id.tvProductPrice);
        final TextView productName = rowView.findViewById(R.id.productName);
        final ImageView ivModelImagesItem = rowView.findViewById(R.id.ivModelImagesItem);
        final TextView tvOutOfStock = rowView.findViewById(R.id.tvOutOfStock);
        final TextView tvAddToBagHomeScreen = rowView.findViewById(R.id.tvAddToBagHomeScreen);
        final CustomCheckBox cbWishList = rowView.findViewById(R.id.cbDishForWeeklyMenu);

        final Item item = (Item) getItem(i);

        // The image path comes from the small_image attribute; if none exists, the literal
        // NO_IMAGE is appended instead, and Glide shows whatever that load produces.
        attachImage(ivModelImagesItem, "https://store.example/officialshop/pub/media/catalog/product/"
                + getImageUrl(i, item));
        productName.setText(item.getName());

        // Stock quantity is compared as text, so only the exact string "0" counts as out of stock;
        // the label is shown and the bag button disabled, while other rows rely on the layout's
        // default for the label.
        if (list.get(i).getExtensionAttributes().getStockItemQty().equals("0")) {
            tvOutOfStock.setVisibility(View.VISIBLE);
            tvAddToBagHomeScreen.setEnabled(false);
        } else {
            tvAddToBagHomeScreen.setEnabled(true);
        }

        // An empty string means no special_price attribute was found, so only the regular price is
        // shown and the sale tag is hidden.
        String specialPrice = getSpecialPrice(item.getCustomAttributes());
        if (specialPrice.equals("")) {
            productPrice.setText(mContext.getString(R.string.priceLabel) + " " + item.getPrice());
            saleTag.setVisibility(View.GONE);
        } else {
            tvCuttingText.setText(mContext.getString(R.string.priceLabel) + " " + item.getPrice());
            // With a special price, the regular price goes to the struck line and the special
            // price is rounded to a whole number; for example "499.5" becomes 500 and "499.4"
            // becomes 499.
            productPrice.setText(mContext.getString(R.string.priceLabel) + " " + Math.round(Double.parseDouble(specialPrice)));
            saleTag.setVisibility(View.VISIBLE);
        }

        // Image and name taps do the same thing: they pass the SKU and the stock quantity string
        // to the detail screen.
        ivModelImagesItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("PRODUCT_SKU_ID", item.getSku());
                intent.putExtra("PRODUCT_STOCK_QTY", item.getExtensionAttributes().getStockItemQty());
                fragment.startActivityForResult(intent, 101);
            }
        });

        productName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("PRODUCT_SKU_ID", item.getSku());
                intent.putExtra("PRODUCT_STOCK_QTY", item.getExtensionAttributes().getStockItemQty());
                fragment.startActivityForResult(intent, 101);
            }
        });

        // The bag button has four paths: guest or signed-in user, each split by whether the item
        // is a configurable product that needs a size chosen first.
        tvAddToBagHomeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty token is treated as not signed in, so the guest cart id and the guest
                // request class are used.
                if (DBManager.getToken(mContext).equals("")) {
                    // Only items with visibility 4 and type "configurable" go through the
                    // child-product fetch; every other item is added by its own SKU.
                    if (list.get(i).getVisibility() == 4 && list.get(i).getTypeId().equals("configurable")) {
                        ConfigurableProductChildRequest.getConfigurableChild((Activity) mContext, list.get(i).getSku(), true);
                        // The success listener is registered through a static setter right after
                        // the request is issued, and it opens the size dialog with the fetched
                        // children.
                        ConfigurableProductChildRequest.setOnSuccessResult(new OnSuccessResultOfChild() {
                            @Override
                            public void onSuccessResult(List<ConfigurableProductChild> configurableProductChildren) {
                                showDialog(rowView, configurableProductChildren);
                            }
                        });
                    } else {
                        guestAddToBag(item, rowView);
                    }

                } else if (list.get(i).getVisibility() == 4 && list.get(i).getTypeId().equals("configurable")) {
                    ConfigurableProductChildRequest.getConfigurableChild((Activity) mContext, list.get(i).getSku(), true);
                    ConfigurableProductChildRequest.setOnSuccessResult(new OnSuccessResultOfChild() {
                        @Override
                        public void onSuccessResult(List<ConfigurableProductChild> configurableProductChildren) {
                            showDialog(rowView, configurableProductChildren);
                        }
                    });
                } else {
                    // A signed-in user's simple item is added directly to the cart id stored by
                    // DBManager.
                    userAddToBag(item, rowView);
                }
            }
        });

        // Toggling adds the item to the wishlist by its numeric id, but removes it by finding its
        // SKU in the shared wishlist array.
        cbWishList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (DBManager.getToken(mContext).equals("")) {
                    // Without a token the box is forced back to unchecked, a login prompt is
                    // shown, and the return keeps any wishlist request from being sent.
                    cbWishList.setChecked(false, false);
                    Dialogs.showTwoButtonDialog(mContext, "", mContext.getString(R.string.pleaseLoginFirstText),
                            mContext.getString(R.string.loginText), mContext.getString(R.string.cancelText),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Utility.LaunchActivity((Activity) mContext, SignInActivity.class, true);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }, false, null);
                    return;
                }
                if (b) {
                    WishListCustomRequest.addToWishList((Activity) mContext, String.valueOf(item.getId()), cbWishList);
                } else {
                    // If the SKU is not in WishListArray.wishList, removeWihList finds no match
                    // and sends nothing.
                    removeWihList(item.getSku());
                }
            }
        });
        // Runs after the listener is attached, so the initial check state comes from the shared
        // wishlist array, not from any user action.
        setWishList(cbWishList, item);
        setNewTag(newSaleTag, item);
        return rowView;
    }

    /**
     * Marks the box checked on the first entry whose SKU matches the item; a fresh row starts
     * unchecked, so no else branch is needed.
     */
    private void setWishList(CustomCheckBox cbWishList, Item item) {
        for (int i = 0; i < WishListArray.wishList.size(); i++) {
            if (WishListArray.wishList.get(i).getSku().equals(item.getSku())) {
                cbWishList.setChecked(true, false);
                break;
            }
        }
    }

    /**
     * Loads the remote image with fit-center scaling, caching on disk and in memory, and shows the
     * loader animation drawable as a thumbnail until the real image arrives.
     */
    private void attachImage(ImageView imageView, String s) {
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false);
        Glide.with(mContext).load(s).apply(options).thumbnail(Glide.with(mContext).load(R.drawable.loader_animation_rangrasiya)).into(imageView);
    }


    /**
     * Wishlist entries carry their own item id, which the remove request needs; the item's SKU is
     * only used to locate that entry.
     */
    private void removeWihList(String sku) {
        for (int i = 0; i < WishListArray.wishList.size(); i++) {
            if (sku.equals(WishListArray.wishList.get(i).getSku())) {
                WishListCustomRequest.removeFromWishList((Activity) mContext, WishListArray.wishList.get(i).getItemID());
                break;
            }
        }
    }

    /**
     * Only the first news_to_date attribute is looked at; the tag stays hidden when the attribute
     * is missing or its date is not after the current date.
     */
    private void setNewTag(FrameLayout newSaleTag, Item data) {
        for (int i = 0; i < data.getCustomAttributes().size(); i++) {
            if (data.getCustomAttributes().get(i).getAttributeCode().equals("news_to_date")) {
                // Keeps the text before the first space, so a value like "A B" is passed as "A"; a
                // value with no space is passed whole.
                String dateFromServer = data.getCustomAttributes().get(i).getValue().split(" ")[0];
                if (CurrentTimeAndDate.isDateAfterCurrentDate(dateFromServer)) {
                    newSaleTag.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Returns the value of the first small_image attribute, or NO_IMAGE when the item has none.
     */
    private String getImageUrl(int i, Item data) {
        String url = "NO_IMAGE";
        for (int j = 0; j < data.getCustomAttributes().size(); j++) {
            if (data.getCustomAttributes().get(j).getAttributeCode().equals("small_image")) {
                url = data.getCustomAttributes().get(j).getValue();
                break;
            }
        }
        return url;
    }


    /**
     * Returns the first special_price value as given by the server, or an empty string, which
     * getView treats as "no sale".
     */
    private String getSpecialPrice(List<CustomAttribute> customAttributes) {
        for (int i = 0; i < customAttributes.size(); i++) {
            if (customAttributes.get(i).getAttributeCode().equals("special_price")) {
                return customAttributes.get(i).getValue();
            }
        }
        return "";
    }

    // Size options Small..XLarge map to the "size" attribute values 4..7 of the child products.
    public void showDialog(final View view, final List<ConfigurableProductChild> configurableProductChildren) {

        // The dialog uses the app's AlertDialog style and needs an Activity context.
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) mContext, R.style.AlertDialog);
        builder.setTitle("Choose Size");

        // Each choice runs the same search, and only the size value it matches differs: 0 matches
        // "4", 1 matches "5", 2 matches "6", and 3 matches "7".
        builder.setItems(mNameStrings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:

                        // The token is read again at tap time, so a sign-in that happens between
                        // fetching the children and choosing a size picks the user cart.
                        if (DBManager.getToken(mContext).equals("")) {
                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    // Gson delivers each child's custom attribute as an untyped
                                    // LinkedTreeMap, so the code and value are read by key and
                                    // turned into text before comparing.
                                    LinkedTreeMap attributeMap = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attributeCode = attributeMap.get("attribute_code").toString();
                                    String value = attributeMap.get("value").toString();
                                    // Both comparisons ignore case, and every child whose size
                                    // attribute matches sends its own add request; if no child
                                    // matches, nothing is added and the dialog just closes.
                                    if (attributeCode.equalsIgnoreCase("size") && value.equalsIgnoreCase("4")) {
                                        CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();

                                        cartItem.setQty(1);
                                        // Guest adds always target the fixed guest cart constant
                                        // and pass it to the request as well.
                                        cartItem.setQuoteId(Constants.GUEST_CART_ID);
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());

                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequestForGuest.addToBag((Activity) mContext, cartsModelSend, Constants.GUEST_CART_ID);
                                        // Each matching child re-registers the same static success
                                        // listener, which passes the row view to onItemTape once
                                        // the add succeeds.
                                        AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                                            @Override
                                            public void onSuccessResult() {
                                                onItemTape.onItemTap(view);
                                            }
                                        });
                                    }
                                }
                            }
                        } else {

                            // Signed-in path for size "4"; it differs from the guest branch only
                            // in the cart id and the request class used.
                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap attributeMap = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attributeCode = attributeMap.get("attribute_code").toString();
                                    String value = attributeMap.get("value").toString();
                                    if (attributeCode.equalsIgnoreCase("size") && value.equalsIgnoreCase("4")) {
                                        CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();

                                        cartItem.setQty(1);
                                        // The user's cart id is read from DBManager for each add,
                                        // not cached in the adapter.
                                        cartItem.setQuoteId(DBManager.getCartID((Activity) mContext));
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());

                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequest.addToBag((Activity) mContext, cartsModelSend);
                                        AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
                                            @Override
                                            public void onSuccessResult() {
                                                onItemTape.onItemTap(view);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        // Without this break, a Small choice would fall through and also try to
                        // add the Medium child.
                        break;
                    // Medium looks for children whose size value is "5"; the guest and user
                    // branches mirror the Small case.
                    case 1:

                        if (DBManager.getToken(mContext).equals("")) {
                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap attributeMap = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attributeCode = attributeMap.get("attribute_code").toString();
                                    String value = attributeMap.get("value").toString();
                                    if (attributeCode.equalsIgnoreCase("size") && value.equalsIgnoreCase("5")) {
                                        CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();

                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(Constants.GUEST_CART_ID);
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());

                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequestForGuest.addToBag((Activity) mContext, cartsModelSend, Constants.GUEST_CART_ID);
                                        AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                                            @Override
                                            public void onSuccessResult() {
                                                onItemTape.onItemTap(view);
                                            }
                                        });
                                    }
                                }
                            }
                        } else {

                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap attributeMap = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attributeCode = attributeMap.get("attribute_code").toString();
                                    String value = attributeMap.get("value").toString();
                                    if (attributeCode.equalsIgnoreCase("size") && value.equalsIgnoreCase("5")) {
                                        CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();

                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(DBManager.getCartID((Activity) mContext));
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());

                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequest.addToBag((Activity) mContext, cartsModelSend);
                                        AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
                                            @Override
                                            public void onSuccessResult() {
                                                onItemTape.onItemTap(view);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        break;
                    // Large looks for children whose size value is "6", with the same guest and
                    // user split by token.
                    case 2:

                        if (DBManager.getToken(mContext).equals("")) {
                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap attributeMap = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attributeCode = attributeMap.get("attribute_code").toString();
                                    String value = attributeMap.get("value").toString();
                                    if (attributeCode.equalsIgnoreCase("size") && value.equalsIgnoreCase("6")) {
                                        CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();

                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(Constants.GUEST_CART_ID);
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());

                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequestForGuest.addToBag((Activity) mContext, cartsModelSend, Constants.GUEST_CART_ID);
                                        AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                                            @Override
                                            public void onSuccessResult() {
                                                onItemTape.onItemTap(view);
                                            }
                                        });
                                    }
                                }
                            }
                        } else {

                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap attributeMap = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attributeCode = attributeMap.get("attribute_code").toString();
                                    String value = attributeMap.get("value").toString();
                                    if (attributeCode.equalsIgnoreCase("size") && value.equalsIgnoreCase("6")) {
                                        CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();

                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(DBManager.getCartID((Activity) mContext));
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());

                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequest.addToBag((Activity) mContext, cartsModelSend);
                                        AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
                                            @Override
                                            public void onSuccessResult() {
                                                onItemTape.onItemTap(view);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        break;
                    // XLarge looks for children whose size value is "7"; it is the last label, so
                    // any which index above 3 matches no case and adds nothing.
                    case 3:

                        if (DBManager.getToken(mContext).equals("")) {
                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap attributeMap = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attributeCode = attributeMap.get("attribute_code").toString();
                                    String value = attributeMap.get("value").toString();
                                    if (attributeCode.equalsIgnoreCase("size") && value.equalsIgnoreCase("7")) {
                                        CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();

                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(Constants.GUEST_CART_ID);
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());

                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequestForGuest.addToBag((Activity) mContext, cartsModelSend, Constants.GUEST_CART_ID);
                                        AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                                            @Override
                                            public void onSuccessResult() {
                                                onItemTape.onItemTap(view);
                                            }
                                        });
                                    }
                                }
                            }
                        } else {

                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap attributeMap = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attributeCode = attributeMap.get("attribute_code").toString();
                                    String value = attributeMap.get("value").toString();
                                    if (attributeCode.equalsIgnoreCase("size") && value.equalsIgnoreCase("7")) {
                                        CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();

                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(DBManager.getCartID((Activity) mContext));
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());

                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequest.addToBag((Activity) mContext, cartsModelSend);
                                        AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
                                            @Override
                                            public void onSuccessResult() {
                                                onItemTape.onItemTap(view);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });

        // The dialog can be dismissed with back or an outside tap, in which case no child is
        // added.
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Adds one unit of the item's own SKU to the signed-in user's cart, then tells onItemTape
     * which row triggered it.
     */
    private void userAddToBag(Item item, final View view) {
        CartsModelSend cartsModelSend = new CartsModelSend();
        CartItem cartItem = new CartItem();

        cartItem.setQty(1);
        // The quote id is the user's cart id as stored locally; the request is sent with whatever
        // value DBManager returns.
        cartItem.setQuoteId(DBManager.getCartID((Activity) mContext));
        cartItem.setSku(item.getSku());

        cartsModelSend.setCartItem(cartItem);
        AddToBagCustomRequest.addToBag((Activity) mContext, cartsModelSend);
        // Registered after addToBag is called, so it depends on the request reporting success
        // asynchronously rather than during the call itself.
        AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
            @Override
            public void onSuccessResult() {
                onItemTape.onItemTap(view);
            }
        });
    }

    /**
     * Same as userAddToBag, but against the guest cart and the guest request class, used when no
     * token is stored.
     */
    private void guestAddToBag(Item item, final View view) {
        CartsModelSend cartsModelSend = new CartsModelSend();
        CartItem cartItem = new CartItem();

        cartItem.setQty(1);
        // The guest cart id is set as the item's quote id and is also passed to addToBag as its
        // own argument.
        cartItem.setQuoteId(Constants.GUEST_CART_ID);
        cartItem.setSku(item.getSku());

        cartsModelSend.setCartItem(cartItem);
        AddToBagCustomRequestForGuest.addToBag((Activity) mContext, cartsModelSend, Constants.GUEST_CART_ID);
        // On success the row view goes to onItemTape, just as in the signed-in path.
        AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
            @Override
            public void onSuccessResult() {
                onItemTape.onItemTap(view);
            }
        });
    }
}
