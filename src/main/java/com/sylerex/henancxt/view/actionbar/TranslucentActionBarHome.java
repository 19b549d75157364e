package com.sylerex.henancxt.view.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerex.henancxt.R;

/**
 * 透明ActionBar
 */
public final class TranslucentActionBarHome extends LinearLayout {
    /**
     * 透明view
     */
    private View layRoot;

    public TextView tv_headerhome_location;

    public TextView tv_headerhome_search;

    private ImageView iv_headerhome_news;

    private TextView tv_headerhome_newsnumb;

    private TextView tv_headerhome_login;

    public TranslucentActionBarHome(Context context) {
        this(context, null);
    }

    public TranslucentActionBarHome(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TranslucentActionBarHome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

        // Passing this as root attaches the layout to this bar and returns this bar, so the
        // lookups below search the inflated children.
        View view = inflate(getContext(), R.layout.home_actionbar_trans, this);
        layRoot = view.findViewById(R.id.lay_transroot);
        tv_headerhome_location = (TextView) view.findViewById(R.id.tv_headerhome_location);
        tv_headerhome_search = (TextView) view.findViewById(R.id.tv_headerhome_search);
        iv_headerhome_news = (ImageView) view.findViewById(R.id.iv_headerhome_news);
        tv_headerhome_newsnumb = (TextView) view.findViewById(R.id.tv_headerhome_newsnumb);
        tv_headerhome_login = (TextView) view.findViewById(R.id.tv_headerhome_login);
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
        // Only true acts, by clearing the root's background so whatever lies behind the bar shows
        // through; false leaves the current background as it is.
        if (translucent) {
            layRoot.setBackgroundDrawable(null);
        }
    }

    public interface ActionBarClickListener {
        /**
         * 左边城市点击事件回调
         */
        void onCityClick();

        //顶部搜索框点击事件回调
        void onSearchClick();

        //顶部右边未登录login点击事件回调
        void onLoginClick();

        void onNewsClick();
    }

    public void setData(String cityname, final ActionBarClickListener listener) {

        // A null or empty city hides the location view rather than showing a blank label.
        if (!TextUtils.isEmpty(cityname)) {
            tv_headerhome_location.setText(cityname);
            tv_headerhome_location.setVisibility(VISIBLE);
        } else {
            tv_headerhome_location.setVisibility(GONE);
        }

        // A null listener leaves any click listeners set earlier in place; a non-null one replaces
        // all four.
        if (listener != null) {
            tv_headerhome_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCityClick();
                }
            });

            tv_headerhome_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSearchClick();
                }
            });


            iv_headerhome_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNewsClick();
                }
            });

            tv_headerhome_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLoginClick();
                }
            });
        }

    }


    //单独更换城市
    public void setLifeCity(String cityname) {
        // Only the text changes here; if setData hid the view for an empty city, it stays hidden.
        tv_headerhome_location.setText(cityname);
    }

    public void setNewsNumb(int numb) {
        // Badge rule: 0 hides it, 1 to 9 shows the digit, and anything else shows "9+", e.g. 12
        // and -3 both give "9+".
        if (numb == 0) {
            tv_headerhome_newsnumb.setVisibility(GONE);
        } else {
            if (numb > 0 && numb < 10) {
                tv_headerhome_newsnumb.setVisibility(VISIBLE);
                tv_headerhome_newsnumb.setText(numb + "");
            } else {
                tv_headerhome_newsnumb.setVisibility(VISIBLE);
                tv_headerhome_newsnumb.setText("9+");
            }
        }
    }

    public void setRightVisibilityType(int type) {
        // Type 1 shows the news icon and hides login; any other value shows login and also hides
        // the badge. Type 1 does not bring the badge back, so call setNewsNumb afterwards.
        if (type == 1) {
            iv_headerhome_news.setVisibility(VISIBLE);
            tv_headerhome_login.setVisibility(GONE);
        } else {
            iv_headerhome_news.setVisibility(GONE);
            tv_headerhome_newsnumb.setVisibility(GONE);
            tv_headerhome_login.setVisibility(VISIBLE);
        }
    }
}
