package com.a2l.MultanSultan.Models.ApiRequest.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the customer token request: the e-mail address goes out as "username".
 */
public class Customer {

    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;

    public Customer(String username, String password)
    {
        this.username = username;
        this.password = password;
    }

}
