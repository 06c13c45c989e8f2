/*
 * Stock quantity of a product under qty. It is boxed, so it is null rather than zero when the key
 * is missing.
 */
package com.a2l.MultanSultan.Models.ApiResponse.HomeProducts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockItem {

    @SerializedName("qty")
    @Expose
    private Integer qty;

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

}
