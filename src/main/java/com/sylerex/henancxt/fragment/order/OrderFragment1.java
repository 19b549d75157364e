/*
 * Shows the user's shop orders with status argument "0" as a paged list, fetching each page on a
 * background thread and applying it on the UI thread. initView reads the credentials and builds
 * the adapter, initListener opens the order details screen with detail type 1, and initData
 * fetches one page. A load starts from onCreateView when visible, from setUserVisibleHint on
 * becoming visible, from onResume when the app-wide refresh flag is set, and from load-more. page,
 * isFirst and datas hold the paging state these paths share.
 */
package com.sylerex.henancxt.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.OrderAdapter;
import com.sylerex.henancxt.app.my.OrderDetailsActivity;
import com.sylerex.henancxt.bean.ShopOrderBean;
import com.sylerex.henancxt.protocol.OrderProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

/**
 * ============================
 * 订单---待付款--1
 * ============================
 */

public class OrderFragment1 extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Inflated in onCreateView before initView, which finds the progress view and list in it.
     */
    private View view;
    private RecyclerView mRecyclerView;
    private OrderProtocol protocol;
    /**
     * One-based page of the latest request; reloads reset it to 1, load-more raises it, and
     * responses for any other page are discarded.
     */
    private int page = 1;
    private String userID;
    private String userSign;
    private ProgressView progress;
    /**
     * Sent to the server as the status argument of every request.
     */
    private String orderStatue = "0";
    /**
     * Orders loaded so far, used only to find the order behind a clicked position; separate from
     * the adapter's own list.
     */
    private ArrayList<ShopOrderBean> datas;
    private OrderAdapter mQuickAdapter;
    /**
     * Stays true until a fresh load gets a response; an empty response while true shows the empty
     * view.
     */
    private boolean isFirst = true;

    public OrderFragment1() {
        // Created up front so a reset can clear it before the view exists.
        datas = new ArrayList<ShopOrderBean>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_order, container, false);
        //初始化UI
        initView();
        initListener();
        // Only a visible page loads here; a hidden one loads when setUserVisibleHint later reports
        // it visible.
        if (getUserVisibleHint()) {
            initData();
        }
        return view;
    }

    /**
     * Fragment之间的切换
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() stays false until the view is shown, so this cannot call initData before
        // onCreateView has created protocol and progress.
        if (isVisibleToUser && isVisible()) {
            if (datas != null) {
                datas.clear();
            }
            // Resetting isFirst, page and datas makes the request a fresh first page.
            isFirst = true;
            page = 1;
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView() {
        protocol = new OrderProtocol(getActivity());
        userID = (String) SharedPreferencesUtils.getParam(getActivity(), "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(getActivity(), "UserSign", "");
        // Integer settings defaulting to 0, passed straight to the adapter; the cast requires them
        // to be stored as ints.
        int delayLoadTime = (int) SharedPreferencesUtils.getParam(getActivity(), Constant.BASE_CONFIGRATION_OTHER_CODETIME, 0);
        int codeTimeOutTime = (int) SharedPreferencesUtils.getParam(getActivity(), Constant.BASE_CONFIGRATION_OTHER_CODEUSETIME, 0);
        progress = (ProgressView) view.findViewById(R.id.pv_order);
        // Loading stays visible until the first response selects content, empty or error.
        progress.showLoading();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_order);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Starts with no data; setNewData fills it when the first page arrives.
        mQuickAdapter = new OrderAdapter(R.layout.order_item, null);
        mQuickAdapter.setBaseInfo(protocol, userID, userSign, delayLoadTime, codeTimeOutTime);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadMore(Constant.pageSize, true);//第一个参数表示你每次请求的size,当返回的list小于这个值时就判断加载结束；
        // With this listener the adapter calls onLoadMoreRequested when the user scrolls to the
        // end.
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    private void initListener() {
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores clicks while datas is empty, such as between a reset and the arrival of
                // the new first page.
                if (datas.size() > 0) {
                    String orderCode = datas.get(position).id;
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    // Every order here gets detail type 1, the value OrderFragment0 picks for
                    // status 0, the same status this fragment requests.
                    intent.putExtra("orderType", 1);
                    intent.putExtra("orderCode", orderCode);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Raising page first marks the response as a later page, so it is appended to the list.
     */
    @Override
    public void onLoadMoreRequested() {
        //上拉加载更多
        page++;
        initData();//----每次的数据是不一样的
    }

    private void initData() {

        Logger.i("订单类型--待付款--userID------%s", userID);
        Logger.i("订单类型--待付款--orderStatue------%s", orderStatue);
        // Captured page for this request. Example: load-more asks for page 3, then a refresh
        // resets page to 1; the page-3 response still carries 3 and is dropped.
        final int reqPage = page;

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call made on the background thread; a null return is treated
                // below as a failure.
                ArrayList<ShopOrderBean> list = protocol.getShopOrderListNet(
                        userID,
                        userSign,
                        "",
                        orderStatue,
                        Constant.pageSize + "",
                        reqPage + "");
                // Views and lists are only touched on the UI thread.
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a response whose page no longer matches, so a late answer cannot
                        // overwrite a newer reload.
                        if (reqPage != page) {
                            return;
                        }
                        if (list == null) {
                            // The error view's retry button calls initData again using the page
                            // current when it is pressed.
                            progress.showError(MyApplication.getInstance().getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    progress.showLoading();
                                    initData();
                                }
                            });
                            return;
                        } else {
                            // The empty view appears only for the first response of a fresh load;
                            // an empty later page appends nothing and closes load-more below.
                            if (list.size() == 0 && isFirst) {
                                progress.showEmpty(MyApplication.getInstance().getResources().getDrawable(R.mipmap.nodata_logo), Constant.ORDER_NODATA_TITLE, Constant.ORDER_NODATA_CONTEXT);
                                return;
                            } else {
                                // A first page replaces datas, so retries and refreshes do not
                                // duplicate orders.
                                if (reqPage == 1) {
                                    datas.clear();
                                }
                                datas.addAll(list);
                                isFirst = false;
                            }
                        }

                        // Reached for a non-empty response or any later page, even an empty one.
                        progress.showContent();

                        if (list != null) {
                            Logger.i("订单列表--待付款---%s---%s", page, list.size());
                            // A first page replaces the adapter's data and scrolls to the top;
                            // later pages are appended.
                            if (page == 1) {
                                Log.e("devtag", "第一次添加数据");
                                mQuickAdapter.setNewData(list);
                                mRecyclerView.smoothScrollToPosition(0);
                            } else {
                                mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                                Log.e("devtag", "加载更多数据");
                            }
                            // Fewer orders than the page size ends paging. Example: page size 10
                            // and 4 orders returned turns load-more off; 10 returned keeps it on.
                            if (list.size() < Constant.pageSize) {
                                mQuickAdapter.openLoadMore(Constant.pageSize, false);
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * 列表需要刷新时从第一页重新加载
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 when some other screen has set the app-wide refresh flag.
        if (MyApplication.getInstance().isFreshOrderList) {
            if (datas != null) {
                datas.clear();
            }
            isFirst = true;
            page = 1;
            initData();
            // Clearing the flag here means order fragments resuming afterwards see it as false and
            // keep their lists.
            MyApplication.getInstance().isFreshOrderList = false;
        }
    }
}
