/*
 * Shows the items of a single order on its detail screen, one row per Item with its image, name,
 * price and ordered quantity. The currency code starts empty and is set only through updateData,
 * together with the new item list. Each bind reads the current list and code, so rows drawn after
 * an update all use the newest currency.
 */
package com.a2l.MultanSultan.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.Interfaces.OnClickToItem;
import com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID.Item;
import com.a2l.MultanSultan.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterForItemInProductDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by reference in the constructor and in updateData; it drives getItemCount and each
     * bind.
     */
    private List<Item> itemList = new ArrayList<>();
    private OnClickToItem clickToItem;


    private Context context;
    /**
     * Empty until the first updateData, so prices bound before it are shown with just a leading
     * space.
     */
    private String countryCurrencyCode = "";

    public AdapterForItemInProductDetail(Context context, List<Item> list){
        this.itemList = list;
        this.context = context;

    }
    public OnClickToItem getClickToItem() {
        return clickToItem;
    }

    public void setClickToItem(OnClickToItem clickToItem) {
        this.clickToItem = clickToItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_for_order_detail_items, viewGroup, false);
        return new MyCategoryViewHolder(view);
    }

    /**
     * The code is stored before notifyDataSetChanged, so the rebind that the refresh triggers
     * already sees the new currency.
     */
    public void updateData(List<Item> list,String code) {
        this.countryCurrencyCode = code;
        this.itemList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, final int position) {

        final MyCategoryViewHolder myViewHolder = (MyCategoryViewHolder) viewHolder;

        // Loads the item's image URL scaled to fit, with the placeholder shown until it arrives.
        Picasso.get().load(itemList.get(position).getImage()).fit().placeholder(R.drawable.ic_placeholder_model).into(myViewHolder.modelImage);

        myViewHolder.name.setText(itemList.get(position).getName());
        // A code of "PKR" and a price of 2500 give "PKR 2500"; with no code set yet the text is "
        // 2500".
        myViewHolder.price.setText(countryCurrencyCode + " "+ itemList.get(position).getPrice());
        // Shows the ordered quantity followed by the localized items text.
        myViewHolder.qty.setText(itemList.get(position).getQtyOrdered() +" "+ context.getString(R.string.itemsText));


    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Caches the four display views of an order detail row; this row has no buttons.
     */
    private class MyCategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView modelImage;
        private TextView name;
        private TextView price;
        private TextView qty;

        public MyCategoryViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tvOrderNameOrderDetail);
            qty = itemView.findViewById(R.id.tvProductQtyOrderDetail);
            price = itemView.findViewById(R.id.tvProductPriceOrderDetail);
            modelImage = itemView.findViewById(R.id.ivModelOrderDetail);

        }
    }
}
