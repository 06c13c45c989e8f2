/*
 * Top-level cart reply holding the list of cart lines as Item objects and the owning customer.
 * Items is null when the key is absent, so an empty cart can arrive as either null or an empty
 * list.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts;

import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.ResponseCustomerProfile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAvailableCarts {

    @SerializedName("items")
    @Expose
    private List<Item> items = null;
    // The cart's customer is the same customer object as the profile response.
    @SerializedName("customer")
    @Expose
    private ResponseCustomerProfile customer;

    /**
     * May return null; check before iterating or reading size().
     */
    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public ResponseCustomerProfile getCustomer() {
        return customer;
    }

    public void setCustomer(ResponseCustomerProfile customer) {
        this.customer = customer;
    }

}
