/*
 * Wraps one CartItem under the JSON key "cartItem"; CheckOutCallBacks passes it along with the
 * row's item id and adapter position.
 */
package com.a2l.MultanSultan.Models.ApiRequest.Carts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartsModelSend {

    @SerializedName("cartItem")
    @Expose
    private CartItem cartItem;

    public CartItem getCartItem() {
        return cartItem;
    }

    public void setCartItem(CartItem cartItem) {
        this.cartItem = cartItem;
    }

}
