/*
 * Renders the home screen's sale products as RecyclerView rows with image, name, price or sale
 * price, out-of-stock and new-arrival tags, an add-to-bag button and a wish-list toggle. Image
 * path, special price and news_to_date come from each Item's custom attributes, found by attribute
 * code. Add-to-bag takes the guest request with Constants.GUEST_CART_ID when DBManager holds no
 * token, and otherwise the signed-in request with the stored cart id. Success is reported by
 * passing the row view to OnItemTape. The wish-list toggle reads and updates the shared static
 * WishListArray.wishList. setFragment must be called before an image is tapped, and setOnItemTape
 * before an add succeeds, since both are used without null checks.
 */
package com.a2l.MultanSultan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.a2l.MultanSultan.Fragment.HomeFragment;
import com.a2l.MultanSultan.Helper.CheckBox.CustomCheckBox;
import com.a2l.MultanSultan.Interfaces.OnItemTape;
import com.a2l.MultanSultan.Interfaces.OnSuccessResult;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartItem;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.CustomAttribute;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.Item;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequest;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequestForGuest;
import com.a2l.MultanSultan.Networks.CustomRequests.WishListCustomRequest;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.Others.CurrentTimeAndDate;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;
import com.a2l.MultanSultan.Util.WishList.WishListArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class AdapterForSalesProduct extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Item> listForSales = new ArrayList<>();
    private OnItemTape onItemTape;
    /**
     * Used as the host for startActivityForResult, so the product detail result is delivered to
     * this HomeFragment rather than to the Activity.
     */
    private HomeFragment fragment;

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

    public AdapterForSalesProduct(Context context, List<Item> listForSales) {
        this.listForSales = listForSales;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_home_sales_header, parent, false);
        return new AdapterForSalesProduct.MyNewProductViewHolder(itemView);
    }

    /**
     * Replaces the list reference without copying and rebinds every row through
     * notifyDataSetChanged.
     */
    public void updateData(List<Item> listForSales) {
        this.listForSales = listForSales;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A non-recyclable holder is never handed to another position. This matters because a bind
        // only ever turns the out-of-stock label and the wish-list check on, never off.
        holder.setIsRecyclable(false);
        final AdapterForSalesProduct.MyNewProductViewHolder myViewHolder = (AdapterForSalesProduct.MyNewProductViewHolder) holder;

        // Reset on every bind; setNewTag at the end makes it visible only when a news_to_date
        // attribute lies after the current date.
        myViewHolder.newSaleTag.setVisibility(View.GONE);

        // The small_image attribute value is appended to a fixed media base path. Without that
        // attribute, the literal NO_IMAGE is appended, so a request is still issued with that text
        // as the path.
        String imageUrl = "https://store.example/officialshop/pub/media/catalog/product/" + getImageUrl(position);


        // Glide loads with fitCenter and high priority, caches on disk and in memory, and shows
        // the animated loader drawable as a thumbnail until the product image arrives.
        Glide.with(context)
                .load(imageUrl)
                .apply(new RequestOptions().fitCenter().priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false))
                .thumbnail(Glide.with(context).load(R.drawable.loader_animation_rangrasiya)
                        .apply(new RequestOptions().fitCenter()))
                .into(myViewHolder.modelImage);

        myViewHolder.productName.setText(listForSales.get(position).getName());
        // An empty result means no special_price attribute, so only the regular price is shown and
        // the sale tag is hidden. With one, the regular price moves to discountedPrice and the
        // special price is parsed as a double and rounded to the nearest whole number. For
        // example, "1499.50" shows as 1500 and "1499.49" as 1499; a non-numeric value throws
        // NumberFormatException during the bind.
        String specialPrice = getSpecialPrice(listForSales.get(position).getCustomAttributes());
        if (specialPrice.equals("")) {
            myViewHolder.saleTag.setVisibility(View.GONE);
            myViewHolder.productPrice.setText(context.getString(R.string.priceLabel) + " " + listForSales.get(position).getPrice());
        } else {
            myViewHolder.saleTag.setVisibility(View.VISIBLE);
            myViewHolder.discountedPrice.setText(context.getString(R.string.priceLabel) + " " + listForSales.get(position).getPrice());
            myViewHolder.productPrice.setText(context.getString(R.string.priceLabel) + " " + Math.round(Double.parseDouble(specialPrice)));
        }

        //set item out of stock
        int qty = listForSales.get(position).getExtensionAttributes().getStockItem().getQty();

        int status = listForSales.get(position).getVisibility();
        String type = listForSales.get(position).getTypeId();
        // Only a stock quantity of exactly 0 shows the label and disables add-to-bag; any other
        // value, including a negative one, leaves the button enabled.
        if (qty == 0) {
            myViewHolder.tvOutOfStock.setVisibility(View.VISIBLE);
            myViewHolder.addToBag.setEnabled(false);
        } else {
            myViewHolder.addToBag.setEnabled(true);
        }

        // Passes the SKU under PRODUCT_SKU_ID and starts the detail screen from the fragment with
        // request code 101, so HomeFragment's onActivityResult sees the outcome.
        myViewHolder.modelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProductDetailActivity.class);
                i.putExtra("PRODUCT_SKU_ID", listForSales.get(position).getSku());
                fragment.startActivityForResult(i, 101);
            }
        });

        myViewHolder.addToBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored token the guest cart path is used; otherwise the signed-in cart
                // path. Both send one unit of this row's SKU.
                if (DBManager.getToken(context).equals("")) {
                    CartsModelSend sendModel = new CartsModelSend();
                    CartItem cartItem = new CartItem();
                    cartItem.setQty(1);
                    cartItem.setQuoteId(Constants.GUEST_CART_ID);
                    cartItem.setSku(listForSales.get(position).getSku());
                    sendModel.setCartItem(cartItem);
                    AddToBagCustomRequestForGuest.addToBag((Activity) context, sendModel, Constants.GUEST_CART_ID);
                    // The success listener is registered through the request class after addToBag
                    // is called, and on success it forwards this row's view to onItemTape.
                    AddToBagCustomRequestForGuest.setOnSuccessResult(new OnSuccessResult() {
                        @Override
                        public void onSuccessResult() {
                            onItemTape.onItemTap(myViewHolder.itemView);
                        }
                    });

                } else {
                    CartsModelSend sendModel = new CartsModelSend();
                    CartItem cartItem = new CartItem();
                    cartItem.setQty(1);
                    // The signed-in path uses the cart id kept by DBManager as the quote id, and
                    // it casts the context to Activity, so the adapter must be built with an
                    // Activity context.
                    cartItem.setQuoteId(DBManager.getCartID((Activity) context));
                    cartItem.setSku(listForSales.get(position).getSku());
                    sendModel.setCartItem(cartItem);
                    AddToBagCustomRequest.addToBag((Activity) context, sendModel);
                    AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
                        @Override
                        public void onSuccessResult() {
                            onItemTape.onItemTap(myViewHolder.itemView);
                        }
                    });
                }
            }
        });

        //set favourite
        myViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Signed-out users cannot keep the box checked: it is set back to unchecked with
                // the two-argument setChecked, and a non-cancelable dialog offers to open
                // SignInActivity or simply close.
                if (DBManager.getToken(context).equals("")) {
                    myViewHolder.checkBox.setChecked(false, false);
                    Dialogs.showTwoButtonDialog(context, "", context.getString(R.string.pleaseLoginFirstText),
                            context.getString(R.string.loginText),
                            context.getString(R.string.cancelText),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    d.dismiss();
                                    Utility.LaunchActivity((Activity) context, SignInActivity.class, true);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    d.dismiss();
                                }
                            },
                            false,
                            null);
                } else {
                    // Checking adds the product by its numeric id and hands the checkbox to the
                    // request. Unchecking removes the product by its SKU, which removeWihList maps
                    // to a wish-list item id through the shared list.
                    if (isChecked) {
                        //add to wish list
                        WishListCustomRequest.addToWishList((Activity) context, String.valueOf(listForSales.get(position).getId()), myViewHolder.checkBox);
                    } else {
                        // remove from wish list
                        removeWihList(listForSales.get(position).getSku());
                    }
                }
            }
        });

        // Runs after the change listener is attached. It restores the checked state for products
        // already in the shared wish list, and only ever sets the box to true.
        setWishList(myViewHolder.checkBox, listForSales.get(position));

        setNewTag(myViewHolder.newSaleTag, listForSales.get(position));
    }

    /**
     * Looks only at the first news_to_date attribute and keeps the text before its first space for
     * the date comparison. The loop stops at that attribute whether or not the tag is shown.
     */
    private void setNewTag(FrameLayout newSaleTag, Item item) {
        for (int i = 0; i < item.getCustomAttributes().size(); i++) {
            if (item.getCustomAttributes().get(i).getAttributeCode().equals("news_to_date")) {
                if (CurrentTimeAndDate.isDateAfterCurrentDate(item.getCustomAttributes().get(i).getValue().split(" ")[0])) {
                    newSaleTag.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Linear scan of the shared wish list by SKU. The first match checks the box through the
     * two-argument setChecked with false; no match leaves the box as it is.
     */
    private void setWishList(CustomCheckBox checkBox, Item item) {
        for (int i = 0; i < WishListArray.wishList.size(); i++) {
            if (WishListArray.wishList.get(i).getSku().equals(item.getSku())) {
                checkBox.setChecked(true, false);
                break;
            }
        }
    }

    /**
     * Only the first entry with a matching SKU is removed. When no entry matches, no request is
     * sent, and the box stays unchecked locally.
     */
    private void removeWihList(String sku) {
        for (int i = 0; i < WishListArray.wishList.size(); i++) {
            if (sku.equals(WishListArray.wishList.get(i).getSku())) {
                WishListCustomRequest.removeFromWishList(((Activity) context), WishListArray.wishList.get(i).getItemID());
                break;
            }
        }
    }

    /**
     * The first small_image attribute wins. NO_IMAGE is returned when the product has none, and
     * callers append it to the base path as is.
     */
    private String getImageUrl(int position) {
        String imageUrl = "NO_IMAGE";
        for (int i = 0; i < listForSales.get(position).getCustomAttributes().size(); i++) {
            if (listForSales.get(position).getCustomAttributes().get(i).getAttributeCode().equals("small_image")) {
                imageUrl = listForSales.get(position).getCustomAttributes().get(i).getValue();
                break;
            }
        }
        return imageUrl;
    }

    /**
     * Returns the value of the first special_price attribute, or "" when there is none; an
     * attribute whose value is itself empty reads the same as no special price.
     */
    private String getSpecialPrice(List<CustomAttribute> attributeList) {
        for (int i = 0; i < attributeList.size(); i++) {
            if (attributeList.get(i).getAttributeCode().equals("special_price")) {
                return attributeList.get(i).getValue();
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return listForSales.size();
    }

    /**
     * Holds the views of one sale row, looked up once when the row layout is inflated.
     */
    private class MyNewProductViewHolder extends RecyclerView.ViewHolder {
        private TextView  productPrice, productName, addToBag, tvOutOfStock;
        private TextView discountedPrice;

        private ImageView modelImage;
        private CustomCheckBox checkBox;
        private FrameLayout saleTag;
        private FrameLayout newSaleTag;

        public MyNewProductViewHolder(View itemView) {
            super(itemView);
            discountedPrice = (TextView) itemView.findViewById(R.id.tvCuttingText);
            productPrice = (TextView) itemView.findViewById(R.id.tvProductPriceForSale);
            productName = (TextView) itemView.findViewById(R.id.tvProductNameForSale);
            modelImage = (ImageView) itemView.findViewById(R.id.ivSalesHeader);
            addToBag = (TextView) itemView.findViewById(R.id.btnProductAddToBagForSale);
            checkBox = (CustomCheckBox) itemView.findViewById(R.id.btnProductWishListForSale);
            saleTag = (FrameLayout) itemView.findViewById(R.id.salesTag);
            newSaleTag = (FrameLayout) itemView.findViewById(R.id.newSaleTag);
            tvOutOfStock = (TextView) itemView.findViewById(R.id.tvOutOfStock);

        }
    }
}
