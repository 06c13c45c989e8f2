/*
 * Gson model for a product's extension_attributes, carrying a stock item object and a stock
 * quantity.
 */
package com.a2l.MultanSultan.Models.ApiResponse.HomeProducts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExtensionAttributes {

    @SerializedName("stock_item")
    @Expose
    private StockItem stockItem;
    /**
     * The quantity arrives as a String, so callers must parse it before doing any arithmetic with
     * it.
     */
    @SerializedName("stock_item_qty")
    @Expose
    private String stockItemQty;

    public StockItem getStockItem() {
        return stockItem;
    }

    public void setStockItem(StockItem stockItem) {
        this.stockItem = stockItem;
    }

    public String getStockItemQty() {
        return stockItemQty;
    }

    public void setStockItemQty(String stockItemQty) {
        this.stockItemQty = stockItemQty;
    }

}
