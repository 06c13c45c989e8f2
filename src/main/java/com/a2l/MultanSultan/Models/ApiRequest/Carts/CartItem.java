/*
 * Cart row request body, wrapped by CartsModelSend under "cartItem": the product sku, the quantity
 * and the quote id, which Gson writes under the keys sku, qty and quote_id.
 */
package com.a2l.MultanSultan.Models.ApiRequest.Carts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartItem {

    @SerializedName("sku")
    @Expose
    private String sku;
    /**
     * Boxed Integer, so a quantity left unset stays null and is omitted under Gson's default
     * settings.
     */
    @SerializedName("qty")
    @Expose
    private Integer qty;
    @SerializedName("quote_id")
    @Expose
    private String quoteId;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

}
