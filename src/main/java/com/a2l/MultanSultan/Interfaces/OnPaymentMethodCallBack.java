package com.a2l.MultanSultan.Interfaces;

/**
 * A payment method was chosen: its title and its code.
 */
public interface OnPaymentMethodCallBack {

    void onPaymentMethodClick(String paymentMethod, String paymentMethodCode);
}
