/*
 * Money figures for a quote: grand total, subtotal, discount, shipping, the currency code they are
 * in, and an extension_attributes object. Every amount is a boxed Double that stays null when the
 * server omits the key, so formatting code must check before unboxing. The amounts are binary
 * doubles, not exact decimals, so sums recomputed on the client can differ in the last digit; for
 * example 0.1 + 0.2 gives 0.30000000000000004.
 */
package com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.ShippingInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Totals {

    @SerializedName("grand_total")
    @Expose
    private Double grandTotal;
    @SerializedName("subtotal")
    @Expose
    private Double subtotal;
    @SerializedName("discount_amount")
    @Expose
    private Double discountAmount;
    @SerializedName("shipping_amount")
    @Expose
    private Double shippingAmount;
    @SerializedName("quote_currency_code")
    @Expose
    private String quoteCurrencyCode;
    @SerializedName("extension_attributes")
    @Expose
    private ExtensionAttributes extensionAttributes;

    /**
     * Taken as sent, not summed here from subtotal, discount and shipping.
     */
    public Double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(Double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Double getShippingAmount() {
        return shippingAmount;
    }

    public void setShippingAmount(Double shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    /**
     * The amounts carry no currency of their own, so this code is what must be shown beside them.
     */
    public String getQuoteCurrencyCode() {
        return quoteCurrencyCode;
    }

    public void setQuoteCurrencyCode(String quoteCurrencyCode) {
        this.quoteCurrencyCode = quoteCurrencyCode;
    }

    public ExtensionAttributes getExtensionAttributes() {
        return extensionAttributes;
    }

    public void setExtensionAttributes(ExtensionAttributes extensionAttributes) {
        this.extensionAttributes = extensionAttributes;
    }

}
