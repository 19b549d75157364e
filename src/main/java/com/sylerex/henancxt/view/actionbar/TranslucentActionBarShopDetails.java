package com.sylerex.henancxt.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylerex.henancxt.R;

/**
 * 透明ActionBar
 */
public final class TranslucentActionBarShopDetails extends LinearLayout {
    /**
     * 透明view
     */
    private View layRoot;

    public ImageView ivLeft;

    public ImageView ivMidd;

    private ImageView ivRight;

    public TranslucentActionBarShopDetails(Context context) {
        this(context, null);
    }

    public TranslucentActionBarShopDetails(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TranslucentActionBarShopDetails(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

        // Passing this as root attaches the layout to this bar and returns this bar, so the
        // lookups below search the inflated children.
        View view = inflate(getContext(), R.layout.shopdetails_actionbar_trans, this);
        layRoot = view.findViewById(R.id.lay_shopdetails_transroot);
        ivLeft = (ImageView) view.findViewById(R.id.iv_shopdetails_left);
        ivMidd = (ImageView) view.findViewById(R.id.iv_shopdetails_midd);
        ivRight = (ImageView) view.findViewById(R.id.iv_shopdetails_right);
    }

    /**
     * 需要透明
     */

    public void setNeedTranslucent() {
        setNeedTranslucent(true, false);
    }

    /**
     * 是否需要透明
     *
     * @param translucent 是否透明
     */
    public void setNeedTranslucent(boolean translucent, boolean enable) {
        // Only true acts, by clearing the root's background; false leaves the current background
        // as it is.
        if (translucent) {
            layRoot.setBackgroundDrawable(null);
        }
    }

    public interface ActionBarClickListener {
        //顶部左边点击事件回调

        void onBackClick();

        //顶部中间点击事件回调

        void onCollectlick();

        //顶部右边分享点击事件回调
        void onShareClick();
    }

    public void setData(final ActionBarClickListener listener) {

        // A null listener leaves any click listeners set earlier in place; a non-null one replaces
        // all three.
        if (listener != null) {
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBackClick();
                }
            });

            ivMidd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCollectlick();
                }
            });

            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShareClick();
                }
            });
        }

    }


    public void setMiddImage(int resId) {
        // Only the icon changes; the click listener set in setData stays attached.
        ivMidd.setImageResource(resId);
    }

}
