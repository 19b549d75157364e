/*
 * Shows a paged list of balance detail records fetched through MyProtocol.getYueRecordNet for the
 * user whose UserID and UserSign are stored in shared preferences. initBaseView runs initTabBar
 * first, which creates the protocol and reads the credentials, then initView, which builds the
 * adapter, then initData, which starts the first request. Each request runs on a background thread
 * and updates the list on the UI thread. The adapter's load-more callback advances the page and
 * fetches again. Rows have no click handling here.
 */
package com.sylerex.henancxt.app.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.YueRecordAdapter;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

/**
 * 功能:余额明细
 */
public class YueRecordActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private ProgressView progress;

    private String userID;
    private String userSign;
    private MyProtocol protocol;
    private YueRecordAdapter mQuickAdapter;

    /**
     * One-based page number sent with each request; only onLoadMoreRequested advances it.
     */
    private int page = 1;
    /**
     * True until a result has been shown; only then does an empty response show the empty state.
     */
    private boolean first = true;

    @Override
    protected void initBaseView() {

        initTabBar();
        initView();
        initData();

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_yue_record;
    }

    /*
  初始化TabBar
   */
    private void initTabBar() {
        protocol = new MyProtocol(YueRecordActivity.this);
        // Missing credentials default to empty strings and are passed to the request as they are.
        userID = (String) SharedPreferencesUtils.getParam(YueRecordActivity.this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(YueRecordActivity.this, "UserSign", "");
        TextView left = findViewById(R.id.tv_app_left);
        TextView midd = findViewById(R.id.tv_app_midd);

        left.setOnClickListener(this);

        midd.setText("余额明细");
    }

    private void initView() {

        progress = findViewById(R.id.pv_yuerecord);
        // The loading state is shown at once and stays until the first response switches to error,
        // empty or content.
        progress.showLoading();
        RecyclerView recyclerView = findViewById(R.id.rv_yuerecord);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Starts with null data; page 1 is installed later through setNewData.
        mQuickAdapter = new YueRecordAdapter(R.layout.yuerecord_item, null);
        recyclerView.setAdapter(mQuickAdapter);
        // Load-more uses pageSize as the page length and is closed in initData once a page comes
        // back short.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_app_left:
                finish();
                break;
        }
    }

    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("余额记录-----userID------%s", userID);
                // Both filters are empty and the numbers are sent as strings, e.g. page 2 is sent
                // as "2". The raw list is handed to the adapter as-is, and null means the request
                // failed.
                final ArrayList list = protocol.getYueRecordNet(userID, userSign
                        , "", "", Constant.pageSize + "", page + "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        if (list == null) {
                            // Retry reloads the current page, so a failed load-more is requested
                            // again with the same page number.
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo),
                                    Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            progress.showLoading();
                                            initData();
                                        }
                                    });

                            return;
                        }

                        // An empty response only shows the empty state on the first load. An empty
                        // later page appends nothing and closes load-more, because 0 is less than
                        // pageSize.
                        if (list.size() == 0) {
                            if (first) {
                                progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo),
                                        Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                                return;
                            }
                        }
                        progress.showContent();
                        first = false;
                        // The first page replaces the adapter's data and later pages are appended
                        // after it.
                        if (page == 1) {
                            progress.showContent();
                            mQuickAdapter.setNewData(list);
                        } else {
                            mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                        }
                        // A page shorter than pageSize is taken as the last one. For example, with
                        // a page size of 10, 4 rows end paging, while exactly 10 leaves load-more
                        // open for another request.
                        if (list.size() < Constant.pageSize) {
                            mQuickAdapter.openLoadMore(Constant.pageSize, false);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before fetching so the request asks for the next page; a failed request
        // keeps the advanced value for its retry.
        page++;
        initData();
    }
}
