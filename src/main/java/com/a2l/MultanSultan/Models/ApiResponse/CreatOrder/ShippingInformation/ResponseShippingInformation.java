/*
 * Pairs the payment_methods list with the totals object of a single reply. paymentMethods is null
 * when the key is absent, so a list adapter fed straight from it needs a null check.
 */
package com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.ShippingInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseShippingInformation {

    @SerializedName("payment_methods")
    @Expose
    private List<PaymentMethod> paymentMethods = null;
    @SerializedName("totals")
    @Expose
    private Totals totals;

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public Totals getTotals() {
        return totals;
    }

    public void setTotals(Totals totals) {
        this.totals = totals;
    }

}
