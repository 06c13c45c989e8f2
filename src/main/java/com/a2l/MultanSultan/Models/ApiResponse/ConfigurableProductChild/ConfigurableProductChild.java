/*
 * Parsed child of a configurable product, giving its sku, price and raw custom_attributes list.
 * The list entries have no model class, so Gson builds each one as a generic map.
 */
package com.a2l.MultanSultan.Models.ApiResponse.ConfigurableProductChild;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigurableProductChild {

    @SerializedName("sku")
    @Expose
    private String sku;
    @SerializedName("price")
    @Expose
    private Double price;
    // Untyped on purpose: callers cast each entry to Gson's LinkedTreeMap and read
    // "attribute_code" and "value" from it.
    @SerializedName("custom_attributes")
    @Expose
    private List<Object> customAttributes = null;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Boxed Double that stays null when the child has no price key, so check it before formatting
     * or summing.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public List<Object> getCustomAttributes() {
        return customAttributes;
    }

    public void setCustomAttributes(List<Object> customAttributes) {
        this.customAttributes = customAttributes;
    }

}
