/*
 * Shows the signed-in user's message list, loaded a page at a time on a background thread with
 * results applied on the UI thread through initData. Every loaded page is appended to datas, whose
 * bean objects are the ones the adapter receives, so read and select flags changed on either side
 * are visible to both. An edit mode adds select-all and delete controls, and deletion removes
 * beans locally before posting their ids. After each page the code also opens a dialog for unread
 * beans flagged showMust, and, when started with acvivityType "jgPush", opens the message whose
 * parent_id matches the newsID extra.
 */
package com.sylerex.henancxt.app.home;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.NewsAdapter;
import com.sylerex.henancxt.bean.NewsBean;
import com.sylerex.henancxt.protocol.HomeProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.dialog.MyDialog;
import com.sylerex.henancxt.view.dialog.NewsDialog;
import com.sylerex.henancxt.view.dialog.NewsMustDialog;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.container.RotationHeader;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;
import com.xiaochao.lcrapiddeveloplibrary.widget.SpringView;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * Acts as the adapter's load-more listener and as the click listener for the title-bar buttons and
 * the two edit-mode controls.
 */
public class NewsActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SpringView springView;
    private ProgressView progress;
    private TextView tv_app_right,tv_news_choseall,tv_news_delete;
    private NewsAdapter mQuickAdapter;
    /**
     * userID and userSign come from shared preferences and are passed to every protocol call;
     * acvivityType and newsID come from the launching intent.
     */
    private String userID,userSign,acvivityType,newsID;
    private HomeProtocol protocol;
    private PromptDialog promptDialog;
    private String pushMsgId;
    /**
     * Holds the bean matched by initJGPushShow so the delayed runnable can read it later.
     */
    private NewsBean newsBean;

    /**
     * 1-based page number sent to the server; onLoadMoreRequested bumps it before a request and
     * initData rolls it back when that request fails.
     */
    private int page = 1;
    private boolean isEdit =false;
    /**
     * Stays true until a page with items arrives, so only an empty first result shows the empty
     * view.
     */
    private boolean isFirst = true;

    private ArrayList<NewsBean> datas = new ArrayList<NewsBean>();
    /**
     * Rebuilt from each newly loaded page and handed to NewsMustDialog.
     */
    private ArrayList<NewsBean> mustList = new ArrayList<NewsBean>();

    @Override
    protected int getLayoutView() {
        return R.layout.activity_news;
    }

    @Override
    protected void initBaseView() {
        // initView must run before initData, because the background load uses protocol, userID,
        // userSign and the adapter that initView sets up.
        initTabBar();
        initView();
        initData();
        initListener();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_right = (TextView) findViewById(R.id.tv_app_right);
        tv_app_midd.setText("消息中心");
        tv_app_right.setText("编辑");
        tv_app_right.setVisibility(View.VISIBLE);
        tv_app_left.setOnClickListener(this);
        tv_app_right.setOnClickListener(this);
        // Edit stays disabled until initData receives a page with items.
        tv_app_right.setEnabled(false);
    }

    private void initView() {
        acvivityType = getIntent().getStringExtra("acvivityType");
        newsID = getIntent().getStringExtra("newsID");
        protocol = new HomeProtocol(this);
        promptDialog = new PromptDialog(this);
        userID = (String) SharedPreferencesUtils.getParam(this,"UserID","");
        userSign = (String) SharedPreferencesUtils.getParam(this,"UserSign","");
        progress = (ProgressView) findViewById(R.id.pv_news);
        // The loading view stays up until initData's UI callback switches it to error, empty or
        // content.
        progress.showLoading();

        tv_news_choseall = (TextView) findViewById(R.id.tv_news_choseall);
        tv_news_delete = (TextView) findViewById(R.id.tv_news_delete);
        tv_news_choseall.setVisibility(View.GONE);
        tv_news_delete.setVisibility(View.GONE);

        springView = (SpringView) findViewById(R.id.sv_news);
        springView.setHeader(new RotationHeader(this));
        springView.setEnable(false);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_news);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with no data; page 1 is handed over later through setNewData.
        mQuickAdapter = new NewsAdapter(R.layout.news_item, null);
        mQuickAdapter.setChoseAll(tv_news_choseall);
        mRecyclerView.setAdapter(mQuickAdapter);
        // Load-more starts enabled with Constant.pageSize and is switched off once a page comes
        // back shorter than that.
        mQuickAdapter.openLoadMore(Constant.pageSize, true);
        mQuickAdapter.setOnLoadMoreListener(this);
        tv_news_choseall.setOnClickListener(this);
        tv_news_delete.setOnClickListener(this);
    }

    private void initListener() {
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position is used as an index into datas.
                NewsBean newsBean = datas.get(position);
                NewsDialog newsDialog = new NewsDialog(NewsActivity.this, R.style.MyDialog,newsBean.text);
                newsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                newsDialog.show();
                // Status 1 means read; the bean is marked locally and the server is told without
                // waiting, so a failed request leaves it marked read anyway.
                if(newsBean.status!=1){
                    signReadNet(newsBean.id);
                    newsBean.status =1;
                    mQuickAdapter.freshDataType(datas);
                }

            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
          // page is raised first so initData asks for the next page; on a null result initData
          // lowers it again.
          page++;
          initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.tv_app_right:
                // Each press flips edit mode, shows or hides the two controls, switches the right
                // label and tells the adapter through freshEdit.
                isEdit =!isEdit;
                if(isEdit){
                    tv_news_choseall.setVisibility(View.VISIBLE);
                    tv_news_delete.setVisibility(View.VISIBLE);
                    tv_app_right.setText("完成");
                }else{
                    tv_news_choseall.setVisibility(View.GONE);
                    tv_news_delete.setVisibility(View.GONE);
                    tv_app_right.setText("编辑");
                }
                mQuickAdapter.freshEdit(isEdit);
                break;
            case R.id.tv_news_choseall:
                // isAllSelect is read before it is flipped: if everything was selected, every flag
                // in datas is cleared, otherwise every flag is set.
                if(mQuickAdapter.isAllSelect){
                    for(int p=0;p<datas.size();p++){
                        datas.get(p).isSelect = false;
                    }
                    ToolsUtils.setTextImage(this,tv_news_choseall,R.mipmap.red_nomal,1);
                }else{
                    for(int q=0;q<datas.size();q++){
                        datas.get(q).isSelect = true;
                    }
                    ToolsUtils.setTextImage(this,tv_news_choseall,R.mipmap.red_select,1);
                }
                mQuickAdapter.isAllSelect = !mQuickAdapter.isAllSelect;
                mQuickAdapter.freshDataType(datas);

                break;
            case R.id.tv_news_delete:
                final ArrayList<NewsBean> deleteList = new ArrayList<NewsBean>();
                // Ids are joined with a leading comma, e.g. ids 5 and 9 give ",5,9"; a string
                // still empty after the loop means nothing was selected.
                String idArray = "";
                ArrayList<NewsBean> data = (ArrayList<NewsBean>) mQuickAdapter.getData();
                for(int i=0;i<data.size();i++){
                    if(data.get(i).isSelect){
                        deleteList.add(data.get(i));
                        idArray = idArray+","+data.get(i).id;
                    }
                }
                if(TextUtils.isEmpty(idArray)){
                    ToastUtils.showToast(this,"请选择要删除的消息");
                    return;
                }
                // Dropping the first character removes the leading comma: ",5,9" becomes "5,9".
                final String finalSelectIds = idArray.substring(1,idArray.length());
                final MyDialog myDialog = new MyDialog(this,R.style.MyDialog);
                myDialog.show();
                myDialog.setDialogData("温馨提示","您确定要删除这（"+deleteList.size()+"）条消息么？","取消","删除");
                myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
                    @Override
                    public void onCancelClick() {
                         myDialog.dismiss();
                    }
                    @Override
                    public void onConfirmClick() {
                        Logger.i("删除的ids--------%s", finalSelectIds);
                        // Deletion happens only when the confirm button of the dialog is pressed.
                        deleteNewsNet(deleteList,finalSelectIds);
                        myDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * The selected beans leave datas and the adapter is refreshed before the request is sent, so
     * the list shrinks whatever the server answers.
     */
    private void deleteNewsNet(final ArrayList<NewsBean> deleteList,final String idArray) {
        for(int i=0;i<deleteList.size();i++){
			datas.remove(deleteList.get(i));
		}
		mQuickAdapter.freshDataType(datas);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The protocol call blocks, so it runs on the background thread and its result is
                // handed back to the UI thread.
                final boolean isSuccess = protocol.postNewsDeleteNet(userID,userSign,idArray);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isSuccess){

                        }
                    }
                });
            }
        });
    }

    /**
     * Runs in the background, and its result is not read.
     */
    private void signReadNet(final String id) {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                protocol.postNewsSignReadNet(userID, userSign, id);
            }
        });
    }

    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Two empty strings are sent as the first filter arguments; page size and page
                // number travel as strings.
                final ArrayList<NewsBean> list = protocol.getNewsListNet(userID, userSign, "", "", Constant.pageSize + "", page + "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list means the request failed: during load-more the page is
                        // rolled back and load-more finishes with an empty list, while on page 1
                        // the error view is shown.
                        if (list == null) {
                            if (page > 1) {
                                page--;
                                mQuickAdapter.notifyDataChangedAfterLoadMore(new ArrayList<NewsBean>(), true);
                                return;
                            }
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo),
                                    Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                            return;
                        }
                        // An empty first result shows the empty view and leaves edit disabled; an
                        // empty later page falls through and closes load-more below.
                        if (list.size() == 0 && isFirst) {
                            progress.showEmpty(getResources().getDrawable(R.mipmap.news_nodata),
                                    Constant.NEWS_NODATA_TITLE, Constant.NEWS_NODATA_CONTEXT);
                            return;
                        } else {
                            progress.showContent();
                        }
                        datas.addAll(list);
                        isFirst = false;
                        tv_app_right.setEnabled(true);


                        // Page 1 replaces the adapter's data, and later pages are appended through
                        // the load-more call.
                        if (page == 1) {
                            mQuickAdapter.setNewData(list);
                        } else {
                            mQuickAdapter.notifyDataChangedAfterLoadMore(list, true);
                        }
                        // A page shorter than Constant.pageSize is taken as the last one, so
                        // load-more is turned off.
                        if (list.size() < Constant.pageSize) {
                            mQuickAdapter.openLoadMore(Constant.pageSize, false);
                        }
                        // The push target is searched after every page until it is found, because
                        // initJGPushShow clears newsID only on a match.
                        if("jgPush".equals(acvivityType)){
                            if(!TextUtils.isEmpty(newsID)){
                                initJGPushShow();
                            }
                        }
                        // Only the page just loaded is scanned, so unread must-show beans from
                        // earlier pages are not shown again.
                        mustList.clear();
                        for(int i=0;i<list.size();i++){
                            int showMust = list.get(i).showMust;
                            if(list.get(i).status!=1&&showMust==1){
                                mustList.add(list.get(i));
                            }
                        }
                        Logger.i("必须消息数量----%s", mustList.size());
                        if(mustList!=null&&mustList.size()>0){
                            initShowMustDialog();
                        }
                    }
                });
            }
        });


    }

    /**
     * The first must-read bean is marked read as soon as the dialog opens, and each later one when
     * the dialog reports it through onNextClick.
     */
    private void initShowMustDialog() {
        NewsMustDialog newsDialog = new NewsMustDialog(this, R.style.MyDialog,mustList);
        newsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newsDialog.show();
        newsDialog.setOnNextClickListener(new NewsMustDialog.OnNextClickListener() {
            @Override
            public void onNextClick(NewsBean newBean) {
                if(newBean.status!=1){
                    signReadNet(newBean.id);
                    newBean.status =1;
                    mQuickAdapter.freshDataType(datas);
                }
            }
        });
        // The caller shows this dialog only when mustList has at least one entry, so index 0
        // exists.
        NewsBean newsBean = mustList.get(0);
        if(newsBean.status!=1){
            signReadNet(newsBean.id);
            newsBean.status =1;
            mQuickAdapter.freshDataType(datas);
        }
    }

    /**
     * Matches the intent's newsID against parent_id rather than id, scanning every loaded page.
     */
    private void initJGPushShow(){
        for(int i=0;i<datas.size();i++){
            if(datas.get(i).parent_id.equals(newsID)){
                newsBean = datas.get(i);
                break;
            }
        }
        if(newsBean!=null){
            // Clearing newsID stops later pages from opening the same message again.
            newsID = null;
            // The Handler is created inside initData's UI-thread callback, so the dialog opens on
            // the main thread 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewsDialog newsDialog = new NewsDialog(NewsActivity.this, R.style.MyDialog,newsBean.text);
                    newsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    newsDialog.show();
                    if(newsBean.status!=1){
                        signReadNet(newsBean.id);
                        newsBean.status =1;
                        mQuickAdapter.freshDataType(datas);
                    }
                }
            },500);
        }
    }

}
