/*
 * Wraps the shop, review, favourite, order and pay-bill server calls behind one method each. Each
 * method puts its arguments into a string map, sends it through the RequestManager instance with
 * requestSyn, and gets the reply text back as a return value rather than through a callback. It
 * then checks return_code and turns the payload into beans with Gson. Failure comes back as null,
 * -1 or false, and some "nothing found" codes come back as an empty list so callers can tell them
 * apart. Three of the list calls also store values in MyApplication fields that other code can
 * read.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.bean.CollectBean;
import com.sylerex.henancxt.bean.EvalBean;
import com.sylerex.henancxt.bean.PayBillBean;
import com.sylerex.henancxt.bean.ServiceBean;
import com.sylerex.henancxt.bean.ShopBean;
import com.sylerex.henancxt.bean.ShopDetailsBean;
import com.sylerex.henancxt.bean.test.ShopSortFirstBean;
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

public class ShopProtocol {

    /**
     * The context is used both to get the RequestManager instance and to show toasts, so failure
     * messages appear wherever the caller's context lives.
     */
    private Context mContext;

    public ShopProtocol(Context context){
        mContext = context;
    }


    /**
     * 商铺分类列表
     */
    public ArrayList<ShopSortFirstBean> getShopSortListNet() {


        RequestManager requestManager = RequestManager.getInstance(mContext);
        final HashMap<String, String> map = new HashMap<>();

        // The map is sent empty, so this is the only request here with no userId or sign.
        String jsonString = requestManager.requestSyn(Constant.SHOP_SORT,0,map);



        // Stays null unless the code is SUCCESS, so the caller gets null on an empty reply, on any
        // other return_code, or on a JSON error.
        ArrayList<ShopSortFirstBean> sortBeanList = null;


        try {
            // Only an empty reply shows the network-error toast; a non-empty reply with a
            // non-SUCCESS code returns null with no message.
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject obj = new JSONObject(jsonString);
                // getString throws JSONException when the key is absent, which the catch below
                // turns into a null result.
                String return_code = obj.getString("return_code");

                if("SUCCESS".equals(return_code)){
                    String list = obj.getString("serviceConfigList");

                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds ShopSortFirstBean objects instead of plain maps.
                    Type sortBean= new TypeToken<ArrayList<ShopSortFirstBean>>(){}.getType();
                    sortBeanList = new Gson().fromJson(list,sortBean);
                }

            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sortBeanList;
    }



    /**
     * 商铺列表
     */
    public ArrayList<ShopBean> getShopListNet(String userId, String sign, String x, String y,
                                              String region, String searchKeywords, String
                                                      service, String serviceType,
                                              String openStatus, String orderBy, String
                                                      isHot, String pageSize,
                                              String pageNum) {

        RequestManager requestManager = RequestManager.getInstance(mContext);
        final HashMap<String, String> map = new HashMap<>();
        // Each of the thirteen arguments is put into the map unconditionally, so null or empty
        // filters are still passed to requestSyn as entries.
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("x",x);
        map.put("y",y);
        map.put("region",region);
        map.put("searchKeywords",searchKeywords);
        map.put("service",service);
        map.put("serviceType",serviceType);
        map.put("openStatus",openStatus);
        map.put("orderBy",orderBy);
        map.put("isHot",isHot);
        map.put("pageSize",pageSize);
        map.put("pageNum",pageNum);



        String jsonString = requestManager.requestSyn(Constant.SHOP_LISTS,1,map);

        Logger.i("商铺列表------%s", jsonString);



        // null means failure, while an empty list means the server answered MERCHANT_NULL.
        ArrayList<ShopBean> shopLists = null;

        try {
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject obj = new JSONObject(jsonString);
                String return_code = obj.getString("return_code");

                if("SUCCESS".equals(return_code)){
                    String list = obj.getString("pageInfo");
                    // serviceIdSelect is read before the list, so a reply without it raises
                    // JSONException and the whole call returns null even if the list is present.
                    String serviceIdSelect = obj.getString("serviceIdSelect");
                    Logger.i("商铺列表----标签ID----%S",serviceIdSelect);
                    // Stored in the application singleton on every successful call, so the value
                    // always reflects the most recent shop-list reply, whatever page or filter
                    // produced it.
                    MyApplication.getInstance().shopSelectServiceId = serviceIdSelect;
                    // pageInfo is read as a string and parsed again, because the array sits in its
                    // nested list field rather than at the top level.
                    String list2 = new JSONObject(list).getString("list");
                    Type shopBean= new TypeToken<ArrayList<ShopBean>>(){}.getType();
                    shopLists = new Gson().fromJson(list2,shopBean);
                }else if("MERCHANT_NULL".equals(return_code)){
                    // An empty list lets the caller show "no shops" instead of treating the call
                    // as a failure.
                    shopLists = new ArrayList<>();
                }
            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shopLists;
    }



    /**
     * 商铺详情
     */
    public ShopDetailsBean getShopDetailsNet(String userId, String sign, String merchantId, String x, String y) {

        RequestManager requestManager = RequestManager.getInstance(mContext);
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("merchantId",merchantId);
        map.put("x",x);
        map.put("y",y);



        String jsonString = requestManager.requestSyn(Constant.SHOP_DETAILS,0,map);

        Logger.i("商铺详情----%s", jsonString);

        // Remains null on any failure path; a failure always comes with a toast here.
        ShopDetailsBean shopDetailsBean = null;

        try {
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject obj = new JSONObject(jsonString);
                String return_code = obj.getString("return_code");

                if("SUCCESS".equals(return_code)){
                    String infoList = obj.getString("merchantInfo");

                    Logger.i("商铺详情----%s","成功");

                    Gson gson = new Gson();
                    // The whole merchantInfo object is mapped onto one ShopDetailsBean.
                    shopDetailsBean = gson.fromJson(infoList,ShopDetailsBean.class);


                }else {
                    // The server's own return_msg is shown; if that key is missing, the
                    // JSONException path shows the network-error toast instead.
                    String return_msg = obj.getString("return_msg");

                    Logger.i("商铺详情----%s","失败");

                    ToastUtils.showToast(mContext,return_msg);
                }
            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the sort and list calls, a malformed reply here also tells the user through a
            // toast.
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return shopDetailsBean;
    }


    /**
     * 商铺服务列表
     */
    public ServiceBean getShopServiceNet(String userId, String sign, String merchantId, String
            merchantServiceId) {

        RequestManager requestManager = RequestManager.getInstance(mContext);
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("merchantId",merchantId);
        // merchantServiceId selects the service; the reply still arrives as an array.
        map.put("merchantServiceId",merchantServiceId);


        String jsonString = requestManager.requestSyn(Constant.SHOP_SERVICELIST,0,map);

        Logger.i("商铺服务列表------%s", jsonString);

        ServiceBean serviceBean = null;

        try {
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject obj = new JSONObject(jsonString);
                String return_code = obj.getString("return_code");

                // Any code other than SUCCESS returns null without a toast.
                if("SUCCESS".equals(return_code)){
                    String infolist = obj.getString("merchantServiceList");

                    Gson gson = new Gson();

                    Type shopServiceBean= new TypeToken<ArrayList<ServiceBean>>(){}.getType();
                    ArrayList<ServiceBean> serviceBeanList = gson.fromJson(infolist,shopServiceBean);
                    // Only the first element is returned: a two-item array yields item 0, and a
                    // null or empty array leaves the result null.
                    if(serviceBeanList!=null&&serviceBeanList.size()>0){
                        serviceBean = serviceBeanList.get(0);
                    }




                }
            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serviceBean;
    }


    /**
     * 商铺综合评论列表
     */
    public ArrayList<EvalBean> getShopEvalListNet(String userId, String sign, String merchantId,
                                                  String pageSize, String pageNum) {

        RequestManager requestManager = RequestManager.getInstance(mContext);
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("merchantId",merchantId);
        map.put("pageSize",pageSize);
        map.put("pageNum",pageNum);

        String jsonString = requestManager.requestSyn(Constant.SHOP_EVALLIST,0,map);

        Logger.i("商铺评价列表------%s", jsonString);

        // null means failure and an empty list means ORDEREVALUATE_NULL, so the caller can show
        // "no reviews" separately.
        ArrayList<EvalBean> evalBeanList = null;

        try {
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject obj = new JSONObject(jsonString);
                String return_code = obj.getString("return_code");

                if("SUCCESS".equals(return_code)){
                    String infoList = obj.getString("pageInfo");

                    // pageInfo is an object holding both the list array and the total count, so it
                    // is parsed again from its string form.
                    JSONObject jsonObject = new JSONObject(infoList);

                    String evalList = jsonObject.getString("list");


                    // getInt throws if total is missing or not numeric, which ends parsing before
                    // the shared count is updated and returns null.
                    int total = jsonObject.getInt("total");

                    // The count is the server's total across all pages, not this page's size: a
                    // request with pageSize 10 can still store a total of 37.
                    MyApplication.getInstance().shopEvalNumb = total;

                    Logger.i("商铺评价列表--总数量----%s",total);


                    Gson gson = new Gson();

                    Type evalBean= new TypeToken<ArrayList<EvalBean>>(){}.getType();
                    evalBeanList = gson.fromJson(evalList,evalBean);


                }else if("ORDEREVALUATE_NULL".equals(return_code)){
                    // The empty list marks "no reviews yet" as distinct from a failed call.
                    evalBeanList = new ArrayList<>();
                }
            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return evalBeanList;
    }


    /**
     * 服务评论列表
     */
    public ArrayList<EvalBean> getServerEvalListNet(String userId, String sign, String
            mechServiceId, String pageSize, String pageNum) {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        // The service is sent under the key mechServiceId, unlike the merchantServiceId key used
        // by the service and pay-bill calls.
        map.put("mechServiceId",mechServiceId);
        map.put("pageSize",pageSize);
        map.put("pageNum",pageNum);

        String jsonString = requestManager.requestSyn(Constant.SHOP_SERVEREVALLIST,0,map);

        Logger.i("服务评价列表------%s", jsonString);

        ArrayList<EvalBean> evalBeanList = null;

        try {
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject obj = new JSONObject(jsonString);
                String return_code = obj.getString("return_code");

                if("SUCCESS".equals(return_code)){
                    String infoList = obj.getString("pageInfo");
                    JSONObject jsonObject = new JSONObject(infoList);

                    String evalList = jsonObject.getString("list");
                    int total = jsonObject.getInt("total");

                    // Written to its own field, serverEvalNumb, so shop-level and service-level
                    // review totals do not overwrite each other.
                    MyApplication.getInstance().serverEvalNumb = total;


                    Logger.i("服务评价列表--总数量----%s",total);


                    Gson gson = new Gson();

                    Type evalBean= new TypeToken<ArrayList<EvalBean>>(){}.getType();
                    evalBeanList = gson.fromJson(evalList,evalBean);


                }else if("ORDEREVALUATE_NULL".equals(return_code)){
                    // As with shop reviews, ORDEREVALUATE_NULL becomes an empty list rather than
                    // null.
                    evalBeanList = new ArrayList<>();
                }else {
                    String return_msg = obj.getString("return_msg");
                }
            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return evalBeanList;
    }

    /**
     * 是否收藏
     */
    public int setIsCollectNet(String userId, String sign, String type, String
            objectId) {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("type",type);
        map.put("objectId",objectId);

        String jsonString = requestManager.requestSyn(Constant.SHOP_ISCOLLECT,0,map);

        Logger.i("是否收藏----%s", jsonString);

        // -1 is the failure sentinel, so callers compare against it to tell a returned id from no
        // answer.
        int id = -1;

        try {
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject obj = new JSONObject(jsonString);
                String return_code = obj.getString("return_code");

                // Only SUCCESS reads an id; other codes and parse errors keep -1 and show no
                // toast.
                if("SUCCESS".equals(return_code)){
                    id = obj.getInt("id");

                }else {
                    String return_msg = obj.getString("return_msg");

                }
            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return id;
    }


    /**
     * 添加收藏
     */
    public int setAddCollectNet(String userId, String sign, String type, String
            objectId) {

        RequestManager requestManager = RequestManager.getInstance(mContext);
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("type",type);
        map.put("objectId",objectId);

        String jsonString = requestManager.requestSyn(Constant.SHOP_ADDCOLLECT,1,map);

        Logger.i("添加收藏----%s", jsonString);


        // Stays -1 unless the server confirms, so a -1 return always means the favourite was not
        // added.
        int id = -1;

        try {
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject obj = new JSONObject(jsonString);
                String return_code = obj.getString("return_code");

                if("SUCCESS".equals(return_code)){
                    id = obj.getInt("id");
                    // The success toast is shown here, so callers need not show their own.
                    ToastUtils.showToast(mContext,"收藏成功");

                }else {
                    String return_msg = obj.getString("return_msg");
                    // The server's message is shown as given for any non-SUCCESS code.
                    ToastUtils.showToast(mContext,return_msg);
                }
            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply is reported with the same network-error text as an empty one.
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return id;
    }


    /**
     * 取消收藏
     */
    public boolean setCancelCollectNet(String userId, String sign, String type, String id) {



        RequestManager requestManager = RequestManager.getInstance(mContext);
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("type",type);
        // Cancelling sends the value under the key id rather than objectId, as the add and query
        // calls do.
        map.put("id",id);

        String jsonString = requestManager.requestSyn(Constant.SHOP_CANCELCOLLECT,1,map);

        Logger.i("取消收藏----%s", jsonString);

        // false covers an empty reply, any non-SUCCESS code and a parse error; each of those paths
        // shows a toast.
        boolean isSuccess = false;

        try {
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject obj = new JSONObject(jsonString);
                String return_code = obj.getString("return_code");

                if("SUCCESS".equals(return_code)){


                    isSuccess = true;

                }else {
                    String return_msg = obj.getString("return_msg");
                    ToastUtils.showToast(mContext,return_msg);

                }
            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }

        return isSuccess;
    }


    /**
     * 我的收藏列表
     */
    public ArrayList<CollectBean> getCollectShopListNet(String userId, String sign, String
            x, String y, String type, String pageSize, String pageNum) {


        RequestManager requestManager = RequestManager.getInstance(mContext);
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("x",x);
        map.put("y",y);
        // type is passed through as a filter on the favourites list.
        map.put("type",type);
        map.put("pageSize",pageSize);
        map.put("pageNum",pageNum);

        String jsonString = requestManager.requestSyn(Constant.MY_COLLETLIST,0,map);

        Logger.i("收藏列表------%s", jsonString);

        ArrayList<CollectBean> shopLists = null;

        try {
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject obj = new JSONObject(jsonString);
                String return_code = obj.getString("return_code");

                if("SUCCESS".equals(return_code)){
                    String list = obj.getString("pageInfo");
                    String list2 = new JSONObject(list).getString("list");
                    Type shopBean= new TypeToken<ArrayList<CollectBean>>(){}.getType();
                    shopLists = new Gson().fromJson(list2,shopBean);
                }else if("MERCHANT_NULL".equals(return_code)){
                    String return_msg = obj.getString("return_msg");
                    ToastUtils.showToast(mContext,return_msg);
                }
            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return shopLists;
    }


    /**
     * 确认订单
     */
    public String postShopServerOrderOKNet(String userId, String sign, String lbs, String x,
                                           String y, String merchantId, String orderType, String
                                                   normalAmount, String amount, String remark, String
                                                   serviceArray) {

        // Each order field is logged before sending so the request can be traced in the log.
        Logger.i("确认订单--userId---%s",userId);
        Logger.i("确认订单--lbs---%s",lbs);
        Logger.i("确认订单--x---%s",x);
        Logger.i("确认订单--y---%s",y);
        Logger.i("确认订单--merchantId---%s",merchantId);
        Logger.i("确认订单--normalAmount---%s",normalAmount);
        Logger.i("确认订单--amount---%s",amount);
        Logger.i("确认订单--remark---%s",remark);
        Logger.i("确认订单--serviceArray---%s",serviceArray);



        RequestManager requestManager = RequestManager.getInstance(mContext);
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", sign);
        map.put("lbs", lbs);
        map.put("x", x);
        map.put("y", y);
        map.put("merchantId", merchantId);
        map.put("orderType", orderType);
        // normalAmount is left out of the map when it is null or empty; every other field is put
        // in even when empty.
        if (!TextUtils.isEmpty(normalAmount)){
            map.put("normalAmount", normalAmount);
        }
        map.put("amount", amount);
        map.put("remark", remark);
        // serviceArray is sent as a ready-made string; this method does no encoding of its own.
        map.put("serviceArray", serviceArray);

        String jsonString = requestManager.requestSyn(Constant.SHOP_SERVERORDEROK, 1, map);

        Logger.i("商铺----确认订单----%s", jsonString);
        // Stays null unless the server returns an orderId, so a null return means no order was
        // created.
        String id = null;
        try {
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject obj = new JSONObject(jsonString);
                String return_code = obj.getString("return_code");

                if("SUCCESS".equals(return_code)){
                    id = obj.getString("orderId");

                }else if("LBS_OVERFLOW".equals(return_code)){
                    String return_msg = obj.getString("return_msg");
                    ToastUtils.showToast(mContext, Constant.MESSAGE_ORDERLBAOVER);
                } else {
                    String return_msg = obj.getString("return_msg");
                    ToastUtils.showToast(mContext, return_msg);
                }
            }else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return id;
    }




    /**
     * Returns as soon as the download is handed to RequestManager; the result reaches only the log
     * through the callback, so the caller gets no success or failure signal.
     */
    public void downSharePicNet(String url,String filePath,String fileName) {



        RequestManager requestManager = RequestManager.getInstance(mContext);

        requestManager.downLoadFile(url, filePath,fileName, new RequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Logger.i("分享图片--下载成功---%s", result);

            }

            @Override
            public void onReqFailed(String errorMsg) {

                Logger.i("分享图片--下载失败---%s", errorMsg);

            }
        });
    }


    /**
     * 我要买单列表
     */
    public ArrayList<PayBillBean> getShopPayBillListNet(String userId, String sign, String
            merchantId, String merchantServiceId) {

        RequestManager requestManager = RequestManager.getInstance(mContext);
        final HashMap<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("merchantId",merchantId);
        map.put("merchantServiceId",merchantServiceId);

        String jsonString = requestManager.requestSyn(Constant.SHOP_PAYBILL,0,map);

        Logger.i("我要买单------%s", jsonString);

        // null means failure, and an empty list means SERVICE_NOT_EXIST.
        ArrayList<PayBillBean> payBillBeanList = null;

        try {
            if (!TextUtils.isEmpty(jsonString)){
                JSONObject obj = new JSONObject(jsonString);
                String return_code = obj.getString("return_code");

                if("SUCCESS".equals(return_code)){
                    // merchantPayList is a top-level array, so it needs no pageInfo unwrapping.
                    String list = obj.getString("merchantPayList");
                    Type shopBean= new TypeToken<ArrayList<PayBillBean>>(){}.getType();
                    payBillBeanList = new Gson().fromJson(list,shopBean);
                }else if("SERVICE_NOT_EXIST".equals(return_code)){
                    // The empty list is set before return_msg is read, so a reply missing that key
                    // still gives an empty list, with the network-error toast from the catch.
                    payBillBeanList = new ArrayList<>();
                    String return_msg = obj.getString("return_msg");
                    ToastUtils.showToast(mContext,return_msg);
                }
            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return payBillBeanList;
    }


}
