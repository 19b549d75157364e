/*
 * Account-and-security menu. It shows the phone number stored under UserPhone and turns three rows
 * into links to the phone change, password change and device screens. The left title-bar button
 * closes the screen. Nothing here changes stored data; each row only starts another activity with
 * an empty intent.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.login.MyPhoneModifyActivity;
import com.sylerex.henancxt.app.login.MyPswdModifyActivity;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;

/**
 * 账户与安全界面
 */
public class MySafeActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected int getLayoutView() {
        return R.layout.activity_my_safe;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        TextView tv_app_right = (TextView) findViewById(R.id.tv_app_right);

        tv_app_left.setOnClickListener(this);

        tv_app_midd.setText("账户与安全");
    }

    private void initView() {

        // Defaults to an empty string, so the phone field is blank when no number has been stored.
        String userPhone = (String) SharedPreferencesUtils.getParam(this, "UserPhone", "");
        LinearLayout ll_mysafe_phone = (LinearLayout) findViewById(R.id.ll_mysafe_phone);
        TextView tv_mysafe_phone = (TextView) findViewById(R.id.tv_mysafe_phone);
        LinearLayout ll_mysafe_pswd = (LinearLayout) findViewById(R.id.ll_mysafe_pswd);
        LinearLayout ll_mysafe_device = (LinearLayout) findViewById(R.id.ll_mysafe_device);

        ll_mysafe_phone.setOnClickListener(this);
        ll_mysafe_pswd.setOnClickListener(this);
        ll_mysafe_device.setOnClickListener(this);

        tv_mysafe_phone.setText(userPhone);

    }

    @Override
    public void onClick(View view) {
        // Only the left title-bar button and the three rows register this listener, so these cases
        // cover every click it receives.
        switch (view.getId()){
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.ll_mysafe_phone:
                Intent intent = new Intent(this, MyPhoneModifyActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_mysafe_pswd:
                Intent intent1 = new Intent(this, MyPswdModifyActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_mysafe_device:
                Intent intent2 = new Intent(this, MyDeviceActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
