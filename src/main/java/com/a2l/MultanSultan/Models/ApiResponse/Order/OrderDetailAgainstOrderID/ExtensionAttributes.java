/*
 * Order extension data reduced to its shipping_assignments list. The delivery address is reached
 * through an assignment, then its shipping, then its address, and the list is null when the key is
 * missing.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExtensionAttributes {

    @SerializedName("shipping_assignments")
    @Expose
    private List<ShippingAssignment> shippingAssignments = null;

    public List<ShippingAssignment> getShippingAssignments() {
        return shippingAssignments;
    }

    public void setShippingAssignments(List<ShippingAssignment> shippingAssignments) {
        this.shippingAssignments = shippingAssignments;
    }

}
