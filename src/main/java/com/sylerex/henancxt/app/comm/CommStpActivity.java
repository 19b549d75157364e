/*
 * Shows a paged list of posts for the stored region under the "精选热帖" title.
 * CommProtocol.getCommListNet fetches each page on a background thread, and the result is applied
 * on the UI thread. The page field drives paging: the load-more callback increments it and calls
 * initData, and the first flag decides whether the result replaces the adapter data or is
 * appended. datas collects every loaded item, so an item tap can find the post id and
 * onActivityResult can write back the counts CommDetailsActivity returns.
 */
package com.sylerex.henancxt.app.comm;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.CommStpAdapter;
import com.sylerex.henancxt.bean.CommBean;
import com.sylerex.henancxt.protocol.CommProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.container.RotationHeader;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

public class CommStpActivity extends BaseActivity implements SpringView.OnFreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private CommStpAdapter mQuickAdapter;
    private ProgressView progress;
    private SpringView springView;
    /**
     * One-based page number sent to the server.
     */
    private int page = 1;
    private String userID;
    private String userSign;
    /**
     * Stays true until the first non-empty result is shown; only while it is true does an empty
     * result show the empty view.
     */
    private boolean first = true;
    private PromptDialog promptDialog;
    private CommProtocol protocol = new CommProtocol(this);
    /**
     * Every fetched item is appended here; its index is used as the row position in both the item
     * click handler and the result handler.
     */
    private ArrayList<CommBean> datas = new ArrayList<>();
    private String selectRegion;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_comm_stp;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initListener();
        initData();
    }

    /**
     * 标题栏设置内容
     */
    private void initTabBar() {
        userID= (String) SharedPreferencesUtils.getParam(this,"UserID","");
        userSign= (String) SharedPreferencesUtils.getParam(this,"UserSign","");
        // Stored region, passed as the region filter of the list request.
        selectRegion= (String) SharedPreferencesUtils.getParam(this,"SelectRegion","");
        TextView tv_app_left = findViewById(R.id.tv_app_left);
        TextView tv_app_midd = findViewById(R.id.tv_app_midd);
        tv_app_midd.setText("精选热帖");
        tv_app_left.setOnClickListener(this);
    }

    /**
     * view初始化
     */
    private void initView() {
        promptDialog = new PromptDialog(this);
        userID= (String) SharedPreferencesUtils.getParam(this,"UserID","");
        userSign= (String) SharedPreferencesUtils.getParam(this,"UserSign","");
        progress = findViewById(R.id.pv_commstp);

        progress.showLoading();

        springView = findViewById(R.id.sv_commstp);
        springView.setListener(this);//显示监听
        springView.setHeader(new RotationHeader(this));

        // The spring header is turned off; paging is driven by the adapter's load-more callback.
        springView.setEnable(false);
        mRecyclerView = findViewById(R.id.rv_commstp);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mQuickAdapter = new CommStpAdapter(R.layout.commstp_item, null);
        mRecyclerView.setAdapter(mQuickAdapter);
        // Load more is opened with Constant.pageSize and is closed at the end of initData once a
        // page returns fewer items.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);
    }

    /**
     * 添加事件监听
     */
    private void initListener() {
        //为item布局点击监听
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent CommDetailsActivity = new Intent(CommStpActivity.this,CommDetailsActivity.class);
                // The row index i travels as commPosition so the detail screen can send it back.
                CommDetailsActivity.putExtra("commID",datas.get(i).id);
                CommDetailsActivity.putExtra("commPosition",i);
                // Constant.requestCode63 is checked in onActivityResult before a row is updated.
                startActivityForResult(CommDetailsActivity, Constant.requestCode63);
            }
        });
    }

    /**
     * 刷新加载
     */
    @Override
    public void onRefresh() {
        page = 1;
        initData();

    }

    @Override
    public void onLoadmore() {

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // The page is incremented before the fetch; if the fetch fails, the retry button reloads
        // this same page.
        page++;
        initData();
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
                // Type "1", Constant.pageSize items per request, and the current page.
                final ArrayList<CommBean> list = protocol.getCommListNet(userID,userSign,selectRegion,"","1",Constant.pageSize+"",page+"");
                /**
                 * 更新列表
                 */
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list is treated as a failed request: an error view appears whose
                        // button shows loading and calls initData again.
                        if(list==null){
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progress.showLoading();
                                    initData();
                                }
                            });
                            return;
                        }else if (list.size() == 0 && first) {
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }
                        datas.addAll(list);
                        if (list != null) {
                            progress.showContent();
                            // The first load and page 1 replace the adapter data; later pages are
                            // appended through notifyDataChangedAfterLoadMore.
                            if (!first&&page!=1) {
                                mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                                Log.e("liuxing", "加载更多数据");

                            } else {
                                progress.showContent();
                                mQuickAdapter.setNewData(list);
                                first = false;
                                Log.e("liuxing", "第一次添加数据");
                            }
                            // A short page ends paging; for example, if pageSize is 10 and page 3
                            // returns 4 items, those 4 are appended and load more is closed.
                            if (list.size() < Constant.pageSize) {
                                mQuickAdapter.openLoadMore(Constant.pageSize, false);//pageSize 设置请求数据的条数
                            }
                        }
                    }
                });
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2960 from CommDetailsActivity is handled; any missing extra reads as
        // -1.
        if(resultCode==2960) {
            int commPosition = data.getIntExtra("commPosition",-1);
            int scanNumb = data.getIntExtra("scanNumb",-1);
            int replayNumb = data.getIntExtra("replayNumb",-1);
            int zanNumb = data.getIntExtra("zanNumb",-1);
            if (requestCode == Constant.requestCode63) {
                datas.get(commPosition).clickAmount=scanNumb;
                datas.get(commPosition).replyAmount=replayNumb;
                datas.get(commPosition).goodAmount=zanNumb;
                // The header count is added so the adapter position lines up with the datas index,
                // and the updated item is passed as the payload.
                mQuickAdapter.notifyItemChanged(commPosition + mQuickAdapter.getHeaderViewsCount(), datas.get(commPosition));
            }
        }
    }

}
