/*
 * Lists the user's bound devices and unbinds one device, with the same SUCCESS check and
 * toast-on-failure handling as CommProtocol. The list comes back as an array under result and is
 * mapped to DeviceBean with Gson. Unbinding is a POST whose only output is a success flag.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.sylerex.henancxt.bean.DeviceBean;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.RequestManager;
import com.sylerex.henancxt.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的设备接口
 */
public class DeviceProtocol {
    /**
     * Used to get the RequestManager and to show toasts on every failure path.
     */
    private Context mContext;

    public DeviceProtocol(Context context) {
        mContext = context;
    }
    /**
     * 我的设备--设备列表-同步请求
     * @param userId
     * @param sign
     */
    public ArrayList<DeviceBean> getDeviceListNet(String userId, String sign) {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId);
        hashMap.put("sign", sign);
        // isLimit is always sent as "0" and is not exposed to callers; only userId and sign vary.
        hashMap.put("isLimit","0");
        String stringSyn = requestManager.requestSyn(Constant.MY_DEVICE_LIST, Request.Method.GET, hashMap);
        Logger.i("常用设备列表----%s",stringSyn);

        ArrayList<DeviceBean> deviceBeanList = null;

        try {
            if (!TextUtils.isEmpty(stringSyn)){
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                String return_msg;
                if ("SUCCESS".equals(return_code)){
                    // The devices sit directly under result, without a pageInfo wrapper, so one
                    // getString and one Gson call are enough.
                    String result = jsonObject.getString("result");
                    Type type = new TypeToken<ArrayList<DeviceBean>>() {}.getType();
                    deviceBeanList = new Gson().fromJson(result, type);
                }else {
                    return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext,return_msg);
                }
            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return deviceBeanList;
    }

    /**
     * 我的设备--解绑设备-同步请求
     * @param userId
     * @param sign
     * @param id    我的设备ID
     */
    public boolean getDeviceUnbindNet(String userId, String sign,String id) {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId);
        hashMap.put("sign", sign);
        hashMap.put("id",id);
        // Unbinding is a POST keyed by the device record ID; only return_code and return_msg are
        // read from the reply.
        String stringSyn = requestManager.requestSyn(Constant.MY_DEVICE_UNBIND, Request.Method.POST, hashMap);
        Logger.i("解绑设备----%s",stringSyn);
        // Despite its name this holds a boolean: it becomes true only on a SUCCESS reply and stays
        // false on every toast path.
        boolean deviceBeanList = false;

        try {
            if (!TextUtils.isEmpty(stringSyn)){
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                String return_msg;
                if ("SUCCESS".equals(return_code)){
                   deviceBeanList = true;
                }else {
                    return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext,return_msg);
                }
            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return deviceBeanList;
    }
}
