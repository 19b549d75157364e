package com.sylerex.henancxt.app.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.YuePayRecordAdapter;
import com.sylerex.henancxt.bean.YuePayRecordBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists top-up records in a RecyclerView, filled once when the screen opens.
 */
public class YuePayRecordActivity extends BaseActivity implements View.OnClickListener {

    private ProgressView progress;
    private YuePayRecordAdapter mQuickAdapter;
    private MyProtocol protocol;
    private String userID;
    private String userSign;

    @Override
    protected void initBaseView() {
        // initView must run before initData, because initData hands its list to the adapter
        // created there.
        initTabBar();
        initView();
        initData();
    }

    private void initTabBar() {
        protocol = new MyProtocol(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");

        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);

        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("充值记录");

    }

    private void initView() {
        progress = (ProgressView) findViewById(R.id.pv_yuepayrecord);

        RecyclerView rv_yuepayrecord = (RecyclerView) findViewById(R.id.rv_yuepayrecord);
        rv_yuepayrecord.setLayoutManager(new LinearLayoutManager(this));
        // The list's size does not depend on its contents, so item changes need no full relayout.
        rv_yuepayrecord.setHasFixedSize(true);

        // The adapter starts with no data. Rows appear only after setNewData in initData.
        mQuickAdapter = new YuePayRecordAdapter(R.layout.yuepayrecord_item, null);
        rv_yuepayrecord.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadAnimation(2);

    }

    /**
     * Builds a fixed list of six records in insertion order, not sorted by date, and replaces the
     * adapter's data with it.
     */
    private void initData() {
        List<YuePayRecordBean> recordBeans = new ArrayList<>();
        YuePayRecordBean yuePayRecordBean = new YuePayRecordBean(1, "2017-02-25", "余额:20", "-20");
        YuePayRecordBean yuePayRecordBean1 = new YuePayRecordBean(1, "2017-05-25", "余额:30", "-55");
        YuePayRecordBean yuePayRecordBean2 = new YuePayRecordBean(2, "2017-06-25", "余额:40", "-33");
        YuePayRecordBean yuePayRecordBean3 = new YuePayRecordBean(1, "2017-12-25", "余额:50", "-88");
        YuePayRecordBean yuePayRecordBean4 = new YuePayRecordBean(2, "2017-10-25", "余额:60", "-96");
        YuePayRecordBean yuePayRecordBean5 = new YuePayRecordBean(1, "2017-03-25", "余额:70", "-19");

        recordBeans.add(yuePayRecordBean);
        recordBeans.add(yuePayRecordBean1);
        recordBeans.add(yuePayRecordBean2);
        recordBeans.add(yuePayRecordBean3);
        recordBeans.add(yuePayRecordBean4);
        recordBeans.add(yuePayRecordBean5);
        mQuickAdapter.setNewData(recordBeans);

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_yuepay_record;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_app_left:
                finish();
                break;
        }
    }
}
