package com.a2l.MultanSultan.Interfaces;

/**
 * A shipping method was chosen; an empty carrier code means none is selected.
 */
public interface OnShippingMethodCallBack {

    void onShippingMethodClick(String carrierCode);
}
