/*
 * Wraps the custom_options array of a cart item reply. getCustomOptions returns null, not an empty
 * list, when the key is absent from the JSON.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Carts.AddItemInCarts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExtensionAttributes {

    @SerializedName("custom_options")
    @Expose
    private List<CustomOption> customOptions = null;

    public List<CustomOption> getCustomOptions() {
        return customOptions;
    }

    public void setCustomOptions(List<CustomOption> customOptions) {
        this.customOptions = customOptions;
    }

}
