/*
 * Gson target for the stock check reply: only "stock_status" is read, as a boxed Integer that is
 * null when the key is missing.
 */
package com.a2l.MultanSultan.Models.ApiResponse.OutOfStock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseOutOfStock {

    @SerializedName("stock_status")
    @Expose
    private Integer stockStatus;

    public Integer getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(Integer stockStatus) {
        this.stockStatus = stockStatus;
    }

}
