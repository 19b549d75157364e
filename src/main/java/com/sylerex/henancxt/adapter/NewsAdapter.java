/*
 * Lists messages with a read or unread look and, in edit mode, a check mark on each row. Selection
 * is kept on each NewsBean's isSelect flag, so it survives rebinding. Each tap on a check mark
 * compares the selected count with the list size, then updates isAllSelect and the icon of the
 * select-all text view supplied by setChoseAll. freshEdit shows or hides the check marks, and
 * getSelectCollectData gathers the selected items.
 */
package com.sylerex.henancxt.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.NewsBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsBean> {

    public boolean isAllSelect = false;
    private boolean isEdit = false;
    /**
     * This view must be set through setChoseAll before any check mark can be tapped, because the
     * click handler updates its icon.
     */
    private TextView tv_choseAll;

    public NewsAdapter(int layoutResId, List<NewsBean> data) {
        super(layoutResId, data);
    }
    public void setChoseAll(TextView tv_chose_all){
        this.tv_choseAll=tv_chose_all;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsBean item) {
        final ImageView iv_news_item_chose = (ImageView) helper.getView(R.id.iv_news_item_chose);
        // Disabling the hidden check mark keeps it from taking clicks outside edit mode.
        if (isEdit) {
            iv_news_item_chose.setVisibility(View.VISIBLE);
            iv_news_item_chose.setEnabled(true);
        } else {
            iv_news_item_chose.setVisibility(View.GONE);
            iv_news_item_chose.setEnabled(false);
        }
        TextView tv_news_item_time = (TextView) helper.getView(R.id.tv_news_item_time);
        final ImageView iv_news_item_pic = (ImageView) helper.getView(R.id.iv_news_item_pic);
        // Status 1 shows the read icon with a grey time. Any other status shows the unread icon
        // with the time in red.
        if (item.status==1) {
            iv_news_item_pic.setImageResource(R.mipmap.news_read);
            tv_news_item_time.setTextColor(mContext.getResources().getColor(R.color.black3));
        } else {
            iv_news_item_pic.setImageResource(R.mipmap.news_unread);
            tv_news_item_time.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        tv_news_item_time.setText(ToolsUtils.getStrTime2Time(item.created));
        helper.setText(R.id.tv_news_item_content, item.text);
        if (item.isSelect) {
            iv_news_item_chose.setImageResource(R.mipmap.red_select);
        } else {
            iv_news_item_chose.setImageResource(R.mipmap.red_nomal);
        }
        iv_news_item_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isSelect) {
                    iv_news_item_chose.setImageResource(R.mipmap.red_nomal);
                    item.isSelect = false;
                } else {
                    iv_news_item_chose.setImageResource(R.mipmap.red_select);
                    item.isSelect = true;
                }
                // Example: with 5 messages, selecting the fifth brings the count to 5, so the
                // select-all icon turns selected. Deselecting one drops the count to 4 and resets
                // it.
                if (getSelectCollectData().size() == mData.size()) {
                    isAllSelect = true;
                    ToolsUtils.setTextImage(mContext, tv_choseAll, R.mipmap.red_select, 1);
                } else {
                    isAllSelect = false;
                    ToolsUtils.setTextImage(mContext, tv_choseAll, R.mipmap.red_nomal, 1);
                }
            }
        });
    }

    //刷新模式
    public void freshEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
    public void freshDataType(ArrayList<NewsBean>data){
        // This replaces the backing list reference itself, so getSelectCollectData and the
        // select-all check then count only the new list.
        this.mData=data;
        notifyDataSetChanged();
    }

    //获取选择集合
    public ArrayList<NewsBean> getSelectCollectData() {
        // Walks the whole list on each call and keeps list order. An empty list yields an empty
        // result.
        ArrayList<NewsBean> selectDatas = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelect) {
                selectDatas.add(mData.get(i));
            }
        }
        return selectDatas;
    }
}
