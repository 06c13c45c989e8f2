package com.a2l.MultanSultan.Interfaces;

/**
 * A tap on the row at the given adapter position.
 */
public interface OnClickToItem {

    void onClickToItem(int position);
}
