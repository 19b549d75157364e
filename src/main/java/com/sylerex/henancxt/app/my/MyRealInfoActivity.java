/*
 * Shows a verified member's profile: name, sex, masked ID number, region, car details and referee.
 * initBaseView first loads the stored session values and view references. It then starts three
 * independent background requests for personal info, car info and the region station. Each request
 * hands its result to the UI thread and fills only its own views, so the three can finish in any
 * order. A null result from any request leaves that request's views as the layout defines them.
 */
package com.sylerex.henancxt.app.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.MyCarInfoBean;
import com.sylerex.henancxt.bean.MyRealInfoBean;
import com.sylerex.henancxt.bean.RegionCityBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.MyInfoProtocol;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;

/**
 * 已完成认证界面
 */
public class MyRealInfoActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_myrealinfo_name;
    private TextView tv_myrealinfo_sex;
    private TextView tv_myrealinfo_selfcode;
    private TextView tv_myrealinfo_place;
    private TextView tv_myrealinfo_carbrand;
    private TextView tv_myrealinfo_series;
    private TextView tv_myrealinfo_carcode;
    private TextView tv_myrealinfo_cardate;
    private TextView tv_myrealinfo_referee;

    /**
     * Built once in initView and shared by the personal and car requests; the station request
     * makes its own BaseProtocol instead.
     */
    private MyInfoProtocol protocol;
    /**
     * Session values are read once from SharedPreferences in initView. When nothing is stored they
     * default to an empty string, or -1 for userSex.
     */
    private String userID;
    private String userSign;
    private int userSex;
    private String userRegion;
    private String userRefereeName;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_my_real_succeed;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();

        // These requests run after initView because each reads userID and userSign and writes to
        // views found there.
        getMyRealInfo();
        getMyCarInfo();
        getSingleStation();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        TextView tv_app_right = (TextView) findViewById(R.id.tv_app_right);

        tv_app_left.setOnClickListener(this);
        tv_app_right.setOnClickListener(this);

        tv_app_midd.setText("会员认证");
        tv_app_right.setText("保存");
    }

    private void initView() {

        protocol = new MyInfoProtocol(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        userSex = (int) SharedPreferencesUtils.getParam(this, "UserSex", -1);
        userRegion = (String) SharedPreferencesUtils.getParam(this, "UserRegion", "");
        userRefereeName = (String) SharedPreferencesUtils.getParam(this, "UserRefereeName", "");

        tv_myrealinfo_name = (TextView) findViewById(R.id.tv_myrealinfo_name);
        tv_myrealinfo_sex = (TextView) findViewById(R.id.tv_myrealinfo_sex);
        tv_myrealinfo_selfcode = (TextView) findViewById(R.id.tv_myrealinfo_selfcode);
        tv_myrealinfo_place = (TextView) findViewById(R.id.tv_myrealinfo_place);

        tv_myrealinfo_carbrand = (TextView) findViewById(R.id.tv_myrealinfo_carbrand);
        tv_myrealinfo_series = (TextView) findViewById(R.id.tv_myrealinfo_series);
        tv_myrealinfo_carcode = (TextView) findViewById(R.id.tv_myrealinfo_carcode);
        tv_myrealinfo_cardate = (TextView) findViewById(R.id.tv_myrealinfo_cardate);

        tv_myrealinfo_referee = (TextView) findViewById(R.id.tv_myrealinfo_referee);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_app_left:
                finish();
                break;
        }
    }

    public void getMyRealInfo(){
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The network call runs on the background thread; only the UI-thread runnable
                // below touches the views.
                final MyRealInfoBean myRealInfoBean = protocol.postMyRealInfoNet(userID, userSign);

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myRealInfoBean != null){
                            tv_myrealinfo_name.setText(myRealInfoBean.name);
                            // Sex comes from the stored UserSex value, not the response: 1 shows
                            // 男, and any other value, including the default -1, shows 女.
                            tv_myrealinfo_sex.setText(userSex == 1 ? "男" : "女");
                            String id = myRealInfoBean.idCardNo;
                            // Keeps the first four and last four characters with ten asterisks
                            // between them, so the shown value is always 18 characters. For an
                            // 18-character number, characters 5 to 14 are hidden.
                            String newID = id.substring(0, 4) + "**********" + id.substring(id.length()-4, id.length());
                            tv_myrealinfo_selfcode.setText(newID);
                            // The referee name comes from preferences, not the response, but is
                            // shown only once the personal request returns non-null.
                            tv_myrealinfo_referee.setText(userRefereeName);
                        }
                    }
                });
            }
        });
    }

    public void getMyCarInfo(){
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final MyCarInfoBean myCarInfoBean = protocol.postMyCarInfoNet(userID, userSign);

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myCarInfoBean != null){
                            tv_myrealinfo_carbrand.setText(myCarInfoBean.brand_name);
                            tv_myrealinfo_series.setText(myCarInfoBean.model_name);
                            tv_myrealinfo_carcode.setText(myCarInfoBean.carNo);
                            // When the purchase date is empty or null, formatting is skipped and
                            // the date view keeps its layout text.
                            if (!TextUtils.isEmpty(myCarInfoBean.purchaseDate)){
                                tv_myrealinfo_cardate.setText(ToolsUtils.getStrTime2Date(myCarInfoBean.purchaseDate));
                            }

                            // Brand and model names are written to preferences only after a
                            // non-null response, overwriting any earlier values under these keys.
                            SharedPreferencesUtils.setParam(MyRealInfoActivity.this, "UserCarBrandName", myCarInfoBean.brand_name);
                            SharedPreferencesUtils.setParam(MyRealInfoActivity.this, "UserCarModelName", myCarInfoBean.model_name);

                        }
                    }
                });
            }
        });
    }

    public void getSingleStation(){
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Passes the user's stored region together with the fixed arguments "", "1" and
                // "0"; only the name of the returned bean is displayed, as the place.
                final RegionCityBean regionCityBean = new BaseProtocol(MyRealInfoActivity.this).postSingleStationNet(userID, userSign, "", userRegion, "1", "0");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (regionCityBean != null){
                            tv_myrealinfo_place.setText(regionCityBean.name);
                        }
                    }
                });
            }
        });
    }
}
