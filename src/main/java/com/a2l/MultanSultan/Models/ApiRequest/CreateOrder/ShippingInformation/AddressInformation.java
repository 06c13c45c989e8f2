/*
 * Shipping information body, nested in ShippingInformationModel under "addressInformation": a
 * shipping address and a billing address of the same BillingAndShippingAddress type, plus the
 * chosen carrier and method codes, all written under snake_case JSON keys.
 */
package com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.ShippingInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressInformation {

    @SerializedName("shipping_address")
    @Expose
    private BillingAndShippingAddress shippingAddress;
    @SerializedName("billing_address")
    @Expose
    private BillingAndShippingAddress billingAddress;
    /**
     * Carrier and method go out as two separate keys; if only one of them is set, the other stays
     * null and, under Gson's defaults, is absent from the JSON.
     */
    @SerializedName("shipping_carrier_code")
    @Expose
    private String shippingCarrierCode;
    @SerializedName("shipping_method_code")
    @Expose
    private String shippingMethodCode;

    public BillingAndShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(BillingAndShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public BillingAndShippingAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(BillingAndShippingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getShippingCarrierCode() {
        return shippingCarrierCode;
    }

    public void setShippingCarrierCode(String shippingCarrierCode) {
        this.shippingCarrierCode = shippingCarrierCode;
    }

    public String getShippingMethodCode() {
        return shippingMethodCode;
    }

    public void setShippingMethodCode(String shippingMethodCode) {
        this.shippingMethodCode = shippingMethodCode;
    }

}
