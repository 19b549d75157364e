/*
 * Loads the user's recommendation records page by page into a RecyclerView, and the title's
 * right-hand button re-sorts them. onCreateView runs initView, initData and initListener in that
 * order. Each fetch calls MyProtocol.getRecommRecordNet off the UI thread and passes the result
 * back to the UI thread, which then shows the error, empty or content state. The fetch, the sort
 * popup and load-more all share page, isFirst and orderBy.
 */
package com.sylerex.henancxt.fragment.recomm;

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
import com.sylerex.henancxt.adapter.RecommRecordAdapter1;
import com.sylerex.henancxt.app.my.RecommRecordActivity;
import com.sylerex.henancxt.bean.RecommRecordBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.popwindow.RecommPopWindow;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

public class RecommFragment1 extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private View view;
    private MyProtocol protocol;
    private ProgressView progress;
    private RecommRecordAdapter1 mQuickAdapter;
    private RecommRecordActivity activity;
    private String userID, userSign;
    /**
     * While this is true, an empty reply shows the empty view instead of an empty list; a sort
     * change sets it back to true.
     */
    private boolean isFirst = true;//是否为第一次加载
    private int page = 1;//页码
    /**
     * The background task reads this field when it runs, not when initData is called.
     */
    private String orderBy = "";//排序条件

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recomm_record1, container, false);
        // initView must come first, because initListener needs activity and mQuickAdapter, and
        // initData needs protocol and the user values that initView sets.
        initView();
        initData();
        initListener();
        return view;
    }

    private void initView() {
        // The cast throws ClassCastException unless the host is a RecommRecordActivity, whose
        // tv_app_right initListener uses.
        activity = (RecommRecordActivity) getActivity();
        protocol = new MyProtocol(getActivity());
        userID = (String) SharedPreferencesUtils.getParam(getActivity(), "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(getActivity(), "UserSign", "");
        Logger.i("用户信息----userID----%s", userID);
        progress = (ProgressView) view.findViewById(R.id.pv_recommrecord1);
        progress.showLoading();

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recommrecord1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);//开启本属性，以提高性能（如果不设置此属性，可能造成列表 lag（卡顿）式的现象）
        mQuickAdapter = new RecommRecordAdapter1(R.layout.recommrecord_item1, null);
        mRecyclerView.setAdapter(mQuickAdapter);
        // Load-more starts on and is switched off once a reply comes back shorter than
        // Constant.pageSize.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    private void initListener() {
        //条目的点击事件
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RecommRecordBean recommRecordBean = (RecommRecordBean) mQuickAdapter.getData().get(position);
                // RecommFragment2 reads this field whenever it becomes visible and filters its
                // list by the record's id.
                MyApplication.getInstance().rederInfo = recommRecordBean;
                ((RecommRecordActivity) getActivity()).setCurrFragment();
            }
        });

        //标题右侧的点击事件--弹出popupWindow
        activity.tv_app_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsUtils.backgroundAlpha(getActivity(), 0.5f);
                final RecommPopWindow popWindow = new RecommPopWindow(getActivity(), orderBy);
                popWindow.setAnimationStyle(R.style.popwin_anim_style);
                popWindow.showPopWindow(activity.tv_app_right, 0, 10);
                popWindow.setOnSelectClickListener(new RecommPopWindow.OnSelectClickListener() {
                    @Override
                    public void onSelectClick(String orderByStr) {
                        // Clearing the rows and resetting page and isFirst makes the reload act
                        // like a first load, so an empty result under the new sort shows the empty
                        // view. orderBy must be set before initData runs.
                        mQuickAdapter.getData().clear();
                        mQuickAdapter.notifyDataSetChanged();
                        isFirst = true;
                        page = 1;
                        orderBy = orderByStr;
                        initData();
                    }
                });
            }
        });
    }

    private void initData() {
        Logger.i("推荐记录--userID--%s", userID);
        Logger.i("推荐记录--page--%s", page);

        // reqPage freezes the page number for this request, so the callback can spot a reply that
        // a sort change has overtaken.
        final int reqPage = page;
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<RecommRecordBean> list = protocol.getRecommRecordNet(userID, userSign,
                        "1", "", orderBy, Constant.pageSize + "", reqPage + "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply for a page no longer asked for (a new sort restarted from page 1),
                        // or one that comes after the fragment was left, is dropped.
                        if (reqPage != page || !isAdded()) {
                            return;
                        }
                        // A null list counts as a failed request. The retry button keeps page
                        // unchanged, so a failed load-more asks for the same page again.
                        if (list == null) {
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo),
                                    Constant.ERROR_TITLE, Constant.ERROR_CONTEXT,
                                    Constant.ERROR_BUTTON, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            progress.showLoading();
                                            initData();
                                        }
                                    });
                        } else if (list.size() == 0 && isFirst) {
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo),
                                    Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                        } else {
                            progress.showContent();
                            if (page == 1) {
                                isFirst = false;
                                progress.showContent();
                                mQuickAdapter.setNewData(list);
                            } else {
                                mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                            }
                            // A short page marks the end. With a pageSize of 10, a reply of 7 rows
                            // turns load-more off, while a reply of exactly 10 leaves it on.
                            if (list.size() < Constant.pageSize) {
                                mQuickAdapter.openLoadMore(Constant.pageSize, false);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the fetch and is not lowered on failure.
        page += 1;
        initData();
    }
}
