/*
 * Lists the car series of the brand passed in by CarBrandActivity and lets the user mark one. On
 * "确定" it opens MyRealActivity with the chosen series and the brand name. seriesBean starts as the
 * first series and is replaced on every row tap, so confirming without a tap sends the first
 * series.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.CarSeriesAdapter;
import com.sylerex.henancxt.bean.CarbrandBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

/**
 * 功能：选择车系
 */

public class CarSeriesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent in initView. Without the "CarbrandBean" extra it is null, and
     * initView's field accesses would throw.
     */
    private CarbrandBean carbrandBean; //接收车辆品牌信息
    private CarbrandBean.SeriesBean seriesBean;
    private CarSeriesAdapter mQuickAdapter;

    @Override
    protected void initBaseView() {
        // 初始化标题栏
        initTabBar();

        initView();

        initListener();
    }

    private void initTabBar() {
        TextView midd = (TextView) findViewById(R.id.tv_app_midd);
        TextView left = (TextView) findViewById(R.id.tv_app_left);
        TextView right = (TextView) findViewById(R.id.tv_app_right);

        right.setVisibility(View.VISIBLE);

        left.setOnClickListener(this);
        right.setOnClickListener(this);

        midd.setText("选择车系");
        right.setText("确定");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        carbrandBean = (CarbrandBean) getIntent().getSerializableExtra("CarbrandBean");

        TextView tv_carseries_title = (TextView) findViewById(R.id.tv_carseries_title);
        RecyclerView rv_carseries = (RecyclerView) findViewById(R.id.rv_carseries);

        rv_carseries.setLayoutManager(new LinearLayoutManager(this));
        rv_carseries.setHasFixedSize(true);
        // The adapter starts with no data and is filled just below from the brand's carModel list.
        mQuickAdapter = new CarSeriesAdapter(R.layout.carseries_item, null);
        rv_carseries.setAdapter(mQuickAdapter);

        tv_carseries_title.setText(carbrandBean.name);

        mQuickAdapter.setNewData(carbrandBean.carModel);

        // Sets the default pick to index 0, which needs carModel to hold at least one series.
        seriesBean = carbrandBean.carModel.get(0);
    }

    private void initListener() {
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes carModel directly, because the adapter was given that same
                // list. setSelectPosition passes the chosen row to the adapter.
                seriesBean = carbrandBean.carModel.get(position);
                mQuickAdapter.setSelectPosition(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.tv_app_right:
                Intent intent = new Intent(CarSeriesActivity.this, MyRealActivity.class);
                Bundle bundle = new Bundle();
                // The series goes as a Serializable under "SeriesBean", and the brand name as a
                // plain string under "CarbrandName".
                bundle.putSerializable("SeriesBean", seriesBean);
                intent.putExtras(bundle);
                intent.putExtra("CarbrandName", carbrandBean.name);
                startActivity(intent);

                break;
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_car_series;
    }

}
