/*
 * Lists recommendation records page by page, either all of them or only those under the referrer
 * picked in RecommFragment1. The choice comes from MyApplication.rederInfo, which is checked each
 * time the fragment becomes visible to the user. If it is set, the referrer's header is shown and
 * its id is sent as recommendedId; if not, the header is hidden and the id is sent empty. Either
 * way, page and the adapter are reset and initData reloads. initData fetches off the UI thread,
 * then back on it chooses the error, empty or content state and restyles the list for the mode.
 * Load-more raises page and fetches again.
 */
package com.sylerex.henancxt.fragment.recomm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.RecommRecordAdapter2;
import com.sylerex.henancxt.app.my.RecommRecordActivity;
import com.sylerex.henancxt.bean.RecommRecordBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

public class RecommFragment2 extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private View view;
    private MyProtocol protocol;
    private ProgressView progress;
    private RecommRecordAdapter2 mQuickAdapter;
    private RecommRecordActivity activity;
    private String userID, userSign;
    private boolean isFirst = true;//是否为第一次加载
    private int page = 1;//页码
    private RelativeLayout rl_recommrecord_referinfo;
    private TextView tv_recommrecord_name2;
    private TextView tv_recommrecord_date2;
    private TextView tv_recommrecord_numb2;
    private TextView tv_recommrecord_point2;//引用信息
    /**
     * An empty value means no referrer filter. The background task reads it when it runs, so it
     * must be set before initData is called.
     */
    private String recommendedId = "";
    private RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recomm_record2, container, false);
        initView();
        // This first load runs with recommendedId empty, before rederInfo has been checked.
        initData();
        return view;
    }

    private void initView() {
        protocol = new MyProtocol(getActivity());
        userID = (String) SharedPreferencesUtils.getParam(getActivity(), "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(getActivity(), "UserSign", "");
        Logger.i("用户信息----userID----%s", userID);

        progress = (ProgressView) view.findViewById(R.id.pv_recommrecord2);
        progress.showLoading();

        //引用信息的内容
        rl_recommrecord_referinfo = (RelativeLayout) view.findViewById(R.id.rl_recommrecord_referinfo);
        tv_recommrecord_name2 = (TextView) view.findViewById(R.id.tv_recommrecord_name2);
        tv_recommrecord_date2 = (TextView) view.findViewById(R.id.tv_recommrecord_date2);
        tv_recommrecord_numb2 = (TextView) view.findViewById(R.id.tv_recommrecord_numb2);
        tv_recommrecord_point2 = (TextView) view.findViewById(R.id.tv_recommrecord_point2);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recommrecord2);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);//开启本属性，以提高性能（如果不设置此属性，可能造成列表 lag（卡顿）式的现象）
        mQuickAdapter = new RecommRecordAdapter2(R.layout.recommrecord_item2, null);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() stays false until the fragment is added and its view is attached. So a hint
        // that arrives before onCreateView skips the reload, and the view fields are not used
        // before initView sets them.
        if (isVisibleToUser && isVisible()) {
            RecommRecordBean recommRecordBean = MyApplication.getInstance().rederInfo;
            if (recommRecordBean != null) {//rederInfo不为空，说明在推荐列表中点击了条目
                rl_recommrecord_referinfo.setVisibility(View.VISIBLE);
                setViewReferInfo(recommRecordBean);
                recommendedId = recommRecordBean.id;
                page = 1;
                // Because isFirst is false, a referrer with no records shows an empty list in the
                // content state instead of the empty view.
                isFirst = false;
                // Old rows are cleared before the request, so rows from the previous mode do not
                // stay on screen while it runs.
                mQuickAdapter.getData().clear();
                mQuickAdapter.notifyDataSetChanged();
                initData();
            } else {//rederInfo为空，查询所有
                rl_recommrecord_referinfo.setVisibility(View.GONE);
                recommendedId = "";//查询所有
                page = 1;
                isFirst = true;
                mQuickAdapter.getData().clear();
                mQuickAdapter.notifyDataSetChanged();
                initData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setViewReferInfo(RecommRecordBean bean) {
        //昵称
        if (TextUtils.isEmpty(bean.nickName)) {
            tv_recommrecord_name2.setVisibility(View.GONE);
        } else {
            tv_recommrecord_name2.setText(bean.nickName);
            tv_recommrecord_name2.setVisibility(View.VISIBLE);
        }
        //判断是不是VIP用户--图标显示
        if (bean.level == 2) {
            ToolsUtils.setTextImage(getActivity(), tv_recommrecord_name2, R.mipmap.vip_select, 3);
        } else {
            ToolsUtils.setTextImage(getActivity(), tv_recommrecord_name2, R.mipmap.vip_nomal, 3);
        }
        //时间
        if (TextUtils.isEmpty(bean.identCreated)) {
            tv_recommrecord_date2.setVisibility(View.GONE);
        } else {
            tv_recommrecord_date2.setVisibility(View.VISIBLE);
            tv_recommrecord_date2.setText(ToolsUtils.getStrTime2Date(bean.identCreated));
        }
        //推荐人数
        String str1 = "推荐 " + bean.recommendeTotal + " 人";
        SpannableString spannableString = new SpannableString(str1);
        // The span runs from index 2 up to, but not including, the last character. For a total of
        // 12, the text is "推荐 12 人" (7 characters), so indexes 2 to 5, " 12 ", turn red and the
        // final 人 keeps its color.
        spannableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.red)), 2, str1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置指定字体颜色
        tv_recommrecord_numb2.setText(spannableString);
        //积分的显示
        if (bean.score > 0) {
            tv_recommrecord_point2.setText("+" + bean.score + " 积分");
        } else {
            tv_recommrecord_point2.setText(bean.score + " 积分");

        }
    }

    private void initData() {
        Logger.i("推荐记录--userID--%s", userID);
        Logger.i("推荐记录--page--%s", page);
        // reqPage freezes the page number for this request, so the callback can drop a reply that
        // a later reset or load-more has overtaken.
        final int reqPage = page;
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<RecommRecordBean> list = protocol.getRecommRecordNet(userID, userSign,
                        "2", recommendedId, "", Constant.pageSize + "", reqPage + "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply for a page no longer asked for (the page was shown again and
                        // restarted from page 1), or one that comes after the fragment was left, is
                        // dropped.
                        if (reqPage != page || !isAdded()) {
                            return;
                        }
                        // A null list counts as a failed request. The retry button keeps page and
                        // recommendedId, so it repeats the same query.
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
                            // page equals reqPage here because of the check above. Page 1 replaces
                            // the rows, and later pages are appended.
                            if (page == 1) {
                                isFirst = false;
                                progress.showContent();
                                mQuickAdapter.setNewData(list);
                            } else {
                                mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                            }
                            // With a pageSize of 10, a reply of 7 rows ends load-more, while
                            // exactly 10 leaves it on.
                            if (list.size() < Constant.pageSize) {
                                mQuickAdapter.openLoadMore(Constant.pageSize, false);
                            }
                            // The list is restyled on every successful reply. The all-records mode
                            // is white and full width. The referrer mode is gray, wraps its
                            // content and gets 5dp side margins, converted to pixels by the
                            // display density and truncated: at density 2.0 that is 10px, and at
                            // 1.5 it is 7px.
                            if (TextUtils.isEmpty(recommendedId)) {
                                //说明没有被推荐人，界面的正常显示
                                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                mRecyclerView.setLayoutParams(layoutParams);
                            } else {
                                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.gray));
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics());
                                layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics());
                                mRecyclerView.setLayoutParams(layoutParams);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        page += 1;
        initData();
    }
}
