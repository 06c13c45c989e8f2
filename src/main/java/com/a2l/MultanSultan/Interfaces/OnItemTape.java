package com.a2l.MultanSultan.Interfaces;

import android.view.View;

/**
 * An add to bag succeeded for the product shown by the given view.
 */
public interface OnItemTape {

    void onItemTap(View view);
}
