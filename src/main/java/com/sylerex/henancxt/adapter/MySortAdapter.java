/*
 * Builds a fixed menu of twelve entries, pairing each title with an icon by position. Most rows
 * show only a grey arrow on the right. The last two rows instead show account data read from
 * SharedPreferences on every bind. The last row shows the service manager's name and phone, and
 * the row before it shows the user's own phone with a QR icon. The divider view is shown only at
 * index 7 and at the second-to-last index.
 */
package com.sylerex.henancxt.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToolsUtils;

public class MySortAdapter extends BaseAdapter {
    /**
     * datas and pics must keep the same length and order, because getView indexes both by position
     * and finds the special rows from datas.length.
     */
    private String[] datas = new String[]{"邀请有礼", "推荐记录", "兑换记录", "缴费记录", "我的评价", "我的收藏", "收货地址", "520须知", "客服中心","关于520","我的推荐码","客户经理"};
    private int[] pics = new int[]{R.mipmap.my_sort0, R.mipmap.my_sort1, R.mipmap.my_sort2, R.mipmap.my_sort3, R.mipmap.my_sort4, R.mipmap.my_sort5, R.mipmap.my_sort6, R.mipmap.my_sort7,R.mipmap.my_sort9,R.mipmap.my_sort10,R.mipmap.my_sort11,R.mipmap.my_sort12};
    private Context mContext;

    public MySortAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.mysort_item, null);
            holder = new ViewHolder();
            holder.ve_mysort_item_line = view.findViewById(R.id.ve_mysort_item_line);
            holder.tv_mysort_item_title = (TextView) view.findViewById(R.id.tv_mysort_item_title);
            holder.tv_mysort_item_right = (TextView) view.findViewById(R.id.tv_mysort_item_right);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // With twelve entries, the divider is visible on rows 7 and 10 and hidden on all others.
        // Recycled views need this reset because they may keep the previous row's visibility.
        if (i == 7 || i == (datas.length-2)) {
            holder.ve_mysort_item_line.setVisibility(View.VISIBLE);
        } else {
            holder.ve_mysort_item_line.setVisibility(View.GONE);
        }

        boolean isLogin = (boolean) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "IsLogin", false);
        // 99 is the default when no status is stored, so it never matches the value 1 checked
        // below.
        int status=(int)SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserIdentStatus",99);
        if(i==datas.length-1){
            if (isLogin) {
                String phone=(String) SharedPreferencesUtils.getParam(MyApplication.getInstance(),"UserServiceManagerPhone","");
                String managerName=(String) SharedPreferencesUtils.getParam(MyApplication.getInstance(),"UserServiceManagerName","");
                // Both values must be non-empty. Otherwise a logged-in user sees "无".
                if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(managerName)){
                    String content=managerName+"/"+phone;
                    SpannableString ss = new SpannableString(content);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_font2));
                    // The span starts after the slash. For the name "abc" and phone "123", the
                    // text "abc/123" colours only "123" (indices 4 to 7).
                    ss.setSpan(fcs, managerName.length() + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_mysort_item_right.setText(ss);
                }else{
                    holder.tv_mysort_item_right.setText("无");
                }
            } else {
                holder.tv_mysort_item_right.setText("");
            }
            // The arrow icon is set on this row whether or not the user is logged in.
            ToolsUtils.setTextImage(mContext, holder.tv_mysort_item_right, R.mipmap.app_left_white, 3);
        }else if(i==(datas.length-2)){
            // Only a logged-in user with identity status 1 sees their phone and the QR icon.
            // Clearing the drawables in the other case removes an icon a recycled view may carry.
            if (isLogin && status==1) {
                String phone=(String) SharedPreferencesUtils.getParam(MyApplication.getInstance(),"UserPhone","");
                holder.tv_mysort_item_right.setText(phone);
                ToolsUtils.setTextImage(mContext, holder.tv_mysort_item_right, R.mipmap.my_sort10_qrcode, 3);
            } else {
                holder.tv_mysort_item_right.setText("无");
                holder.tv_mysort_item_right.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }else {
            // The text is reset because a recycled view may last have shown one of the two account
            // rows.
            holder.tv_mysort_item_right.setText("");
            ToolsUtils.setTextImage(mContext, holder.tv_mysort_item_right, R.mipmap.app_right_gray2, 3);
        }
        holder.tv_mysort_item_title.setText(datas[i]);
        ToolsUtils.setTextImage(mContext, holder.tv_mysort_item_title, pics[i], 1);
        return view;
    }

    class ViewHolder {
        View ve_mysort_item_line;
        TextView tv_mysort_item_title;
        TextView tv_mysort_item_right;
    }
}
