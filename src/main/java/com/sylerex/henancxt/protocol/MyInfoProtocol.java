/*
 * Sends member-profile requests (saving identity and vehicle details, reading them back, reading
 * the first stored vehicle, and looking up a service manager) through RequestManager, then parses
 * each JSON reply. Each method builds a form map holding userId and sign and calls requestSyn,
 * with flag 1 for the twelve-argument postMyRealInfoNet and 0 for the other three. Each then
 * checks return_code for SUCCESS. Unlike the login calls, an empty reply or a JSONException shows
 * no toast here: the method only prints the stack trace and returns false or null.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.sylerex.henancxt.bean.MyCarInfoBean;
import com.sylerex.henancxt.bean.MyRealInfoBean;
import com.sylerex.henancxt.bean.SeanerviceManagerBean;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.RequestManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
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
 * 类说明：信息管理
 */
public class MyInfoProtocol {
    /**
     * Context for requests, toasts and the myreal_status preference.
     */
    private Context mContext;

    public MyInfoProtocol(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 完善信息、修改信息
     *
     * @param userId             用户ID
     * @param sign               验证签名
     * @param name               个人姓名
     * @param sex                个人性别
     * @param idCardNo           个人身份证号
     * @param region             地区
     * @param address            地址
     * @param carModel           车辆型号
     * @param carNo              车辆号码
     * @param carPurchaseDate    车辆购买日期
     * @param refereeCode        推荐人号
     * @param serviceManagerCode 业务经理号
     */
    public boolean postMyRealInfoNet(final String userId, final String sign, final String name, final String sex, final String idCardNo, final String region, final String address, final String carModel, final String carNo
            , final String carPurchaseDate, final String refereeCode, final String serviceManagerCode) {

        // True only when return_code is SUCCESS and an integer status is present; an empty reply
        // returns false with no message.
        boolean isMyReal = false;
        RequestManager vollery = RequestManager.getInstance(mContext);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("userId", userId);
        mMap.put("sign", sign);

        mMap.put("name", name);
        mMap.put("sex", sex);
        mMap.put("idCardNo", idCardNo);
        mMap.put("region", region);
        mMap.put("address", address);
        // driverLicenseDate and carRemark are always sent as empty strings, whatever the caller
        // holds.
        mMap.put("driverLicenseDate", "");//暂时为空
        mMap.put("carModel", carModel);
        mMap.put("carNo", carNo);
        mMap.put("carPurchaseDate", carPurchaseDate);
        mMap.put("carRemark", "");//暂时为空
        mMap.put("refereeCode", refereeCode);
        // The serviceManagerCode argument is sent under the key serviceManagerId.
        mMap.put("serviceManagerId", serviceManagerCode);

        String result = vollery.requestSyn(Constant.MY_MYREAL,
                1, mMap);
        Logger.i("会员认证----%s", result);

        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("return_code");

                if ("SUCCESS".equals(code)) {
                    // getInt throws if status is missing or not numeric, so a SUCCESS reply
                    // without it returns false with no toast and nothing saved.
                    int status = jsonObject.getInt("status");
                    // The status number is stored under myreal_status, so it can be read from
                    // preferences after this call.
                    SharedPreferencesUtils.setParam(mContext, "myreal_status", status);
                    Logger.i("会员认证----%s", "成功");
                    ToastUtils.showToast(mContext, "保存成功");
                    isMyReal = true;
                } else {
                    String message = jsonObject.getString("return_msg");
                    Logger.i("会员认证----%s", "保存失败");
                    ToastUtils.showToast(mContext, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isMyReal;
    }

    /**
     * 信息查询
     *
     * @param userId 用户ID
     * @param sign   验证签名
     */
    public MyRealInfoBean postMyRealInfoNet(final String userId, final String sign) {
        // Overload sharing its name with the save call; this one fetches identity info and returns
        // null on any failure.
        MyRealInfoBean myRealInfoBean = null;

        RequestManager vollery = RequestManager.getInstance(mContext);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("userId", userId);
        mMap.put("sign", sign);
        String result = vollery.requestSyn(Constant.MY_MYREALINFO,
                0, mMap);
        Logger.i("会员认证获取信息----%s", result);

        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("return_code");

                if ("SUCCESS".equals(code)) {
                    String message = jsonObject.getString("memberIdentInfo");
                    Logger.i("会员认证获取信息----%s", "成功");
                    // memberIdentInfo holds the object as text, which Gson maps to MyRealInfoBean.
                    myRealInfoBean = new Gson().fromJson(message, MyRealInfoBean.class);
                } else {
                    String message = jsonObject.getString("return_msg");
                    Logger.i("会员认证获取信息----%s", "失败");
                    ToastUtils.showToast(mContext, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myRealInfoBean;
    }

    /**
     * 车辆信息
     *
     * @param userId 用户ID
     * @param sign   验证签名
     */
    public MyCarInfoBean postMyCarInfoNet(final String userId, final String sign) {
        MyCarInfoBean myCarInfoBean = null;

        RequestManager vollery = RequestManager.getInstance(mContext);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("userId", userId);
        mMap.put("sign", sign);
        String result = vollery.requestSyn(Constant.MY_MYCARINFO,
                0, mMap);
        Logger.i("车辆信息----%s", result);

        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("return_code");

                if ("SUCCESS".equals(code)) {
                    String message = jsonObject.getString("memberCarList");

                    // memberCarList is a JSON array, so a TypeToken supplies the generic list type
                    // that Gson needs.
                    Type myListType = new TypeToken<ArrayList<MyCarInfoBean>>() {
                    }.getType();
                    ArrayList<MyCarInfoBean> myCarList = new Gson().fromJson(message,
                            myListType);

                    // Only the first car is returned. A list of three yields element 0; an empty
                    // or null list leaves the result null.
                    if (myCarList != null && myCarList.size() > 0) {
                        myCarInfoBean = myCarList.get(0);
                    }
                } else {
                    // This failure path shows nothing to the user: return_msg is read but neither
                    // shown nor returned. If it is absent, the getString throw is caught and null
                    // is still returned.
                    jsonObject.getString("return_msg");
                    Logger.i("车辆信息----%s", "失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myCarInfoBean;
    }

    /**
     * 查询业务经理
     *
     * @param userId         用户ID
     * @param sign           验证签名
     */
    public SeanerviceManagerBean getBusinInfoNet(final String userId, final String sign, final String adCode, final String serviceManagerNo) {
        SeanerviceManagerBean seanerviceManagerBean = null;

        RequestManager vollery = RequestManager.getInstance(mContext);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("userId", userId);
        mMap.put("sign", sign);
        // adCode is sent as serviceManagerId and serviceManagerNo as serviceManagerPhone.
        mMap.put("serviceManagerId", adCode);
        mMap.put("serviceManagerPhone", serviceManagerNo);
        String result = vollery.requestSyn(Constant.MY_BUSIN,
                0, mMap);
        Logger.i("-查询业务经理----%s", result);

        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("return_code");

                if ("SUCCESS".equals(code)) {
                    String serviceManager = jsonObject.getString("serviceManager");
                    // The serviceManager field is parsed as one SeanerviceManagerBean; a failure
                    // code instead shows return_msg as a toast and returns null.
                    seanerviceManagerBean = new Gson().fromJson(serviceManager, SeanerviceManagerBean.class);
                } else {
                    String message = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return seanerviceManagerBean;
    }
}
