/*
 * Shows a paged list of the signed-in user's second-level agents. It follows the same flow as the
 * first-level list: initView prepares the views and the adapter, initData fetches a page on a
 * background thread and hands it to the UI thread, and load-more requests raise page and fetch
 * again. The reply decides the view: error with retry on null, empty view on a first empty page,
 * or list content together with a tab title for index 1 built from a stored count.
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
 * 我的团队-代理商二级代理
 */

public class AgentPeopleFragment2 extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener{

    private AgentPeopleActivity activity;
    private ProgressView progress;
    private AgentProtocol protocol;
    private String userID;
    private String userSign;
    private View view;
    private AgentPeopleAdapter mQuickAdapter;
    /**
     * Cleared only when page 1 returns items; until then an empty reply shows the empty view and
     * sets the title to zero.
     */
    private boolean isFirst = true;
    /**
     * The page number sent with the next request; it is raised only by onLoadMoreRequested.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in a field for initView's findViewById calls, so it has to be set first.
        view = inflater.inflate(R.layout.fragment_agentpeople, container, false);

        initView();

        // Starts the first fetch at page 1 right after the views exist.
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
        // Uses the same item layout as the first-level list and starts with no data.
        mQuickAdapter = new AgentPeopleAdapter(R.layout.agentpeople_item1, null);
        mRecycleView.setAdapter(mQuickAdapter);

        // Enables paging by pageSize; it is closed again when a page comes back smaller.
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
                // The level argument "2" selects this list; userID and userSign are the stored
                // values and may be empty strings.
                final ArrayList list = protocol.getAgentPeopleListNet(userID, userSign, "2", "", Constant.pageSize + "", page + "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fragment left before the reply came is no longer attached: nothing to show.
                        if (!isAdded()) {
                            return;
                        }
                        // Null is the failure signal; the error view's button retries the same
                        // page.
                        if (list == null) {
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progress.showLoading();
                                    initData();
                                }
                            });
                        } else {
                            // The empty view only appears before any data has been shown; later
                            // empty pages are appended as nothing.
                            if (list.size() == 0 && isFirst) {
                                progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                                ((AgentPeopleActivity) getActivity()).navitationLayout.setTextViewTile(1, "二级代理(0)");
                            } else {
                                progress.showContent();
                                // A reply for page 1 replaces the data, which also holds for a
                                // retry of page 1; other pages are appended.
                                if (page == 1) {
                                    isFirst = false;
                                    progress.showContent();
                                    mQuickAdapter.setNewData(list);
                                } else {
                                    mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                                }
                                // A page shorter than pageSize is taken as the last page, so
                                // load-more is turned off.
                                if (list.size() < Constant.pageSize) {
                                    mQuickAdapter.openLoadMore(Constant.pageSize, false);
                                }
                                // The stored "UserAgentPeople2" count, default 0, goes into the
                                // title, whatever size the list has.
                                int userAgentPeople2 = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserAgentPeople2", 0);
                                ((AgentPeopleActivity) getActivity()).navitationLayout.setTextViewTile(1, "二级代理(" + userAgentPeople2 + ")");
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves on to the next page before fetching it.
        page++;
        initData();
    }

}
