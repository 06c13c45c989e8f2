package com.a2l.MultanSultan.Interfaces;

/**
 * The edit (onClickAdd) and delete buttons of an address row.
 */
public interface ButtonCallBack {

    void onClickAdd(int addressId);

    void onClickDelete(int addressId);
}
