/*
 * Name-value pair from a product's custom_attributes array.
 */
package com.a2l.MultanSultan.Models.ApiResponse.HomeProducts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomAttribute {

    @SerializedName("attribute_code")
    @Expose
    private String attributeCode;
    // Object, not String: some attributes (category_ids) come as a JSON array.
    @SerializedName("value")
    @Expose
    private Object value;

    public String getAttributeCode() {
        return attributeCode;
    }

    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    /**
     * Turns any JSON form into text: a string comes back unchanged, a number comes back as the
     * Double Gson parsed (5 reads "5.0"), and an array prints in its list form with brackets and
     * commas.
     */
    public String getValue() {
        return value == null ? null : value.toString();
    }

    public void setValue(Object value) {
        this.value = value;
    }

}
