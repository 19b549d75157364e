/*
 * Wraps the account-area server calls in blocking methods. Each one builds a parameter map, sends
 * it through the shared RequestManager instance and turns the JSON reply into a bean, a list, a
 * number or a flag. Every method follows the same path: it puts userId and sign plus its own
 * fields into a HashMap, calls requestSyn with an endpoint constant and a mode of 0 or 1, and
 * checks that the reply is non-empty. It then reads return_code and reads the payload field only
 * after a "SUCCESS" code. Failures yield null, false, zero or -2, usually with a toast built from
 * return_msg or Constant.MESSAGE_NETERROR. The only state the methods share is the Context given
 * at construction, though the two balance methods also write their result to shared preferences.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.bean.AgentConditionBean;
import com.sylerex.henancxt.bean.AxbChangeBean;
import com.sylerex.henancxt.bean.AxbRecordBean;
import com.sylerex.henancxt.bean.BankBean;
import com.sylerex.henancxt.bean.IntChangeBean;
import com.sylerex.henancxt.bean.IntegralSubsBean;
import com.sylerex.henancxt.bean.InviteRecordBean;
import com.sylerex.henancxt.bean.MyEvaluateBean;
import com.sylerex.henancxt.bean.PayRecordBean;
import com.sylerex.henancxt.bean.RecommRecordBean;
import com.sylerex.henancxt.bean.UserSocreBean;
import com.sylerex.henancxt.bean.VIPBean;
import com.sylerex.henancxt.bean.VIPBean2;
import com.sylerex.henancxt.bean.VipInfoBean;
import com.sylerex.henancxt.bean.YuePostRecordBean;
import com.sylerex.henancxt.bean.YueRecordBean;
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
 * Keeps nothing between calls except the Context, so the methods can be called in any order and
 * each call stands on its own with a fresh map, Gson and JSONObject.
 */
public class MyProtocol {
    /**
     * Passed to RequestManager.getInstance on every call and used as the target of every toast; it
     * is assigned only in the constructor.
     */
    private Context mContext;

    public MyProtocol(Context context) {
        super();
        // Keeps a reference to the caller's Context, so whatever object is passed here stays
        // reachable for as long as this instance is held.
        this.mContext = context;
    }

