/*
 * Runs the account registration screen: the user enters a phone number, requests an SMS code,
 * picks a region from a popup, enters the password twice and submits. Network and cache work runs
 * on background threads through ThreadUtil, and results are posted back to the UI thread to update
 * views. The fields smsBean, regionList and region carry state between steps: the SMS request
 * fills smsBean, region loading fills regionList, and the popup selection sets region.
 * Registration is only sent once all three are present. On success the phone and password are
 * returned to the caller as an activity result.
 */
package com.sylerex.henancxt.app.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.SpinnerRegionAdapter;
import com.sylerex.henancxt.app.home.CmsActivity;
import com.sylerex.henancxt.bean.ProvinceBean;
import com.sylerex.henancxt.bean.RegionCityBean;
import com.sylerex.henancxt.bean.SmsBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.LoginProtocol;
import com.sylerex.henancxt.utils.CacheUtils;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.sylerex.henancxt.view.popwindow.RegionPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * Handles every click on the screen itself through onClick, which is registered on each clickable
 * view in initTabBar and initView.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private LoginProtocol protocol;
    private PromptDialog promptDialog;
    private EditText et_register_phone;
    private EditText et_register_code;
    private TextView tv_register_region;
    private EditText et_register_pswd;
    private EditText et_register_pswd2;
    private RoundButton rb_register_getcode;
    /**
     * Stays null until the user picks an item in the region popup; the submit check refuses to
     * register while it is empty.
     */
    private String region;//行政编码
    /**
     * Written on a background thread by sendSMSnet; null means no code request has succeeded yet,
     * and its codeFlag is sent with the registration.
     */
    private SmsBean smsBean;
    /**
     * Current countdown, kept so it can be cancelled on a failed resend or when the activity is
     * destroyed.
     */
    private MyCount mc;
    /**
     * Filled asynchronously by regionCitysNet, from the cache or the network; both the popup and
     * the item click read from it.
     */
    private ArrayList<RegionCityBean> regionList;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initBaseView() {
        // initView must run before any click can reach sendSMSnet or registerNet, because it
        // creates the protocol they use; the region list then loads in the background while the
        // form is already usable.
        initTabBar();
        initView();
        regionCitysNet();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("注册");
    }

    private void initView() {
        // One LoginProtocol instance is shared by the SMS and registration requests.
        protocol = new LoginProtocol(this);
        promptDialog = new PromptDialog(this);

        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        rb_register_getcode = (RoundButton) findViewById(R.id.rb_register_getcode);

        tv_register_region = (TextView) findViewById(R.id.tv_register_region);//选择行政区域
        et_register_pswd = (EditText) findViewById(R.id.et_register_pswd);
        et_register_pswd2 = (EditText) findViewById(R.id.et_register_pswd2);
        RoundButton rb_register_ok = (RoundButton) findViewById(R.id.rb_register_ok);
        TextView tv_register_agree1 = (TextView) findViewById(R.id.tv_register_agree1);
        TextView tv_register_agree2 = (TextView) findViewById(R.id.tv_register_agree2);

        rb_register_getcode.setOnClickListener(this);//获取验证码
        tv_register_region.setOnClickListener(this);//选择区域
        rb_register_ok.setOnClickListener(this);//完成注册
        tv_register_agree1.setOnClickListener(this);//使用协议
        tv_register_agree2.setOnClickListener(this);//隐私保护声明
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left://返回
                finish();
                break;

            case R.id.rb_register_getcode://点击发送验证码
                String inputPhone3 = et_register_phone.getText().toString().trim();
                if (TextUtils.isEmpty(inputPhone3)) {
                    ToastUtils.showToast(RegisterActivity.this, "手机号不能为空");
                    return;
                }
                if (!ToolsUtils.isMobileNO(inputPhone3)) {
                    ToastUtils.showToast(RegisterActivity.this, "请输入正确的手机号格式");
                    return;
                }
                // Disabling the button before the request prevents repeated taps from sending
                // several SMS requests; it is re-enabled either in the sendSMSnet callback on
                // failure or by MyCount.onFinish.
                rb_register_getcode.setEnabled(false);
                promptDialog.showLoading("正在获取验证码");
                sendSMSnet(inputPhone3);
                break;

            case R.id.tv_register_agree1://使用协议
                Intent intent1 = new Intent(RegisterActivity.this, CmsActivity.class);
                intent1.putExtra("columnCode", Constant.CMS_USER_AGREE1);//使用协议
                startActivity(intent1);
                break;

            case R.id.tv_register_agree2://隐私保护声明
                Intent intent2 = new Intent(RegisterActivity.this, CmsActivity.class);
                intent2.putExtra("columnCode", Constant.CMS_USER_AGREE2);//隐私保护声明
                startActivity(intent2);
                break;

            case R.id.tv_register_region://选择行政编码
                //灰色背景
                ToolsUtils.backgroundAlpha(RegisterActivity.this, 0.5f);
                //初始化并显示popwindow
                RegionPopWindow regionPopWindow = new RegionPopWindow(RegisterActivity.this, regionList);
                regionPopWindow.setAnimationStyle(R.style.popwin_anim_style);
                regionPopWindow.showPopWindow(tv_register_region, 0, 10);
                //选中省市监听
                regionPopWindow.mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Storing the region code here is what satisfies the region check on
                        // submit; updateRegion only changes the displayed name.
                        region = regionList.get(position).region;
                        String regionName = regionList.get(position).name;
                        //更改region
                        updateRegion(region);
                        regionPopWindow.dismiss();
                    }
                });
                break;

            case R.id.rb_register_ok://完成注册
                String inputPhone = et_register_phone.getText().toString().trim();
                String inputSmsKey = et_register_code.getText().toString().trim();
                String inputPswd = et_register_pswd.getText().toString().trim();
                String inputPswd2 = et_register_pswd2.getText().toString().trim();
                // Checks run in a fixed order: phone, SMS code, region, password format, length,
                // match, then whether a code was requested. The first failure shows a toast and
                // returns, so only one message appears per tap.
                if (!TextUtils.isEmpty(inputPhone)) {
                    if (!ToolsUtils.isMobileNO(inputPhone)) {
                        ToastUtils.showToast(RegisterActivity.this, "请输入正确的手机号格式");
                        return;
                    }
                } else {
                    ToastUtils.showToast(RegisterActivity.this, "手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(inputSmsKey)) {
                    ToastUtils.showToast(RegisterActivity.this, "验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(region)) {
                    ToastUtils.showToast(RegisterActivity.this, "请选择注册地区");
                    return;
                }
                if (!TextUtils.isEmpty(inputPswd) && !TextUtils.isEmpty(inputPswd2)) {
                    if (!ToolsUtils.isPasswordNo(inputPswd)) {
                        ToastUtils.showToast(RegisterActivity.this, "请输入字母或数字的密码格式");
                        return;
                    }
                    // Accepted length is 6 to 20 characters inclusive; for example, "abc123" passes
                    // and "abc12" is rejected.
                    if (!(inputPswd.length() >= 6 && inputPswd.length() <= 20)) {
                        ToastUtils.showToast(RegisterActivity.this, "请输入6-20位有效密码");
                        return;
                    }
                    if (!inputPswd.equals(inputPswd2)) {
                        ToastUtils.showToast(RegisterActivity.this, "两次输入密码不一致");
                        return;
                    }
                    // This check comes last, so a user who typed a code without ever requesting
                    // one passes every field check and is still stopped here.
                    if (smsBean == null) {
                        ToastUtils.showToast(RegisterActivity.this, "请先获取验证码");
                        return;
                    }
                    promptDialog.showLoading("正在注册中");
                    // The referees argument is always sent as an empty string from this screen.
                    registerNet(inputPhone, inputSmsKey, inputPswd, inputPswd2, region, "");
                    break;
                } else {
                    ToastUtils.showToast(RegisterActivity.this, "密码不能为空");
                    return;
                }
        }
    }

    /**
     * 调用注册接口
     *
     * @param inputPhone
     * @param inputSmsKey
     * @param inputPswd
     * @param inputPwsd2
     * @param region
     * @param referees
     */
    private void registerNet(final String inputPhone, final String inputSmsKey, final String inputPswd, final String inputPwsd2, final String region, final String referees) {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // smsBean is read here rather than passed in; it was non-null when the click
                // handler checked it.
                final boolean isSuccess = protocol.postRegisterNet(inputPhone, inputSmsKey, inputPswd, inputPwsd2, region, referees, smsBean.codeFlag);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is closed whatever the outcome. On failure the screen
                        // simply stays open with the form intact.
                        promptDialog.dismiss();
                        if (isSuccess) {
                            //标记全局user更新了
                            MyApplication.getInstance().isChangeUserStation = true;
                            //返回到登录页，并带回去phone与pswd
                            Intent intent = new Intent();
                            intent.putExtra("userPhone", inputPhone);
                            intent.putExtra("userPswd", inputPswd);
                            // Result code 2930 carries the phone and password back to the activity
                            // that started this one, so it can fill in its login fields.
                            setResult(2930, intent);
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * 解析省市县数据
     */
    private void regionCitysNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The cached copy is tried first. Gson returns null for null or empty input, and
                // in that case the list is fetched from the network instead.
                String json = CacheUtils.loadFromLocal("regionStationData", false);
                Type type = new TypeToken<ArrayList<RegionCityBean>>() {
                }.getType();
                Gson gson = new Gson();
                // regionList is assigned from this background thread and later read on the UI
                // thread when the popup opens; until the load finishes, it may still be null.
                regionList = gson.fromJson(json, type);

                if (regionList == null) {
                    BaseProtocol protocol = new BaseProtocol(RegisterActivity.this);
                    regionList = protocol.getRegionStationNet();
                }
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is done when both the cache and the network return no regions;
                        // the field simply stays null or empty.
                        if (regionList != null && regionList.size() > 0) {
                            new SpinnerRegionAdapter(RegisterActivity.this, regionList);
                        }
                    }
                });
            }
        });
    }

    /**
     * 发送短信
     *
     * @param inputPhone
     */
    private void sendSMSnet(final String inputPhone) {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // smsBean is replaced on every request, so a failed resend clears the result of an
                // earlier successful one.
                smsBean = protocol.postSendSMSNet("", "", "1", inputPhone, "");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (smsBean != null) {
                            //计时器开始
                            mc = new MyCount(60 * 1000, 1000);
                            mc.start();
                            Logger.i("返回验证码结果----%s", smsBean.toString());
                        } else {
                            // Cancelling the running countdown stops its ticks from overwriting
                            // the "重新发送" label set just below.
                            if (mc != null) {
                                mc.cancel();
                            }
                            // 获取失败重新获取
                            rb_register_getcode.setText("重新发送");
                        }
                        // On failure the button is usable again once the request has returned; on
                        // success it stays disabled until the countdown ends.
                        rb_register_getcode.setEnabled(smsBean == null);
                    }
                });
            }
        });
    }

    /**
     * 获取验证码60秒倒计时
     */
    class MyCount extends CountDownTimer {

        /**
         * Both constructor arguments are in milliseconds, as CountDownTimer expects.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45300 ms left shows as "重新发送45秒".
            String time = "重新发送" + millisUntilFinished / 1000 + "秒";
            rb_register_getcode.setText(time);
        }

        @Override
        public void onFinish() {
            // Called once the full period has passed, which re-enables the button for a new
            // request.
            rb_register_getcode.setText("再次获取验证码");
            rb_register_getcode.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁计时器
        if (mc != null) {
            mc.cancel();
            mc = null;
        }

    }

    /**
     * 根据行政编码，更改行政名称
     *
     * @param region
     */
    private void updateRegion(final String region) {
        // Resolves the display name for a region code by matching it against the three-level
        // province data. The data comes from the cache key "threeProvinceData", or from the
        // network when the cache does not parse.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ProvinceBean> threeList;
                String json;
                //优先加载缓存中的数据
                json = CacheUtils.loadFromLocal("threeProvinceData", false);
                Type type = new TypeToken<ArrayList<ProvinceBean>>() {
                }.getType();
                Gson gson = new Gson();
                threeList = gson.fromJson(json, type);
                if (threeList == null) {
                    BaseProtocol protocol = new BaseProtocol(RegisterActivity.this);
                    threeList = protocol.getAddressCitysNet();
                    Logger.i("首页----省市区三级----无缓存数据");
                } else {
                    Logger.i("首页----省市区三级----有缓存数据");
                }
                // A separate final copy is needed because threeList is assigned twice and the
                // inner Runnable can only capture an effectively final local.
                final ArrayList<ProvinceBean> finalThreeList = threeList;
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // When neither the cache nor the network supplies data, the label keeps
                        // its previous text; the region code has already been stored, so
                        // submitting still works.
                        if (finalThreeList == null) {
                            return;
                        }
                        // Matching uses only the first four characters. For example, a region
                        // "123456" matches a city whose code is "123400", since both start with
                        // "1234".
                        String s1 = region.substring(0, 4);//取行政编码前四位
                        //遍历判断行政名称
                        for (int i = 0; i < finalThreeList.size(); i++) {
                            ProvinceBean bean = finalThreeList.get(i);
                            for (int j = 0; j < bean.regionList.size(); j++) {
                                String s2 = bean.regionList.get(j).code.substring(0, 4);
                                if (s1.equals(s2)) {
                                    String provinceName = bean.name;
                                    String city = bean.regionList.get(j).name;
                                    // Only the city name is shown; the province name is read but
                                    // not displayed.
                                    tv_register_region.setText(city);//更新城市
                                    // The break ends only the inner loop over this province's
                                    // cities; the outer loop goes on through the remaining
                                    // provinces.
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        });
    }
}
