/*
 * Lays a horizontal row of titles over a RelativeLayout, with an optional full-width bottom line
 * and a line that slides under the current title. setViewPager rebuilds the titles and registers a
 * page listener. Scrolling moves the sliding line, selecting a page restyles the titles, and each
 * event is then forwarded to the optional OnNaPageChangeListener. setNavLine and onSizeChanged
 * also place the line at the pager's current page. Titles exist only after setViewPager, so
 * setTextViewTile needs it to have run first.
 */
package com.sylerex.henancxt.view.navitationbar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的标题导航栏：标题均分宽度，点击标题切换页面；
 * 底部一条背景线（setBgLine），当前标题下一条随翻页滑动的导航线（setNavLine）。
 */
public class NavitationLayout extends RelativeLayout {

    private LinearLayout titleLayout;
    /**
     * Empty until setViewPager, so selectTitle and moveNavLine do nothing before it.
     */
    private TextView[] textViews = new TextView[0];
    private View bgLine;
    private View navLine;
    private ViewPager viewPager;
    /**
     * Held so that a later setViewPager can unregister it from the previous pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    private int textColor;
    private int selectedTextColor;
    private int textSize;
    private int selectedTextSize;
    private boolean smoothScroll;
    /**
     * 导航线两端比标题缩进的宽度，px
     */
    private int navLineOffset;

    private OnTitleClickListener onTitleClickListener;
    private OnNaPageChangeListener onNaPageChangeListener;

    public interface OnTitleClickListener {
        void onTitleClick(View v);
    }

    public interface OnNaPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public NavitationLayout(Context context) {
        this(context, null);
    }