    /**
     * 我的-返回会员信息
     *
     * @param userId
     * @param sign
     */
    public VipInfoBean getVipInfoNet(String userId, String sign) {
        // The profile is read from the reply's "member" field; an empty reply returns null here
        // with no toast, unlike the methods that report MESSAGE_NETERROR.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        // The file's comments describe requestSyn as synchronous, so the parsing below begins only
        // once the reply string, or an empty value, has come back.
        String response = manager.requestSyn(Constant.MY_VIPINFO, 0, params);//同步请求
        VipInfoBean vipInfoBean = null;
        try {
            // TextUtils.isEmpty is true for both null and "", so either kind of missing reply
            // skips all parsing and leaves the result null.
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when return_code is missing, which jumps to the
                // catch and leaves the result null.
                String return_code = jsonObject.getString("return_code");
                // Comparing from the literal side means only an exact, case-sensitive "SUCCESS"
                // counts; a reply carrying "success" falls into the failure branch.
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String member = jsonObject.getString("member");
                    // member holds a nested object; org.json's getString hands it back as JSON
                    // text, and Gson then maps that text onto VipInfoBean by field name.
                    vipInfoBean = new Gson().fromJson(member, VipInfoBean.class);

                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    // If return_msg is absent, the getString just above throws first, so the user
                    // sees no toast and null is returned.
                    ToastUtils.showToast(mContext, return_msg);
                }
            }
        } catch (JSONException e) {
            // A JSON error is only printed, so the caller gets the same null as for an empty reply
            // or a failure code and cannot tell these cases apart.
            e.printStackTrace();
        }
        return vipInfoBean;
    }

    /**
     * 我的-返回积分数量
     *
     * @param userId
     * @param sign
     */
    public UserSocreBean getUserSocreNumbNet(String userId, String sign) {
        // Same shape as the profile lookup but reads the "data" field; an empty reply again
        // returns null without a toast.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        String response = manager.requestSyn(Constant.MY_SOCRENUMB, 0, params);//同步请求
        // Logs the reply before it is checked, so empty and failing replies also appear in the
        // log.
        Logger.i("会员积分数量--------%s", response);
        UserSocreBean userSocreBean = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                // A SUCCESS reply without a data field still ends in null, because getString
                // throws and the catch leaves the bean unset.
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String data = jsonObject.getString("data");
                    // Which fields of UserSocreBean get filled depends on its field names matching
                    // the keys inside data; keys that are not matched are ignored by Gson.
                    userSocreBean = new Gson().fromJson(data, UserSocreBean.class);

                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null on every failure path here, so callers must null-check before reading the
        // score.
        return userSocreBean;
    }

    /**
     * 获取积分兑换爱心币
     *
     * @param userId
     * @param sign
     */
    public IntChangeBean postIntChangeAxbNet(String userId, String sign, String scoreAmount, String coinAmount) {
        // Sends the score amount and the coin amount exactly as the caller formatted them; nothing
        // here ties one amount to the other or rejects zero or negative values.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("scoreAmount", scoreAmount);//兑换积分
        params.put("coinAmount", coinAmount);//兑换爱心币
        // Mode 1 is the value this file's comments label POST; the lookups above pass 0.
        String response = manager.requestSyn(Constant.MY_EXCHANGECOIN, 1, params);//POST同步请求
        Logger.i("积分兑换爱心币--------%s", response);
        IntChangeBean intChangeBean = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                // Only SUCCESS leads to parsing; any other code shows return_msg and keeps null,
                // so a null result means the exchange was not confirmed to the caller.
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String data = jsonObject.getString("data");
                    // The data object describing the exchange outcome becomes IntChangeBean; an
                    // empty reply or a JSON error also yields null, and neither shows a toast in
                    // this method.
                    intChangeBean = new Gson().fromJson(data, IntChangeBean.class);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intChangeBean;
    }

    /**
     * 返回会员分级列表
     *
     * @param userId
     * @param sign
     */
    public ArrayList<VIPBean> getVIPListNet(String userId, String sign) {
        // Reads the member package list with mode 0; from here on, many methods also show
        // MESSAGE_NETERROR both for an empty reply and for JSON errors.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        String response = manager.requestSyn(Constant.MY_VIPLIST, 0, params);//同步请求
        Logger.i("VIP价格套餐列表------%s", response);
        // Stays null unless the package array is parsed, which lets callers tell a failed request
        // from a SUCCESS reply whose array is empty.
        ArrayList<VIPBean> vipList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String memberPackages = jsonObject.getString("memberPackages");
                    // The anonymous TypeToken subclass keeps the generic type ArrayList<VIPBean>
                    // at run time despite erasure, so Gson builds VIPBean elements rather than
                    // untyped maps.
                    Type type = new TypeToken<ArrayList<VIPBean>>() {
                    }.getType();
                    // Example: a memberPackages value of [{...},{...}] yields a two-element list,
                    // and [] yields an empty list rather than null.
                    vipList = new Gson().fromJson(memberPackages, type);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                // A null or empty reply is reported with the shared network message before null is
                // returned.
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error shows the same network message, so a malformed reply looks to the user
            // like a lost connection.
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return vipList;
    }

    /**
     * 返回会员分级列表2
     *
     * @param userId
     * @param sign
     */
    public ArrayList<VIPBean2> getVIPListNet2(String userId, String sign, String packageType, String level) {
        // Second package listing, filtered by package type and member level, sent with mode 1 and
        // read from "packagesList" instead of "memberPackages".
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("packageType", packageType);//套餐形势(1:购物 2:充值)
        params.put("level", level);//会员等级(1-4)
        String response = manager.requestSyn(Constant.MY_VIPLIST2, 1, params);//POST同步请求
        Logger.i("VIP价格套餐列表2------%s", response);
        ArrayList<VIPBean2> vipList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                // Non-SUCCESS codes toast the server's return_msg; if that field is missing, the
                // thrown JSONException leads to the network message instead.
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String packagesList = jsonObject.getString("packagesList");
                    // Same TypeToken technique as the first list, here capturing
                    // ArrayList<VIPBean2> so each element is built as that bean.
                    Type type = new TypeToken<ArrayList<VIPBean2>>() {
                    }.getType();
                    vipList = new Gson().fromJson(packagesList, type);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        // Null for every failure, an empty list for a SUCCESS reply whose packagesList array is
        // empty.
        return vipList;
    }

    /**
     * VIP升级或续费-订单形成
     *
     * @param userId
     * @param sign
     * @return String
     */
    public String postVipOrderNet(String userId, String sign, String newLevel, String step, String remark, String payType, String totalAmount, String packageId) {
        // Creates an upgrade or renewal order and returns only its order number; a null return
        // means no order number was received.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        // Every optional field is put into the map even when the caller passes null for it; how
        // null values are then sent is left to RequestManager.
        params.put("newLevel", newLevel);//（续费必传，升级可不传）
        params.put("step", step);//步数（续费必传，升级可不传）
        params.put("remark", remark);//摘要（续费必传，升级可不传）
        params.put("payType", payType);
        params.put("totalAmount", totalAmount);
        params.put("packageId", packageId);//（续费必传，升级可不传）
        // Same endpoint as postVipOrderNet2; the two methods differ in the extra fields they send
        // and in the single value they read back.
        String response = manager.requestSyn(Constant.MY_VIPORDER, 1, params);//同步请求
        Logger.i("VIP升级或者续费--------%s", response);
        String orderNo = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                // On SUCCESS the orderNo field is read with getString, which also accepts a JSON
                // number and returns its decimal text, so 1024 becomes "1024".
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    orderNo = jsonObject.getString("orderNo");
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    // A failure code shows the server's message and leaves orderNo null; a missing
                    // return_msg turns into the network message through the catch.
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                // An empty reply shows the network message and returns null, so the caller has no
                // order number to continue with.
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return orderNo;
    }

    /**
     * VIP升级或续费-订单形成2
     *
     * @param userId
     * @param sign
     * @param newLevel
     * @param step
     * @param remark
     * @param payType
     * @param totalAmount
     * @param cardNo
     * @param password
     * @param checkCode   验证码当被锁定的时候需要传该参数
     * @return 充值卡类型
     */
    public int postVipOrderNet2(String userId, String sign, String newLevel, String step, String remark, String payType, String totalAmount, String cardNo, String password, String checkCode) {
        // Card-based variant of the order call: it sends a card number, a password and a check
        // code, and returns the card type instead of an order number.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("newLevel", newLevel);//（续费必传，升级可不传）
        params.put("step", step);//步数（续费必传，升级可不传）
        params.put("remark", remark);//摘要（续费必传，升级可不传）
        params.put("payType", payType);
        params.put("totalAmount", totalAmount);
        params.put("cardNo", cardNo);//充值卡号
        params.put("password", password);//充值密码
        // checkCode is put into the map on every call, including when the caller passes null for
        // it.
        params.put("checkCode", checkCode);//被锁定时需要传递该参数
        String response = manager.requestSyn(Constant.MY_VIPORDER, 1, params);//同步请求
        // Logs the reply text only; the request fields themselves are not logged in this method.
        Logger.i("VIP升级或者续费----充值卡----%s", response);
        // Zero is the result on every failure path and lies outside the two card types noted
        // below, so callers can test for it directly.
        int cardType = 0;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                // On SUCCESS, getInt reads cardType; a numeric string such as "2" is also
                // accepted, while a missing or non-numeric value throws and leaves zero.
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    cardType = jsonObject.getInt("cardType");// 1：普通充值卡 2：特殊充值卡
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Both an empty reply and a JSON error show the network message and return zero.
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return cardType;
    }

    /**
     * 返回推荐记录
     *
     * @param userId
     * @param sign
     */
    public ArrayList<InviteRecordBean> getInviteRecordNet(String userId, String sign, String pageSize, String pageNum) {
        // Reads one page of invitation records; page size and page number are passed as strings
        // exactly as the caller gives them.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("pageSize", pageSize);//返回条数
        params.put("pageNum", pageNum);//页码
        // Mode 0, as for the other plain lookups; an empty reply here returns null without any
        // toast.
        String response = manager.requestSyn(Constant.MY_INVITERECORD, 0, params);//同步请求
        Logger.i("推荐记录------%s", response);
        ArrayList<InviteRecordBean> invRecList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String pageInfo = jsonObject.getString("pageInfo");
                    // The paged reply nests its rows: pageInfo is re-parsed as an object and its
                    // "list" array is taken out, so {"pageInfo":{"list":[{...}]}} gives one row.
                    JSONObject obj = new JSONObject(pageInfo);
                    // A pageInfo without a list key throws here, and the method returns null, the
                    // same as a failed request.
                    String list = obj.getString("list");
                    Type type = new TypeToken<ArrayList<InviteRecordBean>>() {
                    }.getType();
                    // Gson maps each array element to InviteRecordBean; an empty array gives an
                    // empty list, not null.
                    invRecList = new Gson().fromJson(list, type);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            }
        } catch (JSONException e) {
            // JSON errors are only printed in this method, with no toast.
            e.printStackTrace();
        }
        return invRecList;
    }

    /**
     * 积分明细
     *
     * @param userId
     * @param sign
     * @param pageSize
     * @param pageNum
     */
    public ArrayList<IntegralSubsBean> getIntegralSubsNet(String userId, String sign, String source, String pageSize, String pageNum) {
        // Score detail page filtered by source; same two-step pageInfo and list parse as the
        // invitation records, but with network-error toasts added.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("source", source);
        params.put("pageSize", pageSize);//返回条数
        params.put("pageNum", pageNum);//页码
        String response = manager.requestSyn(Constant.MY_INTEGRALSUBS, 0, params);//同步请求
        Logger.i("积分明细------%s", response);
        ArrayList<IntegralSubsBean> intSubsList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String pageInfo = jsonObject.getString("pageInfo");
                    // pageInfo arrives as JSON text from getString and must be parsed again before
                    // its list can be read.
                    JSONObject obj = new JSONObject(pageInfo);
                    String list = obj.getString("list");
                    Type type = new TypeToken<ArrayList<IntegralSubsBean>>() {
                    }.getType();
                    // An empty list array yields an empty ArrayList, distinct from the null left
                    // by any failure.
                    intSubsList = new Gson().fromJson(list, type);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error anywhere in the nested parse ends here with the network message and a
            // null result.
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return intSubsList;
    }

    /**
     * 缴费记录
     *
     * @param userId
     * @param sign
     * @param type
     * @param status
     * @param pageSize
     * @param pageNum
     */
    public ArrayList<PayRecordBean> getPayRecordNet(String userId, String sign, String type, String status, String pageSize, String pageNum) {
        // Payment records filtered by type and status, paged like the other record lookups.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        // This type argument is a String sent to the server and is unrelated to the
        // java.lang.reflect.Type used further down.
        params.put("type", type);
        params.put("status", status);
        params.put("pageSize", pageSize);//返回条数
        params.put("pageNum", pageNum);//页码
        String response = manager.requestSyn(Constant.MY_PAYRECORD, 0, params);//同步请求
        Logger.i("缴费记录------%s", response);
        ArrayList<PayRecordBean> payRList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String pageInfo = jsonObject.getString("pageInfo");
                    JSONObject obj = new JSONObject(pageInfo);
                    String list = obj.getString("list");
                    // Named type2 because the String parameter already takes the name type in this
                    // scope.
                    Type type2 = new TypeToken<ArrayList<PayRecordBean>>() {
                    }.getType();
                    payRList = new Gson().fromJson(list, type2);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        // Null on every failure path, and an empty list when the page holds no rows.
        return payRList;
    }

    /**
     * 订单-撤销线下缴费记录
     *
     * @param userId
     * @param sign
     * @param orderId
     */
    public boolean postCancelPayRecordNet(String userId, String sign, String orderId) {
        // Cancels an offline payment record by order id and reports the outcome as a boolean.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("orderId", orderId);//订单id
        String response = manager.requestSyn(Constant.MY_CANCELPAYRECORD, 1, params);//同步POST请求
        Logger.i("撤销线下缴费记录------%s", response);
        boolean isSuccess = false;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                // Only SUCCESS sets the flag; every other outcome shows either return_msg or the
                // network message and returns false.
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    isSuccess = true;
                    // The confirmation toast on success is shown here, so the caller receives true
                    // after the user has already been told.
                    ToastUtils.showToast(mContext, "撤销成功");
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return isSuccess;
    }

    /**
     * 返回评价列表
     *
     * @param userId
     * @param sign
     */
    public ArrayList<MyEvaluateBean> getMyEvaluateNet(String userId, String sign, String pageSize, String pageNum) {
        // Evaluation list with outcome rules of its own, described at the return_code check below.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("pageSize", pageSize);//返回条数
        params.put("pageNum", pageNum);//页码
        String response = manager.requestSyn(Constant.MY_EVALLIST, 0, params);//同步请求
        Logger.i("评价列表------%s", response);
        ArrayList<MyEvaluateBean> evalList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                // Three outcomes follow: SUCCESS parses pageInfo.list, ORDEREVALUATE_NULL returns
                // an empty list without reading pageInfo, and any other code reads return_msg
                // without showing it and leaves null.
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String pageInfo = jsonObject.getString("pageInfo");
                    JSONObject obj = new JSONObject(pageInfo);
                    String list = obj.getString("list");
                    Type type = new TypeToken<ArrayList<MyEvaluateBean>>() {
                    }.getType();
                    // Example: a SUCCESS reply whose list holds three objects gives a list of
                    // three MyEvaluateBean items.
                    evalList = new Gson().fromJson(list, type);
                } else if ("ORDEREVALUATE_NULL".equals(return_code)) {
                    // 没有评价时返回空列表
                    evalList = new ArrayList<>();
                } else {
                    // 请求失败
                    jsonObject.getString("return_msg");
                }
            } else {
                // Only an empty reply shows the network message here; JSON errors below are just
                // printed.
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Callers see an empty list when the server reports no evaluations and null for every
        // failure.
        return evalList;
    }

    /**
     * 获得订单数量
     *
     * @param userId
     * @param sign
     * @param status 出行状态 PDS0,PDS1,PDS2 查询多个
     */
    public int getMyOrderNumbNet(String userId, String sign, String status) {
        // Counts orders for the given status filter and returns the total as an int.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("status", status);//出行状态
        String response = manager.requestSyn(Constant.MY_ORDERNUMB, 0, params);//同步请求
        Logger.i("获取订单数量------%s", response);
        // Zero doubles as the failure value, so a failed request cannot be told apart from having
        // no orders.
        int total = 0;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                // On SUCCESS, total is read with getInt; any other code reads return_msg but shows
                // no toast, and zero is returned.
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    total = jsonObject.getInt("total");
                } else {
                    // 请求失败
                    jsonObject.getString("return_msg");
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            // JSON errors are only printed, and zero is returned.
            e.printStackTrace();
        }
        return total;
    }

    /**
     * 推荐记录
     *
     * @param userId
     * @param sign
     * @param type          返回的数据类型sb:返回出行人信息;pro:平均佣金比例；
     * @param recommendedId 出行人ID集合（必填，多个以英文逗号分割）
     * @param orderBy
     * @param pageSize
     * @param pageNum
     */
    public ArrayList<RecommRecordBean> getRecommRecordNet(String userId,
                                                          String sign, String type, String recommendedId, String orderBy, String pageSize, String pageNum) {
        // Recommendation records for the given ids, sent with the caller's sort order and paged
        // like the other record lookups.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("type", type);
        params.put("recommendedId", recommendedId);
        params.put("orderBy", orderBy);
        params.put("pageSize", pageSize);//返回条数
        params.put("pageNum", pageNum);//页码
        String response = manager.requestSyn(Constant.MY_RECOMMRECORD, 0, params);//同步请求
        Logger.i("推荐记录------%s", response);
        ArrayList<RecommRecordBean> recomList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String pageInfo = jsonObject.getString("pageInfo");
                    // Same pageInfo-then-list extraction as the other record lookups; here the
                    // rows become RecommRecordBean.
                    JSONObject obj = new JSONObject(pageInfo);
                    String list = obj.getString("list");
                    // type2 avoids a clash with the String parameter named type.
                    Type type2 = new TypeToken<ArrayList<RecommRecordBean>>() {
                    }.getType();
                    recomList = new Gson().fromJson(list, type2);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        // Null for every failure, an empty list for an empty page.
        return recomList;
    }

    /**
     * 获取银行卡列表
     *
     * @param userId
     * @param sign
     * @param id     银行的ID，如果有传该参数则返回的bank字段为匹配银行卡的银行信息，否则不返回。
     */
    public ArrayList<BankBean> getBankListNet(
            String userId, String sign, String id) {
        // Reads the saved bank cards from a top-level "list" field rather than from pageInfo, so
        // this call takes no page arguments.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("id", id);
        String response = manager.requestSyn(Constant.MY_BANKS_LIST, 1, params);//同步请求
        // Logs only whether a reply arrived, as true or false, not the reply body.
        Logger.i("银行卡列表--查询----%s", !TextUtils.isEmpty(response));
        ArrayList<BankBean> recomList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                // Failure codes toast return_msg and return null; a SUCCESS reply without a list
                // key throws and shows the network message.
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String list = jsonObject.getString("list");
                    Type type2 = new TypeToken<ArrayList<BankBean>>() {
                    }.getType();
                    // Each element of list becomes a BankBean; an empty array gives an empty list.
                    recomList = new Gson().fromJson(list, type2);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return recomList;
    }

    /**
     * 银行卡-添加
     */
    public BankBean getBankAddNet(
            String userId, String sign, String bankId, String cardNo, String name, String isDefault) {
        // Adds a bank card and returns the saved card parsed from the "info" field; null means no
        // card came back.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("bankId", bankId);
        params.put("cardNo", cardNo);
        params.put("name", name);
        // isDefault is sent as the caller's string; no value is checked or changed here.
        params.put("isDefault", isDefault);
        String response = manager.requestSyn(Constant.MY_BANKS_ADD, 1, params);//同步请求
        // Like the list call, this logs only whether the reply was non-empty.
        Logger.i("银行卡--添加----%s", !TextUtils.isEmpty(response));
        BankBean bankBean = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String info = jsonObject.getString("info");
                    // info holds a nested object; getString returns its JSON text, and Gson builds
                    // the BankBean from that.
                    bankBean = new Gson().fromJson(info, BankBean.class);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return bankBean;
    }

    /**
     * 银行卡-删除
     */
    public boolean getBankDeleteNet(
            String userId, String sign, String id) {
        // Deletes a card by id; the result is true only when the server answers SUCCESS, and no
        // payload is read.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("id", id);
        String response = manager.requestSyn(Constant.MY_BANKS_DELETE, 1, params);//同步请求
        // This call logs the full reply body, unlike the list and add calls.
        Logger.i("银行卡--删除----%s", response);
        boolean isSuccess = false;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    isSuccess = true;
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        // False covers failure codes, empty replies and JSON errors alike, each with a toast.
        return isSuccess;
    }

    /**
     * 银行卡-修改(设置为默认)
     */
    public boolean getBankUpdateNet(
            String userId, String sign, String id, String isDefault) {
        // Changes a card's isDefault flag by id, with the same true-on-SUCCESS rule as the delete
        // call.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("id", id);
        params.put("isDefault", isDefault);
        String response = manager.requestSyn(Constant.MY_BANKS_UPDATE, 1, params);//同步请求
        Logger.i("银行卡--修改----%s", response);
        boolean isSuccess = false;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    isSuccess = true;
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        // Returns false with a toast for each failure path, as in the delete call.
        return isSuccess;
    }

    /**
     * 爱心币-获取总数
     *
     * @param userId
     * @param sign
     */
    public int getAxbNumbNet(String userId, String sign) {
        // Fetches the coin balance with mode 1 and caches it locally when the fetch succeeds.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        String response = manager.requestSyn(Constant.MY_AXB, 1, params);//同步请求
        Logger.i("爱心币--总数----%s", response);
        // Zero is both the start value and the failure result, so a failed fetch returns the same
        // number as an empty balance.
        int balance = 0;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                // On SUCCESS, balance is read with getInt and written to shared preferences under
                // "UserAxb" through the application instance rather than mContext; a failed call
                // leaves the stored value as it was.
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    balance = jsonObject.getInt("balance");
                    //将爱心币数量更新
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserAxb", balance);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        // The returned number and the cached one match only after a successful call.
        return balance;
    }

    /**
     * 爱心币--查看记录
     *
     * @param userId
     * @param sign
     * @param source:1:订单(积分返现),2:积分兑换爱心币,3:爱心币兑换余额
     * @param id：状态(1:获取,2花费),status字段有值时,该字段为必填字段
     */
    public ArrayList<AxbRecordBean> getAxbRecordNet(
            String userId, String sign, String source, String id, String pageSize, String pageNum) {
        // Coin history page filtered by source and id, read from pageInfo.list like the other
        // record lookups.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("source", source);
        params.put("id", id);
        params.put("pageSize", pageSize);//返回条数
        params.put("pageNum", pageNum);//页码
        String response = manager.requestSyn(Constant.MY_AXBRECORD, 1, params);//同步请求
        Logger.i("爱心币--记录----%s", response);
        ArrayList<AxbRecordBean> recordList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String pageInfo = jsonObject.getString("pageInfo");
                    // pageInfo is parsed a second time because getString returned it as text.
                    JSONObject obj = new JSONObject(pageInfo);
                    String list = obj.getString("list");
                    Type type2 = new TypeToken<ArrayList<AxbRecordBean>>() {
                    }.getType();
                    // Each row becomes an AxbRecordBean; an empty array gives an empty list rather
                    // than null.
                    recordList = new Gson().fromJson(list, type2);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return recordList;
    }

    /**
     * 爱心币-兑换余额
     *
     * @param userId
     * @param sign
     * @param coinAmount：爱心币
     * @param cashAmount：余额
     */
    public AxbChangeBean postAxbChangeYueNet(
            String userId, String sign, String coinAmount, String cashAmount) {
        // Exchanges coins for cash balance; the outcome details come from the "data" field as
        // AxbChangeBean.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("coinAmount", coinAmount);//爱心币
        params.put("cashAmount", cashAmount);//余额
        // Both amounts go to the server as the caller formatted them; nothing here checks that
        // they agree.
        String response = manager.requestSyn(Constant.MY_AXBCHANGE, 1, params);//同步请求
        Logger.i("爱心币--兑换余额--------%s", response);
        AxbChangeBean axbChangeBean = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String data = jsonObject.getString("data");
                    // Parsed only on SUCCESS; a null return means the exchange was not confirmed
                    // to the caller.
                    axbChangeBean = new Gson().fromJson(data, AxbChangeBean.class);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            }
        } catch (JSONException e) {
            // Like the first three methods, this one shows nothing for an empty reply or a JSON
            // error and returns null.
            e.printStackTrace();
        }
        return axbChangeBean;
    }


    /**
     * 余额-获取总数
     *
     * @param userId
     * @param sign
     */
    public float getYueNumbNet(String userId, String sign) {
        // Fetches the cash balance and turns it into a float before caching it.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        String response = manager.requestSyn(Constant.MY_YUE, 1, params);//同步请求
        Logger.i("余额--总数----%s", response);
        // 0f is returned on every failure, so it cannot be told apart from a zero balance.
        float balance = 0f;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                // On SUCCESS, balance is read as text (a JSON number also comes back as its text)
                // and parsed with Float.parseFloat, so "12.50" becomes 12.5f; that value is then
                // cached under "UserYue".
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    balance = Float.parseFloat(jsonObject.getString("balance"));
                    // Logged after parsing, so the log shows the float value rather than the raw
                    // text.
                    Logger.i("余额总数----%s", balance);
                    //将余额数量更新
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserYue", balance);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        // The cached balance changes only on the SUCCESS path; every other path leaves it
        // untouched.
        return balance;
    }

    /**
     * 余额--查看记录
     *
     * @param userId
     * @param sign
     * @param source
     * @param id：状态(1:获取,2花费),status字段有值时,该字段为必填字段
     */
    public ArrayList<YueRecordBean> getYueRecordNet(
            String userId, String sign, String source, String id, String pageSize, String pageNum) {
        // Cash balance history page, same shape as the coin history call but mapped to
        // YueRecordBean.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("source", source);
        params.put("id", id);
        params.put("pageSize", pageSize);//返回条数
        params.put("pageNum", pageNum);//页码
        String response = manager.requestSyn(Constant.MY_YUERECORD, 1, params);//同步请求
        Logger.i("余额--记录----%s", response);
        ArrayList<YueRecordBean> recordList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String pageInfo = jsonObject.getString("pageInfo");
                    // Second parse of pageInfo, needed because getString returned it as JSON text.
                    JSONObject obj = new JSONObject(pageInfo);
                    String list = obj.getString("list");
                    Type type2 = new TypeToken<ArrayList<YueRecordBean>>() {
                    }.getType();
                    // An empty list array gives an empty ArrayList; null is kept for failures
                    // only.
                    recordList = new Gson().fromJson(list, type2);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return recordList;
    }

    /**
     * 余额--提现-银行卡
     *
     * @param userId
     * @param sign
     * @param amount：提现金额
     * @param tradeType："PAY_1013"一般银行卡提现， “PAY_1012”立即提现
     * @param accountId：提现账号ID
     * @param remark：提现备注
     */
    public boolean getYuePostBankNet(
            String userId, String sign, String amount, String tradeType, String accountId, String remark) {
        // Requests a withdrawal to a bank account; the result is true only when the server answers
        // SUCCESS.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("amount", amount);
        // No value of tradeType is checked here; the string goes to the server as given.
        params.put("tradeType", tradeType);
        params.put("accountId", accountId);
        params.put("remark", remark);
        String response = manager.requestSyn(Constant.MY_YUEPOSTBANK, 1, params);//同步请求
        Logger.i("余额--提现--银行卡----%s", response);
        boolean isSuccess = false;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    isSuccess = true;
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        // False covers failure codes, empty replies and JSON errors, each shown to the user
        // through a toast.
        return isSuccess;
    }

    /**
     * 余额--提现--银行卡--记录(状态(1申请中，2审批通过，3审批未通过，4已提现，5提现未成功))
     *
     * @param userId
     * @param sign
     * @param status
     * @param id
     */
    public ArrayList<YuePostRecordBean> getYuePostBankRecordNet(
            String userId, String sign, String status, String id, String pageSize, String pageNum) {
        // Withdrawal history page filtered by status and id, read from pageInfo.list like the
        // other record lookups.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("status", status);
        params.put("id", id);
        params.put("pageSize", pageSize);//返回条数
        params.put("pageNum", pageNum);//页码
        String response = manager.requestSyn(Constant.MY_YUEPOSTBANK_RECORD, 1, params);//同步请求
        Logger.i("余额--提现--银行卡--记录----%s", response);
        ArrayList<YuePostRecordBean> recordList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String pageInfo = jsonObject.getString("pageInfo");
                    JSONObject obj = new JSONObject(pageInfo);
                    String list = obj.getString("list");
                    Type type2 = new TypeToken<ArrayList<YuePostRecordBean>>() {
                    }.getType();
                    // Each row becomes a YuePostRecordBean; an empty page gives an empty list.
                    recordList = new Gson().fromJson(list, type2);
                } else {
                    // 请求失败
                    String return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return recordList;
    }

    /**
     * 检测代理人资格
     *
     * @param userId
     * @param sign
     */
    public AgentConditionBean getAgentConditionNet(String userId, String sign) {
        // Checks agent eligibility; only a SUCCESS reply is parsed, from its "result" field.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        String response = manager.requestSyn(Constant.MY_AGENT_CHECKCONDITION, 0, params);//同步请求
        Logger.i("检测代理人资格--------%s", response);
        AgentConditionBean agentConditionBean = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                // There is no failure branch: any other code, an empty reply or a JSON error all
                // return null with no toast.
                if ("SUCCESS".equals(return_code)) {
                    // 请求成功
                    String result = jsonObject.getString("result");
                    // result holds a nested object whose JSON text Gson maps onto
                    // AgentConditionBean.
                    agentConditionBean = new Gson().fromJson(result, AgentConditionBean.class);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return agentConditionBean;
    }

    /**
     * 检测代理人记录
     *
     * @param userId
     * @param sign
     * 返回值：AGENT_INVALID 时为 0，成功时为返回的 status，其他情况为 -2
     */
    public int getAgentRecordNet(String userId, String sign) {
        // Maps the agent record check onto one int, with -2 as the start value for every path not
        // matched below.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sign", sign);
        String response = manager.requestSyn(Constant.MY_AGENT_RECORD, 0, params);//同步请求
        Logger.i("检测代理人记录--------%s", response);
        int status = -2;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                String return_code = jsonObject.getString("return_code");
                // AGENT_INVALID is checked first and gives zero, so
                // {"return_code":"AGENT_INVALID"} returns zero without reading any other field.
                if ("AGENT_INVALID".equals(return_code)) {
                    status = 0;
                } else if ("SUCCESS".equals(return_code)) {
                    // 请求成功（成功的话才可以判断代理人申请状态）
                    String result = jsonObject.getString("result");
                    // result is parsed again as an object so its status can be read; if either
                    // step throws, the catch leaves status at -2.
                    JSONObject obj = new JSONObject(result);
                    // Example: {"return_code":"SUCCESS","result":{"status":1}} returns 1, and a
                    // status sent as the string "1" is also accepted by getInt.
                    status = obj.getInt("status");//返回状态码
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Three cases reach the caller: zero for AGENT_INVALID, the server's status on SUCCESS,
        // and -2 for every other code, an empty reply or a JSON error.
        return status;
    }

}
