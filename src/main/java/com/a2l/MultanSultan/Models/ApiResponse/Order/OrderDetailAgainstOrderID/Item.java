/*
 * One line of a placed order: name, price, qty_ordered and sku, plus an image that the app sets.
 * The sku is the only field here that ties the line back to a product, since no product id is
 * kept. Quantity is an Integer, so a value like 1.0 in the JSON still parses, but a fractional
 * value such as 1.5 makes Gson throw.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("qty_ordered")
    @Expose
    private Integer qtyOrdered;
    @SerializedName("sku")
    @Expose
    private String sku;
    // Filled in by the app from the product's media entry; not part of the order JSON.
    private transient String image;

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

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
