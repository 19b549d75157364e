/*
 * Shows the user's shop orders as a paged list, passing an empty status argument to the server,
 * fetching each page on a background thread and applying it on the UI thread. initView reads the
 * user's credentials and builds the adapter, initListener opens the order details screen on a
 * click, and initData fetches one page. A load starts from onCreateView if the page is visible,
 * from setUserVisibleHint when the tab becomes visible, from onResume when the app-wide refresh
 * flag is set, and from the adapter's load-more callback. All these paths share the paging state
 * in page, isFirst and datas.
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
 * 订单--全部--0
 * ============================
 */

public class OrderFragment0 extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Root view inflated in onCreateView; initView looks up the progress view and list inside it,
     * so it must be set first.
     */
    private View view;
    private RecyclerView mRecyclerView;
    private OrderProtocol protocol;
    /**
     * One-based number of the newest page requested: reset to 1 on every reload, raised by
     * load-more, and compared with each response to drop stale ones.
     */
    private int page = 1;
    /**
     * Read from shared preferences with an empty default, then sent with every request and handed
     * to the adapter.
     */
    private String userID;
    private String userSign;
    private ProgressView progress;
    private String orderStatue = "";
    /**
     * The fragment's own copy of the loaded orders, used only to map a clicked position to an
     * order; the adapter keeps its data in a separate list.
     */
    private ArrayList<ShopOrderBean> datas;
    private OrderAdapter mQuickAdapter;
    /**
     * True until a fresh load gets a response; while true, an empty response shows the empty view
     * instead of the list.
     */
    private boolean isFirst = true;
    /**
     * Detail type picked by the last click; it is a field, so it carries over between clicks.
     */
    private int orderType = 0;

    public OrderFragment0() {
        // Created here so that setUserVisibleHint and onResume can clear it even before any view
        // exists.
        datas = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_order, container, false);

        //初始化UI
        initView();
        initListener();
        // A hidden page does not load here; it waits until setUserVisibleHint reports it visible.
        if (getUserVisibleHint()) {
            initData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the fragment's view is shown, so a hint that arrives before
        // onCreateView cannot reach initData while protocol and progress are still null;
        // onCreateView covers that case itself.
        if (isVisibleToUser && isVisible()) {
            if (datas != null) {
                datas.clear();
            }
            // Resets the paging state so the request below is treated as a fresh first page.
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
        // Two integer settings, 0 if absent, passed unchanged to the adapter; the cast assumes
        // they were stored as ints.
        int delayLoadTime = (int) SharedPreferencesUtils.getParam(getActivity(), Constant.BASE_CONFIGRATION_OTHER_CODETIME, 0);
        int codeTimeOutTime = (int) SharedPreferencesUtils.getParam(getActivity(), Constant.BASE_CONFIGRATION_OTHER_CODEUSETIME, 0);
        progress = (ProgressView) view.findViewById(R.id.pv_order);
        // The loading state stays until the first response picks the content, empty or error view.
        progress.showLoading();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_order);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with no data; the first page is supplied later through setNewData.
        mQuickAdapter = new OrderAdapter(R.layout.order_item, null);
        mQuickAdapter.setBaseInfo(protocol, userID, userSign, delayLoadTime, codeTimeOutTime);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadMore(Constant.pageSize, true);//第一个参数表示你每次请求的size,当返回的list小于这个值时就判断加载结束；
        // Registering this fragment makes the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    private void initListener() {
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click while datas is empty, for example after a reset cleared it and before
                // the new page arrives, is ignored.
                if (datas.size() > 0) {
                    // Maps the order's status to a detail type: status 0 gives 1, 2 gives 2, 3
                    // gives 3, 4 gives 4, -2 gives 5 and -1 gives 6. Any other status leaves
                    // orderType at the value set by the previous click, which is 0 before the
                    // first one.
                    int status = datas.get(position).status;
                    if (status == 0) {
                        orderType = 1;
                    } else if (status == 2) {
                        orderType = 2;
                    } else if (status == 3) {
                        orderType = 3;
                    } else if (status == 4) {
                        orderType = 4;
                    } else if (status == -2) {
                        orderType = 5;
                    } else if (status == -1) {
                        orderType = 6;
                    }
                    String orderCode = datas.get(position).id;
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("orderCode", orderCode);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Raising page before loading makes the response count as a later page, so it is appended
     * instead of replacing the list.
     */
    @Override
    public void onLoadMoreRequested() {
        //上拉加载更多
        page++;
        initData();//----每次的数据是不一样的
    }


    private void initData() {
        // Snapshot of the page for this request. Example: page 2 is requested, then the tab is
        // reselected and page is reset to 1; the page-2 response still carries 2 and is dropped
        // below.
        final int reqPage = page;
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, kept off the UI thread; a null result is handled below as
                // a failed request.
                ArrayList<ShopOrderBean> list = protocol.getShopOrderListNet(
                        userID,
                        userSign,
                        "",
                        orderStatue,
                        Constant.pageSize + "",
                        reqPage + "");
                // All view and list updates go back to the UI thread.
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (reqPage != page) {
                            return;
                        }
                        if (list == null) {
                            // On failure the error view offers a retry, which calls initData again
                            // with whatever page is current at that moment.
                            progress.showError(MyApplication.getInstance().getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    progress.showLoading();
                                    initData();
                                }
                            });
                            return;
                        } else {
                            // Only the first response of a fresh load shows the empty view. An
                            // empty later page falls through, appends nothing and then closes
                            // load-more below.
                            if (list.size() == 0 && isFirst) {
                                progress.showEmpty(MyApplication.getInstance().getResources().getDrawable(R.mipmap.nodata_logo), Constant.ORDER_NODATA_TITLE, Constant.ORDER_NODATA_CONTEXT);
                                return;
                            } else {
                                // A first page replaces datas, so a retried or refreshed first
                                // page does not duplicate orders.
                                if (reqPage == 1) {
                                    datas.clear();
                                }
                                datas.addAll(list);
                                isFirst = false;
                            }
                        }

                        progress.showContent();

                        if (list != null) {
                            Logger.i("订单列表--全部---%s---%s", page, list.size());
                            if (page == 1) {
                                Log.e("devtag", "第一次添加数据");
                                // A first page replaces the adapter's data and scrolls back to the
                                // top; any later page is appended.
                                mQuickAdapter.setNewData(list);
                                mRecyclerView.smoothScrollToPosition(0);
                            } else {
                                mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                                Log.e("devtag", "加载更多数据");
                            }
                            // A short page means there are no more orders. Example: with a page
                            // size of 10, a response of 7 orders turns load-more off; exactly 10
                            // leaves it on, so the next request may return an empty page.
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
        // Clearing the shared flag after reloading means any other order fragment resuming later
        // sees it as false and keeps its list.
        if (MyApplication.getInstance().isFreshOrderList) {
            if (datas != null) {
                datas.clear();
            }
            isFirst = true;
            page = 1;
            initData();
            MyApplication.getInstance().isFreshOrderList = false;
        }
    }

    @Override
    public void onDestroy() {
        // The adapter's location client is shut down together with the fragment.
        if (mQuickAdapter.mLocationClient != null) {
            mQuickAdapter.mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
