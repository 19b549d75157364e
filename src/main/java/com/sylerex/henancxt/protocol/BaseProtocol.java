/*
 * Fetches shared reference data and reports shares to the server, with every result returned
 * directly from the method call. Each public method builds a map of string parameters, sends it
 * with RequestManager.requestSyn, and parses the returned JSON text in place. A reply counts only
 * when return_code equals "SUCCESS", and the payload key differs per endpoint. Region, brand,
 * province and configuration lists are written to CacheUtils under fixed keys before Gson turns
 * them into beans. An org.json parse error is caught, so that failure ends in null, 0 or false
 * rather than an exception; the stored Context is the only state.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.sylerex.henancxt.bean.CarbrandBean;
import com.sylerex.henancxt.bean.ConfigurationBean;
import com.sylerex.henancxt.bean.ProvinceBean;
import com.sylerex.henancxt.bean.RegionCityBean;
import com.sylerex.henancxt.utils.CacheUtils;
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
 * 基础信息接口
 */
public class BaseProtocol {

    /**
     * Passed to RequestManager.getInstance on every call and to ToastUtils; the instance keeps
     * this reference for as long as it lives.
     */
    private Context mContext;

    public BaseProtocol(Context context) {
        mContext = context;
    }

    /**
     * 地市区域-同步请求
     */
    public ArrayList<RegionCityBean> getRegionStationNet() {
        // The region request carries no parameters, but an empty map is still passed because
        // requestSyn takes one.
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        String stringSyn = requestManager.requestSyn(Constant.USER_REGIONCITY, Request.Method.GET, hashMap);

        // Stays null when the reply is empty, when return_code is not SUCCESS, or when an expected
        // key is missing, so a null return cannot tell these cases apart.
        ArrayList<RegionCityBean> regionCityBeanList = null;


        try {

            // TextUtils.isEmpty is true for both null and "", so a missing reply skips parsing
            // without any toast.
            if (!TextUtils.isEmpty(stringSyn)) {
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {

                    // pageInfo holds a nested object; getString yields its JSON text, which is
                    // parsed again to reach the list, e.g. {"pageInfo":{"list":[...]}} leads to
                    // the array text [...].
                    String pageInfo = jsonObject.getString("pageInfo");

                    JSONObject jsonObject_list = new JSONObject(pageInfo);

                    // The raw list text is cached under regionStationData before Gson parses it,
                    // so the cache is written only on SUCCESS but is already written if the parse
                    // then fails.
                    String list = jsonObject_list.getString("list");
                  //缓存地市区域数据
                    CacheUtils.save2Local(list, "regionStationData", 0);

                    // The anonymous TypeToken subclass keeps the generic argument
                    // ArrayList<RegionCityBean> at runtime, which Gson needs because a plain class
                    // literal would lose it to erasure.
                    Type type = new TypeToken<ArrayList<RegionCityBean>>() {
                    }.getType();
                    regionCityBeanList = new Gson().fromJson(list, type);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return regionCityBeanList;
    }


    /**
     * 获取指定网点-同步请求
     *
     * @param userId
     * @param sign
     * @param stationId -网点ID
     * @param region    -所属区域
     * @param limits    -限制条目
     * @param start     -起始条目（分页查询）
     */
    public RegionCityBean postSingleStationNet(String userId, String sign, String stationId,
                                               String region, String limits, String start) {
        // Station ID, region and paging values go into the query map as given; HashMap accepts
        // null, so a null argument is stored as a null value.
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId);
        hashMap.put("sign", sign);
        hashMap.put("stationId", stationId);
        hashMap.put("region", region);
        hashMap.put("limits", limits);
        hashMap.put("start", start);
        String stringSyn = requestManager.requestSyn(Constant.MY_SINGLESTATION, Request.Method.GET, hashMap);
        // The raw reply is logged before any check, so an empty or failed reply still shows up in
        // the log.
        Logger.i("认证信息----获取指定站点----%s", stringSyn);

        RegionCityBean regionCityBean = null;

        try {
            if (!TextUtils.isEmpty(stringSyn)) {
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // Unlike the list endpoints, the station comes back as one object under
                    // "station" and maps straight to a single RegionCityBean; nothing is cached
                    // here.
                    String station = jsonObject.getString("station");
                    Logger.i("指定站点----%s","成功");
                    regionCityBean = new Gson().fromJson(station, RegionCityBean.class);
                } else {
                    // On a non-SUCCESS reply only a failure marker is logged and the caller gets
                    // null as for an empty reply; if return_msg is missing, the JSONException is
                    // caught below.
                    String return_msg = jsonObject.getString("return_msg");
                    Logger.i("指定站点----%s","失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return regionCityBean;
    }


    /**
     * 车辆品牌列表-同步请求
     *
     * @param userId    -用户ID
     * @param sign
     * @param brandName -品牌名称
     * @param modelName -车型车型
     * @param pageSize  - 每页显示条数
     * @param pageNum   - 显示第几页
     */
    public ArrayList<CarbrandBean> getCarBrandListNet(String userId, String sign, String brandName, String modelName, String pageSize,
                                                      String pageNum) {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId);
        hashMap.put("sign", sign);
        hashMap.put("brandName", brandName);
        hashMap.put("modelName", modelName);
        hashMap.put("pageSize", pageSize);
        hashMap.put("pageNum", pageNum);
        // brandName and modelName act as search filters, while pageSize and pageNum select the
        // page of brands.
        String stringSyn = requestManager.requestSyn(Constant.MYREAL_CARBRAND, Request.Method.GET, hashMap);

        ArrayList<CarbrandBean> carbrandBeanList = null;

        try {

            if (!TextUtils.isEmpty(stringSyn)) {
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                String return_msg;
                if ("SUCCESS".equals(return_code)) {

                    // The brands sit directly under carBrandList, without the pageInfo wrapper
                    // that the region list uses.
                    String carBrandList = jsonObject.getString("carBrandList");

                    //处于非查询状态-缓存品牌数据
                    if (TextUtils.isEmpty(brandName) && TextUtils.isEmpty(modelName)) {
                        // Only requests where both filters are null or empty reach this write,
                        // whatever pageNum is, so the cache holds the last unfiltered page
                        // fetched; e.g. brandName "A" with an empty modelName skips the write.
                        CacheUtils.save2Local(carBrandList, "cacheCarBrandData", 0);
                    }

                    Type type = new TypeToken<ArrayList<CarbrandBean>>() {
                    }.getType();
                    // Parsed on every SUCCESS, filtered or not, so the returned list matches the
                    // search even when the cache is left untouched.
                    carbrandBeanList = new Gson().fromJson(carBrandList, type);
                } else {
                    return_msg = jsonObject.getString("return_msg");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return carbrandBeanList;
    }


    /**
     * 获取省下属所有地市区县-同步请求
     */
    public ArrayList<ProvinceBean> getAddressCitysNet() {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // No parameters are sent; the reply carries the whole province tree under provinceList.
        String stringSyn = requestManager.requestSyn(Constant.ADDRESS_CITYS, Request.Method.GET, hashMap);

        ArrayList<ProvinceBean> provinceBeanList = null;

        try {

            if (!TextUtils.isEmpty(stringSyn)) {
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                String return_msg;
                if ("SUCCESS".equals(return_code)) {

                    // The province list text is cached under threeProvinceData on every SUCCESS
                    // reply, before parsing.
                    String provinceList = jsonObject.getString("provinceList");
                    //缓存三级所有数据
                    CacheUtils.save2Local(provinceList, "threeProvinceData", 0);
                    Type type = new TypeToken<ArrayList<ProvinceBean>>() {
                    }.getType();
                    provinceBeanList = new Gson().fromJson(provinceList, type);

                } else {
                    return_msg = jsonObject.getString("return_msg");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return provinceBeanList;
    }

    /**
     * 获取基本配置信息-同步请求
     *
     * @param userId
     * @param sign
     * @param keywords 关键词
     * @param code     代码
     * @param valued   值
     */
    public ArrayList<ConfigurationBean> getBaseConfigrationNet(String userId, String sign, String keywords,
                                                               String code, String valued) {
        // The valued argument travels under the key "value", so the server receives keywords, code
        // and value.
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId);
        hashMap.put("sign", sign);
        hashMap.put("keywords", keywords);
        hashMap.put("code", code);
        hashMap.put("value", valued);

        String stringSyn = requestManager.requestSyn(Constant.BASE_CONFIGRATION,
                Request.Method.GET, hashMap);

        ArrayList<ConfigurationBean> carbrandBeanList = null;

        try {

            if (!TextUtils.isEmpty(stringSyn)) {
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                String return_msg;
                if ("SUCCESS".equals(return_code)) {

                    String codeItemList = jsonObject.getString("codeItemList");
                    // An empty codeItemList skips both the cache write and parsing, so the method
                    // returns null even on SUCCESS; otherwise the text is cached under
                    // "configration_" plus keywords, e.g. BusinessRules gives
                    // configration_BusinessRules, and a null keywords gives configration_null by
                    // Java string concatenation.
                    if (!TextUtils.isEmpty(codeItemList)) {
                        //按关键词缓存配置数据
                        CacheUtils.save2Local(codeItemList, "configration_" + keywords, 0);
                        Type type = new TypeToken<ArrayList<ConfigurationBean>>() {
                        }.getType();
                        carbrandBeanList = new Gson().fromJson(codeItemList, type);
                    }

                } else {
                    return_msg = jsonObject.getString("return_msg");
                }
            }
        } catch (JSONException e) {
        }
        // A JSONException leaves the list null, so a malformed reply returns the same value as an
        // empty one.
        return carbrandBeanList;
    }

    /**
     * 获取基本配置信息-同步请求--BusinessRules
     *
     * @param userId
     * @param sign
     * @param code     代码
     */
    public int getBaseConfigrationOrderNet(String userId, String sign, String code) {
        // Same endpoint as getBaseConfigrationNet, but keywords is fixed to BusinessRules, value
        // is sent empty, and nothing is cached.
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId);
        hashMap.put("sign", sign);
        hashMap.put("keywords", "BusinessRules");
        hashMap.put("code", code);
        hashMap.put("value", "");
        String stringSyn = requestManager.requestSyn(Constant.BASE_CONFIGRATION,
                Request.Method.GET, hashMap);

        // 0 is the result on every failure path: empty reply, non-SUCCESS, empty list, empty first
        // value, or a value that is not an integer.
        int orderNumber=0;

        try {
            if (!TextUtils.isEmpty(stringSyn)) {
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                String return_msg;
                if ("SUCCESS".equals(return_code)) {
                    String codeItemList = jsonObject.getString("codeItemList");
                    Type type = new TypeToken<ArrayList<ConfigurationBean>>() {
                    }.getType();
                    ArrayList<ConfigurationBean> carbrandBeanList = new Gson().fromJson(codeItemList, type);

                    // Only the first item counts; the null check covers fromJson returning null,
                    // and the size check keeps get(0) from throwing on an empty array.
                    if (carbrandBeanList != null && carbrandBeanList.size()>0&&!TextUtils.isEmpty(carbrandBeanList.get(0).value)){
                        try {
                            // e.g. value "30" gives 30, while "30 " or "abc" throws
                            // NumberFormatException, which is caught so orderNumber stays 0.
                            orderNumber = Integer.parseInt(carbrandBeanList.get(0).value);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    return_msg = jsonObject.getString("return_msg");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderNumber;
    }

    /**
     * 分享-回调处理接口-同步请求
     */
    public boolean postShareShopCallbackNet(String userId, String sign, String type, String platform,
                                            String shareType, String shareUrl, String clientType) {
        // Reports a completed share with a POST; every argument is put into the map as given.
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId);
        hashMap.put("sign", sign);
        hashMap.put("type", type);
        hashMap.put("platform", platform);
        hashMap.put("shareType", shareType);
        hashMap.put("shareUrl", shareUrl);
        hashMap.put("clientType", clientType);
        String stringSyn = requestManager.requestSyn(Constant.SHOP_SHARESHOPCALLBACK, Request.Method.POST, hashMap);
        boolean flag = false;

        try {

            if (!TextUtils.isEmpty(stringSyn)) {
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)) {
                    // A toast is shown only on success; failures stay silent, and the caller
                    // learns the outcome only from the returned flag.
                    ToastUtils.showToast(mContext, "分享成功");
                    flag = true;
                } else {
                    String return_msg = jsonObject.getString("return_msg");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

}
