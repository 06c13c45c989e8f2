/*
 * One order in the order history list: its entity_id, the increment_id order number, status,
 * currency, grand total, last update time and its ordered lines. The lines use Item_, since Item
 * in this package is the order itself. All boxed fields read null when their key is missing.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Order.OrderHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Item {

    /**
     * Numeric key of the order, separate from the String increment_id below; the two are not
     * interchangeable.
     */
    @SerializedName("entity_id")
    @Expose
    private Integer entityId;
    @SerializedName("increment_id")
    @Expose
    private String incrementId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("order_currency_code")
    @Expose
    private String orderCurrencyCode;
    @SerializedName("grand_total")
    @Expose
    private Double grandTotal;
    /**
     * Last-update time as raw text, not the creation time that the detail reply carries as
     * created_at.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Null when the items key is absent, so counting or listing the lines needs a guard.
     */
    @SerializedName("items")
    @Expose
    private List<Item_> items = null;

    public Integer getEntityId() {
        return entityId;
    }

    public void setEntityId(Integer entityId) {
        this.entityId = entityId;
    }

    public String getIncrementId() {
        return incrementId;
    }

    public void setIncrementId(String incrementId) {
        this.incrementId = incrementId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderCurrencyCode() {
        return orderCurrencyCode;
    }

    public void setOrderCurrencyCode(String orderCurrencyCode) {
        this.orderCurrencyCode = orderCurrencyCode;
    }

    public Double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(Double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<Item_> getItems() {
        return items;
    }

    public void setItems(List<Item_> items) {
        this.items = items;
    }

}
