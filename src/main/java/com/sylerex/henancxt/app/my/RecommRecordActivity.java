/*
 * Shows two fragment tabs in a ViewPager under a custom navigation bar, with a "筛选" button in the
 * title bar that stays visible only while the first tab is selected. The shared rederInfo field on
 * the application object is cleared at three points: when the screen starts, when a tab title is
 * tapped and when the screen is destroyed.
 */
package com.sylerex.henancxt.app.my;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.ViewPagerAdapter;
import com.sylerex.henancxt.fragment.recomm.RecommFragment1;
import com.sylerex.henancxt.fragment.recomm.RecommFragment2;
import com.sylerex.henancxt.view.navitationbar.NavitationLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommRecordActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private NavitationLayout navitationLayout;
    private ViewPagerAdapter viewPagerAdapter;
    private List<Fragment> fragments;
    /**
     * Tab labels, in the same order as the fragments added in initView.
     */
    private String[] titles = new String[]{"我推荐的", "朋友推荐的"};

    /**
     * Starts visible because the first tab is shown first; onPageSelected hides it on the other
     * tab.
     */
    public TextView tv_app_right;


    @Override
    protected int getLayoutView() {
        return R.layout.activity_recomm_record;
    }

    @Override
    protected void initBaseView() {
        MyApplication.getInstance().rederInfo = null;
        initTabBar();
        initView();
        initListener();
    }

    private void initTabBar() {
        TextView tv_app_left = findViewById(R.id.tv_app_left);
        TextView tv_app_midd = findViewById(R.id.tv_app_midd);
        tv_app_right = findViewById(R.id.tv_app_right);

        tv_app_right.setVisibility(View.VISIBLE);
        tv_app_right.setText("筛选");
        tv_app_midd.setText("推荐记录");
        tv_app_left.setOnClickListener(this);
    }

    private void initView() {
        viewPager = findViewById(R.id.viewpager_recommrecord);
        navitationLayout = findViewById(R.id.bar_recommrecord);

        fragments = new ArrayList<>();
        fragments.add(new RecommFragment1());
        fragments.add(new RecommFragment2());
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);


        viewPager.setAdapter(viewPagerAdapter);
        navitationLayout.setViewPager(this, titles, viewPager, R.color.black2, R.color.blue_font, 14, 14, 0, 10, true);
        //设置 底部切换条
        navitationLayout.setBgLine(this, 1, R.color.gray);
        //设置字体下面的横线
        navitationLayout.setNavLine(this, 1, R.color.blue_font, 0);
    }

    /**
     * Switches the pager to the second tab, index 1 of fragments.
     */
    public void setCurrFragment() {
        viewPager.setCurrentItem(1);
    }

    private void initListener() {
        navitationLayout.setOnTitleClickListener(new NavitationLayout.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                // Tapping a tab title clears the shared rederInfo, as happens on start and on
                // destroy.
                MyApplication.getInstance().rederInfo = null;
            }
        });

        navitationLayout.setOnNaPageChangeListener(new NavitationLayout.OnNaPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0 keeps the filter button.
                if (position == 0) {
                    tv_app_right.setVisibility(View.VISIBLE);
                } else {
                    tv_app_right.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared again so the field holds no value from this screen after it closes.
        MyApplication.getInstance().rederInfo = null;
    }
}
