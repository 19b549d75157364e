/*
 * Lists the devices bound to the current user and lets the user unbind one. initTabBar reads the
 * user id and sign from shared preferences and creates the protocol and loading dialog. initData
 * and postUnbind both need those, so initBaseView runs initTabBar first. initData fetches the list
 * on a background thread, then on the UI thread switches the ProgressView to an error, empty or
 * content state and fills the adapter. An unbind tap opens a confirm dialog; on confirm,
 * postUnbind calls the server and removes the matching row only when the server reports success.
 */
package com.sylerex.henancxt.app.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.MyDeviceAdapter;
import com.sylerex.henancxt.bean.DeviceBean;
import com.sylerex.henancxt.protocol.DeviceProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.view.dialog.MyDialog;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

public class MyDeviceActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Read in initTabBar with an empty-string default and passed unchanged to both network calls.
     */
    private String userID;
    private String userSign;

    private PromptDialog promptDialog;
    private DeviceProtocol protocol;
    private ProgressView progress;

    private MyDeviceAdapter mQuickAdapter;

    /**
     * Order matters: initView must create progress and mQuickAdapter before initData and
     * initListener use them.
     */
    @Override
    protected void initBaseView() {
        initTabBar();
        initView();

        initData();

        initListener();
    }

    /**
     * 初始化导航
     */
    private void initTabBar() {
        // Both objects are used later from background-thread callbacks, so they must exist before
        // initData starts its first fetch.
        promptDialog = new PromptDialog(this);
        protocol = new DeviceProtocol(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("我的常用设备");
    }

    private void initView() {
        progress = (ProgressView) findViewById(R.id.pv_mydevice);
        // The loading state stays until initData's UI-thread callback replaces it with an error,
        // empty or content view.
        progress.showLoading();//显示加载中界面
        RecyclerView rv_mydevice = (RecyclerView) findViewById(R.id.rv_mydevice);
        rv_mydevice.setLayoutManager(new LinearLayoutManager(this));
        rv_mydevice.setHasFixedSize(true);
        // The adapter starts with no data; rows only arrive through setNewData once a non-empty
        // list is fetched.
        mQuickAdapter = new MyDeviceAdapter(R.layout.mydevice_item, null);
        rv_mydevice.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadAnimation(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
        }
    }

    /**
     * 监听器
     */
    private void initListener() {
        // The position argument is not used; postUnbind later finds the row again by the bean's
        // id.
        mQuickAdapter.setOnItemUnbindListener(new MyDeviceAdapter.OnItemUnbindListener() {
            @Override
            public void onItemUnbind(final int position, final DeviceBean bean) {
                showUnbindDialog(bean);
            }

        });
    }

    /**
     * 显示解绑dialog
     *
     * @param deviceBean
     */
    private void showUnbindDialog(final DeviceBean deviceBean) {
        // Cancel only closes the dialog; confirm closes it and then passes the device id to
        // postUnbind.
        final MyDialog myDialog = new MyDialog(this, R.style.MyDialog);//创建Dialog并设置样式主题
        myDialog.show();
        myDialog.setDialogData("温馨提示", "是否解除设备：" + deviceBean.devBrand + "  " + deviceBean.devModel + "的绑定？", "取消", "确定");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
                // 提交服务器解绑设备
                postUnbind(deviceBean.id);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The network fetch runs off the UI thread and its result is handed back to the UI thread.
        // A null list is treated as a failed request, an empty list as no devices, and anything
        // else as content.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<DeviceBean> list = protocol.getDeviceListNet(userID, userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) {
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT,
                                    Constant.ERROR_BUTTON, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            progress.showLoading();
                                            // Retrying re-runs the whole fetch from scratch, and
                                            // the button has no retry limit.
                                            initData();
                                        }
                                    });
                            return;
                        }
                        if (list.size() == 0) {//暂无设备

                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }
                        progress.showContent();
                        // This check always passes at this point, because size 0 has already
                        // returned above.
                        if (list.size() > 0) {
                            mQuickAdapter.setNewData(list);
                        }
                    }
                });
            }
        });

    }

    /**
     * 解绑设备
     *
     * @param deviceID
     */
    private void postUnbind(final String deviceID) {
        // The loading dialog stays up until the UI-thread callback dismisses it, on both success
        // and failure.
        promptDialog.showLoading("正在解绑中……");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // A false result leaves the list untouched and only shows the failure toast.
                final boolean isSuccess = protocol.getDeviceUnbindNet(userID, userSign, deviceID);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (isSuccess) {
                            ToastUtils.showToast(MyDeviceActivity.this, "解绑成功");
                            // Removes the row with this device id. This happens only after the
                            // server reports success.
                            for (int i = 0; i < mQuickAdapter.getData().size(); i++) {
                                if (deviceID.equals(mQuickAdapter.getData().get(i).id)) {
                                    mQuickAdapter.remove(i);
                                    break;
                                }
                            }
                        } else {
                            ToastUtils.showToast(MyDeviceActivity.this, "解绑失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Layout resource id handed to BaseActivity for this screen.
     */
    @Override
    protected int getLayoutView() {
        return R.layout.activity_my_device;
    }
}
