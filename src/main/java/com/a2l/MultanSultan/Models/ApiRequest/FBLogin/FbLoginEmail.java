/*
 * Request body that carries a customer email and a website id, which Gson writes under the keys
 * customerEmail and website_id.
 */
package com.a2l.MultanSultan.Models.ApiRequest.FBLogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FbLoginEmail {
    @SerializedName("customerEmail")
    @Expose
    private String customerEmail;
    @SerializedName("website_id")
    @Expose
    private Integer websiteId;

    public String getCustomerEmail() {
        return customerEmail;
    }

    /**
     * The constructor always sets websiteId to 1, so a caller supplies only the email;
     * setWebsiteId can change the id afterwards.
     */
    public FbLoginEmail(String customerEmail)
    {
        this.customerEmail = customerEmail;
        this.websiteId = 1;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public Integer getWebsiteId() {
        return websiteId;
    }

    public void setWebsiteId(Integer websiteId) {
        this.websiteId = websiteId;
    }

}