    public NavitationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 关联ViewPager并生成标题
     *
     * @param titles            标题，与ViewPager的页一一对应
     * @param textColor         未选中标题颜色（颜色资源id）
     * @param selectedTextColor 选中标题颜色（颜色资源id）
     * @param textSize          未选中标题字号，sp
     * @param selectedTextSize  选中标题字号，sp
     * @param currentItem       初始页
     * @param titlePadding      每个标题左右的内边距，dp
     * @param smoothScroll      点击标题时是否平滑滚动到该页
     */
    public void setViewPager(Context context, String[] titles, ViewPager viewPager, int textColor, int selectedTextColor,
                             int textSize, int selectedTextSize, int currentItem, int titlePadding, boolean smoothScroll) {
        // Without this, a replaced pager would keep calling the old listener and keep moving this
        // layout's line and titles.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        // The two colour arguments are resource ids; they are turned into colour ints once here
        // for selectTitle to use.
        this.textColor = ContextCompat.getColor(context, textColor);
        this.selectedTextColor = ContextCompat.getColor(context, selectedTextColor);
        this.textSize = textSize;
        this.selectedTextSize = selectedTextSize;
        this.smoothScroll = smoothScroll;

        // Drops the titles of an earlier call, so repeated calls do not stack rows.
        titleLayout.removeAllViews();
        textViews = new TextView[titles.length];
        int padding = dip2px(titlePadding);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView textView = new TextView(context);
            textView.setText(titles[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, 0, padding, 0);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the fields at click time, so it uses the pager and smoothScroll from
                    // the latest setViewPager.
                    NavitationLayout.this.viewPager.setCurrentItem(index, NavitationLayout.this.smoothScroll);
                    if (onTitleClickListener != null) {
                        onTitleClickListener.onTitleClick(v);
                    }
                }
            });
            // Zero width with weight 1 gives every title an equal share of the row, matching the
            // titleWidth that moveNavLine computes.
            titleLayout.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            textViews[i] = textView;
        }

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                moveNavLine(position, positionOffset);
                if (onNaPageChangeListener != null) {
                    onNaPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTitle(position);
                if (onNaPageChangeListener != null) {
                    onNaPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onNaPageChangeListener != null) {
                    onNaPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // ViewPager keeps the index within its pages (OrderActivity may pass -1).
        viewPager.setCurrentItem(currentItem, false);
        // Styles the titles from the page the pager actually shows, without relying on a selection
        // callback.
        selectTitle(viewPager.getCurrentItem());
    }

    /**
     * 底部背景线
     *
     * @param height 高度，dp
     * @param color  颜色资源id
     */
    public void setBgLine(Context context, int height, int color) {
        // Created and added once; later calls only replace its height, bottom alignment and
        // colour.
        if (bgLine == null) {
            bgLine = new View(context);
            addView(bgLine);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(height));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        bgLine.setLayoutParams(lp);
        bgLine.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    /**
     * 选中标题下的导航线，宽度为一个标题宽减去两端的缩进
     *
     * @param height     高度，dp
     * @param color      颜色资源id
     * @param widOffset  导航线两端比标题缩进的宽度，dp
     */
    public void setNavLine(Context context, int height, int color, int widOffset) {
        if (navLine == null) {
            navLine = new View(context);
            // Added last, so it is drawn over the background line.
            addView(navLine);
        }
        navLineOffset = dip2px(widOffset);
        // Width 0 is a placeholder; moveNavLine sets the real width from the current layout width.
        LayoutParams lp = new LayoutParams(0, dip2px(height));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        navLine.setLayoutParams(lp);
        navLine.setBackgroundColor(ContextCompat.getColor(context, color));
        // Before any pager is attached, the line goes under the first title.
        moveNavLine(viewPager == null ? 0 : viewPager.getCurrentItem(), 0);
    }

    /**
     * 修改某个标题的文字
     */
    public void setTextViewTile(int index, String title) {
        // index counts titles from the last setViewPager; outside that range the array access
        // throws.
        textViews[index].setText(title);
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public void setOnNaPageChangeListener(OnNaPageChangeListener onNaPageChangeListener) {
        this.onNaPageChangeListener = onNaPageChangeListener;
    }

    private void selectTitle(int position) {
        for (int i = 0; i < textViews.length; i++) {
            // Exactly one title gets the selected style when position is in range; otherwise all
            // titles show the unselected style.
            boolean selected = i == position;
            textViews[i].setTextColor(selected ? selectedTextColor : textColor);
            textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : textSize);
        }
    }

    /**
     * 导航线跟随翻页：position 页向下一页移动了 positionOffset（0..1）
     */
    private void moveNavLine(int position, float positionOffset) {
        // Without a line there is nothing to move, and with no titles the width division below
        // would divide by zero.
        if (navLine == null || textViews.length == 0) {
            return;
        }
        // Integer share of the layout width: 1080 px and 3 titles give 360 px. Before the first
        // layout the width is 0, so the line is 0 wide.
        int titleWidth = getWidth() / textViews.length;
        // An offset of more than half a title would make the width negative, and the widths -1 and
        // -2 mean MATCH_PARENT and WRAP_CONTENT, so the width is floored at 0.
        int lineWidth = Math.max(0, titleWidth - 2 * navLineOffset);
        LayoutParams lp = (LayoutParams) navLine.getLayoutParams();
        // The params are reset only on a real width change, so the per-frame scroll callbacks do
        // not request a layout each time.
        if (lp.width != lineWidth) {
            lp.width = lineWidth;
            navLine.setLayoutParams(lp);
        }
        // With 360 px titles and a 20 px offset (a 320 px line), page 1 halfway to page 2 gives
        // 1.5 × 360 + 20 = 560 px; translation moves the line without a layout pass.
        navLine.setTranslationX((position + positionOffset) * titleWidth + navLineOffset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The title width is known only once the layout has a size. Posted, because the line's
        // width may change and that needs a new layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                moveNavLine(viewPager == null ? 0 : viewPager.getCurrentItem(), 0);
            }
        });
    }

    /**
     * Truncates the converted value; padding, heights and widOffset all pass through it, so 1 dp
     * at density 1.5 gives 1 px.
     */
    private int dip2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
