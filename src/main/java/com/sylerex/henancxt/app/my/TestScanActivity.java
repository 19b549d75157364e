/*
 * Runs a camera QR scanner and hands the decoded text back to the calling activity as a result.
 * The scanType extra read at start decides how a result is checked and which extra carries it
 * back. Types 2971 and 2972 expect a phone number after an "m=" marker, and type 2973 passes the
 * raw text through. The camera is opened in onStart, spotting begins in onResume, and the camera
 * is released in onStop, so scanning resumes each time the screen comes back to the front.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.Logger;

public class TestScanActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate {
    private QRCodeView mQRCodeView;
    /**
     * Taken from the "scanType" intent extra, 0 when absent; it is also sent back as the result
     * code, so the caller can tell which request a result answers.
     */
    private int scanType;
    @Override
    protected int getLayoutView() {
        return R.layout.activity_test_scan;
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
        tv_app_midd.setText("二维码扫描");
    }

    private void initView() {
        scanType = getIntent().getIntExtra("scanType",0);
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();

    }


    @Override
    protected void onResume() {
        super.onResume();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Any other scanType, including the default 0, neither finishes the screen nor restarts
        // spotting, so the screen stays open after a decode.
        if (scanType == 2971||scanType == 2972) {
            if (result.contains("m=")) {
                // The -1 limit keeps trailing empty pieces, so text ending in "m=" still yields an
                // empty second element instead of an out-of-range index. The number is then capped
                // at its first 11 characters, e.g. "m=12345678901xyz" gives "12345678901".
                String[] str1 = result.split("m=", -1);
                String phone;
                if (str1[1].length()>11){
                    phone = str1[1].substring(0,11);
                }else {
                    phone = str1[1];
                }
                if (!ToolsUtils.isMobileNO(phone)) {
                    ToastUtils.showToast(TestScanActivity.this, Constant.MESSAGE_SCAN);
                    vibrate();
                    // Spotting is started again so the user can try another code after a rejected
                    // one.
                    mQRCodeView.startSpot();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("scanNumb", phone);
                    this.setResult(scanType, intent);
                    this.finish();
                    ToastUtils.showToast(TestScanActivity.this, "扫描成功");
                }
            }else {
                ToastUtils.showToast(TestScanActivity.this, Constant.MESSAGE_SCAN);
                vibrate();
                mQRCodeView.startSpot();
            }
        }else if(scanType == 2973){
            Intent intent = new Intent();
            intent.putExtra("payCardNumb", result);
            this.setResult(scanType, intent);
            this.finish();
            ToastUtils.showToast(TestScanActivity.this, "扫描成功");
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Logger.i("二维码扫描--%s", "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mQRCodeView.showScanRect();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_app_left:
                this.finish();
                break;
        }
    }
}
