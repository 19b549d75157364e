/*
 * Wraps the agent endpoints as blocking calls: applying and paying offline, fetching the summary
 * centre, and paging through agents, members and income records. Each method builds a parameter
 * map, sends it through RequestManager and checks return_code for "SUCCESS", toasting return_msg
 * on any other code. The first three methods stay silent on an empty reply or a JSON error, while
 * the three list methods toast Constant.MESSAGE_NETERROR in those cases, so callers of the first
 * group must handle a null or false result with no message shown. The two team lists also save the
 * server's total count to SharedPreferences through MyApplication's instance, keyed by lever.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.bean.AgentApplayBean;
import com.sylerex.henancxt.bean.AgentCenterBean;
import com.sylerex.henancxt.bean.AgentMemberBean;
import com.sylerex.henancxt.bean.AgentPeopleBean;
import com.sylerex.henancxt.bean.AgentTotalBean;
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
 * ClassName: AgentProtocol
 * Function:  代理人网络请求
 */
public class AgentProtocol {
    private Context mContext;

    public AgentProtocol(Context context) {
        mContext = context;
    }

    // 代理人-申请代理人
    public AgentApplayBean getAgentApplayNet(String userId, String sign, String totalAmount) {
        // Gson fills the bean from the reply's result field, not the whole reply; it stays null
        // when the reply is empty, unparseable or not SUCCESS.
        AgentApplayBean applay = null;
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", sign);
        map.put("totalAmount", totalAmount);
        // remark is always empty, as in the offline payment call below.
        map.put("remark", "");
        String sJson = manager.requestSyn(Constant.MY_AGENT_APPLAY, 1, map);
        Logger.i("代理人--申请--------%s", sJson);
        try {
            if (!TextUtils.isEmpty(sJson)) {
                JSONObject json = new JSONObject(sJson);
                if ("SUCCESS".equals(json.getString("return_code"))) {
                    String results = json.getString("result");
                    applay = new Gson().fromJson(results, AgentApplayBean.class);
                } else {
                    String info = json.getString("return_msg");
                    ToastUtils.showToast(mContext, info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return applay;
    }

    // 代理人-申请代理人-线下支付
    public boolean getAgentApplayDownNet(String userId, String sign, String id, String payType, String totalAmount) {
        // Returns true only for a SUCCESS reply; an empty reply or a JSON error leaves it false
        // without any toast.
        boolean backState = false;
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", sign);
        map.put("id", id);
        map.put("payType", payType);
        map.put("totalAmount", totalAmount);
        map.put("remark", "");
        String sJson = manager.requestSyn(Constant.MY_AGENT_APPLAYDOWN, 1, map);
        Logger.i("代理人--申请--线下支付------%s", sJson);
        try {
            if (!TextUtils.isEmpty(sJson)) {
                JSONObject json = new JSONObject(sJson);
                if ("SUCCESS".equals(json.getString("return_code"))) {
                    backState = true;
                } else {
                    String info = json.getString("return_msg");
                    ToastUtils.showToast(mContext, info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return backState;
    }

    // 代理人-汇总中心
    public AgentCenterBean getAgentCenterNet(String userId, String sign) {
        AgentCenterBean centerBean = null;
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", sign);
        // The second argument is 0, as in the list calls, while the application and payment calls
        // pass 1.
        String sJson = manager.requestSyn(Constant.MY_AGENT_CENTER, 0, map);
        Logger.i("代理人--汇总中心--------%s", sJson);
        try {
            if (!TextUtils.isEmpty(sJson)) {
                JSONObject json = new JSONObject(sJson);
                if ("SUCCESS".equals(json.getString("return_code"))) {
                    // The whole reply, including return_code and return_msg, is handed to Gson, so
                    // AgentCenterBean maps top-level fields rather than a nested result object.
                    centerBean = new Gson().fromJson(sJson, AgentCenterBean.class);
                } else {
                    String info = json.getString("return_msg");
                    ToastUtils.showToast(mContext, info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return centerBean;
    }

    // 我的代理人
    public ArrayList<AgentPeopleBean> getAgentPeopleListNet(String userId, String sign, String lever, String orderBy, String pageSize, String pageNum) {
        // null signals failure; an empty list signals a SUCCESS reply with no agents on this page.
        ArrayList<AgentPeopleBean> list = null;
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", sign);
        map.put("lever", lever);
        map.put("orderBy", orderBy);
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);
        String sJson = manager.requestSyn(Constant.MY_AGENT_PEOPLE, 0, map);
        Logger.i("我的代理人----%s", sJson);
        try {
            if (!TextUtils.isEmpty(sJson)) {
                JSONObject json = new JSONObject(sJson);
                if ("SUCCESS".equals(json.getString("return_code"))) {
                    String pageinfo = json.getString("pageInfo");
                    JSONObject json1 = new JSONObject(pageinfo);
                    String listString = json1.getString("list");
                    // getInt throws JSONException if total is absent or not numeric, which sends
                    // control to the catch with list still null and nothing saved.
                    int total = json1.getInt("total");
                    // The key joins the prefix with lever as given, for example lever "1" gives
                    // "UserAgentPeople1", so each level keeps its own count; it is written before
                    // the list is parsed.
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserAgentPeople" + lever, total);
                    Type type = new TypeToken<ArrayList<AgentPeopleBean>>() {}.getType();
                    list = new Gson().fromJson(listString, type);
                } else {
                    String info = json.getString("return_msg");
                    ToastUtils.showToast(mContext, info);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return list;
    }

    // 代理人-我的会员
    public ArrayList<AgentMemberBean> getAgentMemberListNet(String userId, String sign, String lever, String orderBy, String pageSize, String pageNum) {
        // As with the agent list, null means failure and an empty list a SUCCESS reply with no
        // members.
        ArrayList<AgentMemberBean> list = null;
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", sign);
        map.put("lever", lever);
        map.put("orderBy", orderBy);
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);
        String sJson = manager.requestSyn(Constant.MY_AGENT_MEMBER, 0, map);
        Logger.i("代理人--我的会员----%s", sJson);
        try {
            if (!TextUtils.isEmpty(sJson)) {
                JSONObject json = new JSONObject(sJson);
                if ("SUCCESS".equals(json.getString("return_code"))) {
                    String pageinfo = json.getString("pageInfo");
                    JSONObject json1 = new JSONObject(pageinfo);
                    String listString = json1.getString("list");
                    // The total is stored here as a String, under its own key per lever so it does
                    // not replace the int that getAgentPeopleListNet writes.
                    String total = json1.getString("total");
                    // For example lever "2" stores the text of total under "UserAgentMember2".
                    SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserAgentMember" + lever, total);
                    Type type = new TypeToken<ArrayList<AgentMemberBean>>() {}.getType();
                    list = new Gson().fromJson(listString, type);
                } else {
                    String info = json.getString("return_msg");
                    ToastUtils.showToast(mContext, info);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return list;
    }

    // 代理人-代理收益汇总
    public ArrayList<AgentTotalBean> getAgentTotalListNet(String userId, String sign, String source, String totalType, String beginDate, String endDate, String pageSize, String pageNum) {
        // null signals failure; an empty list signals a successful query with zero income records.
        ArrayList<AgentTotalBean> list = null;
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", sign);
        map.put("source", source);
        map.put("totalType", totalType);
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);
        // Date range and paging values are sent exactly as given; this method does not check
        // beginDate or endDate.
        String sJson = manager.requestSyn(Constant.MY_AGENT_TOTAL, 0, map);
        Logger.i("代理人--代理收益汇总----%s", sJson);
        try {
            if (!TextUtils.isEmpty(sJson)) {
                JSONObject json = new JSONObject(sJson);
                if ("SUCCESS".equals(json.getString("return_code"))) {
                    // Here total is read from the top level of the reply, not from pageInfo as in
                    // the two team lists, and it is compared as text, so a numeric 0 also matches
                    // because getString renders it as "0".
                    String total = json.getString("total");
                    if ("0".equals(total)) {
                        // A zero total returns an empty list without reading pageInfo, so that key
                        // may be absent in this case without triggering the network-error toast.
                        list = new ArrayList<>();
                    } else {
                        // For a non-zero total, pageInfo.list must be present, or the
                        // JSONException path toasts the network error and returns null.
                        String pageinfo = json.getString("pageInfo");
                        JSONObject json1 = new JSONObject(pageinfo);
                        String listString = json1.getString("list");
                        Type type = new TypeToken<ArrayList<AgentTotalBean>>() {}.getType();
                        list = new Gson().fromJson(listString, type);
                    }
                } else {
                    String info = json.getString("return_msg");
                    ToastUtils.showToast(mContext, info);
                }
            } else {
                ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
        }
        return list;
    }

}
