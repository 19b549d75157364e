package com.sylerex.henancxt.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：整屏翻页显示引导图片，最后一页底部显示"立即体验"按钮。
 */
public class GuideView extends FrameLayout {

    private ViewPager mViewPager;
    private Button mStartExp;
    private List<ImageView> mImgs = new ArrayList<>();

    public interface OnStartExpClickListener {
        /**
         * 交出"立即体验"按钮，由调用者设置它的点击事件
         */
        void clickStartExp(Button startExp);
    }

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mStartExp = new Button(context);
        mStartExp.setText("立即体验");
        mStartExp.setTextColor(Color.WHITE);
        mStartExp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#3a8cff"));
        bg.setCornerRadius(dp(20));
        mStartExp.setBackground(bg);
        LayoutParams lp = new LayoutParams(dp(140), dp(40), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(60);
        addView(mStartExp, lp);
        mStartExp.setVisibility(View.GONE);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStartExp(position);
            }
        });
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 只在最后一页显示按钮
     */
    private void showStartExp(int position) {
        mStartExp.setVisibility(position == mImgs.size() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置引导页，每个ImageView为一页
     */
    public void setImgs(List<ImageView> imgs) {
        mImgs = imgs;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = mImgs.get(position);
                container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showStartExp(mViewPager.getCurrentItem());
    }

    /**
     * The button is handed over at once, so its click handler is in place before the last page
     * shows it.
     */
    public void setOnStartExpClickListener(OnStartExpClickListener listener) {
        listener.clickStartExp(mStartExp);
    }
}
