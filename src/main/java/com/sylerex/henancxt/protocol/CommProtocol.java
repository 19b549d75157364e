/*
 * Talks to the community endpoints: the article list and article details, the reply list, and
 * posting a like or a comment. Every method follows the same path: build a map of string
 * parameters, call RequestManager.requestSyn, check that return_code is SUCCESS, then read the
 * payload key and convert it with Gson. Each failure branch shows a toast, using the server's
 * return_msg for a non-SUCCESS code and the network-error message from Constant for an empty reply
 * or a JSON error. The failing call then returns null or false.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.sylerex.henancxt.bean.CommBean;
import com.sylerex.henancxt.bean.CommReplayBean;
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
 * 社区模块-接口
 */
public class CommProtocol {

    /**
     * Used for RequestManager lookup and for every toast in this class.
     */
    private Context mContext;

    public CommProtocol(Context context) {
        mContext = context;
    }
    /**
     * 社区列表-查询列表-同步请求
     * @param userId
     * @param sign
     * @param region -城市code
     * @param title -标题
     * @param isHot -是否热门
     * @param pageSize -每页显示条数
     * @param pageNum -显示第几页
     */
    public ArrayList<CommBean> getCommListNet(String userId, String sign, String region, String title,
                                      String isHot, String pageSize, String pageNum) {
        // Unlike the CMS calls, a non-SUCCESS code here toasts the server's return_msg. If that
        // key is missing, getString throws first, and the catch toasts the network error. An
        // empty response toasts the network error.
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId);
        hashMap.put("sign", sign);
        hashMap.put("region", region);
        hashMap.put("title", title);
        hashMap.put("isHot", isHot);
        hashMap.put("pageSize", pageSize);
        hashMap.put("pageNum", pageNum);
        String stringSyn = requestManager.requestSyn(Constant.COMM_LISTS, Request.Method.GET, hashMap);
        Logger.i("社区列表------%s",stringSyn);

        ArrayList<CommBean> commBeans = null;

        try {

            if (!TextUtils.isEmpty(stringSyn)){
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                String return_msg;
                if ("SUCCESS".equals(return_code)){

                    // Paged like the CMS list: pageInfo is read as text, parsed again, and its
                    // list array is mapped to CommBean.
                    String pageInfo = jsonObject.getString("pageInfo");

                    JSONObject jsonObject_list = new JSONObject(pageInfo);

                    String list = jsonObject_list.getString("list");
                    Type type = new TypeToken<ArrayList<CommBean>>() {}.getType();
                    commBeans = new Gson().fromJson(list, type);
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
        return commBeans;
    }


    /**
     * 社区详情-内容详情-同步请求
     * @param userId
     * @param sign
     * @param articleId      -文章ID
     */
    public CommBean getCommDetailsNet(String userId, String sign, String articleId) {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId);
        hashMap.put("sign", sign);
        hashMap.put("articleId", articleId);
        // Only the article ID selects the content; the reply holds one article rather than a page.
        String stringSyn = requestManager.requestSyn(Constant.COMM_DETAILS, Request.Method.GET, hashMap);

        CommBean commBeans = null;

        try {
            if (!TextUtils.isEmpty(stringSyn)){
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                String return_msg;
                if ("SUCCESS".equals(return_code)){

                    // The article arrives under articleInfo, although the local is named
                    // appContentInfo, and maps to a single CommBean.
                    String appContentInfo = jsonObject.getString("articleInfo");
                    commBeans = new Gson().fromJson(appContentInfo, CommBean.class);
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
        return commBeans;
    }



    /**
     * 评论列表-查询列表-同步请求
     * @param userId
     * @param sign
     * @param articleId    -文章ID
     * @param replyId      -评论ID
     * @param type         -类型（1：点赞，2：评论 ）
     * @param pageSize     -每页显示条数
     * @param pageNum      -显示第几页
     * @param memberId     -用户ID
     */
    public ArrayList<CommReplayBean> getCommReplayListNet(String userId, String sign, String articleId, String replyId,
                                           String type, String pageSize, String pageNum, String memberId) {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId);
        hashMap.put("sign", sign);
        // replyId and memberId narrow the reply list; when the caller passes null, HashMap keeps
        // the null value.
        hashMap.put("articleId", articleId);
        hashMap.put("replyId", replyId);
        hashMap.put("type", type);
        hashMap.put("pageSize", pageSize);
        hashMap.put("pageNum", pageNum);
        hashMap.put("memberId", memberId);
        // The type argument is sent to the server as given and also logged next to the raw reply.
        String stringSyn = requestManager.requestSyn(Constant.COMM_REPLAYLIST, Request.Method.GET, hashMap);
        Logger.i("评论类型---1：点赞，2：评论---%s",type);
        Logger.i("评论列表------%s",stringSyn);

        ArrayList<CommReplayBean> commReplayBeans = null;

        try {

            if (!TextUtils.isEmpty(stringSyn)){
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                String return_msg;
                if ("SUCCESS".equals(return_code)){

                    String pageInfo = jsonObject.getString("pageInfo");

                    JSONObject jsonObject_list = new JSONObject(pageInfo);

                    String list = jsonObject_list.getString("list");
                    // The variable is named type1 because the parameter type is in scope, and a
                    // second local named type would not compile.
                    Type type1 = new TypeToken<ArrayList<CommReplayBean>>() {}.getType();
                    commReplayBeans = new Gson().fromJson(list, type1);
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
        return commReplayBeans;
    }



    /**
     *  评论内容详情-内容详情-同步请求-点赞/发表评论
     * @param userId
     * @param sign
     * @param articleId    -文章ID
     * @param replyId      -评论ID
     * @param content      -评论内容
     * @param ip           -IP地址
     * @param type         -类型（1：点赞，2：评论 ）
     */
    public boolean postReplayContentNet(String userId, String sign, String articleId, String replyId,
                                        String content, String ip, String type) {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", userId);
        hashMap.put("sign", sign);
        hashMap.put("articleId", articleId);
        hashMap.put("replyId", replyId);
        hashMap.put("content", content);
        hashMap.put("ip", ip);
        hashMap.put("type", type);
        // Likes and comments share this one POST endpoint; only the type value tells them apart.
        String stringSyn = requestManager.requestSyn(Constant.COMM_POSTREPLAY, Request.Method.POST, hashMap);
        Logger.i("评论类型---1：点赞，2：评论---%s",type);
        Logger.i("点赞/发表评论------%s",stringSyn);
        boolean flag = false;

        try {

            if (!TextUtils.isEmpty(stringSyn)){
                JSONObject jsonObject = new JSONObject(stringSyn);
                String return_code = jsonObject.getString("return_code");
                String return_msg;
                if ("SUCCESS".equals(return_code)){
                    // SUCCESS is the only way to return true; the reply carries nothing else that
                    // this method reads.
                    flag = true;
                }else {
                    return_msg = jsonObject.getString("return_msg");
                    ToastUtils.showToast(mContext,return_msg);
                }
            }else {
                // An empty reply and a JSON error both end with the network-error toast and a
                // false return.
                ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,Constant.MESSAGE_NETERROR);
        }
        return flag;
    }

}
