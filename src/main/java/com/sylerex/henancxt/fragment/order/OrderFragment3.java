/*
 * Shows the user's orders with status "4" as a paged list, fetched on a background thread and
 * applied to a RecyclerView on the UI thread. onCreateView builds the views and adapter and loads
 * page 1 if the fragment is already the visible one. Later loads start from becoming visible
 * again, from onResume when the app-wide isFreshOrderList flag is set, or from scrolling to the
 * end. All of these share page, isFirst and datas. Each reset path clears datas and sets page back
 * to 1 before calling initData. datas mirrors the adapter rows, so a tap can find the order id and
 * open OrderDetailsActivity.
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
 * 订单Fragment --- 待评价
 */
public class OrderFragment3 extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {


    private View view;

    private RecyclerView mRecyclerView;

    private ProgressView progress;

    private OrderProtocol protocol;

    private OrderAdapter mQuickAdapter;
    /**
     * Page of the latest request, starting at 1. A reply is applied only while page still equals
     * the page that reply asked for.
     */
    private int page = 1;

    private String userID;
    private String userSign;

    private String orderStatue = "3";//订单状态   3::待评价

    /**
     * While true, an empty reply shows the empty view. It turns false after the first reply that
     * reaches the list.
     */
    private boolean isFirst = true;//记录第一次进入

    /**
     * Orders loaded so far, in adapter order, so a click position indexes straight into it.
     */
    private ArrayList<ShopOrderBean> datas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_order, container, false);

        initView();

        initListener();

        // If the hint turned true before the view existed, setUserVisibleHint skipped loading
        // because isVisible() was false, so the first load happens here.
        if (getUserVisibleHint()) {

            initData();

        }

        return view;
    }


    /**
     * 切换页面时 回调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // The isVisible() check keeps this from loading before onCreateView has created protocol
        // and the adapter.
        if (isVisibleToUser && isVisible()) {

            if (datas != null) datas.clear();

            isFirst = true;
            page = 1;

            initData();

        }

        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * 初始化界面
     */
    private void initView() {

        protocol = new OrderProtocol(getActivity());

        // Credentials and the two code times are read from shared preferences once per view
        // creation, with the given defaults when unset.
        userID = (String) SharedPreferencesUtils.getParam(getActivity(), "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(getActivity(), "UserSign", "");
        int basseCodeTime = (int) SharedPreferencesUtils.getParam(getActivity(), Constant.BASE_CONFIGRATION_OTHER_CODETIME, 0);
        int baseCodeUseTime = (int) SharedPreferencesUtils.getParam(getActivity(), Constant.BASE_CONFIGRATION_OTHER_CODEUSETIME, 0);

        progress = (ProgressView) view.findViewById(R.id.pv_order);
        progress.showLoading();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_order);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //提高运行效率
        mRecyclerView.setHasFixedSize(true);

        // The adapter starts with no rows. setBaseInfo hands it the protocol, the credentials and
        // the two code times.
        mQuickAdapter = new OrderAdapter(R.layout.order_item, null);
        mQuickAdapter.setBaseInfo(protocol, userID, userSign, basseCodeTime, baseCodeUseTime);

        mRecyclerView.setAdapter(mQuickAdapter);


        mQuickAdapter.openLoadMore(Constant.pageSize, true);

        mQuickAdapter.setOnLoadMoreListener(this);

    }


    /**
     * 初始化监听
     */
    private void initListener() {

        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Taps are ignored until at least one page has reached datas.
                if (datas.size() > 0) {

                    String finalOrderCode = datas.get(position).id;

                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("orderType", 3);
                    intent.putExtra("orderCode", finalOrderCode);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {

        // The page number rises before the request. initData keeps the page it asked for, and a
        // reply is dropped once page has moved on.
        page++;

        initData();

    }


    /**
     * 初始化数据
     */
    private void initData() {

        Logger.i("订单类型--待评价--userID------%s", userID);
        Logger.i("订单类型--待评价--orderStatue------%s", orderStatue);

        // The page is captured before the background request, because page can change while the
        // request runs.
        final int reqPage = page;
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                final ArrayList<ShopOrderBean> orderList = protocol.getShopOrderListNet(userID, userSign, "", orderStatue, Constant.pageSize + "", reqPage + "");

                // 加载数据
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is dropped if page moved on, for example page 3 was requested
                        // but a tab switch reset page to 1. It is also dropped if the fragment is
                        // no longer added, since getResources needs an attached fragment.
                        if (reqPage != page || !isAdded()) {
                            return;
                        }
                        // A null list means the request failed. Retry reloads the same page,
                        // because page was not moved back.
                        if (orderList == null) {

                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    progress.showLoading();

                                    initData();
                                }
                            });

                        } else if (orderList.size() == 0 && isFirst) {


                            // Only an empty first reply shows the empty view. An empty later page
                            // falls through, adds nothing and turns load-more off below.
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.ORDER_NODATA_TITLE, Constant.ORDER_NODATA_CONTEXT);

                        } else {

                            // Page 1 replaces what datas held, so a reload does not repeat earlier
                            // rows.
                            if (reqPage == 1) {
                                datas.clear();
                            }
                            datas.addAll(orderList);

                            isFirst = false;

                            progress.showContent();

                            if (orderList != null) {

                                Logger.i("订单列表--待评价----%s--%s", page, orderList.size());

                                // page equals reqPage here because of the check above. Page 1
                                // replaces the adapter rows and scrolls to the top, and later
                                // pages are appended.
                                if (page == 1) {

                                    Log.e("devuser", "第一次添加数据");

                                    mQuickAdapter.setNewData(orderList);

                                    mRecyclerView.smoothScrollToPosition(0);

                                } else {

                                    mQuickAdapter.notifyDataChangedAfterLoadMore(orderList, true);

                                    Log.e("devuser", "加载更多数据");

                                }

                                // 是否加载更多
                                if (orderList.size() < Constant.pageSize) {

                                    // A short reply is taken as the last page. With a page size of
                                    // 10, a reply of 7 turns load-more off. A reply of exactly 10
                                    // leaves it on, and the next request may come back empty.
                                    mQuickAdapter.openLoadMore(Constant.pageSize, false);

                                }
                            }
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

            // The flag is shared app-wide. Clearing it after the reload means a fragment that
            // resumes later no longer sees it.
            if (MyApplication.getInstance().isFreshOrderList) {//刷新订单列表

                if (datas != null) datas.clear();

                isFirst = true;
                page = 1;

                initData();

                MyApplication.getInstance().isFreshOrderList = false;

            }

    }


}
