/*
 * Exchanges points for coins: the user enters a coin amount, sees the points it costs, and submits
 * the exchange. initTabBar reads the cached balance and the points-per-100-coins ratio from
 * SharedPreferences, and it must run before initView because the maximum coin amount is derived
 * from them. A text watcher recomputes the cost on each edit, the select-all button fills in the
 * maximum, and the confirm button validates the entered amount before posting it. A successful
 * response caches the new balances, sets the application flag that makes the points screen
 * refresh, and closes this screen.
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
import com.sylerex.henancxt.bean.IntChangeBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.orhanobut.logger.Logger;

/**
 * 积分兑换
 */

public class IntChangeActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_intchange_changeaxb;
    private TextView tv_intchange_changeint;
    private TextView tv_intchange_changeaxbmax;
    private MyProtocol protocol;
    private String userSign;
    private String userID;
    private int userPoints;
    /**
     * Points needed per 100 coins, as read from the preferences where an earlier screen stored it.
     */
    private int ratioIntToAxb;
    /**
     * Coin amount last parsed from the input or set by the select-all button; this is the amount
     * sent with the exchange.
     */
    private int changeAxbNumb;
    /**
     * Point cost matching changeAxbNumb, rounded up; the confirm path sends this value without
     * recomputing it.
     */
    private int changeIntNumb;
    /**
     * Largest whole number of coins the cached balance can buy.
     */
    private int changeAxbMax;
    /**
     * While false, the text watcher skips recomputing, so the select-all button can write the
     * field without the watcher redoing its work.
     */
    private boolean isNoSetMax = true;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_intchange;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initListener();
    }

    private void initTabBar() {
        protocol = new MyProtocol(IntChangeActivity.this);
        userID = (String) SharedPreferencesUtils.getParam(IntChangeActivity.this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(IntChangeActivity.this, "UserSign", "");
        userPoints = (Integer) SharedPreferencesUtils.getParam(IntChangeActivity.this, "UserPoints", 0);
        ratioIntToAxb = (Integer) SharedPreferencesUtils.getParam(IntChangeActivity.this, "ratioIntToAxb", 0);
        /** ratioIntToAxb 直接调用之前获取的 **/
        Logger.i("用户信息--userPoints-------%s", userPoints);
        Logger.i("用户信息--ratioIntToAxb-------%s", ratioIntToAxb);
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("积分");
    }

    private void initView() {

        TextView tv_intcange_inttotal = (TextView) findViewById(R.id.tv_intchange_inttotal);
        et_intchange_changeaxb = (EditText) findViewById(R.id.et_intchange_changeaxb);
        tv_intchange_changeint = (TextView) findViewById(R.id.tv_intchange_changeint);
        tv_intchange_changeaxbmax = (TextView) findViewById(R.id.tv_intchange_changeaxbmax);
        TextView tv_intchange_changeintall = (TextView) findViewById(R.id.tv_intchange_changeintall);
        RoundButton rb_intchange_ok = (RoundButton)findViewById(R.id.rb_intchange_ok);

        tv_intchange_changeintall.setOnClickListener(this);
        rb_intchange_ok.setOnClickListener(this);

        tv_intcange_inttotal.setText(userPoints + "");
        // Integer division rounds down: 250 points at a ratio of 300 gives 25000 / 300 = 83 coins.
        changeAxbMax = (userPoints * 100) / ratioIntToAxb;
        setTextChangeAxbNumbMax(changeAxbMax);

        // A maximum of 0, for example 2 points at a ratio of 300 giving 200 / 300 = 0, disables
        // the input and both buttons.
        if (changeAxbMax == 0) {
            et_intchange_changeaxb.setEnabled(false);
            tv_intchange_changeintall.setEnabled(false);
            rb_intchange_ok.setEnabled(false);
        } else {
            et_intchange_changeaxb.setEnabled(true);
            tv_intchange_changeintall.setEnabled(true);
            rb_intchange_ok.setEnabled(true);
        }
    }

    private void initListener() {

        //EditText文本变化监听器
        et_intchange_changeaxb.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //记录输入框内容，供afterTextChanged计算
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field leaves the previous cost on screen.
                if (!TextUtils.isEmpty(temp.toString())) {
                    if (isNoSetMax) {
                        try {
                            changeAxbNumb = Integer.parseInt(temp.toString());
                        } catch (NumberFormatException e) {
                            // Unparseable input, such as a number too large for int, keeps the
                            // previous amount and cost.
                            return;
                        }
                        // The product is computed in int and then divided as a double before
                        // rounding up: 10 coins at a ratio of 333 gives 3330 / 100.0 = 33.3, so 34
                        // points.
                        changeIntNumb = (int) Math.ceil(changeAxbNumb * ratioIntToAxb / 100.0);
                        setTextChangeIntNumb(changeIntNumb);
                        Logger.i("消耗的积分----%s", changeIntNumb);
                        Logger.i("兑换的爱心币----%s", changeAxbNumb);
                    }
                }

            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.tv_intchange_changeintall:
                //选择最大数量，不让修改
                isNoSetMax = false;
                changeAxbNumb = changeAxbMax;
                // For example, 83 coins at a ratio of 300 costs ceil(249.0) = 249 points, within
                // the 250 balance.
                changeIntNumb = (int) Math.ceil(changeAxbNumb * ratioIntToAxb / 100.0);
                Logger.i("最大数--消耗的积分-----%s", changeIntNumb + "");
                Logger.i("最大数--兑换的爱心币-----%s", changeAxbNumb + "");
                setTextChangeIntNumb(changeIntNumb);
                et_intchange_changeaxb.setText(changeAxbNumb + "");
                isNoSetMax = true;
                break;
            case R.id.rb_intchange_ok:
                // Empty, non-numeric and non-positive input all get the same message; only an
                // amount above the maximum gets the shortage message.
                String text_changeAxb = et_intchange_changeaxb.getText().toString().trim();
                if (TextUtils.isEmpty(text_changeAxb)) {
                    ToastUtils.showToast(IntChangeActivity.this, "请输入要兑换的爱心币数量");
                    return;
                }
                try {
                    changeAxbNumb = Integer.parseInt(text_changeAxb);
                } catch (NumberFormatException e) {
                    ToastUtils.showToast(IntChangeActivity.this, "请输入要兑换的爱心币数量");
                    return;
                }
                if (changeAxbNumb <= 0) {
                    ToastUtils.showToast(IntChangeActivity.this, "请输入要兑换的爱心币数量");
                    return;
                }
                if (changeAxbNumb > changeAxbMax) {
                    ToastUtils.showToast(IntChangeActivity.this, "积分不足");
                    return;
                }
                intChangeAxbNet();
                break;
        }
    }

    /**
     * 积分兑换爱心币
     */
    private void intChangeAxbNet() {
        Logger.i("积分--兑换--userID--%s", userID);
        Logger.i("积分--兑换--userSign--%s", userSign);
        Logger.i("积分--兑换--changeIntNumb--%s", changeIntNumb);
        Logger.i("积分--兑换--changeAxbNumb--%s", changeAxbNumb);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final IntChangeBean intChangeBean = protocol.postIntChangeAxbNet(userID, userSign, changeIntNumb + "", changeAxbNumb + "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the screen open with nothing shown; success updates
                        // both cached balances before finishing.
                        if (intChangeBean != null) {
                            MyApplication.getInstance().isFresnInt = true;
                            ToastUtils.showToast(IntChangeActivity.this,"兑换成功");
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPoints", intChangeBean.scoreBalance);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserAxb", intChangeBean.coinBalance);
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * 消耗的积分
     *
     * @param changeIntNumb
     */
    private void setTextChangeIntNumb(int changeIntNumb) {

        // Index 2 skips "需要" and length - 2 drops "积分", so only the number is red: for 249 the
        // string has 7 characters and the span covers 2 to 5.
        String string = "需要" + changeIntNumb + "积分";
        SpannableString spannableString = new SpannableString(string);

        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
        spannableString.setSpan(span1, 2, string.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_intchange_changeint.setText(spannableString);

    }

    /**
     * 爱心币兑换 最大值
     *
     * @param changeAxbNumbMax
     */
    private void setTextChangeAxbNumbMax(int changeAxbNumbMax) {
        String string = "最多可兑换" + changeAxbNumbMax + "个爱心币";
        SpannableString spannableString = new SpannableString(string);

        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
        // Index 5 skips "最多可兑换", and length - 4 leaves the last four characters uncoloured.
        spannableString.setSpan(span, 5, string.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_intchange_changeaxbmax.setText(spannableString);

    }
}
