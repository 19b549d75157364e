/*
 * Looks up version configuration entries by keywords and code and returns the first one found. It
 * also downloads a package file while driving a ProgressDialog, and starts installation once the
 * download finishes.
 */
package com.sylerex.henancxt.protocol;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sylerex.henancxt.bean.VersionServerBean;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.RequestManager;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionProtocol {

    private Context mContext;

    public VersionProtocol(Context context){
        mContext = context;
    }

    /**
     * 版本信息
     */
    public VersionServerBean getVersionInfoNet(String keywords, String code) {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        final HashMap<String, String> map = new HashMap<>();
        // userId, sign and value are sent as empty strings, so the lookup does not depend on a
        // logged-in user.
        map.put("userId","");
        map.put("sign","");
        map.put("keywords",keywords);
        map.put("code",code);
        map.put("value","");

        VersionServerBean returnInfo = null;

        String jsonString = requestManager.requestSyn(Constant.BASE_CONFIGRATION, 0, map);

        Logger.i("服务器版本信息----%s", jsonString);

        try {
            // An empty reply simply returns null, with no toast, unlike the ShopProtocol calls.
            if (!TextUtils.isEmpty(jsonString)) {
                //正常返回
                JSONObject obj = new JSONObject(jsonString);
                String return_code = obj.getString("return_code");

                if ("SUCCESS".equals(return_code)) {
                    //成功返回
                    String list = obj.getString("codeItemList");
                    Type repairBeanType = new TypeToken<ArrayList<VersionServerBean>>() {
                    }.getType();
                    ArrayList<VersionServerBean> versionBeanList = new Gson().fromJson(list, repairBeanType);

                    // Only the first entry is used; an empty or null list returns null.
                    if (versionBeanList!=null&&versionBeanList.size()>0){
                        //有版本信息
                        returnInfo = versionBeanList.get(0);

                    }


                }
                else {
                    String return_msg = obj.getString("return_msg");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return returnInfo;
    }


    /**
     * The caller must show proDia beforehand; both the success and failure callbacks dismiss it.
     */
    public  void getDownApkNet(String url,final String path, final String fileName, final  ProgressDialog proDia) {
        RequestManager requestManager = RequestManager.getInstance(mContext);

        requestManager.downLoadFile(url, path,fileName, new RequestManager.ReqProgressCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {

                proDia.dismiss();

                Toast.makeText(mContext, "下载成功", Toast.LENGTH_SHORT).show();
                // The path is joined with "/", so a directory "dir" and file "a.apk" give
                // "dir/a.apk".
                ToolsUtils.installAPK(mContext,path+"/"+fileName);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                proDia.dismiss();

                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onProgress(long total, long current) {
                // Multiplying before dividing keeps integer precision: 500 of 2000 gives
                // 500*100/2000 = 25, where 500/2000*100 would give 0.
                long i = current * 100 / total;
                Log.e("aaaa", "现在进度值--"+Integer.parseInt(i+""));
                proDia.setProgress(Integer.parseInt(i+""));
            }
        });
    }

}
