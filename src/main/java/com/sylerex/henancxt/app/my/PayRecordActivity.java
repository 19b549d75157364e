/*
 * Lists the user's payment records page by page in a RecyclerView, wrapped in a ProgressView that
 * switches between loading, error, empty and content states. initView sets up the adapter with
 * load-more turned on and passes it the credentials, protocol and dialog. initData fetches the
 * current page on a background thread and applies it on the UI thread. The adapter's load-more
 * callback increments page and calls initData again, and paging stops once a page returns fewer
 * than Constant.pageSize items.
 */
package com.sylerex.henancxt.app.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.PayRecordAdapter;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 缴费记录界面
 */

public class PayRecordActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private String userID;
    private String userSign;
    private MyProtocol protocol;
    private ProgressView progress;
    private PayRecordAdapter mQuickAdapter;
    /**
     * One-based page number sent to the server; it is incremented before each load-more request
     * and never reset.
     */
    private int page = 1;
    /**
     * True until the first non-empty page is shown; only while it is true does an empty result
     * show the empty view, and after that empty pages go to the content branch instead.
     */
    private boolean isFirst = true;
    private PromptDialog promptDialog;

    @Override
    protected void initBaseView() {
        //初始化顶部导航条
        initTabBar();
        //初始化控件
        initView();
        //开始请求网络数据
        initData();
    }

    private void initTabBar() {
        TextView tv_app_left = findViewById(R.id.tv_app_left);
        TextView tv_app_midd = findViewById(R.id.tv_app_midd);
        tv_app_midd.setText("缴费记录");
        tv_app_left.setOnClickListener(this);
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        protocol = new MyProtocol(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        progress = findViewById(R.id.pv_payrecord);
        progress.showLoading();
        RecyclerView rv_payrecord = findViewById(R.id.rv_payrecord);
        rv_payrecord.setLayoutManager(new LinearLayoutManager(this));
        rv_payrecord.setHasFixedSize(true);
        // Starts with no data; the first successful page is installed with setNewData.
        mQuickAdapter = new PayRecordAdapter(R.layout.payrecord_item, null);
        rv_payrecord.setAdapter(mQuickAdapter);
        // Hands the adapter the same credentials, protocol and dialog that this screen uses.
        mQuickAdapter.setBaseInfo(userID, userSign, protocol, promptDialog);
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        //设置加载更多的监听
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_pay_record;
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request, so after a failed load-more page still points at the
        // failed page and a retry asks for it again.
        page++;
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                //开始联网获取数据
                final ArrayList payRecordList = protocol.getPayRecordNet(userID, userSign, "", "", "" + Constant.pageSize, "" + page);
                //执行在主线程中
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        //请求失败时展示错误界面
                        if (payRecordList == null) {
                            // A null list means the request failed; the whole screen is replaced
                            // by the error view, and its button shows loading and retries the
                            // current page.
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE,
                                    Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //点击重新获取数据
                                            progress.showLoading();
                                            initData();
                                        }
                                    });
                        } else if (payRecordList.size() == 0 && isFirst) {
                            //首次进入页面数据为空
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo),
                                    Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                        } else {
                            //展示获取到的数据
                            if (payRecordList != null) {
                                isFirst = false;
                                //显示主界面
                                progress.showContent();
                                // Page 1 replaces the adapter's data; later pages are appended
                                // through the load-more completion call.
                                if (page == 1) {
                                    //填充数据
                                    mQuickAdapter.setNewData(payRecordList);
                                    Log.e("liuxing", "第一次添加数据");
                                } else {
                                    mQuickAdapter.notifyDataChangedAfterLoadMore(payRecordList, true);
                                    Log.e("liuxing", "加载更多数据");
                                }
                                // A short page is taken as the last one: if the page size were 10,
                                // a page of 7 records would turn load-more off, and an empty later
                                // page does the same.
                                if (payRecordList.size() < Constant.pageSize) {
                                    mQuickAdapter.openLoadMore(Constant.pageSize, false);
                                }
                            }
                        }
                    }
                });
            }
        });
    }
}
