/*
 * Holds one string, the payment method, written under the JSON key "method" inside
 * PaymentInformationModel.
 */
package com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.PaymentInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethod {

    @SerializedName("method")
    @Expose
    private String method;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

}
