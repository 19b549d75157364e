/*
 * Withdraws account balance to a bank card. The cached balance and withdrawal rules (start amount,
 * step and cycle text) are read from SharedPreferences and used to show the withdrawable amount,
 * the input hint and a step description. The user's cards load in the background and the default
 * card is preselected. The user can then pick another card from BankPopWindow or add one through
 * BankAddActivity, whose result comes back in onActivityResult. Before
 * MyProtocol.getYuePostBankNet is called, the entered amount is checked against the start amount
 * and the step. bankList, selectbankID and selectBankPosition are shared by the popup, the list
 * loader and onActivityResult.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.BankBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.sylerex.henancxt.view.popwindow.BankPopWindow;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

public class YuePostBankActivity extends BaseActivity implements View.OnClickListener {

    private MyProtocol protocol;
    private TextView tv_yuepostbank_banknumb;
    private String userID;
    private String userSign;
    /**
     * Balance cached in SharedPreferences; this screen reads it once and does not refresh it.
     */
    private float userYue;

    /**
     * A valid amount is at least withdrawStartAmount, and the excess over it must be a whole
     * multiple of withdrawStep. A step of 0 turns off the multiple check.
     */
    private float withdrawStartAmount;
    private float withdrawStep;
    private String withdrawCycle;
    private EditText et_yuepostbank_moneyinput;
    private ArrayList<BankBean> bankList;
    /**
     * The card id sent with the withdrawal. While it is empty, submitting is blocked with a toast.
     */
    private String selectbankID;
    /**
     * The index passed to BankPopWindow as the preselected row.
     */
    private int selectBankPosition;
    private PromptDialog promptDialog;

    @Override
    protected void initBaseView() {
        // initTabBar must run first because initView computes the text from the preference values
        // it loads.
        initTabBar();
        initView();
        // true tells the loader to preselect the default card, or the first card if none is marked
        // default.
        bankListNet(true);
        initListener();
    }

    private void initTabBar() {
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3f);

        protocol = new MyProtocol(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        // The cast needs the stored value to be a Float; the Float default of 0 is used when the
        // key is absent.
        userYue = (float) SharedPreferencesUtils.getParam(this, "UserYue", Float.valueOf(0));
        withdrawStartAmount = (float) SharedPreferencesUtils.getParam(this, "withdrawStartAmount", Float.valueOf(0));
        withdrawStep = (float) SharedPreferencesUtils.getParam(this, "withdrawStep", Float.valueOf(0));
        withdrawCycle = (String) SharedPreferencesUtils.getParam(this, "withdrawCycle", "");
        withdrawCycle = (String) SharedPreferencesUtils.getParam(this, "withdrawCycle", "");
        withdrawCycle = (String) SharedPreferencesUtils.getParam(this, "withdrawCycle", "");

        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        TextView tv_app_right = (TextView) findViewById(R.id.tv_app_right);

        tv_app_right.setVisibility(View.VISIBLE);
        tv_app_left.setOnClickListener(this);
        tv_app_right.setOnClickListener(this);
        tv_app_midd.setText("余额提现");
        tv_app_right.setText("提现记录");
    }

    private void initView() {
        RelativeLayout rl_yuepostbank_bank = (RelativeLayout) findViewById(R.id.rl_yuepostbank_bank);
        tv_yuepostbank_banknumb = (TextView) findViewById(R.id.tv_yuepostbank_banknumb);
        TextView tv_yuepostbank_banktime = (TextView) findViewById(R.id.tv_yuepostbank_banktime);
        et_yuepostbank_moneyinput = (EditText) findViewById(R.id.et_yuepostbank_moneyinput);
        TextView tv_yuepostbank_moneytotla = (TextView) findViewById(R.id.tv_yuepostbank_moneytotla);
        TextView tv_yuepostbank_moneydesc = (TextView) findViewById(R.id.tv_yuepostbank_moneydesc);
        RoundButton rb_yuepostbank_ok = (RoundButton) findViewById(R.id.rb_yuepostbank_ok);

        rl_yuepostbank_bank.setOnClickListener(this);
        rb_yuepostbank_ok.setOnClickListener(this);

        tv_yuepostbank_banktime.setText(withdrawCycle);
        float availability;
        if (withdrawStep == 0) {
            availability = userYue;
        } else {
            // Rounds the balance down to the last allowed step. Example: balance 237, start 100,
            // step 50 gives (237 - 100) % 50 = 37, so 237 - 37 = 200 can be withdrawn. A balance
            // below the start amount shows 0.
            availability = userYue < withdrawStartAmount ? 0 : userYue - (userYue - withdrawStartAmount) % withdrawStep;
        }
        String money = "可提现金额" + ToolsUtils.save2Decimal(availability) + "元";
        SpannableString spannableString = new SpannableString(money);
        //颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_font));
        // The prefix "可提现金额" is 5 characters long, so the colour covers only the number and leaves
        // out the trailing "元".
        spannableString.setSpan(foregroundColorSpan, 5, money.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_yuepostbank_moneytotla.setText(spannableString);

        // With no start amount the field gets no hint, and the step description is hidden whatever
        // the step.
        if (withdrawStartAmount == 0) {
            et_yuepostbank_moneyinput.setHint("");
            tv_yuepostbank_moneydesc.setVisibility(View.GONE);
        } else {
            et_yuepostbank_moneyinput.setHint("不低于" + ToolsUtils.save2Decimal(withdrawStartAmount) + "元");

            if (withdrawStep == 0) {
                tv_yuepostbank_moneydesc.setVisibility(View.GONE);
            } else if (withdrawStep == 1) {
                tv_yuepostbank_moneydesc.setVisibility(View.VISIBLE);
                tv_yuepostbank_moneydesc.setText("(请输入递增金额为整数)");
            } else if (withdrawStep > 1) {
                tv_yuepostbank_moneydesc.setVisibility(View.VISIBLE);
                tv_yuepostbank_moneydesc.setText("(请输入递增为" + ToolsUtils.save2Decimal(withdrawStep) + "的倍数)");
            }
        }
    }

    private void initListener() {
        // Limits the keyboard to digits and a decimal point; the filter below then caps the number
        // of decimal places.
        et_yuepostbank_moneyinput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_yuepostbank_moneyinput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                // A "." typed into an empty field becomes "0.", so the text never starts with a
                // bare dot.
                if (charSequence.equals(".") && spanned.toString().length() == 0) {
                    return "0.";
                }
                // Once the current text has a dot followed by two characters, every further
                // insertion after the dot is dropped. Returning null keeps the input as typed.
                if (spanned.toString().contains(".")) {
                    int index = spanned.toString().indexOf(".");
                    int length = spanned.toString().substring(index).length();
                    // Example: with "12.34" the dot is at index 2 and ".34" has length 3.
                    // Inserting at position 5 with no selection (i2 == i3) is rejected. Inserting
                    // before the dot, or replacing a selection, still goes through.
                    if (length == 3 && i2 > index && i2 == i3) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_yuepostbank;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.tv_app_right:
                startActivity(new Intent(this, YuePostBankRecordActivity.class));
                break;
            case R.id.rl_yuepostbank_bank:
                ToolsUtils.backgroundAlpha(this, 0.5f);
                // Syncs the popup's highlighted row to the selected card id. If no id matches, the
                // previous position is kept, and the null check lets the popup open before the
                // list arrives.
                for (int i = 0; bankList != null && i < bankList.size(); i++) {
                    if (TextUtils.equals(bankList.get(i).id, selectbankID)) {
                        selectBankPosition = i;
                    }
                }
                final BankPopWindow bankPopWindow = new BankPopWindow(this, bankList, selectBankPosition);
                // The popup is anchored to the root layout at bottom centre.
                bankPopWindow.showAtLocation((View) findViewById(R.id.activity_yuepostbank), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                bankPopWindow.mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        bankPopWindow.dismiss();
                        selectBankPosition = position;
                        BankBean itemBean = bankList.get(position);
                        selectbankID = itemBean.id;
                        // The label shows the bank name and the last four card digits, e.g. cardNo
                        // "1234567890123456" gives "(***3456)".
                        tv_yuepostbank_banknumb.setText(itemBean.showBankName + "(***" + itemBean.cardNo.substring(itemBean.cardNo.length() - 4) + ")");
                    }
                });
                bankPopWindow.tv_popbank_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bankPopWindow.dismiss();
                        Intent intent = new Intent(YuePostBankActivity.this, BankAddActivity.class);
                        // The new card comes back through onActivityResult, which checks only the
                        // result code.
                        startActivityForResult(intent, Constant.requestCode12);
                    }
                });
                break;
            case R.id.rb_yuepostbank_ok:
                if (TextUtils.isEmpty(selectbankID)) {
                    ToastUtils.showToast(this, "请选择要提现的银行卡");
                    return;
                }
                String moneyInput = et_yuepostbank_moneyinput.getText().toString().trim();
                if (TextUtils.isEmpty(moneyInput)) {
                    ToastUtils.showToast(this, "请输入提现金额");
                    return;
                }
                // The input filter allows only digits and a dot, so the text is parsed directly.
                float moneyNumb = Float.parseFloat(moneyInput);
                if (moneyNumb == 0 || moneyNumb < 0) {
                    ToastUtils.showToast(this, "请输入有效的提现金额");
                    return;
                }
                if (moneyNumb < withdrawStartAmount) {
                    // The raw float is shown in the message, e.g. 100.0.
                    ToastUtils.showToast(this, "请输入不低于" + withdrawStartAmount + "的提现金额");
                    return;
                }
                // A step of 0 means any amount is allowed
                if (withdrawStep == 0 || ((moneyNumb - withdrawStartAmount) % withdrawStep) == 0) {
                    postBankNet(moneyNumb);
                } else {
                    ToastUtils.showToast(this, "请输入有效的提现金额");
                }
                break;
        }
    }

    private void postBankNet(final float moneyNumb) {
        Logger.i("余额提现----银行卡----userID----%s", userID);
        Logger.i("余额提现----银行卡----moneyNumb----%s", moneyNumb + "");
        Logger.i("余额提现----银行卡----selectbankID----%s", selectbankID);

        promptDialog.showLoading("正在提交中");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The amount is sent as the float's string, e.g. 200.0f becomes "200.0", together
                // with the fixed type "1" and a fixed description.
                final boolean isSuccess = protocol.getYuePostBankNet(userID, userSign, moneyNumb + "", "1", selectbankID, "提现到银行卡");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (isSuccess) {
                            // Only success closes the screen. On failure the dialog closes and the
                            // user stays on the form.
                            finish();
                            ToastUtils.showToast(YuePostBankActivity.this, "提交成功");
                        }
                    }
                });
            }
        });
    }

    /**
     * isUpdate true picks a card after loading. false only refreshes bankList and leaves the
     * current selection as it is.
     */
    private void bankListNet(final boolean isUpdate) {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Assigned on the background thread and read in the UI-thread Runnable posted
                // after it.
                bankList = protocol.getBankListNet(userID, userSign, "");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops at the first card with isDefault 1. If no card is marked default,
                        // the first card is selected.
                        if (bankList.size() > 0 && isUpdate) {
                            for (int i = 0; i < bankList.size(); i++) {
                                BankBean bankBean = bankList.get(i);
                                if (bankBean.isDefault == 1) {
                                    selectBankPosition = i;
                                    BankBean itemBean = bankList.get(i);
                                    selectbankID = itemBean.id;
                                    tv_yuepostbank_banknumb.setText(itemBean.showBankName + "(***" + itemBean.cardNo.substring(itemBean.cardNo.length() - 4) + ")");
                                    return;
                                }
                            }
                            selectBankPosition = 0;
                            BankBean itemBean = bankList.get(0);
                            selectbankID = itemBean.id;
                            tv_yuepostbank_banknumb.setText(itemBean.showBankName + "(***" + itemBean.cardNo.substring(itemBean.cardNo.length() - 4) + ")");
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2010 is handled. The extras rebuild the new card so it can be selected
        // and labelled at once.
        if (resultCode == 2010) {
            BankBean itemBean = new BankBean();
            itemBean.id = data.getStringExtra("ID");
            itemBean.name = data.getStringExtra("peopleName");
            itemBean.showBankName = data.getStringExtra("bankName");
            itemBean.cardNo = data.getStringExtra("bankNumb");
            // If the extra is missing, the card is treated as default (1).
            itemBean.isDefault = data.getIntExtra("bankDefault", 1);
            // false so the refetched list does not override the newly added card with the default
            // card.
            bankListNet(false);

            selectbankID = itemBean.id;
            tv_yuepostbank_banknumb.setText(itemBean.showBankName + "(***" + itemBean.cardNo.substring(itemBean.cardNo.length() - 4) + ")");
        }
    }
}
