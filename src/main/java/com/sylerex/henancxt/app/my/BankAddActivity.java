/*
 * Lets the user add a bank card and returns the new card to the caller. On start it fetches, in
 * parallel, the verified account-holder name and the list of bank types, whose titles fill a
 * bottom pop-up picker. Choosing a bank stores its code and title, and a toggle flips the default
 * flag between 1 and 0. Confirming validates the input and submits it on a background thread; on
 * success it sets result 2010 with the card details as extras and finishes.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.BankBean;
import com.sylerex.henancxt.bean.ConfigurationBean;
import com.sylerex.henancxt.bean.MyRealInfoBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.MyInfoProtocol;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.sylerex.henancxt.view.dialog.MyTextDialog;
import com.sylerex.henancxt.view.popwindow.ListPopWindow;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * description： 我的 - 银行卡
 */

public class BankAddActivity extends BaseActivity implements View.OnClickListener{

    /**
     * tv_bankadd_people is not editable here; it shows the name fetched by getMyRealInfo and is
     * submitted as the holder name.
     */
    private TextView tv_bankadd_people,tv_bankadd_name,tv_bankadd_default;
    private EditText et_bankadd_numb;
    /**
     * Starts at 1. Each tap on the default toggle flips it and swaps the icon; it is sent as "1"
     * or "0".
     */
    private int isDefault = 1;

    /**
     * Null until the bank-type fetch returns. Its entries line up one-to-one with bankStringdatas,
     * so a picker position indexes both lists.
     */
    private ArrayList<ConfigurationBean> bankNamesList;
    private ArrayList<String> bankStringdatas = new ArrayList<>();
    /**
     * selectBinkId is the bank code sent to the server, and selectBinkString is the title shown
     * and returned. Both stay null until a bank is picked.
     */
    private String selectBinkId,selectBinkString;

    private MyProtocol protocol;
    private String userID,userSign;

