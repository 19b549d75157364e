/*
 * Shows the signed-in user's bank cards in a list and lets them add, delete or change the default
 * card. Every server call runs on a background thread through ThreadUtil, and its result is
 * applied on the UI thread. Long-pressing a row opens a dialog; after the server confirms, the row
 * is found again by card id and then removed or updated in place. Adding a card opens
 * BankAddActivity for a result, and result code 2010 reloads the whole list. The user id and sign
 * are read from shared preferences before any request is sent.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.BankAdapter;
import com.sylerex.henancxt.bean.BankBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.view.dialog.MyBankDialog;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * description： 我的 - 银行卡
 */

public class BankActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Switches between the loading, error and content states around each list fetch.
     */
    private ProgressView progress;

    private BankAdapter mQuickAdapter;

    /**
     * Read once in initTabBar from shared preferences, defaulting to an empty string, and sent
     * with every request.
     */
    private String userID,userSign;
    private MyProtocol protocol;

    /**
     * The order matters: initTabBar creates the protocol and loads the credentials that initData
     * uses. initView creates mQuickAdapter before initListener attaches a listener to it.
     */
    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initListener();
        initData();
    }

    private void initTabBar(){
        protocol = new MyProtocol(this);
        userID = (String) SharedPreferencesUtils.getParam(this,"UserID","");
        userSign = (String) SharedPreferencesUtils.getParam(this,"UserSign","");

        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);

        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("银行卡");
    }

    private void initView(){
        LinearLayout ll_bank_addcard = (LinearLayout) findViewById(R.id.ll_bank_addcard);
        ll_bank_addcard.setOnClickListener(this);

        progress = (ProgressView) findViewById(R.id.pv_bank);
        progress.showLoading();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_bank);
        recyclerView.setLayoutManager(new ScrollLinearLayoutManager(this));
        //是否每个Item高度一致
        recyclerView.setHasFixedSize(true);
        // The adapter starts with null data and is filled by setNewData once the first fetch
        // returns a non-empty list.
        mQuickAdapter = new BankAdapter(R.layout.bank_item,null);
        recyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadAnimation(2);
    }

    private void initListener(){
        mQuickAdapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, final int position) {
                // The position indexes the adapter's current data, so the card is taken as it was
                // when pressed.
                final BankBean bankBean = mQuickAdapter.getData().get(position);
                String defaultString;
                final int isDefault;
                // The dialog offers the opposite of the current state. A card with isDefault 1
                // shows "取消默认" and sends 0; any other value shows "设置默认" and sends 1.
                if (bankBean.isDefault == 1){
                    defaultString = "取消默认";
                    isDefault = 0;
                }else{
                    defaultString = "设置默认";
                    isDefault = 1;
                }
                final MyBankDialog myDialog = new MyBankDialog(BankActivity.this,R.style.MyDialog);
                myDialog.show();
                myDialog.setDialogData(bankBean.name,bankBean.cardNo,defaultString);
                myDialog.setOnDialogClickListener(new MyBankDialog.MyDialogClickListener() {
                    @Override
                    public void onDeleteClick() {
                        // The dialog closes at once and the request finishes later. The
                        // application-wide flag is set before the request finishes, whatever its
                        // outcome.
                        deleteBankNet(bankBean.id);
                        myDialog.dismiss();
                        MyApplication.getInstance().isBankSettingDrfault = true;
                    }

                    @Override
                    public void onDefaultClick() {
                        updateBankNet(bankBean.id,isDefault);
                        myDialog.dismiss();
                        MyApplication.getInstance().isBankSettingDrfault = true;
                    }
                });
                return false;
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_bank;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_bank_addcard:
                // onActivityResult checks only the result code, not this request code.
                startActivityForResult(new Intent(BankActivity.this, BankAddActivity.class),Constant.requestCode11);
                break;
            case R.id.tv_app_left:
                finish();
                break;
        }
    }

    //获取返回数据
    private void initData() {
        // Fetches the list off the UI thread, then posts the outcome back to the UI thread, where
        // views may be touched.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("银行卡列表--查询---userID------%s", userID);
                final ArrayList<BankBean> dadaBeen = protocol.getBankListNet(userID,userSign,"");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list means the fetch failed. The error view's button shows
                        // loading again and calls initData, so retries can repeat without limit.
                        if (dadaBeen == null) {
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo),
                                    Constant.ERROR_TITLE,Constant.ERROR_CONTEXT,Constant.ERROR_BUTTON,new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            progress.showLoading();
                                            initData();
                                        }
                                    });
                        } else {
                            progress.showContent();
                            // An empty list shows the content state but does not call setNewData,
                            // so any rows already in the adapter stay.
                            if (dadaBeen.size()>0){
                                mQuickAdapter.setNewData(dadaBeen);
                            }
                        }
                    }
                });
            }
        });
    }

    //删除银行卡
    private void deleteBankNet(final String bankId) {
        Logger.i("银行卡列表--删除---userID------%s", userID);
        Logger.i("银行卡列表--删除---bankId------%s", bankId);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // On failure nothing changes and no message is shown.
                final boolean isSuccess = protocol.getBankDeleteNet(userID,userSign,bankId);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess){
                            // The row is looked up again by card id, since earlier changes may have shifted it.
                            int index = indexOfBank(bankId);
                            if (index >= 0){
                                mQuickAdapter.remove(index);
                            }
                        }
                    }
                });
            }
        });
    }

    //修改银行卡
    private void updateBankNet(final String bankId,final int isDefault) {
        Logger.i("银行卡列表--修改---userID------%s", userID);
        Logger.i("银行卡列表--修改---bankId------%s", bankId);
        Logger.i("银行卡列表--修改---isDefault------%s", isDefault);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The flag is sent as the string "0" or "1".
                final boolean isSuccess = protocol.getBankUpdateNet(userID,userSign,bankId,""+isDefault);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess){
                            int index = indexOfBank(bankId);
                            if (index >= 0){
                                // Passes the new flag for that single row to the adapter instead
                                // of reloading the list.
                                mQuickAdapter.updateData(index,isDefault);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Linear search by card id using TextUtils.equals, which also matches two null ids. It returns
     * -1 when no row matches, for example when the card was removed meanwhile; both callers then
     * do nothing.
     */
    private int indexOfBank(String bankId) {
        List<BankBean> data = mQuickAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(data.get(i).id, bankId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2010 is the result code BankAddActivity sets after a successful add. The list is fetched
        // again from the server rather than built from the returned extras.
        if (resultCode == 2010){
            progress.showLoading();
            initData();
        }

    }
}
