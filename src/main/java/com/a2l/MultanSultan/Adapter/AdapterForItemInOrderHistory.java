/*
 * Shows the line items of an order in the order history screen, one row per Item_ with name, price
 * and ordered quantity. Every row uses a local placeholder image. Prices are prefixed with a
 * currency code that is fixed when the adapter is built. updateData replaces only the item list.
 */
package com.a2l.MultanSultan.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.Models.ApiResponse.Order.OrderHistory.Item_;
import com.a2l.MultanSultan.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterForItemInOrderHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Item_> list = new ArrayList<>();
    private Context context;
    /**
     * Set once by the constructor; updateData leaves it as is, so new lists keep the original
     * currency.
     */
    private String countryCurrencyCode = "";
    public AdapterForItemInOrderHistory(Context context, List<Item_> list,String countryCurrencyCode) {
        this.list = list;
        this.countryCurrencyCode = countryCurrencyCode;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the order-item row without attaching it; RecyclerView adds it to the parent
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_for_order_item, viewGroup, false);
        return new MyCategoryViewHolder(view);
    }

    public void updateData(List<Item_> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, final int position) {

        final MyCategoryViewHolder myViewHolder = (MyCategoryViewHolder) viewHolder;

        // Always loads the bundled placeholder drawable, never an image from the item, scaled to
        // fit the view.
        Picasso.get().load(R.drawable.ic_placeholder_model).fit().into(myViewHolder.modelImage);

        myViewHolder.name.setText(list.get(position).getName());
        // Code, space, price: a code of "PKR" and a price of 1500 give "PKR 1500".
        myViewHolder.price.setText(countryCurrencyCode +" "+list.get(position).getPrice());
        // Uses the ordered quantity, e.g. 3 and an items text of "items" give "3 items".
        myViewHolder.qty.setText(list.get(position).getQtyOrdered() + " "+ context.getString(R.string.itemsText));

        myViewHolder.btnOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the current list, so an empty order shows no rows.
        return list.size();
    }

    private class MyCategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView modelImage;
        private TextView name;
        private TextView price;
        private TextView qty;
        private ImageButton btnOrderDetail;
        public MyCategoryViewHolder(View itemView) {
            super(itemView);

            btnOrderDetail = itemView.findViewById(R.id.btnOrderDetailOrderHistory);

            name = itemView.findViewById(R.id.tvOrderNameOrderHistory);
            qty = itemView.findViewById(R.id.tvQtyOrderHistory);
            price = itemView.findViewById(R.id.tvOrderAmountOrderHistory);
            modelImage = itemView.findViewById(R.id.ivModelInOrderScreen);

        }
    }
}
