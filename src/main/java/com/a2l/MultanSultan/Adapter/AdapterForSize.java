/*
 * Lists size labels as plain text rows, one per string in the supplied list, with no selection or
 * click handling.
 */
package com.a2l.MultanSultan.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a2l.MultanSultan.R;

import java.util.List;

public class AdapterForSize extends RecyclerView.Adapter<AdapterForSize.SizeViewHolder> {
    private Context mContext;
    /**
     * Package-private list read by binding and counting. It must not be null, and changes made to
     * it appear only after the owner notifies the adapter.
     */
    List<String> sizes;

    public AdapterForSize(Context context, List<String> list) {
        this.mContext = context;
        this.sizes = list;
    }

    @NonNull
    @Override
    public SizeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.layout_for_size, viewGroup, false);
        return new SizeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SizeViewHolder myViewHolder, int position) {
            // The position indexes the list directly, so a list that shrinks without a notify call
            // can throw here.
            myViewHolder.mSizeTextView.setText(sizes.get(position));
    }

    @Override
    public int getItemCount() {
        return sizes.size();
    }

    public class SizeViewHolder extends RecyclerView.ViewHolder {
        TextView mSizeTextView;

        public SizeViewHolder(View view) {
            super(view);
            mSizeTextView = view.findViewById(R.id.tvSize);
        }

    }
}
