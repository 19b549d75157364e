/*
 * Lets the user rate a finished order with stars, written text and an anonymity flag, and posts
 * the rating to the server. Setup reads the order code and shop logo from the launching intent and
 * the stored user ID and signature. It then wires the star bar, which keeps a text label in step
 * with the score, and a check box that sets isAnonymous. Tapping the right-hand title button
 * checks the text, turns the stars into an integer score and hands everything to postOrderEvalNet.
 * That method calls the protocol on a background thread, returns to the UI thread to close the
 * dialog, and on success marks the order list and order details for refresh and closes the screen.
 */
package com.sylerex.henancxt.app.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.EvalBean;
import com.sylerex.henancxt.protocol.OrderProtocol;
import com.sylerex.henancxt.utils.CacheUtils;
import com.sylerex.henancxt.utils.FileUtils;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.File;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 提交订单评价页面
 */

public class OrderEvaluateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Publish button in the title bar, kept as a field so it can be disabled during a submission
     * and re-enabled when the request returns.
     */
    private TextView tv_app_right;
    private RatingBar rb_orderevaluate_star;
    private TextView tv_orderevaluate_stardesc;
    private EditText et_orderevaluate_content;
    /**
     * Anonymity flag sent to the server: 1 while the check box is ticked, 0 otherwise; it starts
     * at 0 to match the unticked box set in initView.
     */
    private int isAnonymous = 0;
    private String orderCode;
    private String shopLogo;
    private OrderProtocol protocol;
    private String userID;
    private String userSign;
    private PromptDialog promptDialog;

    @Override
    protected void initBaseView() {
        //初始化顶部导航条
        initTabBar();
        //初始化控件
        initView();
        //初始化监听
        initListener();
    }

    private void initTabBar() {
        TextView tv_app_left = findViewById(R.id.tv_app_left);
        TextView tv_app_midd = findViewById(R.id.tv_app_midd);
        tv_app_right = findViewById(R.id.tv_app_right);
        tv_app_right.setVisibility(View.VISIBLE);
        //绑定点击事件
        tv_app_left.setOnClickListener(this);
        tv_app_right.setOnClickListener(this);
        //填充文本内容
        tv_app_midd.setText("订单评价");
        tv_app_right.setText("发布");
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3f);
        protocol = new OrderProtocol(this);
        //接收传递过来的订单编号
        orderCode = getIntent().getStringExtra("orderCode");
        shopLogo = getIntent().getStringExtra("shopLogo");
        // Credentials saved at login, with an empty string when none are stored; both go into
        // every evaluation request.
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");

        Logger.i("接收订单号==%s-------图片--%s", orderCode, shopLogo);

        ImageView iv_orderevaluate_shoppic = findViewById(R.id.iv_orderevaluate_shoppic);
        rb_orderevaluate_star = findViewById(R.id.rb_orderevaluate_star);
        tv_orderevaluate_stardesc = findViewById(R.id.tv_orderevaluate_stardesc);
        et_orderevaluate_content = findViewById(R.id.et_orderevaluate_content);
        CheckBox cb_orderevaluate_isnm = findViewById(R.id.cb_orderevaluate_isnm);
        cb_orderevaluate_isnm.setChecked(false);
        Glide.with(this).load(shopLogo).placeholder(R.mipmap.girl).into(iv_orderevaluate_shoppic);
        rb_orderevaluate_star.setVisibility(View.VISIBLE);
        tv_orderevaluate_stardesc.setVisibility(View.VISIBLE);
        cb_orderevaluate_isnm.setVisibility(View.VISIBLE);
        //设置匿名评价的状态改变监听
        cb_orderevaluate_isnm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAnonymous = 1;
                } else {
                    isAnonymous = 0;
                }
            }
        });
    }

    private void initListener() {
        rb_orderevaluate_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // These are exact float comparisons, which hold because half steps such as 0.5 or
                // 3.5 are exact in binary; a rating between half steps leaves the label unchanged.
                if (rating == 0 || rating == 0.5 || rating == 1) {
                    tv_orderevaluate_stardesc.setText("非常差");
                    if (rating == 0) {
                        // A zero rating is pushed up to one star; the bar then reports 1 through
                        // this same listener, so the label stays 非常差 and a zero star count is not
                        // kept.
                        rb_orderevaluate_star.setRating(1);
                    }
                } else if (rating == 1.5 || rating == 2) {
                    tv_orderevaluate_stardesc.setText("比较差");
                } else if (rating == 2.5 || rating == 3) {
                    tv_orderevaluate_stardesc.setText("一般");
                } else if (rating == 3.5 || rating == 4) {
                    tv_orderevaluate_stardesc.setText("比较好");
                } else if (rating == 4.5 || rating == 5) {
                    tv_orderevaluate_stardesc.setText("非常好");
                }
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_order_evaluate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.tv_app_right:
                //获取评分过后的等级
                float starRating = rb_orderevaluate_star.getRating();
                //放大两倍保证精度
                int starInt = Math.round(starRating * 2);
                // The score sent is the star rating doubled and rounded, so 3.5 stars becomes 7
                // and 4.5 becomes 9; a rating of 0 gives 0, which is raised to 1 before sending.
                String content = et_orderevaluate_content.getText().toString();
                // Empty text stops here, before the button is disabled, so the user can type and
                // tap again.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(this, "评价内容不能为空");
                    return;
                }
                //提交评价
                int value = starInt == 0 ? 1 : starInt;
                // Disabling the button blocks a second tap until the request has returned.
                tv_app_right.setEnabled(false);
                // Reply ID is empty and creator type is "1" for submissions from this page.
                postOrderEvalNet(value, content, "", "1", isAnonymous);
                break;
        }
    }

    /**
     * Shows a loading dialog and records the request parameters in a local cache entry named
     * OrderEval, then runs the protocol call off the main thread and switches back to it for all
     * view work.
     */
    private void postOrderEvalNet(final int value, final String content, final String replyId, final String creatorType, final int isnm) {
        promptDialog.showLoading("正在发布中……");
        Logger.i("提交评价--userID------%s", userID);
        Logger.i("提交评价--orderCode------%s", orderCode);
        Logger.i("提交评价--replyId------%s", replyId);
        Logger.i("提交评价--creatorType------%s", creatorType);
        Logger.i("提交评价--isAnonymous------%s", isnm);
        Logger.i("提交评价--value------%s", value);
        Logger.i("提交评价--content------%s", content);
        CacheUtils.save2Local("提交评价参数--userID=" + userID + "--userSign=" + userSign + "--orderCode=" + orderCode +
                "--value=" + value + "--content=" + content, "OrderEval", 0);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call; a null result is treated as failure.
                final EvalBean.AddEvalBean addEvalBean = protocol.postShopEvalOrderNet(userID, userSign, orderCode, replyId, creatorType, "" + isnm, "" + value, content);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        // Re-enabled whatever the outcome, so after a null result the page stays
                        // open and the user can tap publish again; no failure message is shown
                        // from here.
                        tv_app_right.setEnabled(true);
                        if (addEvalBean != null) {
                            ToastUtils.showToast(OrderEvaluateActivity.this, "发布成功");
                            File file = new File(FileUtils.getCache(), "OrderEval");
                            // The OrderEval cache file is removed only after a successful post.
                            file.delete();
                            //标记订单详情和订单列表需要刷新
                            MyApplication.getInstance().isFreshOrderDetails = true;
                            MyApplication.getInstance().isFreshOrderList = true;
                            finish();
                        }
                    }
                });
            }
        });
    }
}
