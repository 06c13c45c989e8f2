/*
 * Keeps one shared in-memory cart list for the app, mirrors its size into
 * Constants.CART_ITEM_COUNT, and notifies a single registered listener whenever the list is
 * replaced through setList.
 */
package com.a2l.MultanSultan.Singleton;

import com.a2l.MultanSultan.Interfaces.OnCartModified;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.Item;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;

import java.util.ArrayList;
import java.util.List;

public class AddToBag
{
    private static AddToBag instance = null;
    private List<Item> list = new ArrayList<>();
    private OnCartModified onCartModified;

    /**
     * Lazily creates the instance on first call, without synchronization.
     */
    public static AddToBag getInstance() {
        if (instance == null) {
            instance = new AddToBag();
        }
        return instance;
    }

    public void setOnCartModified(OnCartModified onCartModified) {
        this.onCartModified = onCartModified;
    }

    /**
     * Lets go of the given listener at its screen's destroy, unless another screen has taken its
     * place.
     */
    public void removeOnCartModified(OnCartModified onCartModified) {
        if (this.onCartModified == onCartModified) {
            this.onCartModified = null;
        }
    }

    /**
     * Returns the live list; changing it in place neither updates the count nor notifies the
     * listener, which only setList does.
     */
    public List<Item> getList() {
        return this.list;
    }

    public void setList(List<Item> updateList) {
        this.list = updateList;
        Constants.CART_ITEM_COUNT = list.size();
        if (this.onCartModified != null) {
            this.onCartModified.onCartModified();
        }
    }


}
