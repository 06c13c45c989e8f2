/*
 * Feeds a product list into rows that each show an image, a name and a price, plus controls for
 * detail, add-to-bag and wish list. onBindViewHolder builds each image address from a fixed media
 * path plus the item's "small_image" attribute, which getImageUrl finds. The click handlers send
 * the item's SKU or id to ProductDetailActivity, AddToBagCustomRequest or WishListCustomRequest.
 * Both requests cast the stored context to Activity, so the adapter must be built with an
 * Activity. updateData swaps in a new list and redraws every row.
 */
package com.a2l.MultanSultan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.ProductDetailActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Helper.CheckBox.CustomCheckBox;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartItem;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.Item;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequest;
import com.a2l.MultanSultan.Networks.CustomRequests.WishListCustomRequest;
import com.a2l.MultanSultan.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterForNewSalesProduct extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<Item> listForNewSales = new ArrayList<>();
    private Context context;
    /**
     * Set to the new list size on each update.
     */
    private int oldPosition = 0;

    public AdapterForNewSalesProduct(Context context, List<Item> listForNewSales) {
        this.listForNewSales = listForNewSales;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_sales_product, parent, false);
        // viewType is ignored, so every row uses the same layout even though getItemViewType gives
        // each position its own type.
        return new MyNewProductViewHolder(itemView);
    }

    /**
     * Replaces the whole list and reports it changed whole, so every row is bound again.
     */
    public void updateData(List<Item> list) {
        this.listForNewSales = list;
        // The assigned value is the size of the new list just stored above.
        oldPosition = listForNewSales.size();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int currentPosition) {

        holder.setIsRecyclable(true);

        final MyNewProductViewHolder myViewHolder = ((MyNewProductViewHolder) holder);

        Log.e("onBindViewHolder: ", String.valueOf(currentPosition));
        // When getImageUrl finds no "small_image" attribute, the literal "NO_IMAGE" is appended to
        // the path instead.
        String url = "https://store.example/officialshop/pub/media/catalog/product/" + getImageUrl(currentPosition);

        // resize(200, 0) asks Picasso for a 200-pixel width with the height scaled to keep the
        // aspect ratio. The placeholder shows until the image loads.
        Picasso.get().load(url).resize(200, 0).placeholder(R.drawable.ic_placeholder_model).into(myViewHolder.modelImage);

        myViewHolder.productName.setText(listForNewSales.get(currentPosition).getName());
        // The label comes from string resources, and the price is appended after one space.
        myViewHolder.productPrice.setText(context.getString(R.string.priceLabel) + " " + listForNewSales.get(currentPosition).getPrice());

        // Each click handler captures currentPosition and reads the list when clicked, so it uses
        // whatever list updateData has stored by then.
        myViewHolder.modelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("PRODUCT_SKU_ID", listForNewSales.get(currentPosition).getSku());
                context.startActivity(intent);
            }
        });

        myViewHolder.addToBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends one unit of the item's SKU against the cart id stored by
                // DBManager.
                CartsModelSend cartsModelSend = new CartsModelSend();
                CartItem cartItem = new CartItem();
                cartItem.setQty(1);
                // The context is cast to Activity here and in the two network calls.
                cartItem.setQuoteId(DBManager.getCartID((Activity) context)) ;
                cartItem.setSku(listForNewSales.get(currentPosition).getSku());

                cartsModelSend.setCartItem(cartItem);
                AddToBagCustomRequest.addToBag((Activity) context, cartsModelSend);
            }
        });

        myViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only a change to checked sends a request; unchecking sends nothing. The checkbox
                // itself goes to the request along with the item id as a string.
                if (b) {
                    WishListCustomRequest.addToWishList((Activity) context, String.valueOf(listForNewSales.get(currentPosition).getId()), myViewHolder.checkBox);
                }
            }
        });


    }

    /**
     * Scans the item's custom attributes in order and returns the value of the first one whose
     * code is "small_image". For attributes [("image","a.jpg"), ("small_image","b.jpg")] the loop
     * stops at index 1 and returns "b.jpg". An empty attribute list returns "NO_IMAGE".
     */
    private String getImageUrl(int position) {
        String imageUrl = "NO_IMAGE";
        for (int i = 0; i < listForNewSales.get(position).getCustomAttributes().size(); i += 1) {
            if (listForNewSales.get(position).getCustomAttributes().get(i).getAttributeCode().equals("small_image")) {
                imageUrl = listForNewSales.get(position).getCustomAttributes().get(i).getValue();
                break;
            }
        }
        return imageUrl;
    }

    @Override
    public int getItemCount() {
        return listForNewSales.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the type means RecyclerView only reuses a holder for the same
        // position, so rows are not shared between items.
        return position;
    }


    private class MyNewProductViewHolder extends RecyclerView.ViewHolder {

        private CustomCheckBox checkBox;
        private TextView productPrice;
        private TextView productName;
        private ImageView modelImage;
        private TextView addToBag;

        public MyNewProductViewHolder(View view) {
            super(view);

            productPrice = view.findViewById(R.id.tvProductPrice);
            productName = view.findViewById(R.id.productName);
            modelImage = view.findViewById(R.id.ivModelImagesItem);
            addToBag = view.findViewById(R.id.tvAddToBagHomeScreen);
            checkBox = view.findViewById(R.id.cbDishForWeeklyMenu);

        }
    }

}
