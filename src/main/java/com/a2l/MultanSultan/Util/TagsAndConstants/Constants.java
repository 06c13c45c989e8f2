package com.a2l.MultanSultan.Util.TagsAndConstants;

/**
 * Values shared by the whole app. Most of them change while the app runs and live as long as the
 * process.
 */
public class Constants {

    /**
     * Root of the store's REST API; every service path is relative to it. It is read when a
     * Retrofit client is first built, so it must be set before the first request.
     */
    public static String BASE_URL = "https://store.example/index.php/rest/";

    /**
     * Id of the current guest cart; an empty string means there is none.
     */
    public static String GUEST_CART_ID = "";

    /**
     * Number of rows in the bag, shown on the badge.
     */
    public static int CART_ITEM_COUNT = 0;

    public static final String ContactUsEmail = "support@shop.example";
}
