/*
 * Shipping address as it sits inside an order's shipping assignment, reduced to city, postcode and
 * street lines. Street is a list of lines that is null when absent, so joining it for display
 * needs a null check first.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Address {

    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("postcode")
    @Expose
    private String postcode;
    @SerializedName("street")
    @Expose
    private List<String> street = null;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public List<String> getStreet() {
        return street;
    }

    public void setStreet(List<String> street) {
        this.street = street;
    }

}
