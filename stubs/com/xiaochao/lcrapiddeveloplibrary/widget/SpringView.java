package com.xiaochao.lcrapiddeveloplibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaochao.lcrapiddeveloplibrary.container.BaseHeader;

/**
 * Stand-in for the unserved xiaochao lcrapiddeveloplibrary: a pull-to-refresh container. Its
 * content is the child declared in the layout. Pulling the content down while it is scrolled to
 * the top shows the header; released past the header's height it stays open and
 * OnFreshListener.onRefresh() fires, until onFinishFreshAndLoad() closes it. The app sets no footer, so nothing here calls onLoadmore().
 */
public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        /** 下拉刷新 */
        void onRefresh();

        /** 上拉加载 */
        void onLoadmore();
    }

    /** 下拉阻尼：内容移动手指距离的一半 */
    private static final float DRAG_RATE = 0.5f;

    private OnFreshListener listener;
    private BaseHeader header;
    private boolean enable = true;
    private boolean refreshing = false;

    private final int touchSlop;
    private float downY;
    private float dragStartY;
    private boolean dragging = false;
    private int offset = 0;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(BaseHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(View.INVISIBLE);
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param enable false 关闭下拉刷新手势
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** 刷新（加载）完成，收起头部 */
    public void onFinishFreshAndLoad() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (header != null) {
            header.onFinish();
        }
        animateTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || header == null || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !canScrollUp(getContent())) {
                    dragging = true;
                    dragStartY = ev.getY();
                    if (animator != null) {
                        animator.cancel();
                    }
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable || header == null || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing under the finger took the touch: start watching for a pull from here.
                downY = ev.getY();
                dragStartY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && !canScrollUp(getContent())) {
                    dragging = true;
                    dragStartY = ev.getY();
                }
                if (dragging) {
                    setOffset((int) Math.max(0, (ev.getY() - dragStartY) * DRAG_RATE));
                    header.onPull(offset, refreshDistance());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= refreshDistance()) {
                        startRefresh();
                    } else {
                        animateTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        header.setVisibility(View.VISIBLE);
        header.onRefreshing();
        animateTo(refreshDistance());
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** 松手刷新的距离：头部高度 */
    private int refreshDistance() {
        int height = header.getHeight() > 0 ? header.getHeight() : header.getMinimumHeight();
        return Math.max(height, 1);
    }

    private View getContent() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * True when the content, or a visible list inside it, is not scrolled to its top.
     */
    private boolean canScrollUp(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setOffset(int offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                child.setTranslationY(offset);
            }
        }
        if (header != null) {
            header.setTranslationY(offset - refreshDistance());
            header.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
