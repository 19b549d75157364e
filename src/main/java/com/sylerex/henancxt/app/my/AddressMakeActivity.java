/*
 * Adds a new delivery address or edits an existing one, depending on the integer "addressType"
 * extra: 1 adds and 2 edits. In edit mode the screen is filled from the passed AddressBean, and
 * the stored "{city}detail" string is split back into its city and detail parts. The region list
 * is loaded on a background thread for the city picker. On save, the inputs are checked and joined
 * into "{city}detail", then sent on a background thread. After a successful save, the activity
 * sets the shared isFreshAddressList flag so the address list reloads, and closes.
 */
package com.sylerex.henancxt.app.my;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.AddressBean;
import com.sylerex.henancxt.bean.ProvinceBean;
import com.sylerex.henancxt.protocol.AddressProtocol;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.utils.CacheUtils;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.popwindow.CitysPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

public class AddressMakeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Region tree for the city popup; it stays null until initRegions finishes on its background
     * thread.
     */
    private ArrayList<ProvinceBean> threeList;
    private AddressProtocol protocol;
    private BaseProtocol baseProtocol;
    private EditText et_addressmake_people, et_addressmake_phone, et_addressmake_address;
    private TextView tv_addressmake_city, tv_addressmake_default;
    /**
     * The city name goes into the saved address string and the code is sent as the region; both
     * come from the picker or, in edit mode, from the edited bean.
     */
    private String addressCity, addressCode;
    /**
     * Default flag sent to the server, either 0 or 1; each tap on the default checkbox flips it.
     */
    private int isAddressDefault = 0;
    /**
     * 1 means add and 2 means edit; with any other value, including the default 0, no title is set
     * and saving sends nothing.
     */
    private int addressType;
    private AddressBean addressBean;
    /**
     * addressID is set only in edit mode and identifies the record being changed.
     */
    private String addressID, userID, userSign;
    private PromptDialog promptDialog;
    @Override
    protected void initBaseView() {
        // Read first because initTabBar and initView both branch on it, and initTabBar must run
        // first since it loads the addressBean that initView reads in edit mode.
        addressType = getIntent().getIntExtra("addressType", 0);
        initTabBar();
        initView();
        initRegions();
    }

    private void initTabBar() {
        TextView tv_left = (TextView) this.findViewById(R.id.tv_app_left);
        TextView tv_middle = (TextView) this.findViewById(R.id.tv_app_midd);
        TextView tv_right = (TextView) this.findViewById(R.id.tv_app_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_left.setOnClickListener(this);

        if (addressType == 1) {
            tv_middle.setText("添加地址");
        } else if (addressType == 2) {
            tv_middle.setText("编辑地址");
            addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");

        }
        tv_right.setText("保存");
    }


    private void initView() {
        baseProtocol = new BaseProtocol(this);
        protocol = new AddressProtocol(this);
        promptDialog = new PromptDialog(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        et_addressmake_people = (EditText) this.findViewById(R.id.et_addressmake_people);
        et_addressmake_phone = (EditText) this.findViewById(R.id.et_addressmake_phone);
        tv_addressmake_city = (TextView) this.findViewById(R.id.tv_addressmake_city);
        et_addressmake_address = (EditText) this.findViewById(R.id.et_addressmake_address);
        tv_addressmake_default = (TextView) this.findViewById(R.id.tv_addressmake_default);
        tv_addressmake_city.setOnClickListener(this);
        tv_addressmake_default.setOnClickListener(this);

        // Prefilling addressCity and addressCode here lets an edit be saved without picking the
        // city again, which is why the city check on save applies only to add mode.
        if (addressType == 2) {
            et_addressmake_people.setText(addressBean.name);
            et_addressmake_phone.setText(addressBean.phone);
            // Expects the "{city}detail" form written on save. For "{A}B", dropping the first
            // character gives "A}B", and splitting at the first "}" gives ["A", "B"]. addresss[1]
            // exists only when there is a "}", and any later "}" stays in the detail.
            String addressall = addressBean.address.substring(1, addressBean.address.length());
            String addresss[] = addressall.split("\\}", 2);
            tv_addressmake_city.setText(addresss[0]);
            et_addressmake_address.setText(addresss.length > 1 ? addresss[1] : "");
            // The checkbox icon is set to match the stored flag, so the first tap flips it
            // correctly.
            isAddressDefault = addressBean.isDefault;
            if (isAddressDefault == 1) {
                ToolsUtils.setTextImage(this, tv_addressmake_default, R.mipmap.square_select, 1);
            } else {
                ToolsUtils.setTextImage(this, tv_addressmake_default, R.mipmap.square_nomal, 1);
            }
            addressID = addressBean.id;
            addressCode = addressBean.region;
            addressCity = addresss[0];
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_address_make;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addressmake_city://选择城市
                // Dims the window to half opacity while the popup is shown.
                ToolsUtils.backgroundAlpha(this,0.5f);
                CitysPopWindow citysPopWindow = new CitysPopWindow(this, threeList);
                citysPopWindow.showAtLocation((View) findViewById(R.id.ll_address), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                citysPopWindow.setOnItemChangeListener(new CitysPopWindow.OnItemChangeListener() {
                    @Override
                    public void onItemChange(String citycode, String cityname, String data) {
                        tv_addressmake_city.setText(cityname);
                        addressCode = citycode;
                        addressCity = cityname;
                    }
                });
                break;

            case R.id.tv_addressmake_default://默认地址

                // Swaps the checkbox icon and the flag together so the two stay in step.
                if (isAddressDefault == 1) {
                    ToolsUtils.setTextImage(this, tv_addressmake_default, R.mipmap.square_nomal, 1);
                    isAddressDefault = 0;
                } else {
                    ToolsUtils.setTextImage(this, tv_addressmake_default, R.mipmap.square_select, 1);
                    isAddressDefault = 1;
                }
                break;

            case R.id.tv_app_left:
                finish();
                    break;

            case R.id.tv_app_right:
                // The checks run in order (name, phone, detail, then city in add mode), and the
                // first missing field shows its prompt and stops the save.
                final String inputName = et_addressmake_people.getText().toString().trim();
                final String inputPhone = et_addressmake_phone.getText().toString().trim();
                String addressDetail = et_addressmake_address.getText().toString().trim();
                if (TextUtils.isEmpty(inputName)) {
                    ToastUtils.showToast(this, "请输入收件人姓名");
                    return;
                }
                if (TextUtils.isEmpty(inputPhone)) {
                    ToastUtils.showToast(this, "请输入收件人联系方式");
                    return;
                }
                if (TextUtils.isEmpty(addressDetail)) {
                    ToastUtils.showToast(this, "请输入收件人详细地址");
                    return;
                }
                // In add mode a city must have been picked before the address is built.
                if (addressType == 1 && TextUtils.isEmpty(addressCity)) {
                    ToastUtils.showToast(this, "请选择所在地区");
                    return;
                }
                // For example, city "X" and detail "Y" give "{X}Y", the form that initView splits
                // apart when editing.
                final String addressAll = "{" + addressCity + "}" + addressDetail;
                if(addressType == 1){
                    postNewAddressNet(inputName,inputPhone,addressAll);
                }else if(addressType == 2){
                    postEditAddressNet(inputName,inputPhone,addressAll);
                }
                break;
        }
    }

    /*
          * 新建地址网络访问
          */
    private void postNewAddressNet(final String inputName, final String inputPhone, final String addressAll) {
        Logger.i("新建地址--1--userID----%s", userID);
        Logger.i("新建地址--3--inputName----%s", inputName);
        Logger.i("新建地址--4--inputPhone----%s", inputPhone);
        Logger.i("新建地址--5--addressCode----%s", addressCode);
        Logger.i("新建地址--6--addressAll----%s", addressAll);
        Logger.i("新建地址--7--isAddressDefault----%s", isAddressDefault);

        // The network call runs off the UI thread, and its result is handled back on the UI
        // thread; a failed call shows nothing and leaves the screen open.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final boolean isSuccess = protocol.postNewAddressNet(userID, userSign, inputName, inputPhone, addressCode, addressAll, isAddressDefault);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            ToastUtils.showToast(AddressMakeActivity.this, "添加成功");
                            // This tells the address list to reload the next time it resumes.
                            MyApplication.getInstance().isFreshAddressList = true;
                            finish();
                        }
                    }
                });
            }
        });

    }
    /*
          * 编辑地址网络访问
          */
    private void postEditAddressNet(final String inputName, final String inputPhone, final String addressAll) {
        Logger.i("编辑地址--1--userID----%s", userID);
        Logger.i("编辑地址--3--addressID----%s", addressID);
        Logger.i("编辑地址--4--inputName----%s", inputName);
        Logger.i("编辑地址--5--inputPhone----%s", inputPhone);
        Logger.i("编辑地址--6--addressCode----%s", addressCode);
        Logger.i("编辑地址--7--addressAll----%s", addressAll);
        Logger.i("编辑地址--8--isAddressDefault----%s", isAddressDefault);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                        // Same as adding, but the record's addressID is also sent so the server
                        // updates it.
                        final boolean isSuccess = protocol.postEditAddressNet(userID,userSign,addressID,inputName, inputPhone, addressCode, addressAll, isAddressDefault);
                        ThreadUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if(isSuccess){
                                    ToastUtils.showToast(AddressMakeActivity.this,"修改成功");
                                    // The list screen checks this flag in onResume and reloads
                                    // when it is set.
                                    MyApplication.getInstance().isFreshAddressList = true;
                                    finish();
                                }
                            }
                        });
                    }
        });

    }

    /**
     * Fills threeList on a background thread from the cached JSON stored under
     * "threeProvinceData".
     */
    private void initRegions() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                String citysJson = CacheUtils.loadFromLocal("threeProvinceData", false);
                Type type = new TypeToken<ArrayList<ProvinceBean>>() {
                }.getType();
                Gson gson = new Gson();
                threeList = gson.fromJson(citysJson, type);
                // If parsing the cache gives null, the region tree is fetched from the network
                // instead.
                if (threeList == null) {
                    threeList = baseProtocol.getAddressCitysNet();
                }
            }
        });

    }
}
