/*
 * Gson model for a cart item's product option, which only wraps the extension_attributes object.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Carts.AddItemInCarts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductOption {

    /**
     * With no import, ExtensionAttributes here is the class in this same package, not either of
     * the same-named classes in the other packages.
     */
    @SerializedName("extension_attributes")
    @Expose
    private ExtensionAttributes extensionAttributes;

    public ExtensionAttributes getExtensionAttributes() {
        return extensionAttributes;
    }

    public void setExtensionAttributes(ExtensionAttributes extensionAttributes) {
        this.extensionAttributes = extensionAttributes;
    }

}
