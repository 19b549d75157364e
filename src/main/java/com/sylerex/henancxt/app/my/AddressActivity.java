/*
 * Shows the user's saved delivery addresses in a RecyclerView and lets them set a default, delete
 * one, or open AddressMakeActivity. Every network call runs through ThreadUtil on a background
 * thread, and its result is applied on the UI thread to datasAll, the list given to the adapter.
 * initData loads the full list and moves default entries to the front, while the default and
 * delete callbacks edit datasAll in place after a successful request. onResume reloads whenever
 * the application-wide isFreshAddressList flag is set, and addressType, read from the launching
 * intent, decides whether that flag is cleared afterwards.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.AddressAdapter;
import com.sylerex.henancxt.bean.AddressBean;
import com.sylerex.henancxt.protocol.AddressProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

/**
 * 描述：管理收货地址
 */

public class AddressActivity extends BaseActivity implements View.OnClickListener {
    private AddressAdapter mQuickAdapter;

    private String userID;
    private String userSign;
    private TextView tv_address_nomore;
    private ProgressView progress;
    private AddressProtocol protocol;
    /**
     * Read from the launch intent, with 0 when absent; only the values 1 and 2 change the refresh
     * flag.
     */
    private int addressType;   //  用于判断当前进入方式
    /**
     * Last loaded list; the callbacks edit it and then pass it to the adapter again.
     */
    private ArrayList<AddressBean> datasAll;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_address;
    }

    @Override
    protected void initBaseView() {
        // initView must run before initListener and initData, because it creates the adapter and
        // protocol they use and reads the credentials.
        initTabBar();  // 初始化标题
        initView();
        initListener();
        initData();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("管理收货地址");
    }

    private void initView() {
        addressType = getIntent().getIntExtra("addressType", 0);
        protocol = new AddressProtocol(this);
        // Credentials come from shared preferences with an empty-string default, and every request
        // sends them.
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        tv_address_nomore = (TextView) findViewById(R.id.tv_address_nomore);

        progress = (ProgressView) findViewById(R.id.pv_address);
        RecyclerView rv_address = (RecyclerView) findViewById(R.id.rv_address);

        rv_address.setLayoutManager(new LinearLayoutManager(this));
        rv_address.setHasFixedSize(true);

        // Created with no data; initData fills it once the first response arrives.
        mQuickAdapter = new AddressAdapter(R.layout.address_item, null);
        rv_address.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadAnimation(2);  // 列表加载动画类型

        RoundButton rb_address_ok = (RoundButton) findViewById(R.id.rb_address_ok);
        rb_address_ok.setOnClickListener(this);
    }

    private void initListener() {
        mQuickAdapter.setOnDefaultClickListener(new AddressAdapter.OnDefaultClickListener() {
            @Override
            public void onDefaultClick(int position, AddressBean item) {
                setAddressDefaultNet(position, item);
            }
        });

        mQuickAdapter.setOnDeleteClickListener(new AddressAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, AddressBean item) {
                setAddressDeleteNet(position, item);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_address_ok:
                Intent intent = new Intent(AddressActivity.this, AddressMakeActivity.class);
                intent.putExtra("addressType", 1);
                startActivity(intent);
                break;
            case R.id.tv_app_left:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 需要刷新地址列表时重新加载
        if (MyApplication.getInstance().isFreshAddressList) {
            if (datasAll != null) {
                datasAll.clear();
                mQuickAdapter.notifyDataSetChanged();
            }
            initData();
            if (addressType == 1) {
                MyApplication.getInstance().isFreshAddressList = false;
            } else if (addressType == 2) {
                MyApplication.getInstance().isFreshAddressList = true;
            }
        }
    }

    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Requests all addresses in one page of size Constant.pageAll. A null result is
                // treated as a failed request, and an empty list as no addresses.
                final ArrayList<AddressBean> result = protocol.getAddressListNet(userID, userSign, "",Constant.pageAll+"", "0");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            // The retry button shows the loading view and calls initData again, so
                            // each retry is a fresh background request.
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progress.showLoading();
                                    initData();
                                }
                            });
                            return;
                        }

                        datasAll = result;
                        if (datasAll.size() == 0) {
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                        } else {
                            progress.showContent();
                            if (datasAll != null) {
                                // Each default entry found is moved to index 0, which shifts the
                                // items before it one place right, so the scan continues with the
                                // next unvisited item. For [A, B*, C] the list becomes [B*, A, C];
                                // with two defaults the later one ends up first.
                                for (int i = 0; i < datasAll.size(); i++) {
                                    if (datasAll.get(i).isDefault == 1) {
                                        AddressBean addressItem = datasAll.get(i);
                                        datasAll.remove(i);
                                        datasAll.add(0, addressItem);
                                    }
                                }
                                mQuickAdapter.setNewData(datasAll);
                                // The footer is shown only when at least one address has loaded.
                                tv_address_nomore.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 网络请求：设置默认地址
     */
    public void setAddressDefaultNet(final int position, final AddressBean addressBean) {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Sends the address unchanged except for the final argument 1, which marks it as
                // the default; nothing changes on screen if the request fails.
                final boolean isSuccess = protocol.postEditAddressNet(userID, userSign, addressBean.id, addressBean.name, addressBean.phone, addressBean.region, addressBean.address, 1);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            // The clicked entry is found by identity, marked default and moved to
                            // the front, and every other entry is set to 0, so only that entry
                            // stays marked. Moving it to index 0 shifts earlier items right
                            // without skipping any.
                            for (int i = 0; i < datasAll.size(); i++) {
                                if (addressBean == datasAll.get(i)) {
                                    datasAll.get(i).isDefault = 1;
                                    AddressBean addressItem = datasAll.get(i);
                                    datasAll.remove(i);
                                    datasAll.add(0, addressItem);
                                } else {
                                    datasAll.get(i).isDefault = 0;
                                }
                            }
                            mQuickAdapter.freshData(datasAll);
                            if (addressType == 2) { // the picker reloads its list
                                MyApplication.getInstance().isFreshAddressList = true;
                            }
                            ToastUtils.showToast(AddressActivity.this,"设置默认成功");
                        }
                    }
                });
            }
        });
    }

    /**
     * 网络请求：删除地址
     */
    public void setAddressDeleteNet(final int position, final AddressBean addressBean) {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Deletes by address id; the local list is changed only after the request reports
                // success.
                final boolean isSuccess = protocol.setAddressDeleteNet(userID, userSign, addressBean.id);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            // remove(Object) drops the first element equal to the clicked bean,
                            // then the adapter is refreshed from the edited list.
                            datasAll.remove(addressBean);
                            mQuickAdapter.freshData(datasAll);
                            if (addressType == 2) { // the picker reloads its list
                                MyApplication.getInstance().isFreshAddressList = true;
                            }
                        }
                    }
                });
            }

        });
    }
}
