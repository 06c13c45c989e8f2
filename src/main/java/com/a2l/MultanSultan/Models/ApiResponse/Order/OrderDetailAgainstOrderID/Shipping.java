/*
 * Wraps the delivery address inside a shipping assignment; getAddress returns null when the
 * address key is missing.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Shipping {

    @SerializedName("address")
    @Expose
    private Address address;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

}
