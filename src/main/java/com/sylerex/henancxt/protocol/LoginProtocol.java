/*
 * Sends account requests (login, login with device details, registration, phone rebinding,
 * password reset and change, and SMS code requests) through the shared RequestManager instance,
 * and turns each JSON reply into a bean or a boolean. Every method builds a HashMap of form
 * fields, passes any password fields through MD5Utils.md5Slat, calls requestSyn with flag 1 and
 * then reads return_code. A SUCCESS code yields the result. Any other code, an empty reply or a
 * JSONException shows a toast and returns null or false. The only state kept between calls is the
 * Context, which is used for requests, toasts and SharedPreferences.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sylerex.henancxt.bean.SmsBean;
import com.sylerex.henancxt.bean.UserBean;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.MD5Utils;
import com.sylerex.henancxt.utils.RequestManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：登录注册
 */
public class LoginProtocol {
    /**
     * Context used for every RequestManager lookup, toast and SharedPreferences access; it is held
     * for the whole life of this object.
     */
    private Context mContext;

    public LoginProtocol(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 登陆
     */
    public UserBean postLoginNet(String userName, String password) {
        // Stays null unless the reply carries return_code SUCCESS and a memberInfo field, so
        // callers must read null as any failure, including an expired password.
        UserBean userBean = null;

        RequestManager vollery = RequestManager.getInstance(mContext);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("userName", userName);
        // Only the md5Slat output goes into the map, not the raw password argument.
        String md5Psd = MD5Utils.md5Slat(password, "");
        mMap.put("password", md5Psd);
        // The reply comes back as the return value and is parsed at once below, so the outcome is
        // known only after requestSyn returns.
        String result = vollery.requestSyn(
                Constant.USER_LOGIN, 1, mMap);
        Logger.i("登录信息----%s", result);

        try {
            // A null or empty reply counts as a network failure and shows
            // Constant.MESSAGE_NETERROR.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws JSONException when return_code is absent; the catch then shows
                // the same network-error toast as an empty reply.
                String code = jsonObject.getString("return_code");

                // An expired password is set apart from other failures only by this branch. The
                // server message is both toasted and saved under loseUsePswdNote, while the method
                // still returns null.
                if ("PASSWORD_DISABLE".equals(code)) {
                    String memberInfo = jsonObject.getString("return_msg");
                    Logger.i("登录信息----%s", "账户密码已失效");
                    ToastUtils.showToast(mContext, memberInfo);

                    String loseUsePswdNote = jsonObject.getString("return_msg");
                    SharedPreferencesUtils.setParam(mContext, "loseUsePswdNote", loseUsePswdNote);

                } else if ("SUCCESS".equals(code)) {
                    String memberInfo = jsonObject.getString("memberInfo");
                    Logger.i("登录信息----%s", "成功");
                    // memberInfo is read as text and parsed by Gson into UserBean; a SUCCESS reply
                    // without memberInfo throws here and ends in the catch with userBean still
                    // null.
                    userBean = new Gson().fromJson(memberInfo, UserBean.class);
                } else {

                    String message = jsonObject.getString("return_msg");
                    Logger.i("登录信息----%s", "失败");
                    ToastUtils.showToast(mContext, message);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return userBean;
    }

    /**
     * 二次登录
     */
    public UserBean postLoginNet2(String userName, String password) {

        // Uses the same login endpoint and reply handling as postLoginNet, but the request also
        // carries device and location fields.
        UserBean userBean = null;
        // Coordinates are read from SharedPreferences; if none are stored, latitude and longitude
        // are sent as "0" and the location text as empty.
        String mMapLatitude = (String) SharedPreferencesUtils.getParam(mContext,
                "MapLatitude", "0");
        String mMapLongitude = (String) SharedPreferencesUtils.getParam(mContext,
                "MapLongitude", "0");
        String mapDetials = (String) SharedPreferencesUtils.getParam(mContext,
                "MapDetials", "");

        RequestManager vollery = RequestManager.getInstance(mContext);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("userName", userName);
        String md5Psd = MD5Utils.md5Slat(password, "");
        mMap.put("password", md5Psd);
        mMap.put("devType", "1");
        mMap.put("devBrand", Build.BRAND);//手机品牌
        mMap.put("devModel", Build.MODEL);//手机型号
        mMap.put("os", "android");
        mMap.put("osVersion", Build.VERSION.RELEASE);//系统版本
        mMap.put("uuid", ToolsUtils.getOnlyNumb(mContext));
        // Longitude goes under key y and latitude under key x. For example, stored MapLatitude
        // 34.7 and MapLongitude 113.6 are sent as x=34.7 and y=113.6.
        mMap.put("y", mMapLongitude);
        mMap.put("x", mMapLatitude);
        mMap.put("location", mapDetials);
        mMap.put("remark", "");

        String result = vollery.requestSyn(
                Constant.USER_LOGIN, 1, mMap);
        // getOnlyNumb is called a second time only so that the logged line shows the uuid next to
        // the reply.
        Logger.i("登录信息----%s", ToolsUtils.getOnlyNumb(mContext) + "----" + result);

        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("return_code");

                // As in postLoginNet, the message is stored under loseUsePswdNote and the return
                // value stays null.
                if ("PASSWORD_DISABLE".equals(code)) {
                    String memberInfo = jsonObject.getString("return_msg");
                    Logger.i("登录信息----%s", "账户密码已失效");
                    ToastUtils.showToast(mContext, memberInfo);

                    String loseUsePswdNote = jsonObject.getString("return_msg");
                    SharedPreferencesUtils.setParam(mContext, "loseUsePswdNote", loseUsePswdNote);

                } else if ("SUCCESS".equals(code)) {
                    String memberInfo = jsonObject.getString("memberInfo");
                    Logger.i("登录信息----%s", "成功");
                    userBean = new Gson().fromJson(memberInfo, UserBean.class);
                } else {

                    String message = jsonObject.getString("return_msg");
                    Logger.i("登录信息----%s", "失败");
                    ToastUtils.showToast(mContext, message);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return userBean;
    }


    /**
     * 注册
     *
     * @param mobilePhone      手机号
     * @param verificationCode 验证码
     * @param password         密码
     * @param passwordConfirm  密码
     * @param region           地区
     * @param refereeId        推荐人
     * @param codeFlag         验证码标示
     */
    public boolean postRegisterNet(String mobilePhone, String verificationCode, String password, String passwordConfirm, String region, String refereeId, String codeFlag) {
        // Becomes true only on return_code SUCCESS; every other path leaves it false after showing
        // a toast.
        boolean registerSuc = false;

        RequestManager vollery = RequestManager.getInstance(mContext);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("mobilePhone", mobilePhone);
        mMap.put("verificationCode", verificationCode);
        String pPsd = MD5Utils.md5Slat(password, "");
        mMap.put("password", pPsd);
        // Password and confirmation are transformed separately and both are sent; no local check
        // that they match is made here.
        String pPsdC = MD5Utils.md5Slat(passwordConfirm, "");
        mMap.put("password_confirm", pPsdC);
        mMap.put("region", region);
        mMap.put("refereeId", refereeId);
        mMap.put("codeFlag", codeFlag);
        String result = vollery.requestSyn(Constant.USER_REGISTER,
                1, mMap);
        Logger.i("注册信息----%s", result);

        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("return_code");

                // Success shows a fixed toast rather than the server message; failure shows
                // return_msg from the reply.
                if ("SUCCESS".equals(code)) {
                    ToastUtils.showToast(mContext, "注册成功");
                    registerSuc = true;
                } else {
                    String message = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, message);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return registerSuc;
    }

    /**
     * 修改账号(换绑账号)
     *
     * @param userId         用户ID
     * @param sign           验证签名
     * @param password       密码
     * @param newMobilePhone 新手机号码
     * @param messNoteNo     验证码
     * @param codeFlag       验证码标示
     */
    public boolean postPswdPhoneNet(String userId, String sign, String password, String newMobilePhone, String messNoteNo, String codeFlag) {
        // True only on SUCCESS; on failure, a missing return_msg throws and is reported as a
        // network error.
        boolean isModify = false;

        RequestManager vollery = RequestManager.getInstance(mContext);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("userId", userId);
        mMap.put("sign", sign);
        String pPsd = MD5Utils.md5Slat(password, "");
        mMap.put("password", pPsd);
        mMap.put("newMobilePhone", newMobilePhone);
        // The code passed in as messNoteNo is sent under the key verificationCode, together with
        // codeFlag.
        mMap.put("verificationCode", messNoteNo);
        mMap.put("codeFlag", codeFlag);
        String result = vollery.requestSyn(Constant.USER_PSWDPHONE,
                1, mMap);
        Logger.i("修改手机号----%s", result);

        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("return_code");

                if ("SUCCESS".equals(code)) {
                    ToastUtils.showToast(mContext, "修改成功");
                    isModify = true;
                } else {
                    String message = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, message);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return isModify;
    }

    /**
     * 忘记密码请求
     *
     * @param mobilePhone      手机号
     * @param verificationCode 验证码
     * @param newPassword      新密码
     * @param confirmPassword  确认密码
     * @param codeFlag         验证码标示
     */
    public boolean postPswdForgetNet(String mobilePhone, String verificationCode, String newPassword, String confirmPassword, String codeFlag) {
        boolean isForget = false;

        RequestManager vollery = RequestManager.getInstance(mContext);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("mobilePhone", mobilePhone);
        mMap.put("verificationCode", verificationCode);
        // Both the new password and its confirmation go through md5Slat. The account is named by
        // mobilePhone and the SMS code, not by userId and sign.
        String nPsd = MD5Utils.md5Slat(newPassword, "");
        mMap.put("newPassword", nPsd);
        String cPsd = MD5Utils.md5Slat(confirmPassword, "");
        mMap.put("confirmPassword", cPsd);
        mMap.put("codeFlag", codeFlag);
        String result = vollery.requestSyn(Constant.USER_PSWDFORGET,
                1, mMap);
        Logger.i("忘记密码----%s", result);

        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("return_code");

                if ("SUCCESS".equals(code)) {
                    ToastUtils.showToast(mContext, "找回成功");
                    isForget = true;

                } else {
                    String message = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, message);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return isForget;
    }

    /**
     * 修改密码
     *
     * @param userId          用户ID
     * @param sign            验证签名
     * @param oldPassword     原密码
     * @param newPassword     新密码
     * @param confirmPassword 确认密码
     */
    public boolean postPswdModifyNet(String userId, String sign, String oldPassword, String newPassword, String confirmPassword) {
        // The account is named by userId and sign. All three password fields are transformed
        // before sending, and no check is made here that new and confirm agree.
        boolean isModify = false;

        RequestManager vollery = RequestManager.getInstance(mContext);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("userId", userId);
        mMap.put("sign", sign);

        String oPsd = MD5Utils.md5Slat(oldPassword, "");
        String nPsd = MD5Utils.md5Slat(newPassword, "");
        String cPsd = MD5Utils.md5Slat(confirmPassword, "");

        mMap.put("oldPassword", oPsd);
        mMap.put("newPassword", nPsd);
        mMap.put("confirmPassword", cPsd);
        String result = vollery.requestSyn(Constant.USER_PSWDMODIFY,
                1, mMap);
        Logger.i("修改密码----%s", result);

        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("return_code");

                if ("SUCCESS".equals(code)) {
                    ToastUtils.showToast(mContext, "修改成功");
                    isModify = true;
                } else {
                    String message = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, message);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return isModify;
    }


    /**
     * 获取验证码
     *
     * @param userId       会员ID 有则传
     * @param sign         验证签名  有则传
     * @param type         验证码标示
     * @param mobilePhone  手机号码
     * @param applyID      applyID
     */
    public SmsBean postSendSMSNet(String userId, String sign, String type, String mobilePhone, String applyID) {
        // Stays null unless the reply has SUCCESS and a data field that Gson can read as SmsBean.
        SmsBean smsBean = null;

        RequestManager vollery = RequestManager.getInstance(mContext);
        HashMap<String, String> mMap = new HashMap<String, String>();
        // userId and sign may be null for callers without a session; HashMap stores a null value
        // under the key as given.
        mMap.put("userId", userId);
        mMap.put("sign", sign);
        mMap.put("type", type);
        mMap.put("mobilePhone", mobilePhone);
        mMap.put("applyID", applyID);
        String result = vollery.requestSyn(Constant.USER_SENDSMS,
                1, mMap);
        Logger.i("发送验证码----%s", result);

        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("return_code");

                if ("SUCCESS".equals(code)) {
                    // The success toast is shown before data is read. A SUCCESS reply lacking data
                    // therefore shows this toast, then the network-error toast from the catch, and
                    // returns null.
                    ToastUtils.showToast(mContext, "发送成功");
                    String message = jsonObject.getString("data");

                    smsBean = new Gson().fromJson(message, SmsBean.class);
                } else {
                    String message = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, message);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return smsBean;
    }
}
