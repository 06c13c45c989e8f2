package com.a2l.MultanSultan.Interfaces;

import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;

/**
 * Remove or change the quantity of a cart row on the checkout screen.
 */
public interface CheckOutCallBacks {

    void onItemRemove(CartsModelSend model, String itemID, int position);

    void onUpdateItem(CartsModelSend cartsModelSend, String itemID, int position);
}
