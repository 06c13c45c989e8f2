package com.a2l.MultanSultan.Interfaces;

/**
 * Called once the guest cart has been merged into the customer cart.
 */
public interface HomeScreenCallBack {

    void onSuccessCartConverstion();
}
