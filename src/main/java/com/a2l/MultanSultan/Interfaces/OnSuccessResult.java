package com.a2l.MultanSultan.Interfaces;

/**
 * The add to bag request succeeded.
 */
public interface OnSuccessResult {

    void onSuccessResult();
}
