package com.sylerex.henancxt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 嵌套在ScrollView中的GridView：按全部条目的高度测量；点在没有条目的空白处时回调。
 */
public class MyGridView extends GridView {

    private OnTouchBlankPositionListener mTouchBlankPosListener;

    public interface OnTouchBlankPositionListener {
        void onTouchBlank(MotionEvent event);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        mTouchBlankPosListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can carry, so every row is measured in.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger lifted where no item lies is a tap on the blank part of the grid.
        if (mTouchBlankPosListener != null && event.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            mTouchBlankPosListener.onTouchBlank(event);
        }
        return super.onTouchEvent(event);
    }
}
