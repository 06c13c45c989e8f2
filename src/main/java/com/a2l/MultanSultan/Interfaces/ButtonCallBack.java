package com.a2l.MultanSultan.Interfaces;

/**
 * The edit and delete buttons of an address row.
 */
public interface ButtonCallBack {

    void onClickEdit(int addressId);

    void onClickDelete(int addressId);
}
