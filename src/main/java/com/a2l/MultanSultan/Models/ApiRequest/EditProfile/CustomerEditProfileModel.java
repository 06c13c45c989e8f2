package com.a2l.MultanSultan.Models.ApiRequest.EditProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because the address screen hands it back to checkout as the USER_PROFILE extra.
 */
public class CustomerEditProfileModel implements Serializable {

    @SerializedName("customer")
    @Expose
    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

}
