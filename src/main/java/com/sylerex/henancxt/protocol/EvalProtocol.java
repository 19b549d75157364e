/*
 * Fetches the evaluation records of one order. The request carries userId, sign and orderId. A
 * reply whose return_code is SUCCESS has its pageInfo.list array mapped to EvalBean objects by
 * Gson, and every other outcome returns null.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.sylerex.henancxt.bean.EvalBean;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.RequestManager;
import com.sylerex.henancxt.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 类描述：评价协议类，与评价相关的方法
 */

public class EvalProtocol {
	/**
	 * Used to obtain the RequestManager and to show the network-error toast.
	 */
	private Context mContext;

	public EvalProtocol(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * 
	 * 接口协议的方法
	 */
	public ArrayList<EvalBean> getOrderDetailsEvalNet(String userId, String sign, String orderId) {
		
		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("userId", userId);
		params.put("sign", sign);
		params.put("orderId", orderId);
		
		String result = manager.requestSyn(Constant.SHOP_ORDEREVALLIST, 0, params);
		Logger.i("订单--评价记录------%s", result);
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String return_code = object.getString("return_code");
				// Any return_code other than SUCCESS falls through to null without a toast; only
				// an empty reply shows one.
				if ("SUCCESS".equals(return_code)) {
					// The list sits two levels deep, as in
					// {"return_code":"SUCCESS","pageInfo":{"list":[...]}}. pageInfo is read as
					// text and reparsed before list is taken out as text.
					String dataStr = object.getString("pageInfo");
					JSONObject object1 = new JSONObject(dataStr);
					String listStr = object1.getString("list");

					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic element type, so Gson
					// builds EvalBean items rather than plain maps.
					Type type = new TypeToken<ArrayList<EvalBean>>() {
					}.getType();
					ArrayList<EvalBean> evalList = gson.fromJson(listStr, type);
					return evalList;
				}
			} else {
				ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
