/*
 * Lists past orders, with each row showing the order number, total with currency, item count,
 * status with a status color, and date. The list comes from the constructor or updateData.
 * onBindViewHolder formats each field from the Item at that position and colors the status through
 * setStatusColor. Tapping a row starts OrderDetailActivity for a result, passing the order's
 * entity id and status. That cast requires the stored context to be an Activity.
 */
package com.a2l.MultanSultan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.OrderDetailActivity;
import com.a2l.MultanSultan.Models.ApiResponse.Order.OrderHistory.Item;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.Others.CurrentTimeAndDate;

import java.util.ArrayList;
import java.util.List;

public class AdapterForOrderHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Item> list = new ArrayList<>();
    private Context context;

    public AdapterForOrderHistory(Context context, List<Item> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_order, parent, false);

        return new MyCategoryViewHolder(itemView);
    }

    public void updateData(List<Item> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MyCategoryViewHolder categoryViewHolder = ((MyCategoryViewHolder) holder);

        // Concatenating with "" turns the increment id into a string, so setText never treats it
        // as a resource id.
        categoryViewHolder.orderNumber.setText(list.get(position).getIncrementId()+"");
        // Example: currency "PKR" and total 1500 show as "PKR 1500".
        categoryViewHolder.orderPrice.setText(list.get(position).getOrderCurrencyCode()+" "+list.get(position).getGrandTotal());
        // The count is the size of the order's item list, followed by the localized items label.
        categoryViewHolder.orderItems.setText(list.get(position).getItems().size()+" "+context.getString(R.string.itemsText));
        categoryViewHolder.orderStatus.setText(list.get(position).getStatus());
        // "canceled" and "pending" have their own color; any other status gets the row's grey.
        setStatusColor(list.get(position).getStatus(),categoryViewHolder.orderStatus);
        // Only the text before the first space of updatedAt goes to convertDateFormat, so a
        // "<date> <time>" value keeps just its date part. A value with no space is passed whole.
        categoryViewHolder.orderDate.setText(CurrentTimeAndDate.convertDateFormat(list.get(position).getUpdatedAt().split(" ")[0]));

        categoryViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // The entity id, not the displayed increment id, is passed as a string under
                // "ORDER_NUMBER".
                intent.putExtra("ORDER_NUMBER",""+list.get(position).getEntityId());
                intent.putExtra("orderStatus",list.get(position).getStatus());
                // For result, so the home screen reloads the history after a cancel.
                ((Activity) context).startActivityForResult(intent, 101);
            }
        });
    }

    /**
     * The match is exact and case-sensitive, so "Canceled" falls to the default color. A null
     * status throws a NullPointerException from the string switch.
     */
    private void setStatusColor(String status, TextView orderStatus) {

        switch (status){
            case "canceled":
                orderStatus.setBackgroundColor(context.getResources().getColor(R.color.cancelledColor));
                break;
            case "pending":
                orderStatus.setBackgroundColor(context.getResources().getColor(R.color.pendingColor));
                break;
            default:
                orderStatus.setBackgroundColor(context.getResources().getColor(R.color.dividerColor));
                break;

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class MyCategoryViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView orderItemListView;
        private TextView orderNumber;
        private TextView orderPrice;
        private TextView orderItems;
        private TextView orderStatus;
        private TextView orderDate;
        private LinearLayout rootLayout;

        public MyCategoryViewHolder(View view) {
            super(view);
            rootLayout= view.findViewById(R.id.rootLayout);
            orderItemListView = view.findViewById(R.id.rvItemOrderHistory);
            orderNumber = view.findViewById(R.id.tvOrderNumberOrderHistory);
            orderPrice = view.findViewById(R.id.tvOrderPriceOrderHistory);
            orderItems = view.findViewById(R.id.tvOrderItemsOrderHistory);
            orderStatus = view.findViewById(R.id.tvOrderStatusOrderHistory);
            orderDate = view.findViewById(R.id.tvOrderDate);

        }
    }

}
