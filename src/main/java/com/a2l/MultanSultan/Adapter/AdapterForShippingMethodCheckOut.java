/*
 * Shows each estimated shipping option as a checkbox row and reports the chosen carrier code to an
 * OnShippingMethodCallBack. The adapter keeps one shared reference, oldCheckBox, to the checkbox
 * last checked, and the position it shows. Both binding and the checkbox listeners read and replace
 * them. The first available row bound while it is null is checked automatically and its carrier
 * code is sent at once, so the callback must be set through setOnShippingMethodCallBack before the
 * list is laid out. Unavailable options are disabled and shaded.
 */
package com.a2l.MultanSultan.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a2l.MultanSultan.Interfaces.OnShippingMethodCallBack;
import com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.EstimateShipping.ResponseEstimateShipping;
import com.a2l.MultanSultan.R;

import java.util.List;

public class AdapterForShippingMethodCheckOut extends RecyclerView.Adapter<AdapterForShippingMethodCheckOut.SuggestionListViewHolder> {
    private List<ResponseEstimateShipping> shippingList;
    private OnShippingMethodCallBack onShippingMethodCallBack;
    /**
     * Holds the checkbox view that was last checked, not an index. It is null only until the first
     * available option is bound, and after that binding no longer auto-selects a row.
     */
    private CheckBox oldCheckBox = null;
    /**
     * The position whose option is checked, or -1 while none is; binding draws each row from it.
     */
    private int checkedPosition = -1;
    private Context mContext;

    public OnShippingMethodCallBack getOnShippingMethodCallBack() {
        return onShippingMethodCallBack;
    }

    public void setOnShippingMethodCallBack(OnShippingMethodCallBack onShippingMethodCallBack) {
        this.onShippingMethodCallBack = onShippingMethodCallBack;
    }

    public AdapterForShippingMethodCheckOut(Context context, List<ResponseEstimateShipping> list) {
        shippingList = list;
        mContext = context;
    }

    /**
     * Swaps the whole list and redraws every row. oldCheckBox is kept, so no row is auto-selected
     * after an update.
     */
    public void updateData(List<ResponseEstimateShipping> children) {
        shippingList = children;
        notifyDataSetChanged();

    }

    @Override
    public SuggestionListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.layout_for_address_checkout_screen, viewGroup, false);
        return new SuggestionListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SuggestionListViewHolder myViewHolder, final int position) {
        ResponseEstimateShipping responseEstimateShipping = shippingList.get(position);

        myViewHolder.mCheckBox.setText(responseEstimateShipping.getCarrierTitle());
        // The listener is cleared before any setChecked call. Otherwise a recycled holder would
        // fire the previous row's listener, changing the tracked box and reporting a carrier code
        // for the wrong position.
        myViewHolder.mCheckBox.setOnCheckedChangeListener(null);

        // A recycled holder first takes this row's own state: enabled, unshaded, and checked and
        // dark only at the checked position, whose box becomes the tracked one.
        myViewHolder.mCheckBox.setEnabled(true);
        myViewHolder.itemView.setBackground(null);
        myViewHolder.mCheckBox.setChecked(position == checkedPosition);
        myViewHolder.mCheckBox.setTextColor(mContext.getResources().getColor(position == checkedPosition ? R.color.blackTextColor : R.color.blackLightColor));
        if (position == checkedPosition) {
            oldCheckBox = myViewHolder.mCheckBox;
        }

        // Unavailable options are disabled, unchecked and painted with the divider colour.
        if (!shippingList.get(position).getAvailable()) {
            myViewHolder.mCheckBox.setEnabled(false);
            myViewHolder.mCheckBox.setChecked(false);
            myViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.dividerColor));
        }

        // This runs only on the first bind of an available option: that row is checked and
        // darkened, its carrier code is reported, and it becomes the tracked box.
        if (oldCheckBox == null && shippingList.get(position).getAvailable()) {
            myViewHolder.mCheckBox.setChecked(true);
            myViewHolder.mCheckBox.setTextColor(mContext.getResources().getColor(R.color.blackTextColor));
            onShippingMethodCallBack.onShippingMethodClick(shippingList.get(position).getCarrierCode());
            oldCheckBox = myViewHolder.mCheckBox;
            checkedPosition = position;
        }

        myViewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton cb, boolean check) {
                // Example: checking row B while row A is tracked unchecks A. A's own listener then
                // runs with false and reports an empty code. After that, B's carrier code is
                // reported and B becomes the tracked box. A tracked box that now shows this row
                // (recycled, or unchecked by hand before) is not unchecked again.
                if (check) {
                    if (oldCheckBox != null) {
                        if (oldCheckBox != myViewHolder.mCheckBox) {
                            oldCheckBox.setChecked(false);
                        }
                        myViewHolder.mCheckBox.setTextColor(mContext.getResources().getColor(R.color.blackTextColor));
                        onShippingMethodCallBack.onShippingMethodClick(shippingList.get(position).getCarrierCode());

                    }
                    oldCheckBox = myViewHolder.mCheckBox;
                    checkedPosition = position;


                } else if (!check) {
                    if (oldCheckBox != null) {
                        oldCheckBox.setChecked(false);
                        oldCheckBox.setTextColor(mContext.getResources().getColor(R.color.blackLightColor));
                        onShippingMethodCallBack.onShippingMethodClick("");
                    }
                    oldCheckBox = myViewHolder.mCheckBox;
                    checkedPosition = -1;
                }
            }
        });
    }

    /**
     * Holds the row views; only mCheckBox is used by binding.
     */
    public class SuggestionListViewHolder extends RecyclerView.ViewHolder {
        private CheckBox mCheckBox;
        private TextView addressName;
        private LinearLayout mParent;


        public SuggestionListViewHolder(View view) {
            super(view);
            addressName = view.findViewById(R.id.addressNameCheckOut);
            mCheckBox = view.findViewById(R.id.cbAddressCheckOut);
            mParent = view.findViewById(R.id.rootViewAddressCheckOut);

        }

    }

    @Override
    public int getItemCount() {
        return shippingList.size();
    }
}
