/*
 * Shows the user's collected shops and opens a shop's details on tap. In edit mode it lets the
 * user select some or all entries and delete them on the server. initData loads the list on a
 * background thread, then shows an error, empty or content state on the UI thread. Selection is
 * shared with CollectAdapter through each CollectBean's isSelect and the adapter's isChoseAll
 * flag, and this activity changes them and calls refreshNewData to redraw. Deletion sends the
 * selected ids joined with commas. Only after the server reports success are the entries removed
 * locally and the selection controls reset.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.CollectAdapter;
import com.sylerex.henancxt.app.shop.ShopDetailsActivity;
import com.sylerex.henancxt.bean.CollectBean;
import com.sylerex.henancxt.protocol.ShopProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 功能：收藏
 */

public class CollectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the first load finishes. The adapter shows this same list, so positions and
     * removals here line up with its rows.
     */
    private ArrayList<CollectBean> list;
    private CollectAdapter mQuickAdapter;
    private ProgressView progress;
    private String userID;
    private String userSign;
    private String mapLatitude;
    private String mapLongitude;
    private TextView tv_collect_choseall;
    private TextView tv_collect_chosenumb;
    private TextView tv_collect_delete;
    private LinearLayout ll_collect_bottom;
    private PromptDialog promptDialog;
    /**
     * Tracks whether the list is in select-and-delete mode. It is toggled only by the right title
     * button.
     */
    private boolean isEdit = false;
    private TextView tv_app_right;

    @Override
    protected void initBaseView() {
        // 初始化标题栏
        initTabBar();
        // 初始化控件
        initView();

        initData();

        initListener();
    }

    /**
     * 初始化标题栏
     */
    private void initTabBar() {
        TextView midd = (TextView) findViewById(R.id.tv_app_midd);
        TextView left = (TextView) findViewById(R.id.tv_app_left);
        tv_app_right = (TextView) findViewById(R.id.tv_app_right);

        tv_app_right.setVisibility(View.VISIBLE);

        left.setOnClickListener(this);
        tv_app_right.setOnClickListener(this);

        midd.setText("我的收藏");
        tv_app_right.setText("编辑");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        promptDialog = new PromptDialog(this);

        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        // Stored coordinates default to "0" when no location has been saved. They are sent with
        // the collect list request.
        mapLatitude = (String) SharedPreferencesUtils.getParam(this, "MapLatitude", "0");
        mapLongitude = (String) SharedPreferencesUtils.getParam(this, "MapLongitude", "0");

        progress = (ProgressView) findViewById(R.id.pv_collect);
        progress.showLoading();

        RecyclerView rv_collect = (RecyclerView) findViewById(R.id.rv_collect);
        rv_collect.setLayoutManager(new LinearLayoutManager(this));
        rv_collect.setHasFixedSize(true);
        mQuickAdapter = new CollectAdapter(R.layout.collect_item, null);
        rv_collect.setAdapter(mQuickAdapter);

        ll_collect_bottom = (LinearLayout) findViewById(R.id.ll_collect_bottom);
        tv_collect_choseall = (TextView) findViewById(R.id.tv_collect_choseall);
        tv_collect_chosenumb = (TextView) findViewById(R.id.tv_collect_chosenumb);
        tv_collect_delete = (TextView) findViewById(R.id.tv_collect_delete);
        // The delete button starts disabled, and is enabled only once entries are selected.
        tv_collect_delete.setEnabled(false);

        mQuickAdapter.setAllTextView(tv_collect_choseall,tv_collect_chosenumb,tv_collect_delete);

        tv_collect_choseall.setOnClickListener(this);
        tv_collect_delete.setOnClickListener(this);
    }

    private void initListener() {
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //状态为2或-1的门店不进入详情
                if (list.get(position).merchant.status == 2 ||
                        list.get(position).merchant.status == -1)

                    return;

                String shopID = list.get(position).merchant.id;
                Intent intent = new Intent(CollectActivity.this, ShopDetailsActivity.class);
                intent.putExtra("shopID", shopID);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.tv_app_right:
                // Edit mode cannot be entered before data has loaded or when the list is empty.
                if (list == null || list.size() == 0)
                    return;
                if (isEdit) {
                    tv_app_right.setText("编辑");
                    ll_collect_bottom.setVisibility(View.GONE);
                    isEdit = false;
                    mQuickAdapter.refreshEditType(isEdit);
                } else {
                    tv_app_right.setText("完成");
                    ll_collect_bottom.setVisibility(View.VISIBLE);
                    isEdit = true;
                    mQuickAdapter.refreshEditType(isEdit);
                }
                break;
            case R.id.tv_collect_choseall:
                Logger.i("已经全选----%s", mQuickAdapter.isChoseAll);
                // Branches on the adapter's flag before it is flipped below. Example: with the
                // flag false and 5 entries, every isSelect becomes true, the text reads "已选择5项内容",
                // delete turns red and enabled, and the flag ends true.
                if (mQuickAdapter.isChoseAll) {
                    setAllSelectData(false);
                    tv_collect_chosenumb.setText("已选择0项内容");
                    ToolsUtils.setTextImage(this, tv_collect_choseall,
                            R.mipmap.red_nomal, 1);
                    tv_collect_delete.setEnabled(false);
                    tv_collect_delete.setBackgroundColor(getResources().getColor(R.color.black3));
                } else {
                    ToolsUtils.setTextImage(this, tv_collect_choseall,
                            R.mipmap.red_select, 1);
                    setAllSelectData(true);
                    tv_collect_chosenumb.setText("已选择" +
                            list.size() + "项内容");
                    tv_collect_delete.setEnabled(true);
                    tv_collect_delete.setBackgroundColor(getResources().getColor(R.color.red));
                }
                mQuickAdapter.isChoseAll = !mQuickAdapter.isChoseAll;
                // Redraws rows from the updated isSelect values.
                mQuickAdapter.refreshNewData(list);
                break;
            case R.id.tv_collect_delete:
                ArrayList<CollectBean> selectCollectData = mQuickAdapter.getSelectCollectData();
                // Each id is put in front of the string so far, so ids 3 then 7 build "3," and
                // then "7,3,". Trimming the last character sends "7,3". This needs at least one
                // selected entry, because the trim expects a non-empty string.
                String collectIDs = "";
                for (int i = 0; i < selectCollectData.size(); i++) {
                    collectIDs = selectCollectData.get(i).id + "," + collectIDs;
                }
                setCancelCollectNet(selectCollectData,collectIDs.substring(0, collectIDs.length() - 1));
                break;
        }
    }

    /**
     * Sets isSelect on every entry in list. It is reached only from the select-all button, which
     * is shown only in edit mode, so list is loaded and non-empty by then.
     */
    public void setAllSelectData(boolean isChoseAll) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelect = isChoseAll;
        }
    }

    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ShopProtocol shopProtocol = new ShopProtocol(CollectActivity.this);
                // A null result is treated as a failed request, and an empty list as no
                // collections.
                list = shopProtocol.getCollectShopListNet(userID, userSign, mapLatitude,
                        mapLongitude, Constant.collectTye + "", Constant.pageAll + "", "0");

                // 填充数据
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) {
                            //发生错误
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo),
                                    Constant.ERROR_TITLE, Constant.ERROR_CONTEXT,
                                    Constant.ERROR_BUTTON, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //点击事件
                                            progress.showLoading();
                                            // Retry shows the loading state again and repeats the
                                            // whole request.
                                            initData();
                                        }
                                    });
                            return;
                        }
                        if (list.size() == 0) {
                            //数据为空
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo),
                                    Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        } else {
                            progress.showContent();
                        }
                        if (list != null && list.size() > 0) {
                            // The adapter keeps a reference to this list, and later removals rely
                            // on that.
                            mQuickAdapter.setNewData(list);
                        }
                    }
                });
            }
        });

    }

    /**
     * 删除收藏
     */
    private void setCancelCollectNet(final ArrayList<CollectBean> selectData,final  String collectIDs) {
        // The loading dialog blocks the screen until the UI-thread callback dismisses it, whatever
        // the result.
        promptDialog.showLoading("正在删除中");
        Logger.i("2.删除选中收藏---收藏IDS----%s", collectIDs);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The result is held in a final variable so the UI runnable can read it after the
                // request finishes.
                final boolean isSuccess = new ShopProtocol(CollectActivity.this).setCancelCollectNet(userID,
                        userSign, Constant.collectTye + "", collectIDs);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        // When the request fails, only the dialog closes. The list, the selection
                        // and the edit mode stay as they were.
                        if (isSuccess) {
                            ToastUtils.showToast(CollectActivity.this,"删除成功");
                            mQuickAdapter.refreshEditType(isEdit);
                            for (int i = 0; i < selectData.size(); i++) {
                                // Removes each deleted entry from the shared list with
                                // remove(Object), so refreshNewData below no longer shows them.
                                list.remove(selectData.get(i));
                            }
                            // When nothing is left, the edit button is disabled and the bottom bar
                            // hidden. isEdit itself is not changed here.
                            if (list.size()>0){
                                tv_app_right.setEnabled(true);
                                ll_collect_bottom.setVisibility(View.VISIBLE);
                            }else {
                                tv_app_right.setEnabled(false);
                                ll_collect_bottom.setVisibility(View.GONE);
                            }
                            mQuickAdapter.refreshNewData(list);
                            // Puts the selection controls back to the zero-selected state, the
                            // same as the deselect branch in onClick.
                            tv_collect_chosenumb.setText("已选择0项内容");
                            ToolsUtils.setTextImage(CollectActivity.this, tv_collect_choseall,
                                    R.mipmap.red_nomal, 1);
                            tv_collect_delete.setEnabled(false);
                            tv_collect_delete.setBackgroundColor(getResources().getColor(R.color.black3));


                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutView() {
        // Supplies the layout that BaseActivity inflates for this screen.
        return R.layout.activity_collect;
    }

}
