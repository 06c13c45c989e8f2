/*
 * Stand-in for aakira's ExpandableRelativeLayout (com.github.aakira:expandable-layout), which no
 * registry here serves. A RelativeLayout that is either expanded (its content's height) or
 * collapsed (no height, so its content is neither seen nor touched), switched at once without an
 * animation. It always starts collapsed (the library's default; no layout here sets
 * app:ael_expanded).
 */
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    private boolean expanded;

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        requestLayout();
    }

    public void collapse() {
        expanded = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!expanded)
            setMeasuredDimension(getMeasuredWidth(), 0);
    }
}
