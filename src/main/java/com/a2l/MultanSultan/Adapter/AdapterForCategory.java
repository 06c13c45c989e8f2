/*
 * Shows categories as image tiles in a RecyclerView and reports taps on a tile's image to an
 * OnClickToItem listener by position. Each Category is drawn one of two ways, chosen by whether
 * its url field is empty. An empty url shows the image from getImage with no caption. Otherwise
 * the url is appended to a fixed category media path and the name is shown under the tile. A
 * helper can also remove a product from the shared wish list by SKU.
 */
package com.a2l.MultanSultan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.Interfaces.OnClickToItem;
import com.a2l.MultanSultan.Models.Demo.Category;
import com.a2l.MultanSultan.Networks.CustomRequests.WishListCustomRequest;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.WishList.WishListArray;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AdapterForCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Category> catList = new ArrayList<>();

    /**
     * Null until setOnClickToItem; the tile click handler calls it directly.
     */
    private OnClickToItem onClickToItem = null;
    private Context context;

    public AdapterForCategory(Context context, List<Category> list) {
        this.catList = list;
        this.context = context;

    }

    public OnClickToItem getOnClickToItem() {
        return onClickToItem;
    }

    public void setOnClickToItem(OnClickToItem onClickToItem) {
        this.onClickToItem = onClickToItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_for_category_item, viewGroup, false);
        return new MyCategoryViewHolder(view);
    }

    public void updateData(List<Category> list) {
        this.catList = list;
        this.notifyDataSetChanged();
    }


    /**
     * Walks the global WishListArray.wishList, and for the first entry whose SKU matches, asks
     * WishListCustomRequest to remove that entry's item ID. If nothing matches, nothing is sent.
     * context is cast to Activity here, so the adapter must be built with an Activity.
     */
    private void removeWihList(String sku) {

        for (int i = 0; i < WishListArray.wishList.size(); i++) {

            if (sku.equals(WishListArray.wishList.get(i).getSku())) {

                WishListCustomRequest.removeFromWishList((Activity)context, WishListArray.wishList.get(i).getItemID());
                // Stops after the first match, so duplicate SKUs further down the list are left
                // alone.
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, final int position) {

        final MyCategoryViewHolder myViewHolder = (MyCategoryViewHolder) viewHolder;

        // getUrl must be non-null. An empty value means the category has no file name on the
        // server and getImage is used as the source instead.
        if(catList.get(position).getUrl().isEmpty()) {

            // The thumbnail request shows the bundled loader animation until the real image
            // arrives.
            Glide.with(context).load(catList.get(position).getImage()).thumbnail(Glide
                    .with(context)
                    .load(R.drawable.loader_animation_rangrasiya)).into(myViewHolder.imageView);
            // Visibility is set on both branches because a recycled holder keeps whatever state
            // its previous row left.
            myViewHolder.tvCategoryName.setVisibility(View.GONE);
        } else {

            // The category's relative file name is appended to the fixed media path to form the
            // full image address.
            Glide.with(context).load("https://shop.example/officialshop/pub/media/catalog/category/"+catList.get(position).getUrl()).thumbnail(Glide
                    .with(context)
                    .load(R.drawable.loader_animation_rangrasiya)).into(myViewHolder.imageView);
            myViewHolder.tvCategoryName.setVisibility(View.VISIBLE);
            myViewHolder.tvCategoryName.setText(catList.get(position).getCategoryName());
        }

        myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only taps on the image are reported, not taps on the caption.
                onClickToItem.onClickToItem(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return catList.size();
    }

    private class MyCategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView tvCategoryName;
        public MyCategoryViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivCategoryImage);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
        }
    }
}
