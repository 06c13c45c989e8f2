/*
 * Gson target holding the one "amount" of the reward points reply; it is boxed, so a missing key
 * reads as null.
 */
package com.a2l.MultanSultan.Models.ApiResponse.RewardPoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardPoints {

    @SerializedName("amount")
    @Expose
    private Double amount;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

}
