/*
 * One payment option from the shipping information reply, holding its code and display title. It
 * also has a transient selection flag that Gson skips, so the flag is false on every freshly
 * parsed object.
 */
package com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.ShippingInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethod {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    // Selection state kept by the payment list; not part of the JSON.
    private transient boolean checked;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
