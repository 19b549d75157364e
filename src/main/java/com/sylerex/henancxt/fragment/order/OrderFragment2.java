/*
 * Shows the user's shop orders with status argument "2" as a paged list, fetching each page on a
 * background thread and applying it on the UI thread. initView reads the credentials and builds
 * the adapter, initListener opens the order details screen with detail type 2, and initData
 * fetches one page. A load starts from onCreateView when visible, from setUserVisibleHint on
 * becoming visible, from onResume when the app-wide refresh flag is set, and from load-more. page,
 * isFirst and datas hold the shared paging state, and onDestroy shuts down the adapter's location
 * client.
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
 * 订单--待消费--2
 * ============================
 */

public class OrderFragment2 extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set by onCreateView before initView looks up the progress view and list in it.
     */
    private View view;
    private RecyclerView mRecyclerView;
    private OrderProtocol protocol;
    /**
     * One-based page of the most recent request; reloads set it to 1, load-more increments it, and
     * responses for another page are ignored.
     */
    private int page = 1;
    private String userID;
    private String userSign;
    private ProgressView progress;
    /**
     * Passed as the status argument of every request.
     */
    private String orderStatue = "2";
    /**
     * This fragment's record of the loaded orders, read only when resolving a click; the adapter
     * holds its data separately.
     */
    private ArrayList<ShopOrderBean> datas;
    private OrderAdapter mQuickAdapter;
    /**
     * True until a fresh load receives a response; an empty response while true shows the empty
     * view.
     */
    private boolean isFirst = true;

    /**
     * datas exists from construction, so a reset can clear it before any view is built.
     */
    public OrderFragment2() {
        datas = new ArrayList<ShopOrderBean>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_order, container, false);

        //初始化UI
        initView();
        initListener();
        // A page that is not visible loads later, from setUserVisibleHint.
        if (getUserVisibleHint()) {
            initData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Requires isVisible(), which is false before the view is shown, so initData never runs
        // here before onCreateView has created protocol and progress.
        if (isVisibleToUser && isVisible()) {
            if (datas != null) {
                datas.clear();
            }
            // Clearing the paging state turns the request below into a fresh first page.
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
        // Integer settings with a default of 0, forwarded to the adapter unchanged; the cast needs
        // them stored as ints.
        int delayLoadTime = (int) SharedPreferencesUtils.getParam(getActivity(), Constant.BASE_CONFIGRATION_OTHER_CODETIME, 0);
        int codeTimeOutTime = (int) SharedPreferencesUtils.getParam(getActivity(), Constant.BASE_CONFIGRATION_OTHER_CODEUSETIME, 0);
        progress = (ProgressView) view.findViewById(R.id.pv_order);
        // The loading view remains until the first response switches to content, empty or error.
        progress.showLoading();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_order);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Created with no data; the first page is supplied through setNewData.
        mQuickAdapter = new OrderAdapter(R.layout.order_item, null);
        mQuickAdapter.setBaseInfo(protocol, userID, userSign, delayLoadTime, codeTimeOutTime);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadMore(Constant.pageSize, true);//第一个参数表示你每次请求的size,当返回的list小于这个值时就判断加载结束；
        // The adapter calls onLoadMoreRequested on this fragment once the list reaches its end.
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    private void initListener() {
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // No order is opened while datas is empty, for instance right after a reset and
                // before the new page arrives.
                if (datas.size() > 0) {
                    String orderCode = datas.get(position).id;
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    // All orders here get detail type 2, which OrderFragment0 also picks for
                    // status 2, the status this fragment requests.
                    intent.putExtra("orderType", 2);
                    intent.putExtra("orderCode", orderCode);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Incrementing page before the load makes the response count as a later page, which is
     * appended.
     */
    @Override
    public void onLoadMoreRequested() {
        //上拉加载更多
        page++;
        initData();//----每次的数据是不一样的
    }


    private void initData() {

        Logger.i("订单类型--待消费--userID------%s", userID);
        Logger.i("订单类型--待消费--orderStatue------%s", orderStatue);

        // Page captured for this request. Example: page 2 is requested, the user switches back and
        // page resets to 1; the page-2 reply still carries 2 and is discarded.
        final int requestPage = page;
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                // Blocking network call run on the background thread; null is handled below as a
                // failed request.
                ArrayList<ShopOrderBean> list = protocol.getShopOrderListNet(
                        userID,
                        userSign,
                        "",
                        orderStatue,
                        Constant.pageSize + "",
                        requestPage + "");
                // All view and list changes happen on the UI thread.
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                         // Ignores a reply for a page that is no longer current, so a slow
                         // response cannot overwrite a newer reload.
                         if (requestPage != page) {
                            return;
                        }
                         if (list == null) {
                            // Retrying from the error view calls initData again with the page
                            // current at the time of the click.
                            progress.showError(MyApplication.getInstance().getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    progress.showLoading();
                                    initData();
                                }
                            });
                            return;
                        } else {
                            // Only the first response of a fresh load can show the empty view; an
                            // empty later page adds nothing and closes load-more further down.
                            if (list.size() == 0 && isFirst) {
                                progress.showEmpty(MyApplication.getInstance().getResources().getDrawable(R.mipmap.nodata_logo), Constant.ORDER_NODATA_TITLE, Constant.ORDER_NODATA_CONTEXT);
                                return;
                            } else {
                                // A first page replaces datas, so refreshes and retries do not
                                // duplicate orders.
                                if (requestPage == 1) {
                                    datas.clear();
                                }
                                datas.addAll(list);
                                isFirst = false;
                            }
                        }

                        // Reached for any non-empty response and for any later page, even an empty
                        // one.
                        progress.showContent();

                        if (list != null) {
                            Logger.i("订单列表--待消费---%s---%s", page, list.size());
                            // A first page replaces the adapter's data and scrolls back to the
                            // top; later pages are appended to it.
                            if (page == 1) {
                                Log.e("devtag", "第一次添加数据");
                                mQuickAdapter.setNewData(list);
                                mRecyclerView.smoothScrollToPosition(0);
                            } else {
                                mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                                Log.e("devtag", "加载更多数据");
                            }
                            // A page shorter than the page size is the last one. Example: page
                            // size 10 with 6 orders returned switches load-more off; a full 10
                            // keeps it on.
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
        // Reloads from page 1 when the app-wide refresh flag has been set elsewhere.
        if (MyApplication.getInstance().isFreshOrderList) {
            if (datas != null) {
                datas.clear();
            }
            isFirst = true;
            page = 1;
            initData();
            // Clearing the flag stops order fragments that resume later from reloading as well.
            MyApplication.getInstance().isFreshOrderList = false;
        }
    }

    @Override
    public void onDestroy() {
        // Checks the adapter too, because onDestroy can run for a fragment whose onCreateView
        // never built it.
        if (mQuickAdapter != null && mQuickAdapter.mLocationClient != null) {
            mQuickAdapter.mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
