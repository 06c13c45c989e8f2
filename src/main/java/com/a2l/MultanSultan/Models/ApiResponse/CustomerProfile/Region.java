/*
 * Serializable Gson model of a customer profile region, whose two text getters replace missing
 * values with a single space.
 */
package com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Region  implements Serializable {

    @SerializedName("region_code")
    @Expose
    private String regionCode;
    @SerializedName("region")
    @Expose
    private String region;
    @SerializedName("region_id")
    @Expose
    private Integer regionId;

    /**
     * Replaces null or "" with " " and writes that back to the field, so later reads and
     * serialisation see the space as well.
     */
    public String getRegionCode() {
        if(regionCode==null||regionCode.equals(""))
        {
            regionCode=" ";
        }

        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * Unlike getRegionCode, only null is replaced here; an empty string is returned unchanged.
     */
    public String getRegion() {

        if(region==null)
        {
            region=" ";
        }
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Integer getRegionId() {
        return regionId;
    }

    public void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

}
