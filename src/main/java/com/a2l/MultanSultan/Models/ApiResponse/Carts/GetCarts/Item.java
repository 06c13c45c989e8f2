/*
 * One line of a cart as the server returns it: item id, sku, quantity, name, price and quote id,
 * plus an image URL that the app sets. The numbers use boxed types, so a key missing from the JSON
 * makes the getter return null rather than zero, and code that does arithmetic on qty or price
 * must check first. Because image is transient, Gson neither reads nor writes it, so it is null
 * after every fresh parse until setImage is called.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("item_id")
    @Expose
    private Integer itemId;
    @SerializedName("sku")
    @Expose
    private String sku;
    @SerializedName("qty")
    @Expose
    private Integer qty;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("quote_id")
    @Expose
    private String quoteId;
    // Image URL filled in by the app after a separate media request; not part of the JSON.
    private transient String image;

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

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

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
