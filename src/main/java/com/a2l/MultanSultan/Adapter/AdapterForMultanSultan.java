/*
 * Shows a list of MultanSultan entries as rows that show each entry's name, and opens
 * MultanSultanWebViewActivity with the entry's link when a row is tapped. getItemCount and every
 * bind read the list passed to the constructor. onCreateViewHolder inflates a row, and the holder
 * looks up its views once. onBindViewHolder then fills in the name and attaches the click handler,
 * which starts the activity from the stored context.
 */
package com.a2l.MultanSultan.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.MultanSultanWebViewActivity;
import com.a2l.MultanSultan.Models.MulatnSultan.MultanSultan;
import com.a2l.MultanSultan.R;

import java.util.List;

public class AdapterForMultanSultan extends RecyclerView.Adapter<AdapterForMultanSultan.MultanSultanViewHolder> {


    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up in
     * getItemCount and later binds.
     */
    private List<MultanSultan> mMultanSultans;
    private Context mContext;

    public AdapterForMultanSultan(Context context, List<MultanSultan> multanSultanList) {
        this.mMultanSultans = multanSultanList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public MultanSultanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_multan_sultan_item, parent, false);
        return new MultanSultanViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MultanSultanViewHolder holder, final int position) {

        // The row shows only the name; the image view found in the holder is not set here.
        holder.mNameTextView.setText(mMultanSultans.get(position).getName());
        // The listener captures the position it was bound with and reads the entry at that index
        // when tapped, not at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MultanSultanWebViewActivity.class);
                // The link travels under the extra key "url".
                intent.putExtra("url", mMultanSultans.get(position).getWebLink());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMultanSultans.size();
    }

    public class MultanSultanViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameTextView;
        private ImageView mMultanSultanImageView;

        public MultanSultanViewHolder(View itemView) {
            super(itemView);

            mNameTextView = itemView.findViewById(R.id.tvSultanMultanName);
            mMultanSultanImageView = itemView.findViewById(R.id.ivMultanSultan);


        }
    }

}
