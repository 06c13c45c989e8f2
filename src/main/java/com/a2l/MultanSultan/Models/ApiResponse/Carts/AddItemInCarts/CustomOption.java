/*
 * Gson model for one custom option of a cart item, mapping option_id and option_value.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Carts.AddItemInCarts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomOption {

    @SerializedName("option_id")
    @Expose
    private String optionId;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives (string, number, map or
     * list), and callers must check its runtime type before using it.
     */
    @SerializedName("option_value")
    @Expose
    private Object optionValue;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public Object getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(Object optionValue) {
        this.optionValue = optionValue;
    }

}
