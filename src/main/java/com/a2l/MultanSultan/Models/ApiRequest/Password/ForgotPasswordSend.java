/*
 * Forgot password body set only through the constructor; it has no accessors, so Gson reads the
 * fields reflectively. Its key is camelCase "websiteId", unlike Customer's "website_id".
 */
package com.a2l.MultanSultan.Models.ApiRequest.Password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPasswordSend {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("websiteId")
    @Expose
    private Integer websiteId;

    public ForgotPasswordSend(String email, String template, Integer websiteId)
    {
        this.email = email;
        this.template = template;
        this.websiteId = websiteId;
    }

}
