/*
 * Shows a grid of car-life entries and responds to taps on them. Positions 0 to 6 write a service
 * id of "0", a display name and a type code from "8" to "14" into fields on the application
 * object. Each then switches MainActivity to fragment 1 and checks the shop tab, so the shop
 * screen opens with that category already set in the shared fields. Position 7 only shows an
 * under-development toast, and any other position does nothing.
 */
package com.sylerex.henancxt.fragment.homebar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.HomeCarLiveAdapter;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.view.MyGridView;

/**
 * 车生活
 */

public class HomeChildFragment2 extends Fragment {

    /**
     * Kept as a field so initListener can attach the click handler after onCreateView has found
     * the grid.
     */
    private MyGridView gv_home_fragment_carsort;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same layout as the car-service grid; only the adapter and the type codes
        // differ.
        View view = inflater.inflate(R.layout.fragment_home_child, container, false);

        gv_home_fragment_carsort = (MyGridView) view.findViewById(R.id.gv_home_fragment_carsort);

        // The adapter's order of items has to match the cases in the switch below.
        HomeCarLiveAdapter adapter = new HomeCarLiveAdapter(getActivity());
        gv_home_fragment_carsort.setAdapter(adapter);

        // Runs once the grid field is set; calling it earlier would hit a null grid.
        initListener();

        return view;
    }

    private void initListener() {
        gv_home_fragment_carsort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Each case writes all three application fields, so values left from an earlier
                // tap are always replaced.
                switch (position) {
                    case 0:
                        // 美食快餐
                        MyApplication.getInstance().ShopFragmentServiceId = "0";
                        // Here the type is written before the name, which changes nothing because
                        // all three are set before the tab switch.
                        MyApplication.getInstance().ShopFragmentServiceType = "8";
                        MyApplication.getInstance().ShopFragmentServiceName = "美食快餐";
                        ((MainActivity) getActivity()).setChangeFragment(1);
                        ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);
                        break;
                    case 1:
                        // 酒店客栈
                        MyApplication.getInstance().ShopFragmentServiceId = "0";
                        MyApplication.getInstance().ShopFragmentServiceType = "9";
                        MyApplication.getInstance().ShopFragmentServiceName = "酒店客栈";
                        ((MainActivity) getActivity()).setChangeFragment(1);
                        ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);
                        break;
                    case 2:
                        //休闲娱乐
                        MyApplication.getInstance().ShopFragmentServiceId = "0";
                        MyApplication.getInstance().ShopFragmentServiceName = "休闲娱乐";
                        // Type codes continue in order: position 2 gives "10", and position 6
                        // gives "14".
                        MyApplication.getInstance().ShopFragmentServiceType = "10";
                        ((MainActivity) getActivity()).setChangeFragment(1);
                        ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);
                        break;
                    case 3:
                        //运动保健
                        MyApplication.getInstance().ShopFragmentServiceId = "0";
                        MyApplication.getInstance().ShopFragmentServiceName = "运动保健";
                        MyApplication.getInstance().ShopFragmentServiceType = "11";
                        ((MainActivity) getActivity()).setChangeFragment(1);
                        ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);
                        break;
                    case 4:
                        // 品质生活
                        MyApplication.getInstance().ShopFragmentServiceId = "0";
                        MyApplication.getInstance().ShopFragmentServiceName = "品质生活";
                        MyApplication.getInstance().ShopFragmentServiceType = "12";
                        ((MainActivity) getActivity()).setChangeFragment(1);
                        ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);
                        break;
                    case 5:
                        // 旅游景点
                        MyApplication.getInstance().ShopFragmentServiceId = "0";
                        MyApplication.getInstance().ShopFragmentServiceName = "旅游景点";
                        MyApplication.getInstance().ShopFragmentServiceType = "13";
                        ((MainActivity) getActivity()).setChangeFragment(1);
                        ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);
                        break;
                    case 6:
                        // 保险超市
                        MyApplication.getInstance().ShopFragmentServiceId = "0";
                        MyApplication.getInstance().ShopFragmentServiceName = "保险超市";
                        MyApplication.getInstance().ShopFragmentServiceType = "14";
                        ((MainActivity) getActivity()).setChangeFragment(1);
                        ((MainActivity) getActivity()).rg_buttom.check(R.id.rb_shop);
                        break;
                    case 7:
                        // The eighth cell has no destination yet and only shows the
                        // under-development message.
                        ToastUtils.showToast(getActivity(), Constant.MESSAGE_UNDERDEVELOPMENT);
                        break;
                }
            }
        });
    }

}
