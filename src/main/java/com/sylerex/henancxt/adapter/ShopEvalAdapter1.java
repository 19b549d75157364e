/*
 * Renders each reply under a review as "<speaker>回复<target>：" plus the reply text. creatorType
 * picks the speaker: 1 is the reviewer's masked name, 2 is "商家" and 3 is "520". The target is the
 * reviewer when the reply points at the review id itself. Otherwise the target is found by
 * searching this adapter's own rows for the reply being answered. setUserNameID must be called
 * before data is set.
 */
package com.sylerex.henancxt.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.ReplayBean;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

/**
 * 评论回复
 */
public class ShopEvalAdapter1 extends BaseQuickAdapter<ReplayBean> {
    /**
     * Masked reviewer name that creatorType 1 resolves to, and the id of the parent review; both
     * are filled by setUserNameID.
     */
    private String userName;
    private String replyId;

    public ShopEvalAdapter1(int layoutResId, List<ReplayBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ReplayBean item) {
        SpannableString spanStr0 = null;
        String nameMe = null;//发出评论人
        String nameYou = null;//被回复人
        if(item.creatorType == 1){
            nameMe = userName;
        }else if(item.creatorType == 2){
            nameMe = "商家";
        }else if(item.creatorType == 3){
            nameMe = "520";
        }
        // A replyId equal to the review id means the reply answers the review, so the target is
        // the reviewer. Otherwise the loop finds the row whose id matches and names its creator
        // with the same creatorType mapping. If no row matches or the type is not 1 to 3, nameYou
        // stays null, and string concatenation then writes "null".
        if(replyId.equals(item.replyId)){
            nameYou = userName;
        }else {
            for(int i=0; i<mData.size(); i++){
                if(item.replyId.equals(mData.get(i).id)){
                    if(mData.get(i).creatorType == 1){
                        nameYou = userName;
                    }else if(mData.get(i).creatorType == 2){
                        nameYou = "商家";
                    }else if(mData.get(i).creatorType == 3){
                        nameYou = "520";
                    }
                    break;
                }
            }
        }
        String nameStr = nameMe + "回复" +nameYou+"：";
        spanStr0 = new SpannableString(nameStr);
        // The first span colours the two characters of "回复" right after the speaker's name; with
        // nameMe "商家" it covers indexes 2 to 4. The second span colours only the final "：".
        spanStr0.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black2)),nameMe.length(),nameMe.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );//设置文本颜色
        spanStr0.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black2)),nameStr.length()-1,nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );//设置文本颜色
        helper.setText(R.id.tv_ordereval_itemitem_name, spanStr0);
        helper.setText(R.id.tv_ordereval_itemitem_content, item.content);
    }

    /**
     * Call this before setNewData. convert dereferences replyId and uses userName for every row.
     */
    public void setUserNameID(String userName,String replyId){
        this.userName = userName;
        this.replyId = replyId;
    }
}
