/*
 * Shows cart line items on the checkout screen in a RecyclerView and turns taps on each row's
 * remove, plus and minus buttons into cart request models handed to a CheckOutCallBacks listener.
 * The caller supplies the Item list at construction and may swap it later with updateData, which
 * redraws every row. setCallBacks must be called before any button is tapped, because every click
 * handler calls the listener without a null check. Each request carries the row's quote id, SKU
 * and a quantity, and the listener also receives the item id as a string and the adapter position.
 */
package com.a2l.MultanSultan.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.Interfaces.CheckOutCallBacks;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartItem;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.Item;
import com.a2l.MultanSultan.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterForProductCheckOut extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Receives remove and quantity-change requests; it stays null until setCallBacks is called, so
     * a tap before that throws a NullPointerException.
     */
    private CheckOutCallBacks callBacks;

    public CheckOutCallBacks getCallBacks() {
        return callBacks;
    }

    public void setCallBacks(CheckOutCallBacks callBacks) {
        this.callBacks = callBacks;
    }

    public AdapterForProductCheckOut(Context context, List<Item> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Field initializers run before the constructor body whatever their textual order, so this
     * empty list is always replaced by the constructor argument; a null argument makes
     * getItemCount throw.
     */
    private List<Item> list = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_checkout_products, parent, false);
        return new AdapterForProductCheckOut.MyCategoryViewHolder(itemView);
    }

    /**
     * Keeps the caller's list reference rather than a copy, and notifyDataSetChanged rebinds every
     * visible row because no finer change set is computed.
     */
    public void updateData(List<Item> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final AdapterForProductCheckOut.MyCategoryViewHolder myViewHolder = (AdapterForProductCheckOut.MyCategoryViewHolder) holder;
        // fit() waits for the ImageView to be measured and scales the image to its size; the
        // placeholder shows until the load finishes.
        Picasso.get().load(list.get(position).getImage())
                .fit()
                .placeholder(R.drawable.ic_placeholder_model)
                .into(myViewHolder.modelImage);
        myViewHolder.name.setText(list.get(position).getName());
        // The quantity is shown twice: once with the localized items suffix, so a qty of 3 gives
        // "3 " followed by itemsText, and once bare in itemQTY.
        myViewHolder.qty.setText(list.get(position).getQty() + " " + context.getString(R.string.itemsText));
        myViewHolder.price.setText(context.getString(R.string.priceLabel) + " " + list.get(position).getPrice());
        myViewHolder.itemQTY.setText("" + list.get(position).getQty());
        myViewHolder.removeProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal sends the row's current quantity unchanged, together with its quote id
                // and SKU.
                CartsModelSend sendModel = new CartsModelSend();
                CartItem cartItem = new CartItem();
                cartItem.setQuoteId(list.get(position).getQuoteId());
                cartItem.setQty(list.get(position).getQty());
                cartItem.setSku(list.get(position).getSku());
                sendModel.setCartItem(cartItem);

                // position is the value captured when the row was bound, not re-read at click
                // time.
                callBacks.onItemRemove(sendModel, String.valueOf(list.get(position).getItemId()), position);
            }
        });

        myViewHolder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus is allowed for any quantity of 1 or more and requests qty + 1, so a row at
                // 2 sends 3; a row at 0 sends nothing.
                if (list.get(position).getQty() >= 1) {
                    CartsModelSend sendModel = new CartsModelSend();
                    CartItem cartItem = new CartItem();
                    cartItem.setQuoteId(list.get(position).getQuoteId());
                    cartItem.setQty(list.get(position).getQty() + 1);
                    cartItem.setSku(list.get(position).getSku());
                    sendModel.setCartItem(cartItem);
                    callBacks.onUpdateItem(sendModel, String.valueOf(list.get(position).getItemId()), position);
                }
            }
        });

        myViewHolder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus needs a quantity above 1, so the requested quantity never drops below 1.
                // For example, qty 3 sends 2, while a tap at qty 1 is ignored and only the remove
                // button takes the item out.
                if (list.get(position).getQty() > 1) {
                    CartsModelSend sendModel = new CartsModelSend();
                    CartItem cartItem = new CartItem();
                    cartItem.setQuoteId(list.get(position).getQuoteId());
                    cartItem.setQty(list.get(position).getQty() - 1);
                    cartItem.setSku(list.get(position).getSku());
                    sendModel.setCartItem(cartItem);
                    callBacks.onUpdateItem(sendModel, String.valueOf(list.get(position).getItemId()), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so onBindViewHolder can reuse them
     * without repeated findViewById calls.
     */
    private class MyCategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView modelImage;
        private TextView name, qty, price, itemQTY;
        private ImageButton removeProduct, minusButton, plusButton;

        public MyCategoryViewHolder(View itemView) {
            super(itemView);
            modelImage = (ImageView) itemView.findViewById(R.id.ivModelProductCheckout);
            name = (TextView) itemView.findViewById(R.id.tvProductNameCheckOut);
            qty = (TextView) itemView.findViewById(R.id.tvProductQtyCheckOut);
            price = (TextView) itemView.findViewById(R.id.tvProductPriceCheckOut);
            removeProduct = (ImageButton) itemView.findViewById(R.id.btnRemoveProductCheckOut);
            minusButton = (ImageButton) itemView.findViewById(R.id.btnMinusCheckOut);
            plusButton = (ImageButton) itemView.findViewById(R.id.btnPlusCheckOut);
            itemQTY = (TextView) itemView.findViewById(R.id.tvProductQuantityCheckOut);
        }
    }
}
