/*
 * Lists saved addresses at checkout as checkboxes, one per Address, and makes them behave as a
 * single choice by hand. The adapter-wide oldCheckBox remembers the box that was ticked last, and
 * ticking another box unticks it. The first row ever bound is ticked automatically and reported.
 * Every later tick reports its row position through OnClickToItem, so that listener must be set
 * before the list is first laid out. updateData swaps the list and rebinds all rows, while
 * oldCheckBox keeps its earlier value.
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

import com.a2l.MultanSultan.Interfaces.OnClickToItem;
import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.Address;
import com.a2l.MultanSultan.R;

import java.util.List;

public class AdapterForAddressCheckOut extends RecyclerView.Adapter<AdapterForAddressCheckOut.SuggestionListViewHolder> {
    private List<Address> mSuggestionList;
    /**
     * Shared by all holders; it is null only until the first bind and then always points at the
     * box treated as selected.
     */
    private CheckBox oldCheckBox = null;
    /**
     * The position of the selected address, from which binding draws each box.
     */
    private int checkedPosition = -1;

    private Context mContext;

    private OnClickToItem onClickToItem;

    public AdapterForAddressCheckOut(Context context, List<Address> addressList) {
        this.mSuggestionList = addressList;
        this.mContext = context;
    }

    public OnClickToItem getOnClickToItem() {
        return onClickToItem;
    }

    public void setOnClickToItem(OnClickToItem onClickToItem) {
        this.onClickToItem = onClickToItem;
    }

    public class SuggestionListViewHolder extends RecyclerView.ViewHolder {

        private CheckBox mCheckBox;
        private LinearLayout mParent;
        private TextView addressName;


        public SuggestionListViewHolder(View suggestionsLayout) {


            super(suggestionsLayout);

            addressName = suggestionsLayout.findViewById(R.id.addressNameCheckOut);
            mCheckBox = suggestionsLayout.findViewById(R.id.cbAddressCheckOut);
            mParent = suggestionsLayout.findViewById(R.id.rootViewAddressCheckOut);

        }
    }

    public void updateData(List<Address> array) {
        this.mSuggestionList = array;
        this.notifyDataSetChanged();
    }

    @Override
    public SuggestionListViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) { // Inflate the custom suggestion layout

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_for_address_checkout_screen, viewGroup, false);

        return new SuggestionListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SuggestionListViewHolder holder, final int position) {

        final Address address = mSuggestionList.get(position);

        // The box's label is only the first street line, so every Address needs at least one
        // street entry.
        holder.mCheckBox.setText(address.getStreet().get(0));
        // Removes the listener left by an earlier bind of this recycled box, so the setChecked
        // call below cannot run that old handler.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        // A recycled box is ticked and dark only at the selected position, and then it is the
        // tracked box.
        holder.mCheckBox.setChecked(position == checkedPosition);
        holder.mCheckBox.setTextColor(mContext.getResources().getColor(position == checkedPosition ? R.color.blackTextColor : R.color.blackLightColor));
        if (position == checkedPosition) {
            oldCheckBox = holder.mCheckBox;
        }

        // True only on the adapter's very first bind: that row is pre-selected, drawn dark and
        // reported to onClickToItem as if tapped.
        if(oldCheckBox == null){
            holder.mCheckBox.setChecked(true);
            holder.mCheckBox.setTextColor(mContext.getResources().getColor(R.color.blackTextColor));
            onClickToItem.onClickToItem(position);
            oldCheckBox = holder.mCheckBox;
            checkedPosition = position;
        }

        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean onCheck) {
                // The selected address cannot be unticked by hand: its box is ticked again, as in
                // a single choice. Any other box unticked here is the one a new tick replaces.
                if (!onCheck) {
                    if (position == checkedPosition) {
                        holder.mCheckBox.setChecked(true);
                        return;
                    }
                    if (oldCheckBox != null) {
                        oldCheckBox.setChecked(false);
                        oldCheckBox.setTextColor(mContext.getResources().getColor(R.color.blackLightColor));
                    }
                    oldCheckBox = holder.mCheckBox;
                } else {
                    // Trace for ticking row 3 while row 1 is selected. Unticking row 1's box runs
                    // that box's listener with onCheck false, which lightens its text. Then row 3
                    // is reported, its text turns dark, and oldCheckBox moves to row 3's box. A
                    // tracked box recycled for row 3 itself is not unticked.
                    checkedPosition = position;
                    if (oldCheckBox != null) {
                        if (oldCheckBox != holder.mCheckBox) {
                            oldCheckBox.setChecked(false);
                        }
                        onClickToItem.onClickToItem(position);
                        holder.mCheckBox.setTextColor(mContext.getResources().getColor(R.color.blackTextColor));
                    }
                    oldCheckBox = holder.mCheckBox;

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mSuggestionList.size();
    }

}
