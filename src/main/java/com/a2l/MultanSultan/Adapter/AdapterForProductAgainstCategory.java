/*
 * Displays a grid of catalogue product cards, one per Item, each with its image, name, price, a
 * sale badge, a "new" badge, a stock state, a wish-list check box and an add-to-bag button.
 * onBindViewHolder reads everything from each Item's custom attributes, which are looked up by
 * attribute code through small linear-search helpers. Wish-list state comes from the shared static
 * WishListArray.wishList, matched by SKU. Taps go to static request helpers, each picking the
 * guest or the signed-in variant by whether DBManager returns an empty token. Configurable
 * products first fetch their children and go through showDialog, where a size choice picks the
 * child SKU that is added to the bag.
 */
package com.a2l.MultanSultan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.ProductDetailActivity;
import com.a2l.MultanSultan.Activity.SignInActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Fragment.CategoryProductDetailFragment;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is built from layout_home_sales_product and bound only by MyViewHolder, so
 * onBindViewHolder always casts the holder without checking its type.
 */
public class AdapterForProductAgainstCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the product rows; getItemCount and every bind index into it by
     * adapter position.
     */
    private List<Item> productList = new ArrayList<>();
    /**
     * Labels for the size dialog, in the order that showDialog's switch cases expect: index 0
     * through 3 map to cases 0 through 3.
     */
    private String mNameStrings[] = {"Small","Medium","Large","XLarge"};
    /**
     * Used only to start ProductDetailActivity for a result, so setFragment must be called before
     * any product image is tapped or the click throws a NullPointerException.
     */
    private CategoryProductDetailFragment fragment;
    /**
     * Called after a successful add-to-bag with the tapped row's view; it must be set through
     * setOnItemTape before any add succeeds.
     */
    private OnItemTape onItemTape;
    /**
     * Cast to Activity for every network request, the sign-in launch and the dialog builder, so it
     * must be an Activity instance or those casts throw ClassCastException.
     */
    private Context context;

    /**
     * Keeps a reference to the caller's list rather than a copy, so the caller's later changes to
     * it show up once the adapter is notified.
     */
    public AdapterForProductAgainstCategory(Context context, List<Item> results) {
        this.productList = results;
        this.context = context;
    }

    public CategoryProductDetailFragment getFragment() {
        return fragment;
    }

    public void setFragment(CategoryProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    public OnItemTape getOnItemTape() {
        return onItemTape;
    }

    public void setOnItemTape(OnItemTape onItemTape) {
        this.onItemTape = onItemTape;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_home_sales_product, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Swaps the list reference and redraws every row; there is no item-level diffing, so all
     * visible rows are rebound.
     */
    public void updateData(List<Item> results) {
        this.productList = results;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once in the constructor, so binding reuses the same references
     * when the row is recycled.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvOutOfStock,productPrice,discountedPrice,productName,addToBag;
        private ImageView modelImage;
        private CustomCheckBox checkBox;
        private FrameLayout saleTag,newTag;
        public MyViewHolder(View itemView) {
            super(itemView);
            saleTag=(FrameLayout)itemView.findViewById(R.id.salesTag);
            discountedPrice=(TextView)itemView.findViewById(R.id.tvCuttingText);
            newTag=(FrameLayout)itemView.findViewById(R.id.newSaleTag);
            productPrice= itemView.findViewById(R.id.tvProductPrice);
            productName = itemView.findViewById(R.id.productName);
            modelImage = itemView.findViewById(R.id.ivModelImagesItem);
            addToBag = itemView.findViewById(R.id.tvAddToBagHomeScreen);
            checkBox = itemView.findViewById(R.id.cbDishForWeeklyMenu);
            tvOutOfStock = itemView.findViewById(R.id.tvOutOfStock);
        }
    }

    /**
     * Sets the check box checked when the item's SKU is in the shared wish list and stops at the
     * first match; it never unchecks, so on its own it would leave a recycled row's old checked
     * state in place.
     */
    private void setWishList(CustomCheckBox checkBox, Item response) {

        for (int i = 0; i < WishListArray.wishList.size(); i++) {

            // Compares the list entry's SKU against the item's, so a null SKU on a wish-list entry
            // would throw here.
            if (WishListArray.wishList.get(i).getSku().equals(response.getSku())) {
                checkBox.setChecked(true, false);
                break;
            }

        }
    }

    /**
     * Looks up the wish-list entry by SKU and removes it by that entry's own item ID, not by the
     * product ID that addToWishList sends. If the SKU is absent, no request is made.
     */
    private void removeWihList(String productSku) {

        for (int i = 0; i < WishListArray.wishList.size(); i++) {

            if (productSku.equals(WishListArray.wishList.get(i).getSku())) {
                // Only the first matching entry is removed, because of the break that follows.
                WishListCustomRequest.removeFromWishList((Activity) context, WishListArray.wishList.get(i).getItemID());
                break;
            }

        }
    }

    /**
     * Unlike setWishList, this sets both states: checked on a SKU match and unchecked otherwise.
     * This clears a checked state left over from a recycled row.
     */
    private void setCustomCheckBox(CustomCheckBox checkBox, String sku) {

        boolean isChecked = false;


        for (int i = 0; i < WishListArray.wishList.size(); i++) {

            if (sku.equals(WishListArray.wishList.get(i).getSku())) {
                checkBox.setChecked(true, false);
                isChecked = true;
                break;
            }

        }

        // Reached with isChecked still false only when the loop found no match, including when the
        // shared wish list is empty.
        if (!isChecked)
            checkBox.setChecked(false, false);


    }

    /**
     * Shows the "new" badge only when a news_to_date attribute exists and its date passes
     * CurrentTimeAndDate.isDateAfterCurrentDate. The badge is never hidden here, because
     * onBindViewHolder already resets it to GONE.
     */
    private void setNewTag(FrameLayout layout, Item results) {

        for (int i = 0; i < results.getCustomAttributes().size(); i++) {

            if (results.getCustomAttributes().get(i).getAttributeCode().equals("news_to_date")) {
                // Keeps only the text before the first space, so a "date time" value is passed on
                // as its date part. A value with no space is passed on unchanged.
                if (CurrentTimeAndDate.isDateAfterCurrentDate(results.getCustomAttributes().get(i).getValue().split(" ")[0])){
                    layout.setVisibility(View.VISIBLE);

                }
                // Stops at the first news_to_date attribute whether or not the badge was shown, so
                // later duplicates are ignored.
                break;
            }

        }

    }

    /**
     * Rebuilds the row's whole state on every bind, because recycled holders keep their old
     * visibility, text, listeners and check box state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final  MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Both badges start hidden; later steps turn them on only when their conditions hold.
        myViewHolder.newTag.setVisibility(View.GONE);
        myViewHolder.saleTag.setVisibility(View.GONE);

        final String baseUrl = "https://shop.example/officialshop/pub/media/catalog/product/";
        // The path is the small_image attribute value appended to the base path. With no such
        // attribute, the literal NO_IMAGE is appended instead.
        final String imageUrl = baseUrl + getImageUrl(position);

        // Loads with fitCenter and full disk caching, and shows the loader animation drawable as a
        // thumbnail until the real image arrives.
        Glide.with(context)
                .load(imageUrl)
                .apply(new RequestOptions().fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false))
                .thumbnail(Glide.with(context).load(R.drawable.loader_animation_rangrasiya).apply(new RequestOptions().fitCenter()))
                .into(myViewHolder.modelImage);
        myViewHolder.productName.setText(productList.get(position).getName());
        // An empty string from getSpecialPrice means the item has no special_price attribute, so
        // only the regular price is shown and the sale badge stays hidden.
        String spPrice=getSpecialPrice(productList.get(position).getCustomAttributes());
        if (spPrice.equals("")) {
            myViewHolder.productPrice.setText(context.getString(R.string.priceLabel) + " " + productList.get(position).getPrice());
            myViewHolder.saleTag.setVisibility(View.GONE);
        } else {
            myViewHolder.saleTag.setVisibility(View.VISIBLE);
            // With a special price, this TextView shows the regular price and productPrice shows
            // the special one.
            myViewHolder.discountedPrice.setText(context.getString(R.string.priceLabel) + " " + productList.get(position).getPrice());
            // The special price is parsed as a double and rounded to a whole number; for example
            // "1499.5" parses to 1499.5 and Math.round gives 1500. A value that is not numeric
            // throws NumberFormatException during bind. The regular price is shown as getPrice
            // returns it, unrounded.
            myViewHolder.productPrice.setText(context.getString(R.string.priceLabel) + " " + Math.round(Double.parseDouble(spPrice)));
        }

        // Passes the SKU and stock quantity to ProductDetailActivity and starts it through the
        // fragment with request code 101, so the fragment receives the result.
        myViewHolder.modelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("PRODUCT_SKU_ID", productList.get(position).getSku());
                intent.putExtra("PRODUCT_STOCK_QTY", productList.get(position).getExtensionAttributes().getStockItemQty());
                fragment.startActivityForResult(intent, 101);
            }
        });


        // The listener is replaced on every bind and captures this bind's position and holder.
        myViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Without a token the tap is undone and a login prompt is shown instead, so no
                // wish-list request is made.
                if (DBManager.getToken(context).equals("")) {
                    myViewHolder.checkBox.setChecked(false, false);

                    Dialogs.showTwoButtonDialog(context, "",
                            context.getString(R.string.pleaseLoginFirstText), context.getString(R.string.loginText),
                            context.getString(R.string.cancelText), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                    // Choosing login clears the activity stack and opens
                                    // SignInActivity.
                                    Utility.LaunchActivityByFinishAllActivity((Activity) context, SignInActivity.class);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }, false, null);
                } else {

                    // Checking sends the product's numeric ID as a string, together with the check
                    // box. Unchecking goes through removeWihList, which removes by SKU lookup.
                    if (isChecked) {
                        /**
                         * Call Add To wish list call
                         */

                        WishListCustomRequest.addToWishList((Activity) context, String.valueOf(productList.get(position).getId()), myViewHolder.checkBox);

                    } else {
                        removeWihList(productList.get(position).getSku());
                    }


                }

            }
        });

        // Stock quantity is compared as the string "0". Only that exact value disables the
        // add-to-bag button and shows the out-of-stock label, and any other value re-enables the
        // button for recycled rows.
        if (productList.get(position).getExtensionAttributes().getStockItemQty().equals("0")) {
            myViewHolder.tvOutOfStock.setVisibility(View.VISIBLE);
            myViewHolder.addToBag.setEnabled(false);
        } else {
            myViewHolder.tvOutOfStock.setVisibility(View.GONE);
            myViewHolder.addToBag.setEnabled(true);
        }

        // Guest and signed-in taps take the same two routes, configurable child selection or a
        // direct add. They differ only in which request class runs and which quote ID is used.
        myViewHolder.addToBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (DBManager.getToken(context).equals("")) {
                    // Only an item whose visibility is 4 and whose type ID is "configurable"
                    // fetches its children and shows the size dialog. Every other item is added
                    // directly by its own SKU.
                    if (productList.get(position).getVisibility() == 4 && productList.get(position).getTypeId().equals("configurable")) {
                        /**
                         *  configurable child view will open
                         */
                        ConfigurableProductChildRequest.getConfigurableChild((Activity) context, productList.get(position).getSku(),true);
                        // The success callback is registered on ConfigurableProductChildRequest
                        // through a static setter, after the fetch has been started. On success,
                        // the returned children are handed to showDialog with this row's view.
                        ConfigurableProductChildRequest.setOnSuccessResult(new OnSuccessResultOfChild() {
                            @Override
                            public void onSuccessResult(List<ConfigurableProductChild> configurableProductChildren) {
                                showDialog(myViewHolder.itemView, configurableProductChildren);
                            }
                        });


                    } else {

                        // Builds a one-item cart request: quantity 1, the guest cart constant as
                        // the quote ID, and the row's SKU.
                        final CartsModelSend cartsModelSend = new CartsModelSend();
                        CartItem cartItem = new CartItem();
                        cartItem.setQty(1);
                        cartItem.setQuoteId(Constants.GUEST_CART_ID);
                        cartItem.setSku(productList.get(position).getSku());
                        cartsModelSend.setCartItem(cartItem);
                        // The guest cart ID is passed both inside the cart item and as a separate
                        // argument.
                        AddToBagCustomRequestForGuest.addToBag((Activity) context, cartsModelSend, Constants.GUEST_CART_ID);

                        // On success, the row view is reported through onItemTape.
                        AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                            @Override
                            public void onSuccessResult() {
                                onItemTape.onItemTap(myViewHolder.itemView);
                            }
                        });
                    }


                } else {

                    // Same configurable check as the guest branch; the children request is
                    // identical, and only the later add in showDialog differs.
                    if (productList.get(position).getVisibility() == 4 && productList.get(position).getTypeId().equals("configurable")) {
                        /**
                         *  configurable child view will open
                         */

                        ConfigurableProductChildRequest.getConfigurableChild((Activity) context, productList.get(position).getSku(),true);
                        ConfigurableProductChildRequest.setOnSuccessResult(new OnSuccessResultOfChild() {
                            @Override
                            public void onSuccessResult(List<ConfigurableProductChild> configurableProductChildren) {
                                showDialog(myViewHolder.itemView, configurableProductChildren);
                            }
                        });

                    } else {
                        final CartsModelSend cartsModelSend = new CartsModelSend();
                        CartItem cartItem = new CartItem();
                        cartItem.setQty(1);
                        // A signed-in user's quote ID comes from DBManager.getCartID rather than
                        // from the guest constant.
                        cartItem.setQuoteId(DBManager.getCartID((Activity) context));
                        cartItem.setSku(productList.get(position).getSku());
                        cartsModelSend.setCartItem(cartItem);
                        // The signed-in request takes only the model, since the cart ID already
                        // travels in the cart item.
                        AddToBagCustomRequest.addToBag((Activity) context, cartsModelSend);
                        AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
                            @Override
                            public void onSuccessResult() {
                                onItemTape.onItemTap(myViewHolder.itemView);
                            }
                        });
                    }

                }


            }
        });

        // Sets the check box from the shared wish list only after the listener above is installed.
        setWishList(myViewHolder.checkBox, productList.get(position));
        // Evaluated on every bind, because the badge was reset to GONE at the start.
        setNewTag(myViewHolder.newTag,productList.get(position));
        // Runs after setWishList and decides the final check box state, both checked and
        // unchecked, for the row.
        setCustomCheckBox(myViewHolder.checkBox, productList.get(position).getSku());
    }

    /**
     * Returns the value of the first special_price attribute, or an empty string when there is
     * none. The caller relies on that empty string to mean no sale.
     */
    private String getSpecialPrice(List<CustomAttribute> customAttributes) {
        for (int i=0;i<customAttributes.size();i++)
        {
            if (customAttributes.get(i).getAttributeCode().equals("special_price"))
            {
                return customAttributes.get(i).getValue();
            }
        }
        return "";
    }

    /**
     * Scans the item's custom attributes for the first small_image entry and returns its value as
     * a path relative to the image base.
     */
    private String getImageUrl(int position) {


        // Returned unchanged when no small_image attribute exists, including when the attribute
        // list is empty.
        String imageUrl = "NO_IMAGE";

        for (int i = 0; i < productList.get(position).getCustomAttributes().size(); i++) {


            if (productList.get(position).getCustomAttributes().get(i).getAttributeCode().equals("small_image")) {
                imageUrl = productList.get(position).getCustomAttributes().get(i).getValue();
                break;
            }


        }

        return imageUrl;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Shows a cancelable size picker. The chosen index selects the child products whose size
     * attribute matches a fixed value, and each of those children is added to the bag.
     */
    public void showDialog(final View view,final List<ConfigurableProductChild> configurableProductChildren) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder((Activity) context,R.style.AlertDialog);
        builder.setTitle("Choose Size");
        // The item index passed to onClick is the position in mNameStrings, so reordering that
        // array changes which size value each label matches.
        builder.setItems(mNameStrings, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                // All four cases share one structure and differ only in the size value compared.
                // Case 0 matches "4", case 1 matches "5", case 2 matches "6" and case 3 matches
                // "7".
                switch (which) {
                    case 0:

                        // The token is read again when the size is picked, so the guest or
                        // signed-in route follows the login state at that moment.
                        if (DBManager.getToken(context).equals("")) {
                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    // Each child's custom attributes are read as raw Gson
                                    // LinkedTreeMap entries, so every entry must have both
                                    // attribute_code and value keys. A missing key makes toString
                                    // throw a NullPointerException.
                                    LinkedTreeMap map = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attribute_code = map.get("attribute_code").toString();
                                    String value = map.get("value").toString();
                                    // The match ignores case and the loops do not stop after it,
                                    // so every child with a matching size attribute sends its own
                                    // add request.
                                    if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("4")) {

                                        final CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();
                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(Constants.GUEST_CART_ID);
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());
                                        cartsModelSend.setCartItem(cartItem);
                                        // The item is added by the child's SKU, not the parent's,
                                        // with quantity 1 to the guest cart.
                                        AddToBagCustomRequestForGuest.addToBag((Activity) context, cartsModelSend, Constants.GUEST_CART_ID);

                                        // Each matching child registers the success callback
                                        // again, and the callback reports the original row view.
                                        AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                                            @Override
                                            public void onSuccessResult() {
                                                onItemTape.onItemTap(view);
                                            }
                                        });
                                    }

                                }
                            }
                        }
                        else{
                            // Signed-in twin of the guest loop above, using the DBManager cart ID
                            // as the quote ID and AddToBagCustomRequest.
                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap map = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attribute_code = map.get("attribute_code").toString();
                                    String value = map.get("value").toString();
                                    if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("4")) {


                                        final CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();
                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(DBManager.getCartID((Activity) context));
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());
                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequest.addToBag((Activity) context, cartsModelSend);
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
                    // Same flow as case 0, but it matches children whose size value is "5".
                    case 1:

                        if (DBManager.getToken(context).equals("")) {
                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap map = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attribute_code = map.get("attribute_code").toString();
                                    String value = map.get("value").toString();
                                    if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("5")) {

                                        final CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();
                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(Constants.GUEST_CART_ID);
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());
                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequestForGuest.addToBag((Activity) context, cartsModelSend, Constants.GUEST_CART_ID);

                                        AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                                            @Override
                                            public void onSuccessResult() {
                                                onItemTape.onItemTap(view);
                                            }
                                        });
                                    }

                                }
                            }
                        }
                        else{
                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap map = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attribute_code = map.get("attribute_code").toString();
                                    String value = map.get("value").toString();
                                    if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("5")) {


                                        final CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();
                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(DBManager.getCartID((Activity) context));
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());
                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequest.addToBag((Activity) context, cartsModelSend);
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
                    // Same flow as case 0, but it matches children whose size value is "6".
                    case 2:

                        if (DBManager.getToken(context).equals("")) {
                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap map = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attribute_code = map.get("attribute_code").toString();
                                    String value = map.get("value").toString();
                                    if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("6")) {

                                        final CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();
                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(Constants.GUEST_CART_ID);
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());
                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequestForGuest.addToBag((Activity) context, cartsModelSend, Constants.GUEST_CART_ID);

                                        AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                                            @Override
                                            public void onSuccessResult() {
                                                onItemTape.onItemTap(view);
                                            }
                                        });
                                    }

                                }
                            }
                        }
                        else{
                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap map = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attribute_code = map.get("attribute_code").toString();
                                    String value = map.get("value").toString();
                                    if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("6")) {


                                        final CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();
                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(DBManager.getCartID((Activity) context));
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());
                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequest.addToBag((Activity) context, cartsModelSend);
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
                    // Same flow as case 0, but it matches children whose size value is "7".
                    case 3:

                        if (DBManager.getToken(context).equals("")) {
                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap map = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attribute_code = map.get("attribute_code").toString();
                                    String value = map.get("value").toString();
                                    if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("7")) {

                                        final CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();
                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(Constants.GUEST_CART_ID);
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());
                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequestForGuest.addToBag((Activity) context, cartsModelSend, Constants.GUEST_CART_ID);

                                        AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                                            @Override
                                            public void onSuccessResult() {
                                                onItemTape.onItemTap(view);
                                            }
                                        });
                                    }

                                }
                            }
                        }
                        else{
                            for (int i = 0; i < configurableProductChildren.size(); i++) {
                                for (int j = 0; j < configurableProductChildren.get(i).getCustomAttributes().size(); j++) {
                                    LinkedTreeMap map = (LinkedTreeMap) configurableProductChildren.get(i).getCustomAttributes().get(j);
                                    String attribute_code = map.get("attribute_code").toString();
                                    String value = map.get("value").toString();
                                    if (attribute_code.equalsIgnoreCase("size") && value.equalsIgnoreCase("7")) {


                                        final CartsModelSend cartsModelSend = new CartsModelSend();
                                        CartItem cartItem = new CartItem();
                                        cartItem.setQty(1);
                                        cartItem.setQuoteId(DBManager.getCartID((Activity) context));
                                        cartItem.setSku(configurableProductChildren.get(i).getSku());
                                        cartsModelSend.setCartItem(cartItem);
                                        AddToBagCustomRequest.addToBag((Activity) context, cartsModelSend);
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
        // Cancelable, so dismissing it outside the list adds nothing.
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();

    }
}
