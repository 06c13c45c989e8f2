package com.a2l.MultanSultan.Interfaces;

/**
 * Called after the bag list has been replaced and Constants.CART_ITEM_COUNT updated.
 */
public interface OnCartModified {

    void onCartModified();
}
