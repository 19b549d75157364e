/*
 * Shows the result screen after real-name verification, choosing its content by the myreal_status
 * intent extra. With status 1 it shows red text, opens a notice dialog and starts a four-second
 * countdown. The countdown rewrites the dialog each second, then opens VIPActivity with
 * VipOrderType 1 and closes this screen. Any other status, including the default 0, shows the
 * plain success message with part of it highlighted and starts no timer. onDestroy cancels the
 * countdown, so a screen closed early does not launch VIPActivity afterwards.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.view.dialog.MyTextDialog;

/**
 * 实名认证成功界面
 */
public class MyRealSuccessActivity extends BaseActivity implements View.OnClickListener{

    private MyTextDialog myDialog;
    /**
     * Set only on the status-1 path and null otherwise, which onDestroy checks before cancelling.
     */
    private MyCount mc;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_my_real_success;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);

        tv_app_left.setOnClickListener(this);

        tv_app_left.setText("关闭");
        tv_app_midd.setText("成功提醒");
    }

    private void initView() {

        Intent intent = getIntent();
        int myrealStatus = intent.getIntExtra("myreal_status", 0);

        TextView tv_realsuccess_title = (TextView) findViewById(R.id.tv_realsuccess_title);
        TextView tv_realsuccess_desc = (TextView) findViewById(R.id.tv_realsuccess_desc);
        if (myrealStatus == 1){
            tv_realsuccess_title.setText(Constant.MESSAGE_REALSUCCESS_TITLE2);
            tv_realsuccess_desc.setText(Constant.MESSAGE_REALSUCCESS_DESC2);
            tv_realsuccess_title.setTextColor(getResources().getColor(R.color.red));
            tv_realsuccess_desc.setTextColor(getResources().getColor(R.color.red));
            tv_realsuccess_desc.setGravity(Gravity.CENTER);

            // The dialog must exist before the timer starts because every onTick and onFinish uses
            // myDialog.
            showDialog();
            // Runs 4000 ms in total with a 1000 ms interval, giving roughly one tick per second
            // before onFinish.
            mc = new MyCount(4000, 1000);
            mc.start();

        }else {
            tv_realsuccess_title.setText(Constant.MESSAGE_REALSUCCESS_TITLE);

            SpannableString spanString = new SpannableString(Constant.MESSAGE_REALSUCCESS_DESC);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
            // Colours and bolds the four characters at offsets 54 to 57 of the description. The
            // description constant must be at least 58 characters long, or setSpan throws.
            spanString.setSpan(span, 54, 54+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan span1 = new StyleSpan(Typeface.BOLD);
            spanString.setSpan(span1, 54, 54+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_realsuccess_desc.setText(spanString);

        }

    }

    private void showDialog(){
        myDialog = new MyTextDialog(this, R.style.MyDialog);
        myDialog.show();

        myDialog.setDialogData("温馨提示", "认证成功，请等待3秒后自动跳转！", "我知道了");
        myDialog.setOnDialogClickListener(new MyTextDialog.MyDialogClickListener() {
            @Override
            public void onConfirmClick() {
                // Confirming only closes the dialog; the countdown keeps running and still
                // navigates when it ends.
                myDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_app_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mc != null){
            mc.cancel();
            mc = null;
        }
    }

    /**
     * 倒计时器
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 倒计时过程中调用
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms remaining displays as 2 seconds.
            myDialog.setDialogData("温馨提示", "认证成功，请等待"+millisUntilFinished/1000+"秒后自动跳转！", "我知道了");
        }

        /**
         * 倒计时结束后调用
         */
        @Override
        public void onFinish() {
            myDialog.dismiss();

            // Leaving is automatic: VIPActivity is started with VipOrderType 1, and finish removes
            // this screen from the back stack.
            Intent intent = new Intent(MyRealSuccessActivity.this, VIPActivity.class);
            intent.putExtra("VipOrderType", 1);
            MyRealSuccessActivity.this.startActivity(intent);
            MyRealSuccessActivity.this.finish();
        }
    }
}
