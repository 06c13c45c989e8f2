/*
 * One shipping option from an estimate reply, giving its carrier code, a display title and whether
 * it can be used. available is a boxed Boolean, so a missing key gives null and testing it
 * directly in an if throws on unboxing. A null-safe test such as
 * Boolean.TRUE.equals(getAvailable()) treats the missing value as false.
 */
package com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.EstimateShipping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseEstimateShipping {

    @SerializedName("carrier_code")
    @Expose
    private String carrierCode;
    @SerializedName("carrier_title")
    @Expose
    private String carrierTitle;
    @SerializedName("available")
    @Expose
    private Boolean available;

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getCarrierTitle() {
        return carrierTitle;
    }

    public void setCarrierTitle(String carrierTitle) {
        this.carrierTitle = carrierTitle;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

}
