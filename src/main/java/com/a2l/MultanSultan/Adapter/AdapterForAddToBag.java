/*
 * Shows the cart's items as a RecyclerView list, one row per Item with its picture, name, price
 * and quantity, and reports taps on a row's remove button to an OnClickToItem listener. The owner
 * passes a context and the item list to the constructor, registers the listener with
 * setClickToItem, and calls updateData to swap in a new list. Each bind reads the current list by
 * adapter position, so the rows always reflect whichever list was handed over last.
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

import com.a2l.MultanSultan.Interfaces.OnClickToItem;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.Item;
import com.a2l.MultanSultan.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterForAddToBag extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backs getItemCount and every bind; the constructor and updateData store the caller's list
     * reference, so the initializer's empty list is always replaced.
     */
    private List<Item> itemList = new ArrayList<>();
    /**
     * Receives the row index when a remove button is tapped; onClick calls it directly, so it has
     * to be set before the user can tap.
     */
    private OnClickToItem clickToItem;


    /**
     * Used only to look up the localized price and quantity labels.
     */
    private Context context;

    public AdapterForAddToBag(Context context, List<Item> list) {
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
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_for_add_to_bag, viewGroup, false);
        return new MyCategoryViewHolder(view);
    }

    public void updateData(List<Item> list) {
        this.itemList = list;
        // A full refresh rebinds every visible row and runs no per-item animations.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final MyCategoryViewHolder myViewHolder = (MyCategoryViewHolder) viewHolder;

        // fit() scales the downloaded image to the ImageView's measured size, and the placeholder
        // shows until the load finishes.
        Picasso.get().load(itemList.get(position).getImage()).fit().placeholder(R.drawable.ic_placeholder_model).into(myViewHolder.modelImage);

        myViewHolder.name.setText(itemList.get(position).getName());

        // Label, space, price: a label of "Rs" and a price of 1200 give "Rs 1200".
        myViewHolder.price.setText(context.getString(R.string.priceLabel) + " " + itemList.get(position).getPrice());
        // Quantity comes first: a qty of 2 and an items text of "items" give "2 items".
        myViewHolder.qty.setText(itemList.get(position).getQty() + " " + context.getString(R.string.itemsText));

        myViewHolder.btnRemoveProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reports the position captured when this row was bound.
                clickToItem.onClickToItem(position);

            }
        });

    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so rebinding a recycled row skips
     * findViewById.
     */
    private class MyCategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView modelImage;
        private TextView name;
        private TextView price;
        private TextView qty;
        private ImageButton btnRemoveProduct;

        public MyCategoryViewHolder(View itemView) {
            super(itemView);
            btnRemoveProduct = itemView.findViewById(R.id.btnRemoveProductAddToBag);
            name = itemView.findViewById(R.id.tvProductNameAddToBag);
            qty = itemView.findViewById(R.id.tvProductQtyAddToBag);
            price = itemView.findViewById(R.id.tvProductPriceAddToBag);
            modelImage = itemView.findViewById(R.id.ivModelAddToBag);
        }
    }
}
