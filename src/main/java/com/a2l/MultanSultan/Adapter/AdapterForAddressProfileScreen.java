/*
 * Shows the customer's saved addresses on the profile screen, each row with a type label built
 * from the default billing and shipping flags, a three-line postal address and a phone number.
 * Edit and delete taps go back to the owner through ButtonCallBack, to onClickEdit and
 * onClickDelete, with the row position, so setCallBack must be called before the user can tap.
 * updateData replaces the list and redraws every row.
 */
package com.a2l.MultanSultan.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a2l.MultanSultan.Interfaces.ButtonCallBack;
import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.Address;
import com.a2l.MultanSultan.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterForAddressProfileScreen extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Address> list = new ArrayList<>();

    private Context context;

    /**
     * Stays null until setCallBack; both button handlers call it without a check.
     */
    private ButtonCallBack callBack = null;

    public AdapterForAddressProfileScreen(Context context, List<Address> list) {
        this.list = list;
        this.context = context;
    }

    public ButtonCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ButtonCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_for_address_profile_screen, viewGroup, false);
        return new MyViewHolder(view);
    }

    public void updateData(List<Address> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, final int position) {

        final MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        final Address item = list.get(position);


        String type;
        // The label starts as a single space. With only billing set it becomes " Billing ", only
        // shipping gives " Shipping ", and both flags give " Billing Shipping ", taking those
        // words as the resource texts.
        type = " ";
        if(item.getDefaultBilling())
            type = " " + context.getString(R.string.defaultBillingText) + " ";

        if(item.getDefaultShipping())
            type += context.getString(R.string.defaultShippingText) + " ";

        // When neither flag is set the label is replaced outright by the additional-address text,
        // with no padding.
        if(!item.getDefaultShipping() && !item.getDefaultBilling())
            type = context.getString(R.string.additionalAddressText);


        myViewHolder.addressType.setText(type);
        // Only the code "PK" is written out as a country name; every other country shows its raw
        // code. The country id must be non-null because equals is called on it.
        if(item.getCountryId().equals("PK")) {
            // Street line, then city, region and postcode joined by commas, then country. For
            // example, street "12 Mall Road", city "Multan", region "Punjab" and postcode "60000"
            // give "12 Mall Road\nMultan,Punjab,60000\nPakistan". Only the first street entry is
            // used.
            myViewHolder.addressLocation.setText(item.getStreet().get(0) + "\n" +
                    item.getCity() + "," + item.getRegion().getRegion() + "," + item.getPostcode() + "\n" +
                    "Pakistan");
        }else {
            myViewHolder.addressLocation.setText(item.getStreet().get(0) + "\n" +
                    item.getCity() + "," + item.getRegion().getRegion() + "," + item.getPostcode() + "\n" + item.getCountryId());
        }
        myViewHolder.addressPhoneNumber.setText(item.getTelephone());

        myViewHolder.addressEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit button is reported through onClickEdit with the position bound to this
                // row.
                callBack.onClickEdit(position);
            }
        });

        myViewHolder.addressDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button passes the bound position; the owner decides what to remove
                // and then calls updateData.
                callBack.onClickDelete(position);
            }
        });


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView addressType,addressLocation,addressPhoneNumber;
        private LinearLayout addressEditButton,addressDeleteButton;


        public MyViewHolder(View itemView) {
            super(itemView);
            addressType = itemView.findViewById(R.id.tvAddressCategoryProfileScreen);
            addressLocation = itemView.findViewById(R.id.tvAddressLocationProfileScreen);
            addressPhoneNumber = itemView.findViewById(R.id.tvPhoneNumberProfileScreen);
            addressEditButton = itemView.findViewById(R.id.tvEditAddressProfileScreen);
            addressDeleteButton = itemView.findViewById(R.id.tvDeleteAddressProfileScreen);

        }
    }
}
