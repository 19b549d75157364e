/*
 * Supplies five fixed VIP-benefit categories, each a label and a bundled image, to an AdapterView.
 * getCount follows the label array, and getView indexes both arrays by position while reusing rows
 * through a ViewHolder tag. Icons here are smaller than in the other home-grid adapters.
 */
package com.sylerex.henancxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.ToolsUtils;

/**
 * Description:汽车vip
 */

public class HomeVipSortAdapter extends BaseAdapter{
	/**
	 * Labels and images are parallel and must stay the same length, since getView reads both at
	 * each position that getCount allows.
	 */
	private String[] datas={"免费洗车","免费洗浴","免费游泳","道路救援","车务代理"};
	private int[] 	images={R.mipmap.home_vip_washcar,R.mipmap.home_vip_bath,R.mipmap.home_vip_fitness,
		R.mipmap.home_vip_rescue,R.mipmap.home_vip_caragency};
	private Context mContext;
	public HomeVipSortAdapter(Context context){
		this.mContext=context;
	}
	@Override
	public int getCount() {
		return datas==null ?0:datas.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A new row is inflated and its views cached only when no reused view arrives.
		if (convertView==null) {
			convertView=View.inflate(mContext, R.layout.homevipsort_item, null);
			holder=new ViewHolder();
			holder.iv_homevipsort_item_pic=(ImageView) convertView.findViewById(R.id.iv_homevipsort_item_pic);
			holder.tv_homevipsort_item_title=(TextView) convertView.findViewById(R.id.tv_homevipsort_item_title);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		//设置图片宽高
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// Side is window width times 1, then divided by 14 with integer truncation, so 1080 px
		// gives 77 px (77.14 rounded down).
		params.height=ToolsUtils.getWindowWidth(mContext)*1/14;
		params.width=ToolsUtils.getWindowWidth(mContext)*1/14;
		holder.iv_homevipsort_item_pic.setLayoutParams(params);
		holder.tv_homevipsort_item_title.setText(datas[position]);
		//加载图片
		Glide.with(mContext)
		.load(images[position])
		.error(R.mipmap.girl)
		.placeholder(R.mipmap.girl)
		.into(holder.iv_homevipsort_item_pic);
		
		return convertView;
	}

	class ViewHolder{
		ImageView iv_homevipsort_item_pic;
		TextView tv_homevipsort_item_title;
	}
}
