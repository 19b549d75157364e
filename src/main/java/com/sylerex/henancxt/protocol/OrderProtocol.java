/*
 * Wraps the order-related server calls (listing, cancelling, deleting, viewing details,
 * evaluating, replying, regenerating a consumption code and paying by balance) as blocking methods
 * that take string parameters and return parsed results. Each method builds a parameter map, sends
 * it through RequestManager.requestSyn, logs the raw response and parses it with org.json. Only a
 * return_code of exactly "SUCCESS" counts as success, and then the payload is read or converted
 * with Gson. Failures show a toast through the stored Context and give the caller null or false.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.sylerex.henancxt.bean.EvalBean;
import com.sylerex.henancxt.bean.ReplayBean;
import com.sylerex.henancxt.bean.ShopOrderBean;
import com.sylerex.henancxt.bean.ShopOrderDetailsBean;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.RequestManager;
import com.sylerex.henancxt.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 */
public class OrderProtocol {
    /**
     * Shared by every method, both to get the RequestManager instance and as the context for each
     * toast, so it must stay valid for as long as this object makes calls.
     */
    private Context mContext;

    /**
     * Does no network work. Requests only happen when one of the methods is called.
     */
    public OrderProtocol(Context context) {
        this.mContext = context;
    }

    /**
     * 获取订单列表网络请求
     *
     * @param userId     用户id
     * @param sign       验证符
     * @param merchantId 服务端的商户Id
     * @param status     订单状态
     * @param pageSize   每页条数
     * @param pageNum    请求的页数
     */
    public ArrayList<ShopOrderBean> getShopOrderListNet(String userId, String sign, String merchantId, String status, String pageSize, String pageNum) {
        // Each call gets the manager from RequestManager.getInstance rather than holding one in a
        // field.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("merchantId", merchantId);
        params.put("status", status);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        // Blocks until the call returns. The list and detail calls pass 0 as the second argument,
        // while every other method here passes 1.
        String result = manager.requestSyn(Constant.SHOP_ORDERLIST, 0, params);
        Logger.i("订单列表------%s", result);
        // Stays null unless the SUCCESS branch parses the list, so an empty response, a
        // non-SUCCESS code or a JSONException all return null.
        ArrayList<ShopOrderBean> orderList = null;
        try {
            // TextUtils.isEmpty is true for both null and "", so a missing response and an empty
            // body both fall into the network-error toast.
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                String return_code = object.getString("return_code");//SUCCESS成功
                // The comparison is case-sensitive, so "success" is treated as a failure. Unlike
                // the other methods, a failure here shows no toast and ignores return_msg.
                if ("SUCCESS".equals(return_code)) {
                    // Reading pageInfo with getString and parsing it again works whether the
                    // server sends a nested object or a JSON-encoded string. For example,
                    // {"return_code":"SUCCESS","pageInfo":{"list":[{...},{...}]}} yields a list of
                    // two ShopOrderBean.
                    JSONObject pageInfo = new JSONObject(object.getString("pageInfo"));
                    String list = pageInfo.getString("list");
                    // 获取Gson对象
                    Gson gson = new Gson();
                    // json转换为数组,TypeToken填写要转化的数据类型
                    orderList = gson.fromJson(list, new TypeToken<ArrayList<ShopOrderBean>>() {
                    }.getType());
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            // Only the stack trace is printed here, with no toast, so the caller sees just a null
            // return.
            e.printStackTrace();
        }
        return orderList;
    }

    /**
     * 取消订单
     *
     * @param userId  用户id
     * @param sign    验证符
     * @param orderId 订单Id
     */
    public boolean postShopCancelOrderNet(String userId, String sign, String orderId) {
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("orderId", orderId);
        boolean result = false;
        // A response of {"return_code":"FAIL","return_msg":"m"} shows "m" as a toast and returns
        // false.
        String res = manager.requestSyn(Constant.SHOP_ORDERCANCEL, 1, params);
        Logger.i("取消订单----%s", res);
        try {
            if (!TextUtils.isEmpty(res)) {
                JSONObject object = new JSONObject(res);
                String return_code = object.getString("return_code");//SUCCESS成功
                if ("SUCCESS".equals(return_code)) {
                    // The success toast is shown here, so callers only need to refresh their own
                    // state when true comes back.
                    ToastUtils.showToast(mContext, "取消成功");
                    result = true;
                } else {
                    result = false;
                    // If return_msg is absent, getString throws and the catch shows the
                    // network-error toast, so the method returns false.
                    String return_msg = object.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                // The result keeps its initial false value on this path.
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            // A malformed body, or a missing return_code or return_msg, lands here, so the method
            // returns false with the network-error toast.
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return result;
    }


    /**
     * 删除订单
     *
     * @param userId  用户id
     * @param sign    验证符
     * @param orderId 订单Id
     */
    public boolean postShopDeleteOrderNet(String userId, String sign, String orderId) {
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("orderId", orderId);
        boolean result = false;
        // Follows the same flow as cancelling, but uses the delete endpoint and a different
        // success toast.
        String res = manager.requestSyn(Constant.SHOP_ORDERDELETE, 1, params);
        Logger.i("删除订单----%s", res);
        try {
            if (!TextUtils.isEmpty(res)) {
                JSONObject object = new JSONObject(res);
                String return_code = object.getString("return_code");//SUCCESS成功
                if ("SUCCESS".equals(return_code)) {
                    ToastUtils.showToast(mContext, "删除成功");
                    result = true;
                } else {
                    result = false;
                    String return_msg = object.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            // This covers an unparsable body or a missing key, and the method returns false.
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return result;
    }

    /**
     * 获取订单详情请求
     *
     * @param userId  用户id
     * @param sign    验证符
     * @param orderId 订单id
     */
    public ShopOrderDetailsBean getShopOrderDetailsNet(String userId, String sign, String orderId) {
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("orderId", orderId);
        // Blocks until the server responds. The orderInfo field of a SUCCESS response becomes the
        // single returned bean.
        String result = manager.requestSyn(Constant.SHOP_ORDERDETAILS, 0, params);
        Logger.i("店铺----订单详情----%s", result);
        // Null is returned on every failure path, each of which shows a toast first, so callers
        // must check for null before use.
        ShopOrderDetailsBean orderDetails = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                String return_code = object.getString("return_code");//SUCCESS成功
                if ("SUCCESS".equals(return_code)) {
                    // Reading with getString serialises a nested orderInfo object back to text, so
                    // Gson can parse it.
                    String orderInfo = object.getString("orderInfo");
                    // 获取Gson对象
                    Gson gson = new Gson();
                    // json转换为订单详情对象
                    orderDetails = gson.fromJson(orderInfo, ShopOrderDetailsBean.class);
                } else {
                    // A failure response without return_msg throws here, and the catch below shows
                    // the network-error toast instead.
                    String return_msg = object.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return orderDetails;
    }


    /**
     * 添加订单评价
     *
     * @param userId      用户id
     * @param sign        验证符
     * @param orderId     订单id
     * @param replyId     回复Id
     * @param creatorType 回复对象分类
     * @param isAnonymous 是否匿名
     * @param value       星级评价
     * @param content     评价内容
     */
    public EvalBean.AddEvalBean postShopEvalOrderNet(String userId, String sign, String orderId, String replyId, String creatorType, String isAnonymous, String value, String content) {
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("orderId", orderId);
        // replyId and creatorType are forwarded as given, and no value is checked or defaulted
        // here.
        params.put("replyId", replyId);
        params.put("creatorType", creatorType);
        params.put("isAnonymous", isAnonymous);
        params.put("value", value);
        params.put("content", content);
        // ip is always sent as an empty value rather than left out of the map.
        params.put("ip", "");
        // This uses the same endpoint and the same parameter set as postReplayEvalOrderNet. The
        // two methods differ only in the bean the orderEvaluate field is converted into.
        String result = manager.requestSyn(Constant.SHOP_ORDEREVAL, 1, params);
        Logger.i("订单评价----%s", result);
        EvalBean.AddEvalBean addEvalBean = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                String return_code = object.getString("return_code");//SUCCESS成功
                if ("SUCCESS".equals(return_code)) {
                    // A SUCCESS response without orderEvaluate throws JSONException, which leads
                    // to the network-error toast and a null result.
                    String orderEvaluate = object.getString("orderEvaluate");
                    // 获取Gson对象
                    Gson gson = new Gson();
                    // json转换为评价对象
                    addEvalBean = gson.fromJson(orderEvaluate, EvalBean.AddEvalBean.class);
                } else {
                    String return_msg = object.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        // Null means either a toast was already shown or the parse failed, so the caller does not
        // need to show its own error.
        return addEvalBean;
    }

    /**
     * 添加回复
     *
     * @param userId      用户id
     * @param sign        验证符
     * @param orderId     订单id
     * @param replyId     回复Id
     * @param creatorType 回复对象分类
     * @param isAnonymous 是否匿名
     * @param value       星级评价
     * @param content     评价内容
     */
    public ReplayBean postReplayEvalOrderNet(String userId, String sign, String orderId, String replyId, String creatorType, String isAnonymous, String value, String content) {
        // The request is built exactly as in postShopEvalOrderNet, including the blank ip.
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("orderId", orderId);
        params.put("replyId", replyId);
        params.put("creatorType", creatorType);
        params.put("isAnonymous", isAnonymous);
        params.put("value", value);
        params.put("content", content);
        params.put("ip", "");
        // The response is logged under the same evaluation tag as the evaluation call, because
        // both calls hit the same endpoint.
        String result = manager.requestSyn(Constant.SHOP_ORDEREVAL, 1, params);
        Logger.i("订单评价----%s", result);
        ReplayBean replayBean = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                String return_code = object.getString("return_code");//SUCCESS成功
                if ("SUCCESS".equals(return_code)) {
                    // The same orderEvaluate payload is read here but parsed as a ReplayBean.
                    String orderEvaluate = object.getString("orderEvaluate");
                    // 获取Gson对象
                    Gson gson = new Gson();
                    // json转换为回复对象
                    replayBean = gson.fromJson(orderEvaluate, ReplayBean.class);
                } else {
                    String return_msg = object.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        // The caller gets null on any failure, and a toast has already been shown in every case
        // except none.
        return replayBean;
    }

    /**
     * 重新生成消费码
     *
     * @param userId  用户id
     * @param sign    验证符
     * @param orderId 订单Id
     * @param type    当前手机的类型
     * @param x       x坐标
     * @param y       y坐标
     */
    public String postOrderResetCodeNet(String userId, String sign, String orderId, String type, String x, String y) {
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("orderId", orderId);
        params.put("type", type);
        params.put("x", x);
        params.put("y", y);
        // Set only from the code field of a SUCCESS response, and otherwise left null.
        String code = null;
        String result = manager.requestSyn(Constant.SHOP_RESETCODE, 1, params);
        Logger.i("重新生成消费码----%s", result);
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                String return_code = object.getString("return_code");//SUCCESS成功
                if ("SUCCESS".equals(return_code)) {
                    // The code is returned as the raw string from the response, with no further
                    // parsing or validation.
                    code = object.getString("code");
                } else {
                    String return_msg = object.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        // A null return means the caller should keep any code it already displays, since no new
        // one was received.
        return code;
    }


    /**
     * 爱心币或者余额提交订单
     *
     * @param userId      用户id
     * @param sign        验证符
     * @param orderId     订单Id
     * @param tradeType   交易类型
     * @param orderAmount 订单金额
     * @param payAmount   支付金额
     */
    public boolean postOrderCxtMentNet(String userId, String sign, String orderId, String tradeType, String orderAmount, String payAmount) {
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("orderId", orderId);
        params.put("tradeType", tradeType);
        params.put("orderAmount", orderAmount);
        params.put("payAmount", payAmount);
        // Starts at false, so only the SUCCESS branch can make the method return true.
        boolean result = false;
        String res = manager.requestSyn(Constant.PAY_CXTMENT, 1, params);
        Logger.i("爱心币或者余额提交订单----%s", res);
        try {
            if (!TextUtils.isEmpty(res)) {
                JSONObject object = new JSONObject(res);
                String return_code = object.getString("return_code");//SUCCESS成功
                // Unlike cancel and delete, success shows no toast, so the caller must report
                // payment success itself.
                if ("SUCCESS".equals(return_code)) {
                    result = true;
                } else {
                    result = false;
                    // The server's message is shown as given. If it is absent, the catch below
                    // replaces it with the network-error toast.
                    String return_msg = object.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        // False covers a network failure, a server rejection and an unparsable body alike, and a
        // toast has already been shown for each.
        return result;
    }

}
