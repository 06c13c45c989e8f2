/*
 * A check box whose state can be set without telling its listener, so an adapter or the menu can
 * restore the wish list state after binding the listener without sending the add again. It is
 * used in layouts and as the action view of the favourite menu item.
 */
package com.a2l.MultanSultan.Helper.CheckBox;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class CustomCheckBox extends AppCompatCheckBox {

    private OnCheckedChangeListener listener;

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * With notifyListener false the state changes but the listener is not called.
     */
    public void setChecked(boolean checked, boolean notifyListener) {
        if (notifyListener) {
            setChecked(checked);
        } else {
            super.setOnCheckedChangeListener(null);
            setChecked(checked);
            super.setOnCheckedChangeListener(listener);
        }
    }
}
