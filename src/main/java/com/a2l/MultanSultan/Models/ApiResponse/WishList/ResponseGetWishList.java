/*
 * Gson target for one wish list entry: the entry's id, held as text, and the nested Product.
 * Either one is null when its key is missing.
 */
package com.a2l.MultanSultan.Models.ApiResponse.WishList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseGetWishList {

    @SerializedName("wishlist_item_id")
    @Expose
    private String wishlistItemId;
    @SerializedName("product")
    @Expose
    private Product product;

    public String getWishlistItemId() {
        return wishlistItemId;
    }

    public void setWishlistItemId(String wishlistItemId) {
        this.wishlistItemId = wishlistItemId;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

}
