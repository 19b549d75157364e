/*
 * Hosts two agent-list fragments in a ViewPager under a tab bar whose labels come from titles. The
 * fragment list and the titles array are matched by position: titles[i] labels fragments.get(i).
 * Only the back arrow handles clicks.
 */
package com.sylerex.henancxt.app.my;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.ViewPagerAdapter;
import com.sylerex.henancxt.fragment.agent.AgentPeopleFragment1;
import com.sylerex.henancxt.fragment.agent.AgentPeopleFragment2;
import com.sylerex.henancxt.view.navitationbar.NavitationLayout;

import java.util.ArrayList;
import java.util.List;

public class AgentPeopleActivity extends BaseActivity implements View.OnClickListener {
    public NavitationLayout navitationLayout;
    /**
     * Its length and order must stay in step with the fragments added in initView.
     */
    private String titles[] = {"一级代理", "二级代理"};
    private ViewPagerAdapter viewPagerAdapter;
    private List<Fragment> fragments;

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("我的代理人");
    }

    private void initView() {
        //1、找到组件
        ViewPager viewPager_agentpeople = (ViewPager) findViewById(R.id.viewpager_agentpeople);
        navitationLayout = (NavitationLayout) findViewById(R.id.bar_agentpeople);
        //2、数据源
        fragments = new ArrayList<>();
        fragments.add(new AgentPeopleFragment1());
        fragments.add(new AgentPeopleFragment2());
        //3、ViewPagerAdapter
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager_agentpeople.setAdapter(viewPagerAdapter);
        //4、关联ViewPager
        navitationLayout.setViewPager(AgentPeopleActivity.this, titles, viewPager_agentpeople, R.color.black2, R.color.blue_font, 14, 14, 0, 10, true);
        //5、底部灰线
        navitationLayout.setBgLine(this, 1, R.color.gray);
        //6、滚动线
        navitationLayout.setNavLine(this, 2, R.color.blue_font, 0);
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
    protected int getLayoutView() {
        return R.layout.activity_agent_people;
    }
}
