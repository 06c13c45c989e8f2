/*
 * Customer profile reply holding the id, email, both names and the saved addresses. It is
 * Serializable and holds a List<Address>, so Address must stay Serializable too, or passing the
 * profile as an extra fails at run time.
 */
package com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable because the profile is passed to other screens as the USER_PROFILE extra.
 */
public class ResponseCustomerProfile implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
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
     * Null, not empty, when the reply has no addresses key, so code that scans for the default
     * shipping or billing address must guard for it.
     */
    @SerializedName("addresses")
    @Expose
    private List<Address> addresses = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

}
