package com.sylerex.henancxt.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerex.henancxt.R;

/**
 * 透明ActionBar
 */
public final class TranslucentActionBarServerDetails extends LinearLayout {
    /**
     * 透明view
     */
    private View layRoot;

    public ImageView ivLeft;

    public TextView tvMidd1, tvMidd2, tvMidd3;

    private ImageView ivRight;

    public TranslucentActionBarServerDetails(Context context) {
        this(context, null);
    }

    public TranslucentActionBarServerDetails(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TranslucentActionBarServerDetails(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

        // Passing this as root attaches the layout to this bar and returns this bar, so the
        // lookups below search the inflated children.
        View view = inflate(getContext(), R.layout.serverdetails_actionbar_trans, this);
        layRoot = view.findViewById(R.id.lay_serverdetails_transroot);
        ivLeft = (ImageView) view.findViewById(R.id.iv_serverdetails_left);
        tvMidd1 = (TextView) view.findViewById(R.id.tv_serverdetails_top1);
        tvMidd2 = (TextView) view.findViewById(R.id.tv_serverdetails_top2);
        tvMidd3 = (TextView) view.findViewById(R.id.tv_serverdetails_top3);

        ivRight = (ImageView) view.findViewById(R.id.iv_serverdetails_right);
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

        void onTopclick1();

        //顶部中间点击事件回调

        void onTopclick2();

        //顶部中间点击事件回调

        void onTopclick3();

        //顶部右边分享点击事件回调
        void onShareClick();
    }

    public void setData(final ActionBarClickListener listener) {

        // A null listener leaves any click listeners set earlier in place, and the tabs then get
        // no recoloring on tap.
        if (listener != null) {
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBackClick();
                }
            });

            tvMidd1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before the recoloring. Afterwards the tapped tab is
                    // yellow_server and the other two are white, so one tab stays highlighted.
                    // Until the first tap, the colors come from the layout.
                    listener.onTopclick1();
                    tvMidd1.setTextColor(getResources().getColor(R.color.yellow_server));
                    tvMidd2.setTextColor(getResources().getColor(R.color.white));
                    tvMidd3.setTextColor(getResources().getColor(R.color.white));
                }
            });

            tvMidd2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern as the first tab, with the second tab highlighted.
                    listener.onTopclick2();
                    tvMidd1.setTextColor(getResources().getColor(R.color.white));
                    tvMidd2.setTextColor(getResources().getColor(R.color.yellow_server));
                    tvMidd3.setTextColor(getResources().getColor(R.color.white));
                }
            });
            tvMidd3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern, with the third tab highlighted.
                    listener.onTopclick3();
                    tvMidd1.setTextColor(getResources().getColor(R.color.white));
                    tvMidd2.setTextColor(getResources().getColor(R.color.white));
                    tvMidd3.setTextColor(getResources().getColor(R.color.yellow_server));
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


}
