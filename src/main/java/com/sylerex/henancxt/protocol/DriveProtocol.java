/*
 * Sends verification requests to three endpoints and a delete request to a fourth. Each call
 * builds a fresh parameter map and sends it through the RequestManager instance obtained with the
 * stored Context. The three verify methods share one pattern: an empty reply raises the
 * network-error toast, and a reply whose status is "0" has its result member turned into a bean by
 * Gson. Every other outcome returns null. Only the VIN check also toasts its success and the
 * server message.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.sylerex.henancxt.bean.DriveBean1;
import com.sylerex.henancxt.bean.DriveBean2;
import com.sylerex.henancxt.bean.DriveBean3;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.RequestManager;
import com.sylerex.henancxt.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 类描述：我的认证协议类，与驾驶证认证相关的方法
 */

public class DriveProtocol {
	/**
	 * Kept for the object's lifetime; it is used both to obtain the RequestManager and to show
	 * toasts.
	 */
	private Context mContext;

	public DriveProtocol(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * 
	 * 接口协议的方法
	 */
	public DriveBean1 postVerifyDriveNet1(String appkey, String pic) {
		
		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<>();
		
		params.put("appkey", appkey);
		params.put("pic", pic);
		
		// The reply text comes back as the return value and is parsed right away, within this same
		// call.
		String result = manager.requestSyn(Constant.MY_REAL_DRIVE1, 1, params);
		Logger.i("返回数据：驾驶证------%s", result);
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String status = object.getString("status");
				// Status is compared as text. For {"status":"0","result":{...}}, getString coerces
				// the nested result object to its JSON text, which Gson then maps. Any other
				// status leads to null.
				if ("0".equals(status)) {
					String resultStr = object.getString("result");
					Gson gson = new Gson();
					DriveBean1 realBean = gson.fromJson(resultStr, DriveBean1.class);
					return realBean;
				} else {
					// A missing msg key makes getString throw, and the catch turns that into the
					// same null return.
					String msg = object.getString("msg");
				}
			} else {
				ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same flow as the first check, with its own endpoint and bean type; it toasts only when the
	 * reply is empty.
	 */
	public DriveBean2 postVerifyDriveNet2(String appkey, String pic) {
		
		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<>();
		
		params.put("appkey", appkey);
		params.put("pic", pic);
		
		String result = manager.requestSyn(Constant.MY_REAL_DRIVE2, 1, params);
		Logger.i("返回数据：行驶证------%s", result);
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String status = object.getString("status");
				if ("0".equals(status)) {
					String resultStr = object.getString("result");
					Gson gson = new Gson();
					DriveBean2 realBean = gson.fromJson(resultStr, DriveBean2.class);
					return realBean;
				} else {
					String msg = object.getString("msg");
				}
			} else {
				ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public DriveBean3 postVerifyDriveNet3(String appkey, String vin) {
		
		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<>();
		
		params.put("appkey", appkey);
		params.put("vin", vin);
		
		String result = manager.requestSyn(Constant.MY_REAL_DRIVE3, 1, params);
		Logger.i("返回数据：VIN------%s", result);
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String status = object.getString("status");
				if ("0".equals(status)) {
					String resultStr = object.getString("result");
					Gson gson = new Gson();
					DriveBean3 vinBean = gson.fromJson(resultStr, DriveBean3.class);
					// Unlike the two picture checks, success here is announced to the user before
					// the bean is returned.
					ToastUtils.showToast(mContext, "VIN验证通过");
					return vinBean;
				} else {
					String msg = object.getString("msg");
					// The server's msg is shown as is; if that key is missing, the catch shows the
					// network-error text instead.
					ToastUtils.showToast(mContext, msg);
				}
			} else {
				ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply or a missing status or result key lands here, shows the
			// network-error text, and ends with null.
			ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
		}
		return null;
	}
	
	/**
	 * Sends the images value with userId and sign, then only logs the reply; nothing is parsed, so
	 * the caller gets no result either way.
	 */
	public void deleteRealImageNet(String userId, String sign, String images) {
		
		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<>();
		
		params.put("userId", userId);
		params.put("sign", sign);
		params.put("images", images);
		
		String result = manager.requestSyn(Constant.MY_REAL_DELETE, 1, params);
		Logger.i("返回数据：删除上传图片------%s", result);
	}
}
