/*
 * Customer address as parsed from the profile and written back on edit. It carries identity (id
 * and customer_id), the region both as an object and as region_id, the country, street lines,
 * phone, postcode, city, name and two default flags. Boxed fields stay null when a key is absent,
 * and under Gson's default settings null fields are left out when the object is written again. The
 * two flags are primitives, so they read false when absent and are always written, as false or
 * true, in the outgoing JSON.
 */
package com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable because it travels inside the profile extras. The same objects are sent back in the
 * edit-profile request, so the address id is kept even though no screen reads it.
 */
public class Address implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("customer_id")
    @Expose
    private Integer customerId;
    /**
     * The region arrives twice, as this object and as region_id below, and setting one does not
     * change the other.
     */
    @SerializedName("region")
    @Expose
    private Region region;
    @SerializedName("region_id")
    @Expose
    private Integer regionId;
    @SerializedName("country_id")
    @Expose
    private String countryId;
    /**
     * Street is a list of lines rather than one string, and it is null when the key is missing.
     */
    @SerializedName("street")
    @Expose
    private List<String> street = null;
    /**
     * Kept as a String, so leading zeros or a leading plus sign survive parsing.
     */
    @SerializedName("telephone")
    @Expose
    private String telephone;
    /**
     * A String for the same reason; its format is not checked here.
     */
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
    // Primitive flags: the server leaves these keys out when they are false.
    @SerializedName("default_shipping")
    @Expose
    private boolean defaultShipping;
    @SerializedName("default_billing")
    @Expose
    private boolean defaultBilling;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Integer getRegionId() {
        return regionId;
    }

    public void setRegionId(Integer regionId) {
        this.regionId = regionId;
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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    /**
     * Named get rather than is; it returns false both when the server sent false and when it left
     * the key out.
     */
    public boolean getDefaultShipping() {
        return defaultShipping;
    }

    public void setDefaultShipping(boolean defaultShipping) {
        this.defaultShipping = defaultShipping;
    }

    public boolean getDefaultBilling() {
        return defaultBilling;
    }

    public void setDefaultBilling(boolean defaultBilling) {
        this.defaultBilling = defaultBilling;
    }

}
