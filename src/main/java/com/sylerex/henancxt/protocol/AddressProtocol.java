/*
 * Wraps the address-management endpoints as blocking calls that each build a parameter map, send
 * it through the shared RequestManager and interpret the JSON reply. Every method takes the same
 * path: a non-empty reply whose return_code is "SUCCESS" yields the data or true, and a reply with
 * any other code shows its return_msg as a toast. An empty reply or a JSON parse failure shows
 * Constant.MESSAGE_NETERROR instead. Failures reach the caller only as null or false, so the toast
 * is the user's only explanation. The single Context field serves both the RequestManager lookup
 * and every toast.
 */
package com.sylerex.henancxt.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.sylerex.henancxt.bean.AddressBean;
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
 * ClassName: AddressProtocol
 * Function:  地址管理网络请求
 */
public class AddressProtocol {
    /**
     * Passed to RequestManager.getInstance and to every toast in each method of this class.
     */
    private Context mContext;

    public AddressProtocol(Context context) {
        mContext = context;
    }

    // 获取地址列表
    public ArrayList<AddressBean> getAddressListNet(String userId, String sign, String addressId, String pageSize, String pageNum) {
        // Stays null unless the reply is SUCCESS, so a null return means failure while an empty
        // list means the server returned no addresses.
        ArrayList<AddressBean> list = null;
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", sign);
        map.put("addressId", addressId);
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);
        // The second argument is 0 here and 1 in the four write methods; the reply string is used
        // directly, so this method returns only after requestSyn does.
        String sJson = manager.requestSyn(Constant.ADDRESS_ADDRESSLIST, 0, map);
        Logger.i("地址列表----%s", sJson);
        try {
            // TextUtils.isEmpty is true for both null and "", so a missing reply takes the
            // network-error branch instead of reaching the JSONObject constructor.
            if (!TextUtils.isEmpty(sJson)) {
                JSONObject json = new JSONObject(sJson);
                if ("SUCCESS".equals(json.getString("return_code"))) {
                    // The list sits two levels down, at pageInfo.list; if either key is missing
                    // getString throws JSONException, which lands in the catch and shows the
                    // network-error toast with list still null.
                    String pageInfo = json.getString("pageInfo");
                    JSONObject json1 = new JSONObject(pageInfo);
                    String lists = json1.getString("list");
                    // The anonymous TypeToken subclass keeps the generic element type so Gson
                    // builds AddressBean objects rather than untyped maps.
                    Type type = new TypeToken<ArrayList<AddressBean>>() {}.getType();
                    list = new Gson().fromJson(lists, type);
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

    // 新建地址
    public boolean postNewAddressNet(String userId, String sign, String name, String phone, String region, String address, int isDefault) {
        boolean backState = false;
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", sign);
        map.put("name", name);
        map.put("phone", phone);
        map.put("region", region);
        map.put("address", address);
        // remark is always sent as an empty string; callers have no parameter for it.
        map.put("remark", "");
        // Concatenation with "" turns the int into its decimal text, for example isDefault 1
        // becomes "1".
        map.put("isDefault", isDefault + "");
        String sJson = manager.requestSyn(Constant.ADDRESS_NEWADDRESS, 1, map);
        Logger.i("新建地址----%s", sJson);
        try {
            if (!TextUtils.isEmpty(sJson)) {
                JSONObject json = new JSONObject(sJson);
                if ("SUCCESS".equals(json.getString("return_code"))) {
                    // Success is silent here, unlike setAddressDefaultNet and setAddressDeleteNet,
                    // so the caller decides what to show.
                    backState = true;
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
        return backState;
    }

    // 修改地址
    public boolean postEditAddressNet(String userId, String sign, String id, String name, String phone, String region, String address, int isDefault) {
        boolean backState = false;
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", sign);
        // id selects the stored address to change; the other fields match postNewAddressNet,
        // including the forced empty remark.
        map.put("id", id);
        map.put("name", name);
        map.put("phone", phone);
        map.put("region", region);
        map.put("address", address);
        map.put("remark", "");
        map.put("isDefault", isDefault + "");
        String sJson = manager.requestSyn(Constant.ADDRESS_EDITADDRESS, 1, map);
        Logger.i("修改地址----%s", sJson);
        try {
            if (!TextUtils.isEmpty(sJson)) {
                JSONObject json = new JSONObject(sJson);
                if ("SUCCESS".equals(json.getString("return_code"))) {
                    backState = true;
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
        return backState;
    }

    // 设置默认地址
    public boolean setAddressDefaultNet(String userId, String sign, String name) {
        boolean backState = false;
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", sign);
        // Only userId, sign and name are sent; no address id is part of this request.
        map.put("name", name);
        String sJson = manager.requestSyn(Constant.ADDRESS_ADDRESSDEFAULT, 1, map);
        Logger.i("设置默认地址----%s", sJson);
        try {
            if (!TextUtils.isEmpty(sJson)) {
                JSONObject json = new JSONObject(sJson);
                if ("SUCCESS".equals(json.getString("return_code"))) {
                    backState = true;
                    // The success toast is shown here before returning, so a caller that also
                    // shows one would display it twice.
                    ToastUtils.showToast(mContext, "设置成功");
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
        return backState;
    }

    // 删除地址
    public boolean setAddressDeleteNet(String userId, String sign, String id) {
        boolean backState = false;
        RequestManager manager = RequestManager.getInstance(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sign", sign);
        // id identifies the address to remove; as with setAddressDefaultNet, success shows its own
        // toast and returns true.
        map.put("id", id);
        String sJson = manager.requestSyn(Constant.ADDRESS_ADDRESSDELETE, 1, map);
        Logger.i("删除地址----%s", sJson);
        try {
            if (!TextUtils.isEmpty(sJson)) {
                JSONObject json = new JSONObject(sJson);
                if ("SUCCESS".equals(json.getString("return_code"))) {
                    backState = true;
                    ToastUtils.showToast(mContext, "删除成功");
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
        return backState;
    }
}
