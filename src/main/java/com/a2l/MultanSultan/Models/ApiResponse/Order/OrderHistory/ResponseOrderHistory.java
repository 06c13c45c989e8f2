/*
 * Gson target for the order history reply: the "items" array is read into the list, which stays
 * null when the key is absent.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Order.OrderHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseOrderHistory {

    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

}
