/*
 * Wraps the home-screen endpoints: weather, fuel price and driving restriction lookups; listing,
 * marking and deleting notices; activity list and details; sign-in and its record; and the trial
 * membership check and application. Every method builds a fresh parameter map, sends it through
 * the RequestManager instance obtained with the stored Context, and parses the reply text with
 * org.json before handing the payload to Gson. The appkey lookups test code or status, while the
 * rest test return_code against SUCCESS. The weather, oil and restriction methods also save the
 * raw payload locally and stamp the current hour under a matching SharedPreferences key.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.sylerex.henancxt.bean.ActionBean;
import com.sylerex.henancxt.bean.CarlimitBean;
import com.sylerex.henancxt.bean.NewsBean;
import com.sylerex.henancxt.bean.OilBean;
import com.sylerex.henancxt.bean.SignBean;
import com.sylerex.henancxt.bean.SignRecordBean;
import com.sylerex.henancxt.bean.WeatherBean;
import com.sylerex.henancxt.utils.CacheUtils;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.RequestManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：主页接口协议
 */
public class HomeProtocol {
	/**
	 * The only state; it is used to obtain the RequestManager, show toasts and write
	 * SharedPreferences.
	 */
	private Context mContext;

	public HomeProtocol(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * 
	 * 接口协议的方法
	 */
	public ArrayList<WeatherBean> getWeatherInfoNet(String citys, String appkey) {

		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<>();

		params.put("city", citys);
		params.put("appkey", appkey);

		String result = manager.requestSyn(Constant.WEATHER_INFO, 0, params);

		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String code = object.getString("code");
				// For {"code":"10000","result":{"HeWeather5":[...]}}, the result object is coerced
				// to text and reparsed. HeWeather5 is then taken as text again, and that inner
				// text is both cached and parsed into the list.
				if ("10000".equals(code)) {
					String resultStr = object.getString("result");
					JSONObject res = new JSONObject(resultStr);
					resultStr = res.getString("HeWeather5");

					// The raw text is saved before Gson runs, so the cache and its hour stamp are
					// written before any mapping happens.
					CacheUtils.save2Local(resultStr, "cacheHeWeather5Data", 0);// 缓存返回数据
					// getWeatherInfoNet2 writes the same cache name and date key, so whichever of
					// the two ran last owns the cached weather.
					SharedPreferencesUtils.setParam(mContext, "CacheWeatherDate", ToolsUtils.getCurrDateHour());

					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<WeatherBean>>() {
					}.getType();
					ArrayList<WeatherBean> weatherList = gson.fromJson(resultStr, type);
					return weatherList;
				} else {
					// A non-success reply toasts msg; without an msg key the catch ends with null
					// and no toast. An empty reply returns null silently in this method.
					String msg = object.getString("msg");
					ToastUtils.showToast(mContext, msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ArrayList<WeatherBean> getWeatherInfoNet2(String region) {

		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<>();

		params.put("userId", "");
		params.put("sign", "");
		params.put("keyword", "weather");
		params.put("region", region);

		// Same weather payload from a second endpoint, chosen by region with the keyword weather
		// instead of a city and appkey.
		String result = manager.requestSyn(Constant.WEATHER_INFO2, 1, params);
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String return_code = object.getString("return_code");
				if ("SUCCESS".equals(return_code)) {
					// Here result is an array and only its first element is used. An empty array
					// makes getString(0) throw, and the method returns null through the catch.
					JSONArray array = object.getJSONArray("result");
					String resultStr = array.getString(0);
					JSONObject res = new JSONObject(resultStr);
					resultStr = res.getString("HeWeather5");

					CacheUtils.save2Local(resultStr, "cacheHeWeather5Data", 0);// 缓存返回数据
					SharedPreferencesUtils.setParam(mContext, "CacheWeatherDate", ToolsUtils.getCurrDateHour());

					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<WeatherBean>>() {
					}.getType();
					ArrayList<WeatherBean> weatherList = gson.fromJson(resultStr, type);
					return weatherList;
				} else {
					String msg = object.getString("msg");
					ToastUtils.showToast(mContext, msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public OilBean getOilInfoNet(String appkey, String province) {

		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<>();

		params.put("appkey", appkey);
		params.put("province", province);

		String result = manager.requestSyn(Constant.OIL_INFO, 0, params);

		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String status = object.getString("status");
				// status is compared as text; getString coerces a numeric 0 to "0" as well. The
				// whole result text is cached and stamped before being mapped to one OilBean.
				if ("0".equals(status)) {
					String resultStr = object.getString("result");
					CacheUtils.save2Local(resultStr, "oilPriceData", 0);// 缓存返回数据
					SharedPreferencesUtils.setParam(mContext, "CacheOilDate", ToolsUtils.getCurrDateHour());
					Gson gson = new Gson();
					OilBean oilBean = gson.fromJson(resultStr, OilBean.class);
					return oilBean;
				} else {
					String msg = object.getString("msg");
					ToastUtils.showToast(mContext, msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	public OilBean getOilInfoNet2(String region) {

		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<>();

		params.put("userId", "");
		params.put("sign", "");
		params.put("keyword", "oil");
		params.put("region", region);

		// Oil data from the second endpoint, chosen by region with the keyword oil; it shares the
		// oilPriceData cache with getOilInfoNet.
		String result = manager.requestSyn(Constant.OIL_INFO2, 1, params);
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String return_code = object.getString("return_code");
				if ("SUCCESS".equals(return_code)) {
					JSONArray array = object.getJSONArray("result");
					String resultStr = array.getString(0);
					// Caching is skipped for an empty first element, but parsing still runs; Gson
					// yields null for empty text, so the method then returns null.
					if (!TextUtils.isEmpty(resultStr)) {
						CacheUtils.save2Local(resultStr, "oilPriceData", 0);// 缓存返回数据
						SharedPreferencesUtils.setParam(mContext, "CacheOilDate", ToolsUtils.getCurrDateHour());
					}
					Gson gson = new Gson();
					OilBean oilBean = gson.fromJson(resultStr, OilBean.class);
					return oilBean;
				} else {
					String msg = object.getString("msg");
					ToastUtils.showToast(mContext, msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public CarlimitBean getCarlimitInfoNet(String region) {

		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<>();

		params.put("userId", "");
		params.put("sign", "");
		params.put("keyword", "vehiclelimit");
		params.put("region", region);

		// The restriction reply uses return_code like the other region lookups.
		String result = manager.requestSyn(Constant.CARLIMIT_INFO, 1, params);
		Logger.i("自家接口：限行信息------%s", result);
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String return_code = object.getString("return_code");
				if ("SUCCESS".equals(return_code)) {
					// result holds an array here; getString returns its JSON text, which is cached
					// when non-empty and then parsed as a list.
					String resultStr = object.getString("result");
					if (!TextUtils.isEmpty(resultStr)) {
						CacheUtils.save2Local(resultStr, "CarlimitData", 0);// 缓存返回数据
						SharedPreferencesUtils.setParam(mContext, "CacheCarlimitDate", ToolsUtils.getCurrDateHour());
					}
					Gson gson = new Gson();

					Type type = new TypeToken<ArrayList<CarlimitBean>>() {
					}.getType();
					ArrayList<CarlimitBean> carLimitList = gson.fromJson(resultStr, type);
					// Only the first restriction entry is returned. An empty or null list falls
					// through to the final null with no toast.
					if (carLimitList != null && carLimitList.size() > 0) {
						CarlimitBean carlimitBean = carLimitList.get(0);
						return carlimitBean;
					}
				} else {
					String msg = object.getString("msg");
					ToastUtils.showToast(mContext, msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ArrayList<NewsBean> getNewsListNet(String userId, String sign, String status, String isMust,
			String pageSize, String pageNum) {

		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", userId);
		params.put("sign", sign);
		params.put("status", status);
		params.put("isMust", isMust);
		params.put("pageSize", pageSize);
		params.put("pageNum", pageNum);

		// pageSize and pageNum are passed through as strings exactly as the caller gives them.
		String result = manager.requestSyn(Constant.NEWS_LISTS, 0, params);

		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String return_code = object.getString("return_code");
				if ("SUCCESS".equals(return_code)) {
					// Notices come from pageInfo.list, read as text and reparsed, as in
					// {"return_code":"SUCCESS","pageInfo":{"list":[...]}}.
					String dataStr = object.getString("pageInfo");
					JSONObject object1 = new JSONObject(dataStr);
					String listStr = object1.getString("list");

					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<NewsBean>>() {
					}.getType();
					ArrayList<NewsBean> newsList = gson.fromJson(listStr, type);
					return newsList;
				} else {
					// Failures here report return_msg, not msg as in the lookups above; an empty
					// reply gives null without a toast.
					String return_msg = object.getString("return_msg");
					ToastUtils.showToast(mContext, return_msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean postNewsSignReadNet(String userId, String sign, String noticeArray) {

		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", userId);
		params.put("sign", sign);
		// All notice ids travel as one string value under the key noticeArray[]; the method sends
		// whatever text the caller built.
		params.put("noticeArray[]", noticeArray);

		String result = manager.requestSyn(Constant.NEWS_SIGNREAD, 1, params);

		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String return_code = object.getString("return_code");
				// Only SUCCESS yields true. Every other path, including an empty or malformed
				// reply, yields false and shows nothing to the user.
				if ("SUCCESS".equals(return_code)) {
					return true;
				} else {
					String return_msg = object.getString("return_msg");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean postNewsDeleteNet(String userId, String sign, String noticeArray) {

		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", userId);
		params.put("sign", sign);
		params.put("noticeArray[]", noticeArray);

		String result = manager.requestSyn(Constant.NEWS_DELETE, 1, params);

		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String return_code = object.getString("return_code");
				// Unlike marking as read, every outcome of a delete is toasted: success, the
				// server message, an empty reply and a parse error.
				if ("SUCCESS".equals(return_code)) {
					ToastUtils.showToast(mContext, "删除成功");
					return true;
				} else {
					String return_msg = object.getString("return_msg");
					ToastUtils.showToast(mContext, return_msg);
				}
			} else {
				ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
		}
		return false;
	}
	
	public ArrayList<ActionBean> getActionListNet(String userId, String sign, String station, String pageSize, String pageNum) {
		
		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("userId", userId);
		params.put("sign", sign);
		params.put("station", station);
		params.put("pageSize", pageSize);
		params.put("pageNum", pageNum);
		
		String result = manager.requestSyn(Constant.ACTION_LISTS, 0, params);
		
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String return_code = object.getString("return_code");
				// Activity list for one station, paged and unwrapped from pageInfo.list in the
				// same way as the notice list.
				if ("SUCCESS".equals(return_code)) {
					String dataStr = object.getString("pageInfo");
					JSONObject object1 = new JSONObject(dataStr);
					String listStr = object1.getString("list");
					
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<ActionBean>>() {
					}.getType();
					ArrayList<ActionBean> actionBeanList = gson.fromJson(listStr, type);
					return actionBeanList;
				} else {
					String return_msg = object.getString("return_msg");
					ToastUtils.showToast(mContext, return_msg);
				}
			} else {
				ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
		}
		return null;
	}
	
	public ActionBean getActionDetailsNet(String userId, String sign, String activityId) {
		
		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("userId", userId);
		params.put("sign", sign);
		params.put("activityId", activityId);
		
		String result = manager.requestSyn(Constant.ACTION_DETAILS, 0, params);
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String return_code = object.getString("return_code");
				if ("SUCCESS".equals(return_code)) {
					// The single activity comes from the data member, coerced to text and mapped
					// to one ActionBean.
					String dataStr = object.getString("data");
					Gson gson = new Gson();
					ActionBean actionDetailsBean = gson.fromJson(dataStr, ActionBean.class);
					return actionDetailsBean;
				} else {
					String return_msg = object.getString("return_msg");
					ToastUtils.showToast(mContext, return_msg);
				}
			} else {
				ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
		}
		return null;
	}
	
	public SignBean getUserSignNet(String userId, String sign) {
		
		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("userId", userId);
		params.put("sign", sign);
		
		String result = manager.requestSyn(Constant.USER_SIGN, 1, params);
		
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String return_code = object.getString("return_code");
				// A non-SUCCESS reply returns null without a toast, whether or not return_msg is
				// present, since a missing key is caught as well.
				if ("SUCCESS".equals(return_code)) {
					String dataStr = object.getString("data");
					Gson gson = new Gson();
					SignBean signBean = gson.fromJson(dataStr, SignBean.class);
					return signBean;
				} else {
					object.getString("return_msg");
				}
			} else {
				ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ArrayList<SignRecordBean> getUserSignRecordNet(String userId, String sign) {
		
		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("userId", userId);
		params.put("sign", sign);
		
		String result = manager.requestSyn(Constant.USER_SIGNRECORD, 1, params);
		
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String return_code = object.getString("return_code");
				if ("SUCCESS".equals(return_code)) {
					// Here data is an array of sign-in records mapped to a list. Failures toast
					// return_msg or the network-error text.
					String dataStr = object.getString("data");
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<SignRecordBean>>() {
					}.getType();
					ArrayList<SignRecordBean> signRecordList = gson.fromJson(dataStr, type);
					return signRecordList;
				} else {
					String return_msg = object.getString("return_msg");
					ToastUtils.showToast(mContext, return_msg);
				}
			} else {
				ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
		}
		return null;
	}
	
	/**
	 * 返回值：1 SUCCESS，2 AUDIT，3 TRIED，其他情况 0
	 */
	public int getCheckTrialVIPNet(String userId, String sign) {
		
		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("userId", userId);
		params.put("sign", sign);
		
		String result = manager.requestSyn(Constant.USER_CHECKTRIALVIP, 1, params);
		
		// No path toasts. An empty reply, a parse failure and an unknown code all give 0, so
		// callers see these cases as one.
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String return_code = object.getString("return_code");
				if ("SUCCESS".equals(return_code)) {
					return 1;
				} else if ("AUDIT".equals(return_code)) {// 处于审核状态
					return 2;
				} else if ("TRIED".equals(return_code)) {
					return 3;
				} else {
					return 0;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 返回值：1 申请成功，3 申请失败，0 无返回数据
	 */
	public int getApplyTrialVIPNet(String userId, String sign) {
		
		RequestManager manager = RequestManager.getInstance(mContext);
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("userId", userId);
		params.put("sign", sign);
		
		String result = manager.requestSyn(Constant.USER_APPLYVIP, 1, params);
		// state stays 0 when the reply is empty, or when parsing fails before a non-success code
		// is seen.
		int state = 0;
		
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				String return_code = object.getString("return_code");
				if ("SUCCESS".equals(return_code)) {
					return 1;
				} else {
					// state is set before return_msg is read. A reply without that key still ends
					// with 3 through the catch, which shows the network-error toast instead.
					state = 3;
					String return_msg = object.getString("return_msg");
					ToastUtils.showToast(mContext, return_msg);
					return state;
				}
			} else {
				// An empty reply toasts the network error and falls through to the final return
				// with state still 0.
				ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(mContext, Constant.MESSAGE_NETERROR);
		}
		return state;
	}
}
