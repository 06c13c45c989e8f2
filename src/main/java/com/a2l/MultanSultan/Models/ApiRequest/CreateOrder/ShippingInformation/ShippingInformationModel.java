/*
 * Outer body of the shipping information request: one AddressInformation under
 * "addressInformation", so the addresses and codes sit one level down in the JSON.
 */
package com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.ShippingInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShippingInformationModel {

    @SerializedName("addressInformation")
    @Expose
    private AddressInformation addressInformation;

    public AddressInformation getAddressInformation() {
        return addressInformation;
    }

    public void setAddressInformation(AddressInformation addressInformation) {
        this.addressInformation = addressInformation;
    }

}
