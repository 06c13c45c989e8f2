package com.a2l.MultanSultan.Util.WishList;

/**
 * One product on the user's wish list: its SKU and the id of its wish list item.
 */
public class WishList {

    private String sku;
    private String itemID;

    public WishList(String sku, String itemID) {
        this.sku = sku;
        this.itemID = itemID;
    }

    public String getSku() {
        return sku;
    }

    public String getItemID() {
        return itemID;
    }
}
