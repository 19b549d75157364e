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
public final class TranslucentActionBarMy extends LinearLayout {
    /**
     * 透明view
     */
    private View layRoot;

    public TextView tv_headermy_title;

    public ImageView iv_headermy_setting;

    private ImageView iv_headermy_news;

    private TextView tv_headermy_newsnumb;

    private TextView tv_headermy_login;

    public TranslucentActionBarMy(Context context) {
        this(context, null);
    }

    public TranslucentActionBarMy(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TranslucentActionBarMy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

        // Passing this as root attaches the layout to this bar and returns this bar, so the
        // lookups below search the inflated children.
        View view = inflate(getContext(), R.layout.my_actionbar_trans, this);
        layRoot = view.findViewById(R.id.lay_transroot);
        tv_headermy_title = (TextView) view.findViewById(R.id.tv_headermy_title);
        iv_headermy_setting = (ImageView) view.findViewById(R.id.iv_headermy_setting);
        iv_headermy_news = (ImageView) view.findViewById(R.id.iv_headermy_news);
        tv_headermy_newsnumb = (TextView) view.findViewById(R.id.tv_headermy_newsnumb);
        tv_headermy_login = (TextView) view.findViewById(R.id.tv_headermy_login);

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
        //顶部设置点击事件回调
        void onSettingClick();

        //顶部右边未登录login点击事件回调
        void onLoginClick();
        //顶部右边消息点击事件回调
        void onNewsClick();
    }

    public void setData(final ActionBarClickListener listener) {

        // A null listener leaves any click listeners set earlier in place; a non-null one replaces
        // all three.
        if (listener != null) {
            iv_headermy_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSettingClick();
                }
            });


            iv_headermy_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNewsClick();
                }
            });

            tv_headermy_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLoginClick();
                }
            });
        }

    }

    public void setNewsNumb(int numb) {
        // Badge rule: 0 hides it, 1 to 9 shows the digit, and anything else shows "9+", e.g. 25
        // and -1 both give "9+".
        if (numb == 0) {
            tv_headermy_newsnumb.setVisibility(GONE);
        } else {
            if (numb > 0 && numb < 10) {
                tv_headermy_newsnumb.setVisibility(VISIBLE);
                tv_headermy_newsnumb.setText(numb + "");
            } else {
                tv_headermy_newsnumb.setVisibility(VISIBLE);
                tv_headermy_newsnumb.setText("9+");
            }
        }
    }

    public void setRightVisibilityType(int type) {
        // Type 1 shows the news icon and hides login; any other value shows login and hides the
        // badge too. Type 1 leaves the badge hidden until setNewsNumb runs.
        if (type == 1) {
            iv_headermy_news.setVisibility(VISIBLE);
            tv_headermy_login.setVisibility(GONE);
        } else {
            iv_headermy_news.setVisibility(GONE);
            tv_headermy_newsnumb.setVisibility(GONE);
            tv_headermy_login.setVisibility(VISIBLE);
        }
    }
}
