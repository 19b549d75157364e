/*
 * Part of the stand-in for addapp pickers (cn.addapp.pickers), which is not served here: one
 * wheel of a picker, a short scrolling list whose selected row is highlighted and kept in the
 * middle; tapping a row selects it.
 */
package cn.addapp.pickers.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

class WheelColumn extends ScrollView {

    interface OnSelectListener {
        void onSelected(int index);
    }

    private static final int VISIBLE_ROWS = 5;

    private final WheelPicker mStyle;
    private final LinearLayout mRows;
    private final int mRowHeight;
    private OnSelectListener mListener;
    private int mSelected;

    WheelColumn(Context context, WheelPicker style) {
        super(context);
        mStyle = style;
        mRowHeight = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
        setVerticalScrollBarEnabled(false);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        // Blank rows above and below let the first and last items reach the middle.
        int blank = mRowHeight * (VISIBLE_ROWS / 2);
        mRows.setPadding(0, blank, 0, blank);
        addView(mRows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    int getWheelHeight() {
        return mRowHeight * VISIBLE_ROWS;
    }

    void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    void setItems(List<String> items, int selected) {
        mRows.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(items.get(i));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mStyle.textSize);
            // A row's selection changes only when the row is tapped. Scrolling the column by hand
            // moves the rows but never updates mSelected or calls the listener, unlike the
            // library's wheel, which selects whichever item comes to rest in the middle.
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (mListener != null) {
                        mListener.onSelected(index);
                    }
                }
            });
            mRows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mRowHeight));
        }
        select(selected);
    }

    int getSelected() {
        return mSelected;
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mRows.getChildCount(); i++) {
            TextView row = (TextView) mRows.getChildAt(i);
            boolean selected = i == index;
            row.setTextColor(selected ? mStyle.selectedTextColor : mStyle.unSelectedTextColor);
            if (selected && mStyle.lineVisible) {
                GradientDrawable line = new GradientDrawable();
                line.setColor(Color.TRANSPARENT);
                line.setStroke(1, mStyle.lineColor);
                row.setBackground(line);
            } else {
                row.setBackground(null);
            }
        }
        final int y = index * mRowHeight;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, y);
            }
        });
    }
}
