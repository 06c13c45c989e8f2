/*
 * Full detail of one order: when it was created, its order number, status and currency, three
 * amounts, the ordered lines, and the extension data that leads to the shipping address. Dates,
 * ids and status stay raw strings, and nothing here parses or formats them. Reaching the address
 * takes four hops: getExtensionAttributes, getShippingAssignments, getShipping, then getAddress.
 * Any of them can return null, and the list can be empty, when the server leaves part of that path
 * out.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseOrderDetail {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Taken as sent rather than summed here from subtotal and shipping_amount.
     */
    @SerializedName("grand_total")
    @Expose
    private Double grandTotal;
    /**
     * Kept as a String, so any leading zeros in the number stay.
     */
    @SerializedName("increment_id")
    @Expose
    private String incrementId;
    @SerializedName("order_currency_code")
    @Expose
    private String orderCurrencyCode;
    @SerializedName("shipping_amount")
    @Expose
    private Double shippingAmount;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("subtotal")
    @Expose
    private Double subtotal;
    /**
     * Null when the reply has no items key; each line's image is null until the app sets it.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;
    @SerializedName("extension_attributes")
    @Expose
    private ExtensionAttributes extensionAttributes;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(Double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getIncrementId() {
        return incrementId;
    }

    public void setIncrementId(String incrementId) {
        this.incrementId = incrementId;
    }

    public String getOrderCurrencyCode() {
        return orderCurrencyCode;
    }

    public void setOrderCurrencyCode(String orderCurrencyCode) {
        this.orderCurrencyCode = orderCurrencyCode;
    }

    public Double getShippingAmount() {
        return shippingAmount;
    }

    public void setShippingAmount(Double shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public ExtensionAttributes getExtensionAttributes() {
        return extensionAttributes;
    }

    public void setExtensionAttributes(ExtensionAttributes extensionAttributes) {
        this.extensionAttributes = extensionAttributes;
    }

}
