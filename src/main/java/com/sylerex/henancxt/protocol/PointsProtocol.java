/*
 * Wraps the points-mall server calls. Each public method builds a parameter map from the caller's
 * userId and sign plus its own fields, sends it through the RequestManager instance, logs the raw
 * reply and reads it as JSON. When return_code is SUCCESS, the method returns a Gson-parsed bean,
 * a list, or true. Any other outcome returns null or false, and the return_msg or a network-error
 * message is usually shown as a toast through the stored context. The methods share no state
 * except that context, so they may be called in any order.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.sylerex.henancxt.bean.PointsGoodBean;
import com.sylerex.henancxt.bean.PointsGoodsDetails;
import com.sylerex.henancxt.bean.PointsOrderBean;
import com.sylerex.henancxt.bean.PointsOrderDetails;
import com.sylerex.henancxt.bean.PointsOrderResultBean;
import com.sylerex.henancxt.bean.PointsSortBean;
import com.sylerex.henancxt.bean.SelfPickBean;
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

public class PointsProtocol {

    /**
     * Used both to obtain the RequestManager instance and as the target context for every toast
     * this class shows.
     */
    private Context mContext;

    public PointsProtocol(Context context) {
        this.mContext=context;
    }

    /**
     * 积分商城--分类列表
     */
    public ArrayList<PointsSortBean> getPointsSortNet(String userId,String sign,String limitArea){
        // The manager is looked up on each call through getInstance instead of being kept in a
        // field.
        RequestManager requestManager=RequestManager.getInstance(mContext);
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        // categoryId is always sent as an empty string here; only userId, sign and limitArea come
        // from the caller.
        map.put("categoryId","");
        map.put("limitArea",limitArea);
        // The second argument is 0 for the read calls in this class and 1 for order submit,
        // cancel, delete and receipt.
        String json=requestManager.requestSyn(Constant.POINTS_SORTLIST, 0, map);

        Logger.i("积分商城----分类------%s",json);

        // Stays null unless the SUCCESS branch parses a list, so a null result can mean an empty
        // reply, a rejected request or a JSON error.
        ArrayList<PointsSortBean> list=null;
        try {
            // TextUtils.isEmpty is true for both null and "", so a reply with no body stops here
            // with a network-error toast and never reaches the JSONObject constructor.
            if (TextUtils.isEmpty(json)){
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }else {
                JSONObject object=new JSONObject(json);
                // Putting the literal first means a non-SUCCESS code takes the else branch. A
                // missing return_code key throws JSONException, which the catch turns into a
                // network-error toast.
                if ("SUCCESS".equals(object.getString("return_code"))){
                    // getString coerces the categoryList array back to its JSON text, which Gson
                    // then parses; for example, an array of two objects becomes an ArrayList
                    // holding two PointsSortBean items.
                    String data=object.getString("categoryList");
                    // The anonymous TypeToken subclass keeps the ArrayList element type at
                    // runtime, so Gson builds PointsSortBean objects rather than generic maps.
                    Type type=new TypeToken<ArrayList<PointsSortBean>>(){}.getType();
                    list=new Gson().fromJson(data,type);
                }else {
                    String message=object.getString("return_msg");
                    ToastUtils.showToast(mContext,message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return list;
    }

    /**
     * 积分商城----商品列表
     */
    public ArrayList<PointsGoodBean> getPointsGoodsNet(String userId,String sign,String categoryId,String limitArea,
                                                       String region,String orderBy,String orderType,
                                                       String pageSize,String pageNum){
        RequestManager requestManager=RequestManager.getInstance(mContext);
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("categoryId",categoryId);
        map.put("limitArea",limitArea);
        map.put("region",region);
        // attributes and title are always sent empty; every other field comes from the caller.
        map.put("attributes","");
        map.put("title","");
        map.put("orderBy",orderBy);
        map.put("orderType",orderType);
        // pageSize and pageNum are forwarded as the caller's strings with no range or number check
        // here.
        map.put("pageSize",pageSize);
        map.put("pageNum",pageNum);
        String json=requestManager.requestSyn(Constant.POINTS_GOODSLIST, 0, map);

        Logger.i("积分商城----商品列表------%s",json);

        ArrayList<PointsGoodBean> list=null;
        try {
            if (TextUtils.isEmpty(json)){
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }else {
                JSONObject object=new JSONObject(json);
                if ("SUCCESS".equals(object.getString("return_code"))){
                    // Goods sit one level down under pageInfo.list. pageInfo is read as a string,
                    // re-parsed as an object, and then its list is extracted; a missing key at
                    // either level throws JSONException.
                    String data=object.getString("pageInfo");
                    JSONObject object1=new JSONObject(data);
                    String str=object1.getString("list");
                    Type type=new TypeToken<ArrayList<PointsGoodBean>>(){}.getType();
                    list=new Gson().fromJson(str,type);
                }else {
                    String message=object.getString("return_msg");
                    ToastUtils.showToast(mContext,message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return list;
    }

    /**
     * 积分商城--商品详情
     */
    public PointsGoodsDetails getPointsGoodsDetailsNet(String userId,String sign,String id,String region){
        RequestManager requestManager=RequestManager.getInstance(mContext);
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("id",id);
        map.put("region",region);
        // The result is a single goods record, so the call has no paging fields and parses one
        // object rather than a list.
        String json=requestManager.requestSyn(Constant.POINTS_GOODDETAILS, 0, map);

        Logger.i("积分商城----商品详情----%s",json);

        PointsGoodsDetails bean=null;
        try {
            if (TextUtils.isEmpty(json)){
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }else {
                JSONObject object=new JSONObject(json);
                if ("SUCCESS".equals(object.getString("return_code"))){
                    String data=object.getString("goodsInfo");
                    // goodsInfo is mapped straight onto PointsGoodsDetails. If the key is missing,
                    // the catch leaves the result null rather than returning an empty bean.
                    bean=new Gson().fromJson(data,PointsGoodsDetails.class);
                }else {
                    String message=object.getString("return_msg");
                    ToastUtils.showToast(mContext,message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return bean;
    }

    /**
     * 积分商城--提交订单
     */
    public PointsOrderResultBean postPointsOrderOKNet(String userId,String sign,String postMethod,String selfAddress,
                                                      String takeSiteId,String takeDateStr,String postAddress,
                                                      String totalPrice,String postage,String remark,String goodsArray){
        RequestManager requestManager=RequestManager.getInstance(mContext);
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("postMethod",postMethod);
        map.put("selfAddress",selfAddress);
        map.put("takeSiteId",takeSiteId);
        map.put("takeDateStr",takeDateStr);
        map.put("postAddress",postAddress);
        map.put("totalPrice",totalPrice);
        map.put("postage",postage);
        map.put("remark",remark);
        map.put("goodsArray",goodsArray);
        // Every field, including goodsArray, is forwarded exactly as the caller built it, so the
        // caller decides the format of the goods string.
        String json=requestManager.requestSyn(Constant.POINTS_POSTORDEROK, 1, map);

        Logger.i("积分商城----提交订单----%s",json);

        PointsOrderResultBean bean= null;
        try {
            if (TextUtils.isEmpty(json)){
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }else {
                JSONObject object=new JSONObject(json);
                if ("SUCCESS".equals(object.getString("return_code"))){
                    // The created order's result is read from the generic data key, unlike the
                    // other calls, which use keys such as goodsInfo or mallOrderInfo.
                    String data=object.getString("data");
                    bean=new Gson().fromJson(data,PointsOrderResultBean.class);
                }else {
                    String message=object.getString("return_msg");
                    ToastUtils.showToast(mContext,message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return bean;
    }

    /**
     * 积分商城----订单详情
     */
    public PointsOrderDetails getPointsOrderDetailsNet(String userId,String sign,String orderId){
        RequestManager requestManager=RequestManager.getInstance(mContext);
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("orderId",orderId);
        String json=requestManager.requestSyn(Constant.POINTS_ORDERDETAILS, 0, map);

        Logger.i("积分商城----订单详情----%s",json);

        PointsOrderDetails bean= null;
        try {
            if (TextUtils.isEmpty(json)){
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }else {
                JSONObject object=new JSONObject(json);
                if ("SUCCESS".equals(object.getString("return_code"))){
                    // The order record is read from mallOrderInfo and parsed as one object, the
                    // same way as the goods details call.
                    String data=object.getString("mallOrderInfo");
                    bean=new Gson().fromJson(data,PointsOrderDetails.class);
                }else {
                    String message=object.getString("return_msg");
                    ToastUtils.showToast(mContext,message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return bean;
    }

    /**
     * 积分商城---订单列表
     */
    public ArrayList<PointsOrderBean> getPointsOrderListNet(String userId, String sign, String status, String pageSize, String pageNum){
        RequestManager requestManager=RequestManager.getInstance(mContext);
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("status",status);
        map.put("pageSize",pageSize);
        map.put("pageNum",pageNum);
        // status is forwarded unchanged alongside the paging fields; this class applies no meaning
        // to its value.
        String json=requestManager.requestSyn(Constant.POINTS_ORDERLIST, 0, map);


        Logger.i("积分商城----订单列表----%s",json);

        ArrayList<PointsOrderBean> list= null;
        try {
            if (TextUtils.isEmpty(json)){
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }else {
                JSONObject object=new JSONObject(json);
                if ("SUCCESS".equals(object.getString("return_code"))){
                    // Orders use the same nested pageInfo.list shape as the goods list, parsed the
                    // same way.
                    String data=object.getString("pageInfo");
                    JSONObject object1=new JSONObject(data);
                    String str=object1.getString("list");
                    Type type=new TypeToken<ArrayList<PointsOrderBean>>(){}.getType();
                    list=new Gson().fromJson(str,type);
                }else {
                    String message=object.getString("return_msg");
                    ToastUtils.showToast(mContext,message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return list;
    }

    /**
     * 积分商城---取消订单
     */
    public boolean postPointsCancelOrderNet(String userId,String sign,String orderId){
        RequestManager requestManager=RequestManager.getInstance(mContext);
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("orderId",orderId);
        String json=requestManager.requestSyn(Constant.POINTS_ORDERCANCEL,1,map);

        Logger.i("积分商城----取消订单----%s",json);

        // Becomes true only on SUCCESS. An empty reply, a server refusal and a JSON error all
        // leave it false, so the result alone cannot tell these apart; only the toast differs.
        boolean hasHone=false;
        try {
            if (TextUtils.isEmpty(json)){
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }else {
                JSONObject object=new JSONObject(json);
                if ("SUCCESS".equals(object.getString("return_code"))){
                    hasHone=true;
                    // The success toast is shown here, so a caller reacting to true does not need
                    // to show its own.
                    ToastUtils.showToast(mContext,"取消成功");
                }else {
                    String message=object.getString("return_msg");
                    ToastUtils.showToast(mContext,message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return hasHone;
    }

    /**
     * 积分商城--删除订单
     */
    public boolean postPointsDeleteOrderNet(String userId,String sign,String orderId){
        RequestManager requestManager=RequestManager.getInstance(mContext);
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("orderId",orderId);
        // Like cancel, this passes 1 to requestSyn and reports only a boolean. The success toast
        // differs from cancel's.
        String json=requestManager.requestSyn(Constant.POINTS_ORDERDELETE,1,map);

        Logger.i("积分商城----删除订单----%s",json);

        boolean hasHone=false;
        try {
            if (TextUtils.isEmpty(json)){
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }else {
                JSONObject object=new JSONObject(json);
                if ("SUCCESS".equals(object.getString("return_code"))){
                    hasHone=true;
                    ToastUtils.showToast(mContext,"删除成功");
                }else {
                    String message=object.getString("return_msg");
                    ToastUtils.showToast(mContext,message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return hasHone;
    }

    /**
     * 积分商城--确认收货
     */
    public boolean postPointsReceiptOrderNet(String userId,String sign,String orderId){
        RequestManager requestManager=RequestManager.getInstance(mContext);
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("orderId",orderId);
        String json=requestManager.requestSyn(Constant.POINTS_ORDERGETGOOD,1,map);

        Logger.i("积分商城----确认收货----%s",json);

        boolean hasHone=false;
        try {
            // Unlike cancel and delete, an empty reply here returns false with no toast, and the
            // catch below also shows no toast.
            if (TextUtils.isEmpty(json)){
            }else {
                JSONObject object=new JSONObject(json);
                if ("SUCCESS".equals(object.getString("return_code"))){
                    hasHone=true;
                    // A toast is shown only on SUCCESS or on a server message; the empty-reply and
                    // parse-error paths stay silent.
                    ToastUtils.showToast(mContext,"确认成功");
                }else {
                    String message=object.getString("return_msg");
                    ToastUtils.showToast(mContext,message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasHone;
    }

    /**
     * 积分商城---选择地提点
     */
    public ArrayList<SelfPickBean> getSelfPickListNet(String userId,String sign,String id,String region){
        RequestManager requestManager=RequestManager.getInstance(mContext);
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("id",id);
        map.put("region",region);
        String json=requestManager.requestSyn(Constant.POINTS_SELFPICK, 0, map);

        Logger.i("积分商城----地提点列表------%s",json);

        ArrayList<SelfPickBean> list=null;
        try {
            // As with receipt, an empty reply silently returns null with no network-error toast.
            if (TextUtils.isEmpty(json)){
            }else {
                JSONObject object=new JSONObject(json);
                if ("SUCCESS".equals(object.getString("return_code"))){
                    // Pick-up points arrive in the same pageInfo.list shape as the paged goods and
                    // order lists, although this call sends no paging fields.
                    String data=object.getString("pageInfo");
                    JSONObject object1=new JSONObject(data);
                    String str=object1.getString("list");
                    Type type=new TypeToken<ArrayList<SelfPickBean>>(){}.getType();
                    list=new Gson().fromJson(str,type);
                }else {
                    String message=object.getString("return_msg");
                    ToastUtils.showToast(mContext,message);
                }
            }
        } catch (JSONException e) {
            // A JSON error here is only printed, so the caller gets null with no message shown.
            e.printStackTrace();
        }
        return list;
    }

}
