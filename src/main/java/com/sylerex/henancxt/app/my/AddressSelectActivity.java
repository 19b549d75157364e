/*
 * Shows the user's addresses so one can be picked, and returns it to the caller in the result
 * Intent. The list is fetched on a background thread with the default address moved to the top,
 * and a ProgressView shows loading, error, empty or content. In onResume, the list reloads when
 * isFreshAddressList is set, a flag the address edit screen sets after a save, and the flag is
 * then cleared.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.AddressSelectAdapter;
import com.sylerex.henancxt.bean.AddressBean;
import com.sylerex.henancxt.protocol.AddressProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

public class AddressSelectActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_addressselect_nomore;

    private AddressSelectAdapter mQuickAdapter;
    private String userID, userSign;
    private AddressProtocol protocol;
    /**
     * Holds the last fetched list, which is handed to the adapter, so item clicks index it by the
     * same position.
     */
    private ArrayList<AddressBean> datasAll;
    private ProgressView progress;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_address_select;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initListener();
        initData();
    }


    private void initTabBar() {
        protocol = new AddressProtocol(this);
        userID = (String) SharedPreferencesUtils.getParam(this,"UserID","");
        userSign = (String) SharedPreferencesUtils.getParam(this,"UserSign","");
        TextView tv_left = (TextView) this.findViewById(R.id.tv_app_left);
        TextView tv_middle = (TextView) this.findViewById(R.id.tv_app_midd);
        TextView tv_right = (TextView) this.findViewById(R.id.tv_app_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_middle.setText("选择收货地址");
        tv_right.setText("管理");
    }


    private void initView() {
        tv_addressselect_nomore = (TextView) this.findViewById(R.id.tv_addressselect_nomore);
        progress = (ProgressView) this.findViewById(R.id.pv_addressselect);
        // Shows loading until initData replaces it with error, empty or content.
        progress.showLoading();
        RecyclerView mRecyclerView = (RecyclerView) this.findViewById(R.id.rv_addressselect);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mQuickAdapter = new AddressSelectAdapter(R.layout.addressselect_item, null);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadAnimation(2);

    }

    private void initListener() {
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen bean is returned under the "AddressBean" key with result code 2940,
                // and the screen closes.
                AddressBean bean = datasAll.get(position);
                Intent itnt = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("AddressBean",bean);
                itnt.putExtras(bundle);
                setResult(2940,itnt);
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;

            case R.id.tv_app_right:
                // The manage button opens AddressActivity with addressType 2.
                Intent intent = new Intent(this,AddressActivity.class);
                intent.putExtra("addressType",2);
                startActivity(intent);
                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag after starting the reload means each save causes only one refresh.
        if(MyApplication.getInstance().isFreshAddressList){
            if (datasAll != null) {
                // Clears the shown rows before refetching so old entries do not remain during the
                // reload.
                datasAll.clear();
                mQuickAdapter.notifyDataSetChanged();
            }
            initData();
            MyApplication.getInstance().isFreshAddressList = false;
        }
    }

    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Fetches all addresses in one request; a null result is treated as a failure and
                // an empty list as no data.
                final ArrayList<AddressBean> list = protocol.getAddressListNet(userID, userSign, "", Constant.pageAll+"", "0");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        datasAll = list;
                        if (datasAll == null) {
                            // 错误时调用
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE,
                                    Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            progress.showLoading();
                                            // The retry button shows loading again and repeats the
                                            // same fetch.
                                            initData();
                                        }
                                    });
                            return;
                        }

                        if (datasAll.size() == 0) {
                            // 空的时候调用
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }
                        progress.showContent();
                        if (datasAll != null) {
                            // Each item with isDefault 1 is moved to index 0, so [a, b*, c]
                            // becomes [b*, a, c]; if several are marked, the last one found ends
                            // up first.
                            for (int i = 0;i<datasAll.size();i++) {
                                if(datasAll.get(i).isDefault == 1){
                                    AddressBean bean = datasAll.get(i);
                                    datasAll.remove(i);
                                    datasAll.add(0,bean);
                                }
                            }
                            mQuickAdapter.setNewData(datasAll);
                            tv_addressselect_nomore.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }
}
