/*
 * Draws each reply in a nested list as a coloured "speaker回复target：" label plus its content.
 * Speaker and target are resolved from creatorType, either through the user name or through the
 * fixed labels. A reply is addressed to the user when it points at the parent id given to
 * setUserNameID, which must be set before binding.
 */
package com.sylerex.henancxt.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.ReplayBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class OrderEvalItemAdapter extends BaseQuickAdapter<ReplayBean> {

    private String userName;
    /**
     * Id of the evaluation that owns this list; replies pointing at it name userName as their
     * target.
     */
    private String replyId;

    public OrderEvalItemAdapter(int layoutResId, List<ReplayBean> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplayBean item) {

        String title1 = null;
        if (item.creatorType == 1) {
            title1 = userName;
        } else if (item.creatorType == 2) {
            title1 = "商家";
        } else if (item.creatorType == 3) {
            title1 = "520";
        }
        String title2 = null;
        if (replyId.equals(item.replyId)) {
            title2 = userName;
        } else {
            // Otherwise the target is the sibling reply with the matching id; the first match
            // wins, and with no match title2 stays null.
            for (int i = 0; i < mData.size(); i++) {
                if (item.replyId.equals(mData.get(i).id)) {
                    if (mData.get(i).creatorType == 1) {
                        title2 = userName;
                    } else if (mData.get(i).creatorType == 2) {
                        title2 = "商家";
                    } else if (mData.get(i).creatorType == 3) {
                        title2 = "520";
                    }
                    break;
                }
            }
        }
        String title = title1 + "回复" + title2 + "：";

        SpannableString ss = new SpannableString(title);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.black2));
        // The first span starts right after the speaker label and is two characters long, covering
        // "回复". For "商家回复Tom：" it spans 2 to 4, and the second span colours only the trailing
        // colon.
        ss.setSpan(colorSpan, title1.length(), title1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black2)), title.length() - 1, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_ordereval_itemitem_name, ss);
        helper.setText(R.id.tv_ordereval_itemitem_content, item.content);
    }

    public void setUserNameID(String name, String ID) {
        this.userName = name;
        this.replyId = ID;
    }
}
