/*
 * Reduced order line inside an order history entry: name, price and qty_ordered, without the sku
 * or image that the order detail line carries. Boxed numbers read null when a key is missing.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Order.OrderHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item_ {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("qty_ordered")
    @Expose
    private Integer qtyOrdered;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getQtyOrdered() {
        return qtyOrdered;
    }

    public void setQtyOrdered(Integer qtyOrdered) {
        this.qtyOrdered = qtyOrdered;
    }

}
