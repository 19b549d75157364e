package com.sylerex.henancxt.utils.az;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A-Z 侧边索引条：字母自上而下均分高度，按下或滑动时回调所触及的字母。
 */
public class IndexBar extends View {

    private List<String> letters = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener onLetterChangeListener;
    /**
     * 当前触及的字母下标，-1 表示没有
     */
    private int touchIndex = -1;

    public interface OnLetterChangeListener {
        /**
         * @param touchY 触摸点在索引条内的Y坐标
         * @param letter 触及的字母
         */
        void onLetterChange(int touchY, String letter);
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.size() == 0) {
            return;
        }
        float cellHeight = getHeight() / (float) letters.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            // 每个字母在自己格子里垂直居中
            float baseline = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            paint.setColor(i == touchIndex ? Color.BLACK : Color.GRAY);
            canvas.drawText(letters.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (letters.size() > 0) {
                    int index = (int) (event.getY() / getHeight() * letters.size());
                    // 手指滑出上下边界时停在第一个或最后一个字母
                    index = Math.max(0, Math.min(letters.size() - 1, index));
                    // Only a change of letter is reported, so sliding within one cell calls back
                    // once.
                    if (index != touchIndex) {
                        touchIndex = index;
                        invalidate();
                        if (onLetterChangeListener != null) {
                            onLetterChangeListener.onLetterChange((int) event.getY(), letters.get(index));
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                invalidate();
                break;
        }
        return true;
    }
}
