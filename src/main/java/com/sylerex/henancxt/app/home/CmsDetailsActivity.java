/*
 * Shows one content item in a WebView, taking its kind, id, title, URL, HTML body and share flag
 * from the launching Intent. Kinds 3 and 4 load straight from the Intent as HTML or a URL. Kinds 1
 * and 2 fetch a CmsBean on a background thread, then on the UI thread load its URL or HTML, set
 * the title and share-icon visibility, and start a background download of its first image. The
 * share board built in initShare reads cmsBean and that downloaded image when tapped. A successful
 * share to one of five platforms is reported back to the server with a per-platform code.
 */
package com.sylerex.henancxt.app.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.CmsBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.CmsProtocol;
import com.sylerex.henancxt.protocol.ShopProtocol;
import com.sylerex.henancxt.utils.FileUtils;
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

import java.io.File;
import java.lang.ref.WeakReference;

public class CmsDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String userID, userSign, selectRegion;
    /**
     * Defaults to 0 when the extra is absent; 0 matches no loading branch, so nothing is loaded
     * into the WebView.
     */
    private int cmsType;    //内容类型：1、2-从网络获取详情；3-富文本；4-链接

    private WebView mWebView;
    private ImageView iv_cmsdetails_pic;

    private TextView tv_app_midd;
    private ImageView iv_app_right;

    private String cmsID, cmsTitle, cmsUrl, cmsContent;
    /**
     * A value of 1 hides the share icon, but this Intent value is only applied when cmsType is 3;
     * kinds 1 and 2 use cmsBean.isNotShare instead.
     */
    private int isNotShare;
    /**
     * Written on a background thread by initData and read on the UI thread and in the share board
     * callback. It stays null for kinds 3 and 4, or when the fetch returns null, and null selects
     * the Intent title for the shared link.
     */
    private CmsBean cmsBean;

    //分享
    private ShareAction mShareAction;
    private CmsDetailsActivity.CustomShareListener mShareListener;
    /**
     * Rebuilt on each share-board tap and reused by shareShopCallback, so the server report
     * carries the link of the last share started.
     */
    private String shareUrl;

    @Override
    protected void initBaseView() {
        cmsType = getIntent().getIntExtra("CmsType", 0);
        cmsID = getIntent().getStringExtra("CmsID");
        cmsTitle = getIntent().getStringExtra("CmsTitle");
        cmsUrl = getIntent().getStringExtra("CmsUrl");
        cmsContent = getIntent().getStringExtra("CmsContent");
        isNotShare = getIntent().getIntExtra("CmsIsNotShare", 0);

        // initTabBar must run before initData because it loads userID and userSign from
        // preferences, and the detail request sends them. initView sets up the WebView that both
        // loading paths write into.
        initTabBar();
        initView();

        if (cmsType == 1) {
            initData();
        } else if (cmsType == 2) {
            initData();
        }
        // The share board is built at once, while the detail fetch may still be running, so its
        // callback has to handle cmsBean being null.
        initShare();
    }

    private void initTabBar() {
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        selectRegion = (String) SharedPreferencesUtils.getParam(this, "SelectRegion", "");

        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        iv_app_right = (ImageView) findViewById(R.id.iv_app_right);

        iv_app_right.setImageResource(R.mipmap.shop_share);

        tv_app_left.setOnClickListener(this);
        iv_app_right.setOnClickListener(this);

        if (TextUtils.isEmpty(cmsTitle)) {
            tv_app_midd.setText("内容详情");
        } else {
            tv_app_midd.setText(cmsTitle);
        }

        // 富文本按 isNotShare 决定是否可分享，链接不可分享
        if (cmsType == 3) {
            if (isNotShare == 1) {
                iv_app_right.setVisibility(View.GONE);
            } else {
                iv_app_right.setVisibility(View.VISIBLE);
            }
        }
        if (cmsType == 4) {
            iv_app_right.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_cms_details;
    }

    private void initView() {
        iv_cmsdetails_pic = (ImageView) findViewById(R.id.iv_cmsdetails_pic);
        mWebView = (WebView) findViewById(R.id.web_cmsdetails);

        // Sets the starting zoom to 25 percent, before the wide-viewport and overview settings in
        // initWebView are applied.
        mWebView.setInitialScale(25);

        iv_cmsdetails_pic.setVisibility(View.GONE);

        initWebView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.iv_app_right:
                // Opens the board built in initShare; the actual share is started in that board's
                // click callback.
                mShareAction.open();
                break;

        }
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        //是否支持js。默认关闭
        webSettings.setJavaScriptEnabled(true);
        //是否支持缩放
        webSettings.setSupportZoom(true);
        //是否使用wide viewport。默认不开启
        webSettings.setUseWideViewPort(true);
        //布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 缩小内容以适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        //是否支持js弹出window.open()。默认关闭
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否使用内置的缩放机制。默认关闭
        webSettings.setBuiltInZoomControls(false);
        //是否使用默认的缩放按钮。。。默认开启
        webSettings.setDisplayZoomControls(false);
        // Keeps links the page follows inside this WebView rather than handing them to another
        // app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 在当前的webview中跳转
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        Logger.i("内容详情----%s----%s", cmsType, cmsContent);
        // Only kinds 3 and 4 load here from Intent extras; kinds 1 and 2 load later, in initData's
        // UI callback.
        if (cmsType == 3) {
            // 富文本
            mWebView.loadDataWithBaseURL(null, cmsContent, "text/html", "utf-8", null);
        } else if (cmsType == 4) {
            // 链接
            mWebView.loadUrl(cmsUrl);
        }


    }

    private void initData() {
        Logger.i("内容详情-----userID----%s", userID);
        Logger.i("内容详情-----selectRegion----%s", selectRegion);
        Logger.i("内容详情-----cmsID----%s", cmsID);

        // The request runs off the UI thread, and all view updates are posted back with
        // runOnUIThread because views may only be touched on the UI thread.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                CmsProtocol protocol = new CmsProtocol(CmsDetailsActivity.this);
                cmsBean = protocol.getCmsDetailsNet(userID, userSign, cmsID);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cmsBean != null) {
                            String url = cmsBean.url;
                            String showContent = cmsBean.showContent;
                            // A non-empty URL from the server wins. Otherwise the HTML body is
                            // shown with a viewport meta tag prepended, so the page lays out at
                            // device width.
                            if (!TextUtils.isEmpty(url)) {
                                mWebView.loadUrl(url);
                                Logger.i("内容详情的:url----%s", url);
                            } else {
                                String webCodeData = "<meta name='viewport' content='width=device-width, initial-scale=1' />";
                                StringBuffer sb = new StringBuffer();
                                sb.append(webCodeData).append(showContent);
                                mWebView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
                                Logger.i("内容详情的:showContent----%s", showContent);
                            }
                            // The server title replaces the one taken from the Intent.
                            tv_app_midd.setText(cmsBean.title);
                            Logger.i("内容详情的:isNotShare----%s", cmsBean.isNotShare);
                            if (cmsBean.isNotShare == 1) {
                                iv_app_right.setVisibility(View.GONE);
                            } else {
                                iv_app_right.setVisibility(View.VISIBLE);
                            }
                            // Only the first image is downloaded, to serve as the share thumbnail.
                            if (cmsBean.imageList != null && cmsBean.imageList.size() > 0) {
                                String picUrl = cmsBean.imageList.get(0).url;
                                downSharePic(picUrl);
                            }
                        }
                    }
                });
            }
        });
    }

    private void downSharePic(final String url) {
        final String picPath = FileUtils.getIcon().getPath();
        // Same folder and name the share callback looks for; for example, cmsID 42 gives
        // shareCms42.jpg in both places.
        final String picName = "shareCms" + cmsID + ".jpg";
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                ShopProtocol protocol = new ShopProtocol(CmsDetailsActivity.this);
                protocol.downSharePicNet(url, picPath, picName);
            }
        });
    }

    private void initShare() {
        mShareListener = new CmsDetailsActivity.CustomShareListener(this);

        mShareAction = new ShareAction(CmsDetailsActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        ).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Same folder and name passed to downSharePic. If the file is missing or empty,
                // for example because the download has not finished, the thumbnail falls back to
                // the app logo.
                File file = new File(FileUtils.getIcon().getPath(), "shareCms" + cmsID + ".jpg");

                //获取地址
                String WEB_SERVER = (String) SharedPreferencesUtils.getParam(CmsDetailsActivity.this, "WEBURL_CMSDETAILS", "");
                // With a stored base B and cmsID 42 the link becomes B?id=42; an empty stored
                // value leaves just ?id=42.
                String tempUrl = WEB_SERVER + "?id=";

                shareUrl = tempUrl + cmsID;

                Logger.i("分享的链接地址----%s", shareUrl);
                UMWeb umWeb = new UMWeb(shareUrl);

                // With no bean, the Intent title and a fixed description are used. A bean without
                // an abstraction gives its short title and full title. Otherwise the Intent title
                // is paired with the bean's abstraction.
                if (cmsBean == null) {
                    umWeb.setTitle(cmsTitle);//标题
                    umWeb.setDescription("车信通520");
                } else if (cmsBean != null && TextUtils.isEmpty(cmsBean.abstraction)) {
                    umWeb.setTitle(cmsBean.shortTitle);//标题
                    umWeb.setDescription(cmsBean.title);
                } else {
                    umWeb.setTitle(cmsTitle);//标题
                    umWeb.setDescription(cmsBean.abstraction);
                }

                if (file.exists() && file.length() > 0) {
                    umWeb.setThumb(new UMImage(CmsDetailsActivity.this, file));
                } else {
                    umWeb.setThumb(new UMImage(CmsDetailsActivity.this, R.mipmap.shareapp_logo));
                }

                // A fresh ShareAction shares directly to the tapped platform, and its result goes
                // to mShareListener.
                new ShareAction(CmsDetailsActivity.this).withMedia(umWeb)
                        .setPlatform(share_media)
                        .setCallback(mShareListener).share();
            }
        });
    }

    /**
     * Holds the activity only through a WeakReference, so a pending share result does not keep a
     * finished activity alive; the toasts use that reference as their Context.
     */
    private class CustomShareListener implements UMShareListener {
        private WeakReference<CmsDetailsActivity> mActivity;

        private CustomShareListener(CmsDetailsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Codes sent to the server per platform are WEIXIN 1, WEIXIN_CIRCLE 2, QQ 3, QZONE 4
            // and SINA 5. Any other platform gets neither a toast nor a report.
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
            // The listed platforms get no failure toast. For every other platform a toast is
            // shown, and the error message is logged when a Throwable is given.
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
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the share SDK can finish logins or shares that return
        // through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    private void shareShopCallback(final int type) {
        Logger.i("分享平台--type--%s", type);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                BaseProtocol protocol = new BaseProtocol(CmsDetailsActivity.this);
                // Sends the stored credentials, the platform code and the last share link; the
                // remaining arguments are fixed strings.
                protocol.postShareShopCallbackNet(userID, userSign, "4", type + "", "3", shareUrl, "1");
            }
        });
    }

}
