/*
 * Shows product search results as RecyclerView rows with image, name, price or special price, an
 * out-of-stock label and an add-to-bag button. Like the sales list, it reads the image path and
 * special price from each Item's custom attributes by attribute code. Add-to-bag always sends the
 * signed-in request with the cart id stored by DBManager and never checks for a login token. The
 * row's checkbox gets a listener with an empty body. Tapping the image starts
 * ProductDetailActivity straight from the Context, so no result comes back to a fragment.
 */
package com.a2l.MultanSultan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.ProductDetailActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartItem;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.CustomAttribute;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.Item;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequest;
import com.a2l.MultanSultan.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterForSearchedList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor always replaces this initial empty list, and updateData replaces it again by
     * reference; a null list makes getItemCount throw.
     */
    private List<Item> list = new ArrayList<>();

    public AdapterForSearchedList(Context context, List<Item> list) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_sales_product, parent, false);
        return new AdapterForSearchedList.MyViewHolder(itemView);
    }

    public void updateData(List<Item> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final AdapterForSearchedList.MyViewHolder myViewHolder = (AdapterForSearchedList.MyViewHolder) holder;
        // The image path is built the same way as in the sales list: the small_image value, or the
        // literal NO_IMAGE when that attribute is absent, appended to a fixed media base path.
        String imageUrl = "https://store.example/officialshop/pub/media/catalog/product/" + getImageUrl(position);


        // Picasso resizes the image to 200 by 300 pixels, and centerInside keeps the aspect ratio
        // so the whole image fits inside that box; the placeholder shows while loading.
        Picasso.get().load(imageUrl)
                .resize(200, 300)
                .centerInside()
                .placeholder(R.drawable.ic_placeholder_model)
                .into(myViewHolder.modelImage);

        myViewHolder.productName.setText(list.get(position).getName());

        // Without a special_price attribute, only productPrice is written and a recycled row's old
        // price is cleared. With one, the regular price goes to discountedPrice and the special
        // price is parsed and rounded, so "999.7" shows as 1000. An unparsable value throws
        // NumberFormatException.
        String specialPrice = getSpecialPrice(list.get(position).getCustomAttributes());
        if (specialPrice.equals("")) {
            myViewHolder.discountedPrice.setText("");
            myViewHolder.productPrice.setText(context.getString(R.string.priceLabel) + " " + list.get(position).getPrice());
        } else {
            myViewHolder.discountedPrice.setText(context.getString(R.string.priceLabel) + " " + list.get(position).getPrice());
            myViewHolder.productPrice.setText(context.getString(R.string.priceLabel) + " " + Math.round(Double.parseDouble(specialPrice)));
        }


        myViewHolder.modelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProductDetailActivity.class);
                i.putExtra("PRODUCT_SKU_ID", list.get(position).getSku());
                context.startActivity(i);
            }
        });

        // Only a stock quantity of exactly 0 shows the label and disables add-to-bag.
        if (list.get(position).getExtensionAttributes().getStockItem().getQty() == 0) {
            myViewHolder.tvOutOfStock.setVisibility(View.VISIBLE);
            myViewHolder.addToBag.setEnabled(false);
        } else {
            myViewHolder.tvOutOfStock.setVisibility(View.GONE);
            myViewHolder.addToBag.setEnabled(true);
        }


        myViewHolder.addToBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap adds a single unit of the row's SKU to the stored cart.
                CartsModelSend sendModel = new CartsModelSend();
                CartItem cartItem = new CartItem();
                cartItem.setQty(1);
                // The cast requires the adapter's context to be an Activity; any other Context
                // throws ClassCastException on the first add-to-bag tap.
                cartItem.setQuoteId(DBManager.getCartID((Activity) context));
                cartItem.setSku(list.get(position).getSku());
                sendModel.setCartItem(cartItem);
                AddToBagCustomRequest.addToBag((Activity) context, sendModel);

            }
        });

        // Replaces any listener a previous bind left on this checkbox; toggling it sends no
        // request.
        myViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    /**
     * Returns the value of the first special_price attribute, or "" when the product has none.
     */
    private String getSpecialPrice(List<CustomAttribute> attributeList) {
        for (int i = 0; i < attributeList.size(); i++) {
            if (attributeList.get(i).getAttributeCode().equals("special_price")) {
                return attributeList.get(i).getValue();
            }
        }
        return "";
    }

    /**
     * The first small_image attribute wins, and NO_IMAGE is returned when the product has none.
     */
    private String getImageUrl(int position) {
        String imageUrl = "NO_IMAGE";
        for (int i = 0; i < list.get(position).getCustomAttributes().size(); i++) {
            if (list.get(position).getCustomAttributes().get(i).getAttributeCode().equals("small_image")) {
                imageUrl = list.get(position).getCustomAttributes().get(i).getValue();
                break;
            }
        }
        return imageUrl;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of one search row from layout_home_sales_product, looked up once per
     * inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView productPrice, productName, addToBag;
        private TextView discountedPrice, tvOutOfStock;

        private ImageView modelImage;
        private CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            discountedPrice = (TextView) itemView.findViewById(R.id.tvCuttingText);
            productPrice = (TextView) itemView.findViewById(R.id.tvProductPrice);
            productName = (TextView) itemView.findViewById(R.id.productName);
            modelImage = (ImageView) itemView.findViewById(R.id.ivModelImagesItem);
            addToBag = (TextView) itemView.findViewById(R.id.tvAddToBagHomeScreen);
            checkBox = (CheckBox) itemView.findViewById(R.id.cbDishForWeeklyMenu);
            tvOutOfStock = (TextView) itemView.findViewById(R.id.tvOutOfStock);
        }
    }
}
