/*
 * Renders forum posts with a round avatar, the author name, a relative posting time, a bracketed
 * title followed by the content, view, reply and like counters, and a nested grid of images. The
 * grid reports two kinds of touch: an item click and a blank-position touch. Each is forwarded to
 * its own optional listener with the post's data-list position and bean. When the matching
 * listener is unset, the touch does nothing.
 */
package com.sylerex.henancxt.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.CommBean;
import com.sylerex.henancxt.utils.GlideCircleTransform;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.MyGridView;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.BaseViewHolder;

import java.util.List;

public class CommForumAdapter extends BaseQuickAdapter<CommBean> {

    private OnGridViewClickListener onGridViewClickListener;
    private OnGridViewBlankClickListener onGridViewBlankClickListener;

    public CommForumAdapter(int layoutResId, List<CommBean> mData) {
        super(layoutResId, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommBean item) {
        // Data-list index with header rows excluded; both grid listeners capture it.
        final int position = helper.getLayoutPosition() - getHeaderViewsCount();
        Glide.with(mContext).load(item.logoUrl).placeholder(R.mipmap.touxaing_default)
                .transform(new GlideCircleTransform()).into((ImageView) helper.getView(R.id.iv_commforum_item_touxaing));
        // Posts with an empty or null nickname get a fixed label instead.
        if (TextUtils.isEmpty(item.nickname)) {
            helper.setText(R.id.tv_commforum_item_name, "平台发布");
        } else {
            helper.setText(R.id.tv_commforum_item_name, item.nickname);
        }
        String createdTime = ToolsUtils.getStrTime2Time(item.created);
        // The current time is formatted the same way as created, passed in as a millisecond
        // string. Both formatted times and the raw created value go to getDifftime to produce the
        // displayed age.
        String nowTime = ToolsUtils.getStrTime2Time(System.currentTimeMillis() + "");
        helper.setText(R.id.tv_commforum_item_time, ToolsUtils.getDifftime(item.created, createdTime, nowTime));
        String content = "【" + item.title + "】" + item.content;
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan titleSpan = new ForegroundColorSpan(Color.BLACK);
        // The title and its two bracket characters are coloured black and enlarged 1.1x. A
        // four-character title covers the first 6 characters, and title must be non-null for
        // length() to work.
        spannableString.setSpan(titleSpan, 0, item.title.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f);
        spannableString.setSpan(sizeSpan, 0, item.title.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_commforum_item_content, spannableString);
        helper.setText(R.id.tv_commforum_item_scannumb, "浏览" + item.clickAmount);
        helper.setText(R.id.tv_commforum_item_replaynumb, "评论" + item.replyAmount);
        helper.setText(R.id.tv_commforum_item_likenumb, "点赞" + item.goodAmount);

        MyGridView gv_commforum_item_pics = helper.getView(R.id.gv_commforum_item_pics);
        // A new CommImagesAdapter is built on every bind; a null imageList gives an empty grid
        // because its getCount returns 0.
        CommImagesAdapter adapter = new CommImagesAdapter(mContext, item.imageList);
        gv_commforum_item_pics.setAdapter(adapter);
        gv_commforum_item_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                if (onGridViewClickListener != null) {
                    onGridViewClickListener.onGridViewClick(position, item);
                }
            }
        });
        // The grid's blank-position callback goes to the second listener, again with the post's
        // position and bean; the MotionEvent is not forwarded.
        gv_commforum_item_pics.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent event) {
                if (onGridViewBlankClickListener != null) {
                    onGridViewBlankClickListener.onGridViewBlankClick(position, item);
                }
            }
        });
    }

    public void setOnGridViewClickListener(OnGridViewClickListener onGridViewClickListener) {
        this.onGridViewClickListener = onGridViewClickListener;
    }

    public interface OnGridViewClickListener {
        public void onGridViewClick(int position, CommBean item);
    }

    public void setOnGridViewBlankClickListener(OnGridViewBlankClickListener onGridViewBlankClickListener) {
        this.onGridViewBlankClickListener = onGridViewBlankClickListener;
    }

    public interface OnGridViewBlankClickListener {
        public void onGridViewBlankClick(int position, CommBean item);
    }

}
