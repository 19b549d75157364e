/*
 * Base screen that subclasses build on. onCreate keeps the soft keyboard hidden, inflates the
 * layout id from getLayoutView and registers the activity with MyApplication. Only then does it
 * call initBaseView, so subclass setup runs after the content view exists. onDestroy removes the
 * activity from that registry again.
 */
package com.sylerex.henancxt;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutView();

    protected abstract void initBaseView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutView());
        MyApplication.getInstance().addActivity(this);
        initBaseView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().finishActivity(this);
    }
}
