/*
 * GridLayoutManager that refuses vertical scrolling until setScrollEnabled(true) is called.
 */
package com.sylerex.henancxt.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class ScrollGridLayoutManager extends GridLayoutManager {
    /**
     * Starts false, so a newly built manager reports no vertical scrolling.
     */
    private boolean isScrollEnabled = false;

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public ScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.isScrollEnabled = scrollEnabled;
    }
    /**
     * Both conditions must hold, so a horizontal grid stays vertically unscrollable even when
     * enabled. Horizontal scrolling is left entirely to the superclass.
     */
    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
