/*
 * One address for the shipping information body, used as both shipping_address and billing_address
 * in AddressInformation. Unlike the estimate Address, it carries an email but has no region name,
 * region id or same_as_billing flag, so the region is given only by regionCode. Gson writes each
 * field under its @SerializedName key.
 */
package com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.ShippingInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillingAndShippingAddress {

    /**
     * The only region field here, so filling this from an estimate Address carries over the code
     * but not the name or the numeric id.
     */
    @SerializedName("region_code")
    @Expose
    private String regionCode;
    @SerializedName("country_id")
    @Expose
    private String countryId;
    /**
     * Street lines go out as a JSON array of strings; the list is null until setStreet is called,
     * and Gson then leaves the key out by default.
     */
    @SerializedName("street")
    @Expose
    private List<String> street = null;
    @SerializedName("postcode")
    @Expose
    private String postcode;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    /**
     * A plain string with no format check in this class; whatever the caller sets is sent as it
     * is.
     */
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("telephone")
    @Expose
    private String telephone;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public List<String> getStreet() {
        return street;
    }

    public void setStreet(List<String> street) {
        this.street = street;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

}
