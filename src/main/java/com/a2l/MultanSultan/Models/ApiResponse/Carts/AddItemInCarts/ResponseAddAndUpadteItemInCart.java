/*
 * Maps a cart item reply down to its name and its product_option object. Other keys in the JSON
 * have no field here and are dropped during parsing.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Carts.AddItemInCarts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseAddAndUpadteItemInCart {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("product_option")
    @Expose
    private ProductOption productOption;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null when the reply carries no product_option key, so callers must check it before reading
     * options from it.
     */
    public ProductOption getProductOption() {
        return productOption;
    }

    public void setProductOption(ProductOption productOption) {
        this.productOption = productOption;
    }

}
