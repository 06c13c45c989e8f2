/*
 * Gson target for the product nested in each wish list entry: SKU, name, price, visibility, type
 * and thumbnail, each kept as the text the reply carries. Nothing here converts them, so any
 * numeric use of price or visibility means parsing the string. A key the reply lacks leaves its
 * field null.
 */
package com.a2l.MultanSultan.Models.ApiResponse.WishList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The wish-list endpoint sends the raw product row, so every value here is a string
 * (visibility "4", price "1499.0000").
 */
public class Product {

    @SerializedName("sku")
    @Expose
    private String sku;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Double.parseDouble on this throws NullPointerException when the key was absent and
     * NumberFormatException on text that is not a number.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("visibility")
    @Expose
    private String visibility;
    @SerializedName("type_id")
    @Expose
    private String typeId;
    /**
     * Kept exactly as sent; no base address is added to it here.
     */
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

}
