/*
 * One reply of a product search, holding the listed items and total_count. total_count is a
 * separate number from the server and is not derived from items, so the two can differ.
 */
package com.a2l.MultanSultan.Models.ApiResponse.HomeProducts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetProducts {

    @SerializedName("items")
    @Expose
    private List<Item> items = null;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

}
