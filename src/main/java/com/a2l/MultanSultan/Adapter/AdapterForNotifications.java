/*
 * Shows notifications as rows, each with an image loaded by Picasso from the notification's image
 * address and its message text. The list comes from the constructor and can be replaced through
 * updateData, and each bind reads the row's entry by position.
 */
package com.a2l.MultanSultan.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.Models.Demo.Notifications;
import com.a2l.MultanSultan.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterForNotifications extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<Notifications> notificationList = new ArrayList<>();
    private Context context;

    public AdapterForNotifications(Context context, List<Notifications> list) {
        this.notificationList = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_notifications, parent, false);

        return new MyCategoryViewHolder(itemView);
    }

    /**
     * Replaces the list reference outright and redraws every row. The previous list is no longer
     * read.
     */
    public void updateData(List<Notifications> list) {
        this.notificationList = list;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MyCategoryViewHolder categoryViewHolder = ((MyCategoryViewHolder) holder);

        // Picasso loads the image from the notification's image address into the row
        // asynchronously, while the message text is set right away.
        Picasso.get().load(notificationList.get(position).getImage()).into(categoryViewHolder.notificationImage);
        categoryViewHolder.msg.setText(notificationList.get(position).getMsg());
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    private class MyCategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView notificationImage;
        private TextView msg;

        public MyCategoryViewHolder(View view) {
            super(view);

            notificationImage = view.findViewById(R.id.ivImageNotification);
            msg = view.findViewById(R.id.tvMsgNotification);
        }
    }

}