    /**
     * Both fetches run at the same time after initTabBar has loaded the credentials, and their
     * results may arrive in either order.
     */
    @Override
    protected void initBaseView() {
        initTabBar();
        initView();

        getMyRealInfo();
        isBankTypeInfoNet();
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
        tv_bankadd_people = (TextView) findViewById(R.id.tv_bankadd_people);
        ImageView iv_bankadd_hint = (ImageView) findViewById(R.id.iv_bankadd_hint);
        tv_bankadd_name = (TextView) findViewById(R.id.tv_bankadd_name);
        et_bankadd_numb = (EditText) findViewById(R.id.et_bankadd_numb);
        tv_bankadd_default = (TextView) findViewById(R.id.tv_bankadd_default);
        RoundButton rb_bankadd_ok = (RoundButton) findViewById(R.id.rb_bankadd_ok);

        iv_bankadd_hint.setOnClickListener(this);
        tv_bankadd_name.setOnClickListener(this);
        tv_bankadd_default.setOnClickListener(this);
        rb_bankadd_ok.setOnClickListener(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_bankadd;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_bankadd_name:
                // The picker opens only once the bank list has loaded and is non-empty. Taps
                // before that do nothing.
                if (bankNamesList !=null && bankNamesList.size()>0){
                    ToolsUtils.backgroundAlpha(this,0.5f);
                    final ListPopWindow mapPopWindow = new ListPopWindow(BankAddActivity.this,bankStringdatas,"请选择开户银行");
                    mapPopWindow.showAtLocation((View) findViewById(R.id.activity_bankadd), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    mapPopWindow.mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The position is valid for bankNamesList because the picker shows
                            // bankStringdatas, which was built in the same order.
                            Logger.i("选择开户行为-----%s----%s",bankNamesList.get(position).title,bankNamesList.get(position).code);

                            selectBinkString = bankNamesList.get(position).title;
                            selectBinkId = bankNamesList.get(position).code;
                            tv_bankadd_name.setText(selectBinkString);

                            mapPopWindow.dismiss();
                        }
                    });
                }
                break;
            case R.id.tv_bankadd_default:
                // Example: isDefault 1 becomes 0 with the normal icon, and a second tap restores 1
                // with the selected icon.
                if (isDefault == 1){
                    isDefault = 0;
                    ToolsUtils.setTextImage(BankAddActivity.this, tv_bankadd_default, R.mipmap.bank_default_nomal, 1);
                }else{
                    isDefault = 1;
                    ToolsUtils.setTextImage(BankAddActivity.this, tv_bankadd_default, R.mipmap.bank_default_select, 1);
                }
                break;
            case R.id.rb_bankadd_ok:
                // The holder name is not validated, so it may be empty if the name fetch failed.
                String peopleName = tv_bankadd_people.getText().toString();
                String bankNumb = et_bankadd_numb.getText().toString();
                // The checks run in order: a bank is chosen, the number is non-empty, and it has
                // at least 16 characters. The first failure shows a toast and returns, so a
                // 15-digit number is rejected while any length of 16 or more passes.
                if (TextUtils.isEmpty(selectBinkId)){
                    ToastUtils.showToast(BankAddActivity.this,"请选择开户银行");
                    return;
                }
                if (TextUtils.isEmpty(bankNumb)){
                    ToastUtils.showToast(BankAddActivity.this,"请输入银行卡号");
                    return;
                }
                if (bankNumb.length()<16){
                    ToastUtils.showToast(BankAddActivity.this,"请输入正确的银行卡位数");
                    return;
                }
                addBankNet(peopleName,bankNumb);
                break;
            case R.id.iv_bankadd_hint:
                showHintDialog();
                break;
            case R.id.tv_app_left:
                finish();
                break;
        }
    }

    //提交添加银行卡
    private void addBankNet(final String peopleName,final String bankNumb) {
        // Only whether the id and name are present, and the card number's length, are logged, not
        // their values.
        Logger.i("银行卡列表--添加---userID------%s", !TextUtils.isEmpty(userID));
        Logger.i("银行卡列表--添加---selectBinkId------%s", selectBinkId);
        Logger.i("银行卡列表--添加---bankNumb------%s", bankNumb.length());
        Logger.i("银行卡列表--添加---peopleName------%s", !TextUtils.isEmpty(peopleName));
        Logger.i("银行卡列表--添加---isDefault------%s", isDefault);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final MyProtocol protocol = new MyProtocol(BankAddActivity.this);
                // isDefault is read here, on the background thread, when the request is built.
                final BankBean bankBean = protocol.getBankAddNet(userID,userSign,selectBinkId,bankNumb,peopleName,""+isDefault);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result means the add failed; the form stays open and no message
                        // is shown.
                        if (bankBean != null){
                            Intent data = new Intent();
                            data.putExtra("ID",bankBean.id);
                            data.putExtra("peopleName",peopleName);
                            data.putExtra("bankName",selectBinkString);
                            data.putExtra("bankNumb",bankNumb);
                            data.putExtra("bankDefault",isDefault);
                            // BankActivity reloads its list when it sees 2010; the extras describe
                            // the new card for any caller that reads them.
                            setResult(2010,data);
                            BankAddActivity.this.finish();
                            // finish() does not stop this method, so the flag is still set after
                            // it.
                            MyApplication.getInstance().isBankSettingDrfault = true;
                        }
                    }
                });
            }
        });
    }

    //开户行名称说明对话框
    private void showHintDialog(){
        // Explains that only the verified member's own cards may be added.
        final MyTextDialog myDialog = new MyTextDialog(BankAddActivity.this,R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("开户名称说明","为了保证您的资金安全，只能添加认证会员本人的银行卡！","我知道了");
        myDialog.setOnDialogClickListener(new MyTextDialog.MyDialogClickListener() {
            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
            }
        });
    }

    //从服务器中获取姓名
    public void getMyRealInfo() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final MyInfoProtocol protocol = new MyInfoProtocol(BankAddActivity.this);
                // A null result leaves the holder-name field as it was.
                final MyRealInfoBean myRealInfoBean = protocol.postMyRealInfoNet(userID,userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myRealInfoBean != null){
                            tv_bankadd_people.setText(myRealInfoBean.name);
                        }
                    }
                });
            }
        });
    }

    //获取银行开户行数据
    private void isBankTypeInfoNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final BaseProtocol protocol = new BaseProtocol(BankAddActivity.this);
                // Fetched on the background thread and assigned on the UI thread. The click
                // handler checks for null and empty before using it.
                final ArrayList<ConfigurationBean> fetchedList = protocol.getBaseConfigrationNet("", "", Constant.BASE_BANKTYPELIST, "", "");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Titles are appended in list order, keeping bankStringdatas aligned with
                        // bankNamesList. bankStringdatas is never cleared, and this fetch runs
                        // once, from initBaseView.
                        bankNamesList = fetchedList;
                        if (bankNamesList != null && bankNamesList.size()>0) {
                            for (int i = 0; i < bankNamesList.size(); i++) {
                                bankStringdatas.add(bankNamesList.get(i).title);
                            }
                        }
                    }
                });
            }
        });

    }

}
