/*
 * Lets the user convert a coin balance into cash balance. Stored preferences supply the user's
 * coins, the coin-to-cash ratio, the minimum amount and the step. From these the screen computes
 * the largest allowed cash amount once, shows it, and disables input when it is zero. As the user
 * types a cash amount, a text watcher recomputes the coins needed, and the "all" link fills in the
 * maximum instead. The confirm button checks the amount against the maximum, the minimum and the
 * step, then posts the exchange on a background thread; on a non-null reply it stores the new
 * balances and closes.
 */
package com.sylerex.henancxt.app.my;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.AxbChangeBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.orhanobut.logger.Logger;

/**
 * @desc功能：爱心币兑换余额页面
 */

public class AxbChangeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Label showing how many coins the current cash amount costs; it is only written through
     * setTextChangeAxbNumb.
     */
    private TextView tv_axbchange_changeaxb;
    private EditText et_axbchange_changeyue;
    private TextView tv_axbchange_changeyuemax;

    private MyProtocol protocol;
    private String userID;
    private String userSign;
    /**
     * Filled from preferences in initTabBar. ratioAxbToYue is the number of coins for 100 cash
     * units, since every formula multiplies by it and then divides by 100. A start amount of 0
     * turns off both the minimum check and the step check on confirm, and a step of 0 turns off
     * step rounding and the step check.
     */
    private int ratioAxbToYue, toCashStartAmount, toCashStep, userAxb;

    //为false时表示正在由"全部兑换"设置输入框，文本监听不处理
    private boolean isNoSetMax = true;
    /**
     * changeYueNumb and changeAxbNumb are the pending exchange that axbChangeAxbNet sends;
     * changeYueMax is fixed once in initView.
     */
    private int changeYueNumb, changeAxbNumb, changeYueMax;

    @Override
    protected void initBaseView() {

        //表头
        initTabBar();

        //下半页面
        initView();

        // Must run after initView, which assigns the input field that the watcher is attached to.
        initListener();
    }

    /**
     * Besides the title bar, this loads every preference value the page uses, so it must run
     * before initView, whose maximum calculation reads them.
     */
    private void initTabBar() {

        protocol = new MyProtocol(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        // The getParam results are cast straight to int, so the values stored under these keys
        // must be Integer or the cast throws.
        userAxb = (int) SharedPreferencesUtils.getParam(this, "UserAxb", 0);
        ratioAxbToYue = (int) SharedPreferencesUtils.getParam(this, "ratioAxbToYue", 0);
        toCashStartAmount = (int) SharedPreferencesUtils.getParam(this, "toCashStartAmount", 0);
        toCashStep = (int) SharedPreferencesUtils.getParam(this, "toCashStep", 0);
        Logger.i("用户信息--userAxb-------%s", userAxb);
        Logger.i("用户信息--ratioAxbToYue-------%s", ratioAxbToYue);

        TextView tv_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_midd = (TextView) findViewById(R.id.tv_app_midd);

        tv_left.setOnClickListener(this);
        tv_midd.setText("爱心币");
    }

    private void initView() {
        TextView tv_axbchange_axbtotal = (TextView) findViewById(R.id.tv_axbchange_axbtotal);
        et_axbchange_changeyue = (EditText) findViewById(R.id.et_axbchange_changeyue);
        tv_axbchange_changeaxb = (TextView) findViewById(R.id.tv_axbchange_changeaxb);
        TextView moenyDesc = (TextView) findViewById(R.id.tv_axbchange_moneydesc);
        tv_axbchange_changeyuemax = (TextView) findViewById(R.id.tv_axbchange_changeyuemax);
        TextView tv_axbchange_changeaxball = (TextView) findViewById(R.id.tv_axbchange_changeaxball);
        RoundButton rb_axbchange_ok = (RoundButton) findViewById(R.id.rb_axbchange_ok);

        tv_axbchange_changeaxball.setOnClickListener(this);
        rb_axbchange_ok.setOnClickListener(this);

        tv_axbchange_axbtotal.setText(userAxb + "");
        //可兑换的最大金额，达到起始金额时按递增步长向下取整
        int yueMax = userAxb * 100 / ratioAxbToYue;
        if (yueMax < toCashStartAmount || toCashStep == 0) {
            changeYueMax = yueMax;
        } else {
            // Rounds down to the start amount plus a whole number of steps. With a start of 50 and
            // a step of 20, (257-50)/20 = 10, so the maximum becomes 10*20+50 = 250. Below the
            // start, or with no step, the raw value is kept, so the maximum can end up under the
            // start amount.
            changeYueMax = (yueMax - toCashStartAmount) / toCashStep * toCashStep + toCashStartAmount;
        }
        Logger.i("兑换最大金额----%s", changeYueMax);
        //当前可兑换的最大金额
        setTextChangeYueNumbMax(changeYueMax);
        // A zero maximum disables the input, the all link and confirm together, so nothing can be
        // submitted.
        if (changeYueMax == 0) {
            et_axbchange_changeyue.setEnabled(false);
            tv_axbchange_changeaxball.setEnabled(false);
            rb_axbchange_ok.setEnabled(false);
        } else {
            et_axbchange_changeyue.setEnabled(true);
            tv_axbchange_changeaxball.setEnabled(true);
            rb_axbchange_ok.setEnabled(true);
        }
        // With no minimum, both the hint and the step notice are hidden, whatever the step is.
        if (toCashStartAmount == 0) {
            et_axbchange_changeyue.setHint("");
            moenyDesc.setVisibility(View.GONE);
        } else {
            et_axbchange_changeyue.setHint("不低于" + toCashStartAmount);
            //递增为0不设置递增 递增为1设置递增整数
            if (toCashStep == 0) {
                moenyDesc.setVisibility(View.GONE);
            } else if (toCashStep == 1) {
                moenyDesc.setVisibility(View.VISIBLE);
                moenyDesc.setText("(请输入递增金额为整数)");
            } else if (toCashStep > 1) {
                moenyDesc.setVisibility(View.VISIBLE);
                moenyDesc.setText("(请输入递增为" + toCashStep + "的倍数)");
            }
        }
    }

    private void initListener() {

        et_axbchange_changeyue.addTextChangedListener(new TextWatcher() {

            // Set in beforeTextChanged and read in afterTextChanged; the watcher parses this
            // reference rather than the Editable passed to afterTextChanged.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Skipped while the all link is filling the field, because that path has already
                // set the coin label. Empty text leaves the label as it was.
                if (!TextUtils.isEmpty(temp.toString()) && isNoSetMax) {
                    //小数点在第一个字符处的话不处理
                    if (temp.toString().startsWith(".")) {
                        return;
                    }


                    // Non-integer text such as "12.5" fails to parse and returns, leaving the
                    // previous amounts and label unchanged.
                    try {
                        changeYueNumb = Integer.parseInt(temp.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The coin count is rounded up: with a ratio of 30, an amount of 7 gives
                    // 7*30/100 = 2.1, shown as 3. Float division keeps the fraction so that ceil
                    // can round it.
                    changeAxbNumb = (int) Math.ceil(changeYueNumb * ratioAxbToYue / 100f);
                    setTextChangeAxbNumb(changeAxbNumb);
                    Logger.i("消耗的爱心币--2------%s", changeAxbNumb);
                    Logger.i("兑换的余额--3------%s", changeYueNumb);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                //返回
                this.finish();
                break;
            case R.id.tv_axbchange_changeaxball:
                //全部兑换
                if (changeYueMax >= toCashStartAmount) {
                    // The flag is lowered around setText because the watcher runs during that
                    // call, and it is raised again right after.
                    isNoSetMax = false;
                    changeYueNumb = changeYueMax;
                    changeAxbNumb = (int) Math.ceil(changeYueNumb * ratioAxbToYue / 100f);
                    Logger.i("最大数--消耗的爱心币-----%s", changeAxbNumb + "");
                    Logger.i("最大数--兑换的余额-----%s", changeYueNumb + "");
                    setTextChangeAxbNumb(changeAxbNumb);
                    et_axbchange_changeyue.setText(changeYueNumb + "");
                    isNoSetMax = true;
                }
                break;

            case R.id.rb_axbchange_ok:
                // Checks run in order: empty, integer, positive, within the maximum, at least the
                // start, then on the step grid. Each failure shows a toast and stops.
                String yueNumb = et_axbchange_changeyue.getText().toString().trim();
                if (TextUtils.isEmpty(yueNumb)) {
                    ToastUtils.showToast(AxbChangeActivity.this, "请输入要兑换的金额");
                    return;
                }
                try {
                    changeYueNumb = Integer.parseInt(yueNumb);
                } catch (NumberFormatException e) {
                    ToastUtils.showToast(AxbChangeActivity.this, "请输入要兑换的金额");
                    return;
                }
                if (changeYueNumb <= 0) {
                    ToastUtils.showToast(AxbChangeActivity.this, "请输入要兑换的金额");
                    return;
                }
                //判断金额是否足够兑换
                if (changeYueNumb > changeYueMax) {
                    ToastUtils.showToast(AxbChangeActivity.this, "爱心币不足");
                    return;
                }
                //判断起始金额
                if (toCashStartAmount > 0 && changeYueNumb < toCashStartAmount) {
                    ToastUtils.showToast(AxbChangeActivity.this, "输入金额未大于起始金额");
                    return;
                }
                if (toCashStartAmount > 0 && toCashStep != 0) {
                    // With a start of 50 and a step of 20, 90 passes because (90-50)%20 = 0, while
                    // 100 fails because the remainder is 10.
                    if ((changeYueNumb - toCashStartAmount) % toCashStep != 0) {
                        ToastUtils.showToast(AxbChangeActivity.this, "请输入递增为" + toCashStep + "的倍数");
                        return;
                    }
                }
                //成功执行爱心币兑换余额接口
                axbChangeAxbNet();

                break;

        }
    }

    /**
     * 爱心币兑换余额接口
     */
    private void axbChangeAxbNet() {
        // The request runs off the main thread, and its result is handled back on the UI thread,
        // where views and toasts can be touched.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final AxbChangeBean axbChangeBean = protocol.postAxbChangeYueNet(userID, userSign, changeAxbNumb + "", changeYueNumb + "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the page open with no message. Otherwise the
                        // app-wide refresh flag is set and the returned balances overwrite the
                        // stored ones before the page closes.
                        if (axbChangeBean != null) {
                            //刷新爱心币余额
                            MyApplication.getInstance().isFresnAxb = true;
                            ToastUtils.showToast(AxbChangeActivity.this, "兑换成功");
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserAxb", axbChangeBean.coinBalance);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserYue", axbChangeBean.cashBalance);
                            AxbChangeActivity.this.finish();
                        }
                    }
                });

            }
        });
    }


    @Override
    protected int getLayoutView() {
        return R.layout.activity_axbchange;
    }


    //需要多少个爱心币
    private void setTextChangeAxbNumb(int axbNumb) {
        String text = "需要" + axbNumb + "个爱心币";
        SpannableString stringSpan = new SpannableString(text);
        // Colours only the number: the prefix has 2 characters and the suffix 4, so for "需要25个爱心币"
        // (length 8) the span runs from index 2 to 4 and covers "25".
        stringSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 2, text.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_axbchange_changeaxb.setText(stringSpan);
    }

    //当前可兑换多少元
    private void setTextChangeYueNumbMax(int yueMax) {
        String text = "当前可兑换" + yueMax + "元";
        SpannableString stringSpan = new SpannableString(text);
        // Same approach with a 5-character prefix and a 1-character suffix, so only the amount
        // turns red.
        stringSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 5, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_axbchange_changeyuemax.setText(stringSpan);
    }
}
