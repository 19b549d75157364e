/*
 * Supplies a fixed set of eight car-service categories, each a label and a bundled image, to an
 * AdapterView. getCount comes from the label array, and getView looks up both arrays at one
 * position while reusing rows through a ViewHolder stored in the view's tag. Rows share the
 * homevipsort_item layout.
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
 * Description:汽车服务
 */

public class HomeCarServerAdapter extends BaseAdapter{
	/**
	 * Labels and images are parallel arrays, so entry i of each describes the same cell; adding a
	 * category means adding to both arrays in the same slot.
	 */
	private String[] datas={"美容美护","维修保养","汽车金融","汽车保险","新/二手车","车品配饰","汽车报价","实用工具"};
	private int[] 	images={R.mipmap.home_car_server1,R.mipmap.home_car_server2,R.mipmap.home_car_server3,
			R.mipmap.home_car_server4,R.mipmap.home_car_server5,R.mipmap.home_car_server6,
			R.mipmap.home_car_server7,R.mipmap.home_car_server8_un};
	private Context mContext;
	public HomeCarServerAdapter(Context context){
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
		// Inflation and the findViewById lookups happen only for a brand-new row, and later binds
		// read the cached holder from the tag.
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
		// Icon side is window width times 1, then divided by 9 in integer math; for example, 720
		// px gives 80 px, used for both height and width.
		params.height=ToolsUtils.getWindowWidth(mContext)*1/9;
		params.width=ToolsUtils.getWindowWidth(mContext)*1/9;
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
