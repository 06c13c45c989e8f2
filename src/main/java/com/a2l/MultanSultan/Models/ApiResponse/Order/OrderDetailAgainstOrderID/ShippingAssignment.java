/*
 * One entry of an order's shipping_assignments list, holding only the shipping object. Other keys
 * of the entry are dropped during parsing.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShippingAssignment {

    @SerializedName("shipping")
    @Expose
    private Shipping shipping;

    public Shipping getShipping() {
        return shipping;
    }

    public void setShipping(Shipping shipping) {
        this.shipping = shipping;
    }

}
