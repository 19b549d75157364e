/*
 * Shows the signed-in user's check-in record as a ten-day strip with a styled total-points header.
 * After the views are bound, a background thread asks HomeProtocol for the user's records and a
 * UI-thread callback builds the display. The callback marks each returned record as signed, sums
 * their points and drops a record whose remark is "0". It then pads the list to ten entries with
 * unsigned placeholders whose points are projected from the configured first and step scores. If
 * the result is null or empty, the end and start images and the ten-day label are hidden.
 */
package com.sylerex.henancxt.app.home;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.SignRecordAdapter;
import com.sylerex.henancxt.bean.SignRecordBean;
import com.sylerex.henancxt.protocol.HomeProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

/**
 * @describe 签到记录
 */

public class SignRecordActivity extends BaseActivity implements View.OnClickListener {

    private String userID;
    private String userSign;
    /**
     * Read from preferences with -1 as the "not configured" marker, which the data callback tests
     * before falling back to defaults.
     */
    private int signFirstScore; // 签到首次送得积分数量
    /**
     * Also defaults to -1 so that a missing step value alone triggers the same fallback as a
     * missing first value.
     */
    private int signStepScore; // 签到递进积分数量
    private int signFullScore; // 签到满10天积分数量

    private TextView tv_signrecord_total;
    private TextView tv_signrecord_tenday;
    private ImageView iv_signrecord_endpic;
    private ImageView iv_signrecord_startpic;
    private RecyclerView mRecyclerView;
    private SignRecordAdapter mQuickAdapter;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_sign_record;
    }

    @Override
    protected void initBaseView() {
        // Order matters: initView must bind the widgets and read the user and score values before
        // initData's background request and UI callback use them.
        initTabBar();
        initView();
        initData();
    }

    private void initTabBar() {
        RelativeLayout tabbar = (RelativeLayout) findViewById(R.id.rl_app_header);
        TextView tv_applefttitle = (TextView)findViewById(R.id.tv_app_left);
        TextView tv_appmiddtitle = (TextView) findViewById(R.id.tv_app_midd);
        tv_appmiddtitle.setVisibility(View.GONE);
        tv_applefttitle.setOnClickListener(this);
        // Makes the shared header bar transparent; its middle title is hidden above, so only the
        // left back control stays active.
        tabbar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void initView() {
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");

        signFirstScore = (int) SharedPreferencesUtils.getParam(this, Constant.BASE_SIGN_FIRST, -1);
        signStepScore = (int) SharedPreferencesUtils.getParam(this, Constant.BASE_SIGN_STEP, -1);
        signFullScore = (int) SharedPreferencesUtils.getParam(this, Constant.BASE_SIGN_FULL, 0);
        Logger.i("签到送积分数量--signFirstScore--%s", (signFirstScore));
        Logger.i("签到送积分数量--signStepScore--%s", (signStepScore));
        Logger.i("签到送积分数量--signFullScore--%s", (signFullScore));
        tv_signrecord_total = (TextView) findViewById(R.id.tv_signrecord_total);
        tv_signrecord_tenday = (TextView) findViewById(R.id.tv_signrecord_tenday);
        iv_signrecord_endpic = (ImageView) findViewById(R.id.iv_signrecord_endpic);
        iv_signrecord_startpic = (ImageView) findViewById(R.id.iv_signrecord_startpic);

        mRecyclerView = (RecyclerView)findViewById(R.id.rv_signrecord);
        mRecyclerView.setLayoutManager(new ScrollLinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // Starts with no data; the adapter receives both the signed list and the padded ten-item
        // list once the request returns.
        mQuickAdapter = new SignRecordAdapter(R.layout.sign_item, null);
        mRecyclerView.setAdapter(mQuickAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_app_left:
                finish();
                break;
        }
    }

    private void initData(){
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because the protocol call fetches over the network; the
                // result is then handed to the UI thread, since views may only be touched there.
                final ArrayList<SignRecordBean> signList = new HomeProtocol(SignRecordActivity.this).getUserSignRecordNet(userID, userSign);
                //运行在主线程
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null!= signList && signList.size()>0){
                            tv_signrecord_total.setVisibility(View.VISIBLE);
                            iv_signrecord_endpic.setVisibility(View.VISIBLE);
                            // Every returned record counts as signed, and its addScore is added to
                            // the total before any removal, so a remark "0" record still
                            // contributes points.
                            int signScore = 0;
                            // -99 marks "no remark 0 record found"; when several records have
                            // remark "0", only the last one's index survives the loop and is
                            // removed.
                            int index = -99;
                            for (int i = 0;i<signList.size();i++){
                                signList.get(i).isSign = true;
                                signScore = signScore+signList.get(i).addScore;
                                if (signList.get(i).remark.equals("0")){
                                    index = i;
                                }
                            }
                            //去掉remark为"0"的记录
                            if (index != -99){
                                signList.remove(index);
                            }
                            String signTotalScore = "连续签到积分"+":"+ signScore;
                            SpannableString msp = new SpannableString(signTotalScore);
                            // Indices 0 to 7 cover the six-character label plus the colon, so the
                            // label is shrunk to 60 percent and painted black while the score
                            // digits keep the view's own size and colour.
                            msp.setSpan(new RelativeSizeSpan(0.60f), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置相对大小
                            msp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
                            tv_signrecord_total.setText(msp);
                            // The count is taken after the remark "0" removal, so ten real records
                            // switch on the ten-day label and the alternate end image.
                            if (signList.size() == 10){
                                tv_signrecord_tenday.setVisibility(View.VISIBLE);
                                iv_signrecord_endpic.setImageDrawable(getResources().getDrawable(R.mipmap.sign_end_logo2));
                            }else {
                                tv_signrecord_tenday.setVisibility(View.GONE);
                                iv_signrecord_endpic.setImageDrawable(getResources().getDrawable(R.mipmap.sign_end_logo1));
                            }
                            iv_signrecord_startpic.setVisibility(View.VISIBLE);
                            ArrayList<SignRecordBean> allsignList = new ArrayList<>();
                            allsignList.addAll(signList);
                            //未取到签到积分配置时，默认初始积分是5,递增也是5；有多条记录时按记录推算
                            if (signFirstScore == -1 || signStepScore == -1){
                                signFirstScore = 5;
                                signStepScore = 5;
                                // With at least two records the projection is inferred from the
                                // list's tail, e.g. a tail of 10 then 5 gives first score 5 and
                                // step 10 - 5 = 5.
                                if (signList.size()>1){
                                    signFirstScore = signList.get(signList.size()-1).addScore;
                                    signStepScore = signList.get(signList.size()-2).addScore - signList.get(signList.size()-1).addScore;
                                    Logger.i("递增积分差----%s",signStepScore);
                                }
                            }
                            // Adds 10 - n placeholders, each inserted at index i so they precede
                            // the real records; with n = 3 and first = step = 5, i = 0 gets remark
                            // "10" and 5 + 5 × 9 = 50 points, and i = 6 gets remark "4" and 5 + 5
                            // × 3 = 20.
                            for (int i = 0;i<(10-signList.size());i++){
                                SignRecordBean signBean = new SignRecordBean();
                                signBean.remark = ""+(10-i);
                                signBean.addScore = signFirstScore+signStepScore*(9-i);
                                signBean.isSign = false;
                                allsignList.add(i,signBean);
                            }
                            // The adapter gets the signed records on their own as well as the full
                            // ten-item list it renders.
                            mQuickAdapter.setSignData(signList);
                            mQuickAdapter.setNewData(allsignList);
                        }else{
                            tv_signrecord_tenday.setVisibility(View.GONE);
                            iv_signrecord_endpic.setVisibility(View.GONE);
                            iv_signrecord_startpic.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }
}
