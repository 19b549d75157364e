/*
 * Shows a grid of car-service entries and responds to taps on them. Positions 0 to 5 write a
 * service id of "0", a display name and a type code from "1" to "6" into fields on the application
 * object. They then tell MainActivity to switch to fragment 1 and check the shop tab at the
 * bottom. Position 6 opens a web page whose address comes from preferences, or shows an
 * under-development toast when none is stored. Position 7 only shows that toast, and any other
 * position does nothing.
 */
package com.sylerex.henancxt.fragment.homebar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.HomeCarServerAdapter;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.home.WebActivity;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.view.MyGridView;

/**
 * 汽车服务
 */

public class HomeChildFragment1 extends Fragment {

    /**
     * Held as a field so initListener can reach the grid after onCreateView has looked it up.
     */
    private MyGridView gv_home_fragment_carsort;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_child, container, false);

        gv_home_fragment_carsort = (MyGridView) view.findViewById(R.id.gv_home_fragment_carsort);

        // The adapter decides what each grid position shows; the switch below depends on that same
        // order of positions.
        HomeCarServerAdapter adapter = new HomeCarServerAdapter(getActivity());
        gv_home_fragment_carsort.setAdapter(adapter);

        // Must run after the grid has been found, or the listener would be set on a null field.
        initListener();

        return view;
    }

    private void initListener() {
        gv_home_fragment_carsort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position is the index of the tapped cell, counting from 0.
                switch (position) {
                    case 0:
                        //美容美护
                        MyApplication.getInstance().ShopFragmentServiceId = "0";
                        MyApplication.getInstance().ShopFragmentServiceName = "美容美护";
                        MyApplication.getInstance().ShopFragmentServiceType = "1";
                        ((MainActivity) getActivity()).setChangeFragment(1);
                        ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);
                        break;
                    case 1:
                        // 维修保养
                        MyApplication.getInstance().ShopFragmentServiceId = "0";
                        MyApplication.getInstance().ShopFragmentServiceName = "维修保养";
                        MyApplication.getInstance().ShopFragmentServiceType = "2";
                        ((MainActivity) getActivity()).setChangeFragment(1);
                        ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);
                        break;
                    case 2:
                        // 汽车金融
                        MyApplication.getInstance().ShopFragmentServiceId = "0";
                        MyApplication.getInstance().ShopFragmentServiceName = "汽车金融";
                        MyApplication.getInstance().ShopFragmentServiceType = "3";
                        ((MainActivity) getActivity()).setChangeFragment(1);
                        ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);
                        break;
                    case 3:
                        // 汽车保险
                        MyApplication.getInstance().ShopFragmentServiceId = "0";
                        MyApplication.getInstance().ShopFragmentServiceName = "汽车保险";
                        MyApplication.getInstance().ShopFragmentServiceType = "4";
                        ((MainActivity) getActivity()).setChangeFragment(1);
                        ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);
                        break;
                    case 4:
                        // 新/二手车
                        MyApplication.getInstance().ShopFragmentServiceId = "0";
                        MyApplication.getInstance().ShopFragmentServiceName = "新/二手车";
                        MyApplication.getInstance().ShopFragmentServiceType = "5";
                        ((MainActivity) getActivity()).setChangeFragment(1);
                        ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);
                        break;
                    case 5:
                        //车品配饰
                        MyApplication.getInstance().ShopFragmentServiceId = "0";
                        MyApplication.getInstance().ShopFragmentServiceName = "车品配饰";
                        MyApplication.getInstance().ShopFragmentServiceType = "6";
                        ((MainActivity) getActivity()).setChangeFragment(1);
                        ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);
                        break;
                    case 6:
                        // 车辆报价
                        String carquotation = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), Constant.BASE_CARQUOTATION, "");
                        if (TextUtils.isEmpty(carquotation)) {
                            ToastUtils.showToast(getActivity(), Constant.MESSAGE_UNDERDEVELOPMENT);
                        } else {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            // The intent carries a webType of 2 and the stored address for
                            // WebActivity to read.
                            intent.putExtra("webType", 2);
                            intent.putExtra("webUrl", carquotation);
                            startActivity(intent);
                        }
                        break;
                    case 7:
                        // The last cell has no screen behind it and only shows the
                        // under-development message.
                        ToastUtils.showToast(getActivity(), Constant.MESSAGE_UNDERDEVELOPMENT);
                        break;
                }
            }
        });
    }

}
