/*
 * Shows a paged list of the signed-in user's first-level agents. onCreateView inflates the layout,
 * initView reads the stored user ID and sign and sets up the loading view and a load-more adapter,
 * and initData fetches one page on a background thread and posts the result back to the UI thread.
 * Each load-more callback raises page and calls initData again, so page and isFirst carry state
 * from one request to the next. A null reply shows a retry error view, an empty first reply shows
 * the empty view, and otherwise the page replaces or extends the list and the host activity's
 * first tab title is refreshed.
 */
package com.sylerex.henancxt.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.AgentPeopleAdapter;
import com.sylerex.henancxt.app.my.AgentPeopleActivity;
import com.sylerex.henancxt.protocol.AgentProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

/**
 * 我的团队-代理商一级代理
 */

public class AgentPeopleFragment1 extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private AgentPeopleActivity activity;
    private ProgressView progress;
    private AgentProtocol protocol;
    private String userID;
    private String userSign;
    private View view;
    private AgentPeopleAdapter mQuickAdapter;
    /**
     * Stays true until page 1 comes back non-empty; after that an empty reply no longer shows the
     * empty view.
     */
    private boolean isFirst = true;
    /**
     * Starts at 1 and is only ever raised, by onLoadMoreRequested; a failed request leaves it as
     * it is, so the retry asks for the same page.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView looks up its child views through it, so it must be set
        // before initView runs.
        view = inflater.inflate(R.layout.fragment_agentpeople, container, false);

        // Must come before initData, which uses protocol, userID, userSign, progress and
        // mQuickAdapter set up here.
        initView();

        initData();

        return view;
    }

    private void initView() {
        activity = (AgentPeopleActivity) getActivity();
        protocol = new AgentProtocol(getActivity());
        // 获取用户信息
        userID = (String) SharedPreferencesUtils.getParam(getActivity(), "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(getActivity(), "UserSign", "");
        // logger测试
        Logger.i("用户信息----userID----%s", userID);
        progress = (ProgressView) view.findViewById(R.id.pv_agentpeople);
        // 设置加载状态页面
        progress.showLoading();
        // 设置recycleview控件
        RecyclerView mRecycleView = (RecyclerView) view.findViewById(R.id.rv_agentpeople);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setHasFixedSize(true);
        // The adapter starts with no data; the first successful page is put in with setNewData.
        mQuickAdapter = new AgentPeopleAdapter(R.layout.agentpeople_item1, null);
        mRecycleView.setAdapter(mQuickAdapter);

        // Turns load-more on for pages of Constant.pageSize items; it is switched off again once a
        // short page arrives.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    private void initData() {
        // logger测试
        Logger.i("我的团队--userID--%s", userID);
        Logger.i("我的团队--page--%s", page);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because it is a blocking network call. The third argument
                // "1" and the tab index 0 are the only differences from the second-level list.
                // Page size and page number go out as strings.
                final ArrayList list = protocol.getAgentPeopleListNet(userID, userSign, "1", "", Constant.pageSize + "", page + "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fragment left before the reply came is no longer attached: nothing to show.
                        if (!isAdded()) {
                            return;
                        }
                        // A null list is treated as a failed request.
                        if (list == null) {
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progress.showLoading();
                                    // Shows the spinner again and repeats the request with the
                                    // unchanged page.
                                    initData();
                                }
                            });
                        } else {
                            // An empty reply after data has been shown falls to the else branch
                            // instead; it appends nothing, and because 0 is below pageSize it
                            // switches load-more off.
                            if (list.size() == 0 && isFirst) {
                                progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                                ((AgentPeopleActivity) getActivity()).navitationLayout.setTextViewTile(0, "一级代理(0)");
                            } else {
                                progress.showContent();
                                // Page 1 replaces the adapter data, while later pages are
                                // appended.
                                if (page == 1) {
                                    isFirst = false;
                                    progress.showContent();
                                    mQuickAdapter.setNewData(list);
                                } else {
                                    mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                                }
                                // For example, if pageSize were 10 and page 3 returned 4 items,
                                // those 4 would be appended and load-more closed.
                                if (list.size() < Constant.pageSize) {
                                    mQuickAdapter.openLoadMore(Constant.pageSize, false);
                                }
                                // The number in the title comes from the stored "UserAgentPeople1"
                                // value, default 0, not from the size of the list.
                                int userAgentPeople1 = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserAgentPeople1", 0);
                                ((AgentPeopleActivity) getActivity()).navitationLayout.setTextViewTile(0, "一级代理(" + userAgentPeople1 + ")");
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request, so initData asks for the next page.
        page++;
        initData();
    }

}
