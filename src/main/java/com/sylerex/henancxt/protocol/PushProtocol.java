/*
 * Fetches one push message by id through RequestManager. In a SUCCESS reply, the codeItemList
 * array is parsed into PushBean objects and the first one is returned. Every other outcome returns
 * null without showing any toast.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.sylerex.henancxt.bean.PushBean;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.RequestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息
 */
public class PushProtocol {
    private Context mContext;
    public PushProtocol(Context context) {
        this.mContext=context;
    }
    /**
     * 推送消息
     */
    public PushBean getPushInfoNet(String userId, String sign, String pushMsgId){
        RequestManager requestManager=RequestManager.getInstance(mContext);
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",userId);
        map.put("sign",sign);
        map.put("pushMsgId",pushMsgId);

        String json=requestManager.requestSyn(Constant.PUSH_MESSAGE,0,map);

        Logger.i("推送消息----%s",json);

        PushBean bean=null;
        try {
            if (TextUtils.isEmpty(json)) {
            }else {
                JSONObject object=new JSONObject(json);
                if ("SUCCESS".equals(object.getString("return_code"))){
                    String data=object.getString("codeItemList");
                    Type type=new TypeToken<ArrayList<PushBean>>(){}.getType();
                    ArrayList<PushBean> list=new Gson().fromJson(data,type);
                    // The guard makes an empty array or a JSON null yield null instead of an
                    // IndexOutOfBoundsException. Items after the first are ignored.
                    if (list!=null&&list.size()>0){
                        bean=list.get(0);
                    }
                }else {
                    // return_msg is read and discarded, so a rejection shows up only as a null
                    // result. A missing return_msg key still throws and is caught below.
                    object.getString("return_msg");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

}
