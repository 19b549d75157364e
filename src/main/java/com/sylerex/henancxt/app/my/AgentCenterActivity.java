/*
 * Agent dashboard that shows the user's stored agent status and join date straight away, then
 * fills in its totals from a background request. The ProgressView stays in its loading state until
 * that request returns; it then shows the totals, or an error view whose button retries the same
 * request. Four tiles open the sub-screens for agents, members, earnings totals and earnings
 * records. The user ID and sign read in initView must be set before initData runs, which the order
 * in initBaseView ensures.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.AgentCenterBean;
import com.sylerex.henancxt.protocol.AgentProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

public class AgentCenterActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_agentcenter_numb;
    private TextView tv_agentcenter_peoplenumb;
    private TextView tv_agentcenter_vipnumb;
    private TextView tv_agentcenter_earnnumb;
    private ProgressView progress;
    private AgentProtocol agentProtocol;
    private String userID;
    private String userSign;

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initData();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("代理中心");
    }

    private void initView() {
        agentProtocol = new AgentProtocol(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        // Status is read as an int with a default of 0; only 2 and 3 get a label, so any other
        // value keeps whatever text the layout defines.
        int userAgentStatue = (int) SharedPreferencesUtils.getParam(this, "UserAgentStatue", 0);
        String userAgentDate = (String) SharedPreferencesUtils.getParam(this, "UserAgentDate", "");

        tv_agentcenter_numb = (TextView) findViewById(R.id.tv_agentcenter_numb);
        TextView tv_agentcenter_statuedesc = (TextView) findViewById(R.id.tv_agentcenter_statuedesc);
        TextView tv_agentcenter_statuedate = (TextView) findViewById(R.id.tv_agentcenter_statuedate);
        LinearLayout ll_agentcenter_people = (LinearLayout) findViewById(R.id.ll_agentcenter_people);
        tv_agentcenter_peoplenumb = (TextView) findViewById(R.id.tv_agentcenter_peoplenumb);
        LinearLayout ll_agentcenter_vip = (LinearLayout) findViewById(R.id.ll_agentcenter_vip);
        tv_agentcenter_vipnumb = (TextView) findViewById(R.id.tv_agentcenter_vipnumb);
        LinearLayout ll_agentcenter_earn = (LinearLayout) findViewById(R.id.ll_agentcenter_earn);
        tv_agentcenter_earnnumb = (TextView) findViewById(R.id.tv_agentcenter_earnnumb);
        LinearLayout ll_agentcenter_earnrecord = (LinearLayout) findViewById(R.id.ll_agentcenter_earnrecord);

        progress = findViewById(R.id.pv_agentcenter);
        // Loading is shown here and is replaced only in initData's UI callback, by content or by
        // the error view.
        progress.showLoading();

        if (userAgentStatue == 2) {
            tv_agentcenter_statuedesc.setText("状态：正常");
        } else if (userAgentStatue == 3) {
            tv_agentcenter_statuedesc.setText("状态：冻结");
        }
        // The saved join date is converted to a display date by ToolsUtils and followed by a
        // suffix meaning "joined".
        tv_agentcenter_statuedate.setText(ToolsUtils.getStrTime2Date(userAgentDate) + "加入");

        ll_agentcenter_people.setOnClickListener(this);
        ll_agentcenter_vip.setOnClickListener(this);
        ll_agentcenter_earn.setOnClickListener(this);
        ll_agentcenter_earnrecord.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.ll_agentcenter_people:
                startActivity(new Intent(AgentCenterActivity.this, AgentPeopleActivity.class));
                break;
            case R.id.ll_agentcenter_vip:
                startActivity(new Intent(AgentCenterActivity.this, AgentMemberActivity.class));
                break;
            case R.id.ll_agentcenter_earn:
                startActivity(new Intent(AgentCenterActivity.this, AgentTotalActivity.class));
                break;
            case R.id.ll_agentcenter_earnrecord:
                startActivity(new Intent(AgentCenterActivity.this, AgentRecordActivity.class));
                break;
        }
    }

    /**
     * The request runs off the UI thread and its result is applied on the UI thread; it may run
     * several times, once per retry.
     */
    private void initData() {
        //开启异步线程
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                //网络请求
                final AgentCenterBean agentCenterBean = agentProtocol.getAgentCenterNet(userID, userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bean means the request failed, which switches to the error view
                        // instead of showing stale or empty counts.
                        if (agentCenterBean != null) {
                            progress.showContent();
                            // Appending "" or a unit turns each total into text, so setText never
                            // receives a bare int, which TextView would read as a resource id.
                            tv_agentcenter_numb.setText(agentCenterBean.enterTotal + "");
                            tv_agentcenter_peoplenumb.setText(agentCenterBean.agentrTotal + "人");
                            tv_agentcenter_vipnumb.setText(agentCenterBean.memberrTotal + "人");
                            tv_agentcenter_earnnumb.setText(agentCenterBean.enterTotal + "");
                        } else {
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A retry puts the loading view back before re-running
                                    // initData, so each retry is a fresh background request with
                                    // the same credentials.
                                    progress.showLoading();
                                    initData();
                                }
                            });
                        }
                    }
                });
            }
        });

    }


    @Override
    protected int getLayoutView() {
        return R.layout.activity_agent_center;
    }
}
