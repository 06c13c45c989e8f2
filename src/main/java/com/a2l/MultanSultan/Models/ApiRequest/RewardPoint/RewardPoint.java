/*
 * Request body that pairs a cart id with a point amount, which Gson writes under the keys cartId
 * and pointAmount.
 */
package com.a2l.MultanSultan.Models.ApiRequest.RewardPoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardPoint {
    @SerializedName("cartId")
    @Expose
    private int cartId;
    /**
     * Unlike the primitive cartId, which defaults to 0, pointAmount stays null until it is set.
     */
    @SerializedName("pointAmount")
    @Expose
    private Integer pointAmount;

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public Integer getPointAmount() {
        return pointAmount;
    }

    public void setPointAmount(Integer pointAmount) {
        this.pointAmount = pointAmount;
    }

}
