/*
 * Hosts the my-orders screen: five order-list fragments in a ViewPager, with a NavitationLayout
 * tab strip labelled by titles. initView builds the fragment list, wraps it in ViewPagerAdapter
 * and links the pager to the strip. It then styles the strip's background line and indicator line.
 * The orderType intent extra is read before the strip is set up and is passed to it.
 */
package com.sylerex.henancxt.app.my;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.ViewPagerAdapter;
import com.sylerex.henancxt.fragment.order.OrderFragment0;
import com.sylerex.henancxt.fragment.order.OrderFragment1;
import com.sylerex.henancxt.fragment.order.OrderFragment2;
import com.sylerex.henancxt.fragment.order.OrderFragment3;
import com.sylerex.henancxt.fragment.order.OrderFragment4;
import com.sylerex.henancxt.view.navitationbar.NavitationLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单界面
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Labels are in the same order as the five fragments added in initView; keep both in step when
     * adding, removing or reordering a tab.
     */
    private String[] titles = {"全部","待付款", "待消费", "待评价","已完成"};
    private ViewPagerAdapter viewPagerAdapter;
    private List<Fragment> fragments;
    private NavitationLayout navitationLayout;
    /**
     * Public, and -1 when the launching intent carries no orderType extra.
     */
    public int orderType;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_order;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);

        tv_app_left.setOnClickListener(this);

        tv_app_midd.setText("我的订单");
    }

    private void initView() {

        orderType = getIntent().getIntExtra("orderType", -1);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_order);
        navitationLayout = (NavitationLayout) findViewById(R.id.bar_order);

        // Fragments are created fresh on each initView call and their list order defines the
        // pager's page order.
        fragments = new ArrayList<>();
        fragments.add(new OrderFragment0());
        fragments.add(new OrderFragment1());
        fragments.add(new OrderFragment2());
        fragments.add(new OrderFragment3());
        fragments.add(new OrderFragment4());

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);

        // orderType is passed through unchanged, so -1 reaches the strip when the launching intent
        // lacks the extra; colours are resource ids, not colour values.
        navitationLayout.setViewPager(this, titles, viewPager, R.color.black2,
                R.color.red, 14, 14, orderType, 10, true);
        navitationLayout.setBgLine(this, 1, R.color.gray);
        navitationLayout.setNavLine(this, 2, R.color.red, 0);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_app_left:
                finish();
                break;
        }
    }
}
