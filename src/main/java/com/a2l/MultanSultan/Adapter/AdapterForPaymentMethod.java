/*
 * Lets the user pick one payment method from a list of radio rows and reports each choice through
 * OnPaymentMethodCallBack with the method's title and code. The list is empty until updateList
 * supplies methods. The first row bound is selected automatically and reported. A later tap on a
 * row or its radio button records that position in mSelectedItem and rebinds every row, so only
 * the chosen row stays checked and in black text. setPaymentMethodCallBack must be called before
 * any row is bound, because binding and both click handlers call the callback without a null
 * check.
 */
package com.a2l.MultanSultan.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.a2l.MultanSultan.Interfaces.OnPaymentMethodCallBack;
import com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.ShippingInformation.PaymentMethod;
import com.a2l.MultanSultan.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterForPaymentMethod extends RecyclerView.Adapter<AdapterForPaymentMethod.PaymentMethodViewHolder> {

    private OnPaymentMethodCallBack mPaymentMethodCallBack = null;
    private List<PaymentMethod> mPaymentMethod = new ArrayList<>();
    /**
     * -1 until the first bind preselects its row; then the position shown as selected.
     */
    private int mSelectedItem = -1;
    /**
     * Only whether it is null is checked. It is null until the first bind, which marks that the
     * default row has been chosen.
     */
    private RadioButton oldRadioButton = null;
    private Context mContext;
    private boolean isFistTime = true;


    /**
     * Only the context is taken here. The field still holds the empty list from its declaration
     * until updateList runs.
     */
    public AdapterForPaymentMethod(Context context) {
        this.mContext = context;
        this.mPaymentMethod = mPaymentMethod;
    }

    public OnPaymentMethodCallBack getPaymentMethodCallBack() {
        return mPaymentMethodCallBack;
    }

    public void setPaymentMethodCallBack(OnPaymentMethodCallBack paymentMethodCallBack) {
        this.mPaymentMethodCallBack = paymentMethodCallBack;
    }

    @NonNull
    @Override
    public PaymentMethodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_for_payment_method_checkout_screen, parent, false);

        return new PaymentMethodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PaymentMethodViewHolder paymentMethodViewHolder, final int position) {


        final PaymentMethod paymentMethod = mPaymentMethod.get(position);

        paymentMethodViewHolder.mPaymentMethodNameTextView.setText(paymentMethod.getTitle());

        // Set on every bind because holders are reused, so a recycled radio button cannot keep
        // another row's check.
        paymentMethodViewHolder.mRadioButton.setChecked(position == mSelectedItem);

        if (position == mSelectedItem) {
            paymentMethodViewHolder.mPaymentMethodNameTextView.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            paymentMethodViewHolder.mPaymentMethodNameTextView.setTextColor(mContext.getResources().getColor(R.color.blackLightColor));
        }


        // The first bound item is preselected and reported to the callback.
        if (oldRadioButton == null) {
            paymentMethodViewHolder.mRadioButton.setChecked(true);
            paymentMethod.setChecked(true);
            paymentMethodViewHolder.mPaymentMethodNameTextView.setTextColor(mContext.getResources().getColor(R.color.black));
            mPaymentMethodCallBack.onPaymentMethodClick(paymentMethod.getTitle(), paymentMethod.getCode());
            oldRadioButton = paymentMethodViewHolder.mRadioButton;
            // With three methods, the first bind at position 0 sets mSelectedItem to 0 and reports
            // method 0's title and code. Later binds skip this block.
            mSelectedItem = position;

        }


        paymentMethodViewHolder.mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged rebinds every row, and each bind sets its radio and text
                // color from mSelectedItem. Tapping row 2 therefore unchecks row 0 and grays its
                // text. The callback then reports row 2's title and code.
                mSelectedItem = position;

                notifyDataSetChanged();

                mPaymentMethodCallBack.onPaymentMethodClick(paymentMethod.getTitle(), paymentMethod.getCode());
                paymentMethodViewHolder.mPaymentMethodNameTextView.setTextColor(mContext.getResources().getColor(R.color.black));

            }
        });
        // A tap anywhere on the row does the same as a tap on the radio button.
        paymentMethodViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedItem = position;

                notifyDataSetChanged();
                mPaymentMethodCallBack.onPaymentMethodClick(paymentMethod.getTitle(), paymentMethod.getCode());
                paymentMethodViewHolder.mPaymentMethodNameTextView.setTextColor(mContext.getResources().getColor(R.color.black));

            }
        });


    }

    @Override
    public int getItemCount() {
        return mPaymentMethod.size();
    }

    /**
     * Replaces the list and redraws all rows. mSelectedItem and oldRadioButton are kept, so no new
     * default is chosen and the old selected position carries over to the new list.
     */
    public void updateList(List<PaymentMethod> list) {
        this.mPaymentMethod = list;
        notifyDataSetChanged();
    }

    public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

        private TextView mPaymentMethodNameTextView;
        private RadioButton mRadioButton;
        private LinearLayout mParent;

        public PaymentMethodViewHolder(@NonNull View itemView) {
            super(itemView);
            mPaymentMethodNameTextView = itemView.findViewById(R.id.addressNameCheckOut);
            mRadioButton = itemView.findViewById(R.id.cbAddressCheckOut);
            mParent = itemView.findViewById(R.id.rootViewAddressCheckOut);


        }
    }
}
