/*
 * Request body that sends the current and the new password under the JSON keys currentPassword and
 * newPassword. It has no setters or getters, so both values are fixed once the constructor has
 * run.
 */
package com.a2l.MultanSultan.Models.ApiRequest.Password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPassword {

    @SerializedName("currentPassword")
    @Expose
    private String currentPassword;
    @SerializedName("newPassword")
    @Expose
    private String newPassword;

    public ResetPassword(String currentPassword, String newPassword)
    {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }

}
