/*
 * Top-level registration request body: a customer object under "customer" and the password as the
 * sibling key "password". Both are filled through setters before the body is serialized.
 */
package com.a2l.MultanSultan.Models.ApiRequest.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterModel {

    @SerializedName("customer")
    @Expose
    private Customer customer;
    @SerializedName("password")
    @Expose
    private String password;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
