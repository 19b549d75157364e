/*
 * Loads CMS content lists and single content details; each method sends a parameter map through
 * RequestManager.requestSyn and maps the SUCCESS payload to CmsBean with Gson. An empty reply
 * shows the network-error toast from Constant. A non-SUCCESS code or a JSONException only yields
 * null, while CommProtocol and DeviceProtocol also toast in those cases.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.sylerex.henancxt.bean.CmsBean;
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
 * cms内容模块相关接口
 */
public class CmsProtocol {

    /**
     * Used to look up the RequestManager and to show the network-error toast.
     */
    private Context mContext;

    public CmsProtocol(Context context) {
        mContext = context;
    }
    /**
     * 内容列表-查询列表-同步请求
     * @param userId
     * @param sign
     * @param region -城市code
     * @param columnCode -栏目code
     * @param isGetImage -是否取图片
     * @param pageSize -每页显示条数
     * @param pageNum -显示第几页
     */
    public ArrayList<CmsBean> getCmsListNet(String userId, String sign, String region, String columnCode,
                                            String isGetImage, String pageSize, String pageNum) {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId);
        hashMap.put("sign", sign);
        hashMap.put("region", region);
        hashMap.put("columnCode", columnCode);
        hashMap.put("isGetImage", isGetImage);
        hashMap.put("pageSize", pageSize);
        hashMap.put("pageNum", pageNum);
        String stringSyn = requestManager.requestSyn(Constant.CMS_CONTENTSLISTS, Request.Method.GET, hashMap);
        // The raw reply is logged before the emptiness check, so an empty result is logged too.
        Logger.i("内容列表------%s",stringSyn);

        ArrayList<CmsBean> cmsBeans = null;

        try {

            if (!TextUtils.isEmpty(stringSyn)){
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)){

                    // The list sits inside pageInfo; getString returns that object's JSON text,
                    // which is parsed once more to read list.
                    String pageInfo = jsonObject.getString("pageInfo");

                    JSONObject jsonObject_list = new JSONObject(pageInfo);

                    String list = jsonObject_list.getString("list");
                    Type type = new TypeToken<ArrayList<CmsBean>>() {}.getType();
                    cmsBeans = new Gson().fromJson(list, type);
                }
            }else {
                // Only an empty or null reply is toasted; a failing return_code falls through and
                // returns null with no message.
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmsBeans;
    }



    /**
     * 内容列表-内容详情-同步请求
     * @param userId
     * @param sign
     * @param contentId      -内容ID
     */
    public CmsBean getCmsDetailsNet(String userId, String sign, String contentId) {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId);
        hashMap.put("sign", sign);
        hashMap.put("contentId", contentId);
        String stringSyn = requestManager.requestSyn(Constant.CMS_CONTENTSDETAILS, Request.Method.GET, hashMap);
        Logger.i("内容详情------%s",stringSyn);

        CmsBean cmsBean = null;

        try {
            if (!TextUtils.isEmpty(stringSyn)){
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                if ("SUCCESS".equals(return_code)){

                    // Details arrive as a single object under appContentInfo, not as a paged list,
                    // so no TypeToken is needed.
                    String appContentInfo = jsonObject.getString("appContentInfo");
                     cmsBean = new Gson().fromJson(appContentInfo, CmsBean.class);
                }
            }else {
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmsBean;
    }
}
