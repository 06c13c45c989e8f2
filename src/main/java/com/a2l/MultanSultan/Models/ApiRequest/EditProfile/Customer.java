/*
 * Customer part of the edit profile body, written by Gson under the keys email, firstname,
 * lastname, website_id and addresses. Its Address type is the one from the CustomerProfile
 * response models, so addresses read from a profile can be placed here without conversion.
 */
package com.a2l.MultanSultan.Models.ApiRequest.EditProfile;

import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.Address;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable as part of CustomerEditProfileModel. The addresses are the profile's own address
 * objects, sent back as they are.
 */
public class Customer implements Serializable {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    /**
     * Boxed Integer, so an unset website id stays null and is left out of the JSON under Gson's
     * defaults.
     */
    @SerializedName("website_id")
    @Expose
    private Integer websiteId;
    /**
     * Null until setAddresses is called; a null list leaves the addresses key out, while an empty
     * list is sent as an empty array.
     */
    @SerializedName("addresses")
    @Expose
    private List<Address> addresses = null;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public Integer getWebsiteId() {
        return websiteId;
    }

    public void setWebsiteId(Integer websiteId) {
        this.websiteId = websiteId;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

}
