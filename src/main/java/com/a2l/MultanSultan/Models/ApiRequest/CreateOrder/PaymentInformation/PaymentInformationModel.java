/*
 * Body for submitting payment: one PaymentMethod nested under "paymentMethod", giving JSON of the
 * form {"paymentMethod":{"method":"…"}}, with no other fields.
 */
package com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.PaymentInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentInformationModel {

    @SerializedName("paymentMethod")
    @Expose
    private PaymentMethod paymentMethod;

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

}
