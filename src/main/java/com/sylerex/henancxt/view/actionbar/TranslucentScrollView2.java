/*
 * Extends the translucent scroll view so that, after each scroll, one of three section views is
 * picked by its vertical position on screen. The action bar title that matches it is coloured
 * yellow_server and the other two titles turn white. setView must be called first to pass in the
 * three section views and the action bar. Its titles tvMidd1, tvMidd2 and tvMidd3 pair with
 * viewTitle1, viewTitle2 and viewTitle3. Until then, only the superclass behaviour runs.
 */
package com.sylerex.henancxt.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerex.henancxt.R;

/**
 * @ClassName TranslucentScrollView2
 */
public class TranslucentScrollView2 extends TranslucentScrollView {

    private Context context;

    /*===========================变量==============================*/
    private RelativeLayout viewTitle1;
    private TextView viewTitle2;
    private LinearLayout viewTitle3;
    private TranslucentActionBarServerDetails actionBar;

    /**
     * Until this is called, scrolling only fades the action bar and highlights no title.
     */
    public void setView(Context context, RelativeLayout viewTitle1, TextView viewTitle2, LinearLayout viewTitle3, TranslucentActionBarServerDetails actionBar) {
        // Each call replaces all five references. The guard in onScrollChanged tests only
        // actionBar, so the three views must be non-null whenever actionBar is.
        this.context = context;
        this.viewTitle1 = viewTitle1;
        this.viewTitle2 = viewTitle2;
        this.viewTitle3 = viewTitle3;
        this.actionBar = actionBar;
    }

    public TranslucentScrollView2(Context context) {
        super(context);
    }

    public TranslucentScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TranslucentScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The fade and the listener run in TranslucentScrollView.
        super.onScrollChanged(l, t, oldl, oldt);
        // Nothing to highlight before setView.
        if (actionBar == null) {
            return;
        }

        // getLocationOnScreen fills index 0 with x and index 1 with y; only the y values are
        // compared below.
        int[] location1 = new int[2];
        int[] location2 = new int[2];
        int[] location3 = new int[2];

        viewTitle1.getLocationOnScreen(location1);
        viewTitle2.getLocationOnScreen(location2);
        viewTitle3.getLocationOnScreen(location3);


        // The three checks can all pass at once, because a section's own y is compared raw while
        // the other two are compared as absolute values. When several checks hold, the last one to
        // run sets the colours. Example: y values -300, 120 and 700 satisfy the first check (-300
        // < 120 and -300 < 700) and also the second (120 < 300 and 120 < 700), so title 2 ends up
        // highlighted. When values tie, no check holds and the colours stay as they were.
        if (location1[1] < Math.abs(location2[1]) && location1[1] < Math.abs(location3[1])) {
            actionBar.tvMidd1.setTextColor(getResources().getColor(R.color.yellow_server));
            actionBar.tvMidd2.setTextColor(getResources().getColor(R.color.white));
            actionBar.tvMidd3.setTextColor(getResources().getColor(R.color.white));
        }
        if (location2[1] < Math.abs(location1[1]) && location2[1] < Math.abs(location3[1])) {
            actionBar.tvMidd1.setTextColor(getResources().getColor(R.color.white));
            actionBar.tvMidd2.setTextColor(getResources().getColor(R.color.yellow_server));
            actionBar.tvMidd3.setTextColor(getResources().getColor(R.color.white));
        }
        if (location3[1] < Math.abs(location2[1]) && location3[1] < Math.abs(location1[1])) {
            actionBar.tvMidd1.setTextColor(getResources().getColor(R.color.white));
            actionBar.tvMidd2.setTextColor(getResources().getColor(R.color.white));
            actionBar.tvMidd3.setTextColor(getResources().getColor(R.color.yellow_server));
        }
    }

}
