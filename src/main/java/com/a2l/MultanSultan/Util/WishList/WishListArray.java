package com.a2l.MultanSultan.Util.WishList;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the server's wish list, rebuilt after every fetch and cleared on logout.
 */
public class WishListArray {

    public static List<WishList> wishList = new ArrayList<>();
}
