/*
 * Shows one content item chosen by the column code passed in the intent, and lets the user share
 * it. The stored user ID, sign and region are read first, and the item is fetched on a background
 * thread. Back on the UI thread, either its HTML body or its URL is loaded into a WebView, and the
 * share icon is shown or hidden. The share board does nothing until the item has arrived. It
 * builds a link from a stored base URL plus the item id and shares it. A successful share reports
 * a platform code to the server from a background thread.
 */
package com.sylerex.henancxt.app.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.CmsBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.CmsProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CmsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_cms_pic;
    private WebView mWebView;
    /**
     * Read from the intent extra "columnCode". It picks both the header title and which content
     * the network call fetches.
     */
    private String columnCode;
    private String userID;
    private String userSign;
    private String selectRegion;
    /**
     * Stays null until the background fetch returns a non-empty list. The share board checks it so
     * that nothing is shared before content exists.
     */
    private CmsBean cmsBean;
    /**
     * Rewritten each time a platform is picked on the share board. shareShopCallback reads it
     * later, so the success report carries the link that was shared last.
     */
    private String shareUrl;

    /* 友盟分享 */
    private CustomShareListener mShareListener;
    /**
     * Built in initShare and opened from onClick. A tap on the share icon therefore relies on
     * initShare having run, which initBaseView guarantees during setup.
     */
    private ShareAction mShareAction;
    private ImageView iv_app_right;

    @Override
    protected void initBaseView() {
        // The order matters. initTabBar fills columnCode and the user values that initData sends.
        // initView must set mWebView before the fetch callback uses it. initShare creates
        // mShareAction for the share icon.
        initTabBar();
        initView();
        initData();
        initShare();

    }

    private void initTabBar() {
        columnCode = getIntent().getStringExtra("columnCode");

        // Each missing preference falls back to an empty string, which is passed unchanged to the
        // network calls.
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        selectRegion = (String) SharedPreferencesUtils.getParam(this, "SelectRegion", "");

        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        iv_app_right = (ImageView) findViewById(R.id.iv_app_right);
        iv_app_right.setImageResource(R.mipmap.shop_share);
        tv_app_left.setOnClickListener(this);
        iv_app_right.setOnClickListener(this);

        // An empty or unrecognised column code leaves the header title as the layout defines it.
        if (!TextUtils.isEmpty(columnCode)) {
            if (columnCode.equals(Constant.CMS_HOME_WATER)) {
                tv_app_midd.setText("专供玻璃水");
            } else if (columnCode.equals(Constant.CMS_HOME_BOH)) {
                tv_app_midd.setText("管家服务");
            } else if (columnCode.equals(Constant.CMS_HOME_BOOK)) {
                tv_app_midd.setText("保养手册");
            } else if (columnCode.equals(Constant.CMS_HOME_CARAGENCY)) {
                tv_app_midd.setText("车务代理");
            } else if (columnCode.equals(Constant.CMS_POINTS_RULE)) {
                tv_app_midd.setText("积分攻略");
            }else if (columnCode.equals(Constant.CMS_USER_AGREE1)) {
                tv_app_midd.setText("用户协议");
            }else if (columnCode.equals(Constant.CMS_USER_AGREE2)) {
                tv_app_midd.setText("隐私声明");
            }else if (columnCode.equals(Constant.CMS_MY_SERVER)) {
                tv_app_midd.setText("客服中心");
            }else if (columnCode.equals(Constant.CMS_MY_SUGGESS)) {
                tv_app_midd.setText("意见反馈");
            }else if (columnCode.equals(Constant.CMS_MY_ABOUT)) {
                tv_app_midd.setText("关于520");
            }else if (columnCode.equals(Constant.CMS_APP_USERNOTICE)) {
                tv_app_midd.setText("520会员须知");
            }else if (columnCode.equals(Constant.CMS_APP_VIPNOTICE)) {
                tv_app_midd.setText("520VIP须知");
            }
        }


    }

    private void initView() {
        iv_cms_pic = (ImageView) findViewById(R.id.iv_cms_pic);
        mWebView = (WebView) findViewById(R.id.web_cms);
        iv_cms_pic.setVisibility(View.GONE);
        // Starts at 25 percent scale, which works together with the wide viewport and overview
        // mode set in initWebView.
        mWebView.setInitialScale(25);
        initWebView();
    }


    @Override
    protected int getLayoutView() {
        return R.layout.activity_cms;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.iv_app_right:/* 分享 */
                // Opens only the board of five platforms. The actual share happens in the board
                // callback built in initShare.
                mShareAction.open();
                break;
        }
    }

    private void initData() {
        Logger.i("内容-----userID----%s", userID);
        Logger.i("内容-----selectRegion----%s", selectRegion);
        Logger.i("内容-----columnCode----%s", columnCode);

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The network fetch runs off the UI thread. Its result is handed back with
                // runOnUIThread because WebView and view updates must happen on the UI thread.
                final ArrayList<CmsBean> list = new CmsProtocol(CmsActivity.this).getCmsListNet(userID, userSign, selectRegion, columnCode, "1", "1", "1");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty list leaves the WebView blank, keeps the icon's
                        // visibility unchanged and keeps cmsBean null, so sharing stays disabled.
                        if (list != null && list.size() > 0) {
                            cmsBean = list.get(0);
                            String url = list.get(0).url;
                            String showContent = list.get(0).showContent;
                            int isNotShare = list.get(0).isNotShare;
                            // An HTML body takes priority over the URL. The viewport meta tag is
                            // prepended so the fragment lays out at device width, and a null base
                            // URL is used because the content is inline.
                            if (!TextUtils.isEmpty(showContent)) {
                                StringBuffer buffer = new StringBuffer()
                                        .append("<meta name='viewport' content='width=device-width, initial-scale=1' />")
                                        .append(showContent);
                                mWebView.loadDataWithBaseURL(null, buffer.toString(), "text/html", "UTF-8", null);
                                Logger.i("内容详情的:showContent----%s", showContent);
                            } else {
                                mWebView.loadUrl(url);
                                Logger.i("内容详情的:url----%s", url);
                            }

                            // Only the value 1 hides the share icon. Any other value, including 0,
                            // shows it.
                            if (isNotShare == 1) {
                                iv_app_right.setVisibility(View.GONE);
                            } else {
                                iv_app_right.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });


    }


    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript and automatic pop-up windows are enabled because the loaded pages may rely on
        // them. Zoom is supported but shows no on-screen buttons.
        settings.setJavaScriptEnabled(true);//是否支持JS
        settings.setSupportZoom(true);//是否支持缩放，默认是true
        settings.setUseWideViewPort(true);//是否使用宽视口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕,提供四种算法LayoutAlgorithm 枚举（默认为：LayoutAlgorithm.NARROW_COLUMNS）
        settings.setLoadWithOverviewMode(true);//是否使用概览模式加载页面,当webview加载页面太宽时，默认是false
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置JS是否允许弹出窗口，默认是false
        settings.setBuiltInZoomControls(false);// 显示放大缩小按钮（WebView使用ZoomButtonsController来完成缩放），会出现缩放试图，带+ -号， 默认是false
        settings.setDisplayZoomControls(false);// 隐藏缩放按钮，如果WebSetting.setBuiltInZoomControls()没有开启则该按钮不起任何作用
    }

    /**
     * 初始化分享
     */
    private void initShare() {
        mShareListener = new CustomShareListener(this);
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // 内容尚未加载时无可分享的内容
                        if (cmsBean == null) {
                            return;
                        }

                        /*友盟分享*/
                        String url = (String) SharedPreferencesUtils.getParam(CmsActivity.this, "WEBURL_CMSDETAILS", "");
                        // The link is the stored base plus the item id. For example, a base "B"
                        // and id 42 give "B?id=42". If the preference is missing, the link is just
                        // "?id=42".
                        shareUrl = url + "?id=" + cmsBean.id;
                        UMWeb web = new UMWeb(shareUrl);
                        String shortTitle = cmsBean.shortTitle;
                        web.setTitle(shortTitle);
                        web.setDescription("");
                        web.setThumb(new UMImage(CmsActivity.this, R.mipmap.shareapp_logo)); //缩略图
                        // A fresh ShareAction targets only the platform the user picked. The
                        // callback is shared, so results for every platform reach
                        // CustomShareListener.
                        new ShareAction(CmsActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the sharing SDK so it can finish platform login or share flows
        // and fire the listener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sharing SDK's resources held for this activity once the screen is
        // destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * 自定义分享监听
     */
    private class CustomShareListener implements UMShareListener {

        /**
         * The activity is held weakly and used only as the Context for toasts.
         */
        private WeakReference<CmsActivity> mActivity;

        private CustomShareListener(CmsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Maps each platform to the code sent to the server: WeChat 1, WeChat Moments 2, QQ 3,
            // QZone 4, Sina 5. These are the five platforms on the share board, so each successful
            // share is reported.
            if (platform == SHARE_MEDIA.WEIXIN) {
                shareShopCallback(1);
                Toast.makeText(mActivity.get(), " 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareShopCallback(2);
                Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.QQ) {
                shareShopCallback(3);
                Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform == SHARE_MEDIA.QZONE) {
                Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
                shareShopCallback(4);
            } else if (platform == SHARE_MEDIA.SINA) {
                shareShopCallback(5);
                Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast is suppressed only for the listed platforms. None of them appears
            // on this board, so every failure from the five shown platforms shows the toast and
            // logs the cause when one is given.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), "分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // The platform's enum name is placed at the front of the cancel message.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    }

    /**
     * 分享平台回调
     */
    private void shareShopCallback(final int type) {
        // Sends the success report on a background thread with the user credentials, the platform
        // code, and shareUrl as set by the most recent board click. The other arguments are fixed
        // strings, and the result is not read.
        Logger.i("分享平台--type--%s", type);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                new BaseProtocol(CmsActivity.this).postShareShopCallbackNet(userID, userSign, "4", type + "", "3", shareUrl, "1");
            }
        });
    }

}
