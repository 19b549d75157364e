/*
 * Opens a URL passed in the intent inside a WebView that reuses the CMS detail layout, with that
 * layout's picture hidden. The intent's webType sets the header title: 1 and 2 each select a fixed
 * title, and any other value leaves the layout's default. The WebView is given a Chrome client,
 * JavaScript, DOM storage, form saving, wide viewport and a zoom preset chosen from screen
 * density. The back key walks back through the page history before it closes the activity.
 */
package com.sylerex.henancxt.app.home;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.orhanobut.logger.Logger;

/**
 * @describe 公共网页活动
 */

//1、违章查询
//2、汽车报价
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_app_midd;
    private WebView mWebView;
    private String webUrl;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_cms_details;
    }

    @Override
    protected void initBaseView() {
        TextView tv_applefttitle = (TextView)findViewById(R.id.tv_app_left);
        tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        int webType = getIntent().getIntExtra("webType", 0);
        // May be null when the intent lacks the extra; it is passed straight to loadUrl.
        webUrl = getIntent().getStringExtra("webUrl");
        if (webType == 1){
            tv_app_midd.setText("违章查询");
        }else if (webType == 2){
            tv_app_midd.setText("汽车报价");
        }
        tv_applefttitle.setOnClickListener(this);
        initView();
    }

    private void initView() {
        ImageView iv_cmsdetails_pic = (ImageView)findViewById(R.id.iv_cmsdetails_pic);
        iv_cmsdetails_pic.setVisibility(View.GONE);
        mWebView = (WebView)findViewById(R.id.web_cmsdetails);
        // Starts the page at 25 percent scale, combined with the wide-viewport and overview
        // settings applied in initWebView.
        mWebView.setInitialScale(25);
        initWebView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_app_left:
                finish();
                break;
        }
    }

    private void initWebView(){
        mWebView.setWebChromeClient(new WebChromeClient());
        //设置允许JS弹窗
        WebSettings settings  = mWebView.getSettings();
        // 设置js可用
        settings.setJavaScriptEnabled(true);
        // 关闭内置缩放控件
        settings.setBuiltInZoomControls(false);
        // 自适应屏幕大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置自动保存表单
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        // enable navigator.geolocation
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        // enable Web Storage: localStorage, sessionStorage
        settings.setDomStorageEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // SINGLE_COLUMN layout is applied after the wide-viewport settings, so content reflows
        // into one column at the overview zoom.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int mDensity = mDisplayMetrics.densityDpi;
        // Only the 120, 160 and 240 dpi buckets get a default zoom preset; screens of any other
        // density keep the WebView's default.
        if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if(mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        Logger.i("webUrl----%s",webUrl);
        mWebView.requestFocus();
        mWebView.loadUrl(webUrl);
    }

    //支持webview返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history; once none is left, the
        // default handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
