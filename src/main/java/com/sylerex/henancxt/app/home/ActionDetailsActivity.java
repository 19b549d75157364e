/*
 * Shows the details of one action record and lets the user share it. initBaseView runs initTabBar,
 * initView, initData and initShare in that order. initData fetches an ActionBean on a background
 * thread, then fills the text views and the WebView on the UI thread. It also starts a download of
 * the first image into a local file. The share board later reads that file back by the same name
 * as the link thumbnail, and reports a successful share to the server through shareShopCallback.
 * actionBean and shareUrl are the state these steps share: one is written by the load, the other
 * by the share click.
 */
package com.sylerex.henancxt.app.home;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.ActionBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.HomeProtocol;
import com.sylerex.henancxt.protocol.ShopProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.FileUtils;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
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
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 活动详情
 */

public class ActionDetailsActivity extends BaseActivity implements View.OnClickListener {
    /* ---------------控件------------------- */
    private WebView mWebView;
    /**
     * Filled only by initData's UI callback once actionBean is loaded; until then they keep their
     * layout text.
     */
    private TextView tv_actiondetails_title, tv_actiondetails_date, tv_actiondetails_city, tv_actiondetails_time, tv_actiondetails_address,
            tv_actiondetails_require, tv_actiondetails_abstract;
    private ProgressView progress;
    private ScrollView sv_actiondetails;
    /*---------------变量---------------*/
    private String userID, userSign, actionID, selectCity;
    /**
     * Null until the background load finishes, and stays null when getActionDetailsNet returns
     * null. It is written on a background thread and read on the UI thread and in the share board
     * callback.
     */
    private ActionBean actionBean;
    /**
     * Built in initShare, which initBaseView calls during setup, so onClick can open it for the
     * share icon.
     */
    private ShareAction mShareAction;//分享
    /**
     * Set only when a share board item is clicked; shareShopCallback sends it with the share
     * report.
     */
    private String shareUrl;//分享网页地址
    private CustomShareListener mShareListener;


    /**
     * initView must come before initData: the load needs userID, userSign and actionID, and its UI
     * callback writes into the views found in initView.
     */
    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initData();
        initShare();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        ImageView iv_app_right = (ImageView) findViewById(R.id.iv_app_right);
        iv_app_right.setImageResource(R.mipmap.shop_share);
        iv_app_right.setVisibility(View.VISIBLE);
        tv_app_midd.setText("活动详情");
        tv_app_left.setOnClickListener(this);
        iv_app_right.setOnClickListener(this);

    }


    /**
     * Missing preference values default to empty strings, so userID, userSign and selectCity are
     * never null here.
     */
    private void initView() {
        //数据获取
        actionID = getIntent().getStringExtra("actionID");
        Logger.i("活动ID--------%S", actionID);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        selectCity = (String) SharedPreferencesUtils.getParam(this, "SelectCity", "");
        //控件
        sv_actiondetails = (ScrollView) findViewById(R.id.sv_actiondetails);
        progress = (ProgressView) findViewById(R.id.pv_actiondetails);
        // The loading state stays up until initData's callback switches to content or to the error
        // view.
        progress.showLoading();
        tv_actiondetails_title = (TextView) findViewById(R.id.tv_actiondetails_title);
        tv_actiondetails_date = (TextView) findViewById(R.id.tv_actiondetails_date);
        tv_actiondetails_city = (TextView) findViewById(R.id.tv_actiondetails_city);
        tv_actiondetails_time = (TextView) findViewById(R.id.tv_actiondetails_time);
        tv_actiondetails_address = (TextView) findViewById(R.id.tv_actiondetails_address);
        tv_actiondetails_require = (TextView) findViewById(R.id.tv_actiondetails_require);
        tv_actiondetails_abstract = (TextView) findViewById(R.id.tv_actiondetails_abstract);
        mWebView = (WebView) findViewById(R.id.web_actiondetails);
        // Starts the page at 25 percent scale.
        mWebView.setInitialScale(25);
        // Settings are applied here so they are in place before initData calls
        // loadDataWithBaseURL.
        initWebView();
        ImageView iv_actiondetails_more = (ImageView) findViewById(R.id.iv_actiondetails_more);
        ImageView iv_actiondetails_top = (ImageView) findViewById(R.id.iv_actiondetails_top);
        iv_actiondetails_more.setOnClickListener(this);
        iv_actiondetails_top.setOnClickListener(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_action_details;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.iv_app_right:
                // Only opens the board; the actual share happens in the board's click callback set
                // in initShare.
                mShareAction.open();
                break;
            case R.id.iv_actiondetails_more:
                startActivity(new Intent(this, ActionActivity.class));
                break;
            case R.id.iv_actiondetails_top:
                // Scrolls the whole page back to the top.
                sv_actiondetails.smoothScrollTo(0, 0);
                break;
        }
    }

    /**
     * Enables JavaScript and uses a wide viewport with overview mode so pages fit the screen
     * width. Zoom stays possible by gesture, with the on-screen controls hidden.
     */
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);//隐藏webview缩放按钮
        webSettings.setDisplayZoomControls(false);//次方法传false,隐藏双缩放按钮，只能手势缩放
    }


    /**
     * Each call starts a new background request. The retry button in the error view calls this
     * method again, so repeated failures simply repeat the cycle.
     */
    private void initData() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                HomeProtocol homeProtocol = new HomeProtocol(ActionDetailsActivity.this);
                // Runs the network request off the UI thread and stores the result in the shared
                // field.
                actionBean = homeProtocol.getActionDetailsNet(userID, userSign, actionID);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result means the load failed, and the error view with a retry
                        // button is shown instead of the content.
                        if (actionBean != null) {
                            progress.showContent();
                            tv_actiondetails_title.setText(actionBean.title);
                            tv_actiondetails_date.setText(ToolsUtils.getStrTime2Date(actionBean.created));
                            // Shows the range as the formatted start date, "至", then the formatted
                            // end date.
                            tv_actiondetails_time.setText(ToolsUtils.getStrTime2Date(actionBean.startDate) + "至" + ToolsUtils.getStrTime2Date(actionBean.endDate));
                            tv_actiondetails_address.setText(actionBean.address);
                            // selectCity defaults to an empty string, in which case the text is
                            // just "520".
                            tv_actiondetails_city.setText(selectCity + "520");
                            tv_actiondetails_require.setText(actionBean.required);
                            // If abstraction is null, Java string concatenation yields the text
                            // "摘要：null".
                            String absText = "摘要：" + actionBean.abstraction;
                            SpannableString span = new SpannableString(absText);
                            // Indices 0 to 3 cover exactly the three characters of the "摘要："
                            // prefix, so only the label is colored and the abstract keeps the
                            // default color.
                            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brown_font)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_actiondetails_abstract.setText(span);
                            StringBuffer data = new StringBuffer();
                            // The viewport meta tag is prepended so the HTML fragment in
                            // showDetail is laid out at device width.
                            data.append("<meta name='viewport' content='width=device-width, initial-scale=1' />").append(actionBean.showDetail);
                            mWebView.loadDataWithBaseURL(null, data.toString(), "text/html", "utf-8", null);
                            // Only the first image is used, as the share thumbnail; with a null or
                            // empty list nothing is downloaded and sharing uses the app logo.
                            if (actionBean.imageList != null && actionBean.imageList.size() > 0) {
                                String imgPath = actionBean.imageList.get(0).url;
                                downSharePic(imgPath);
                            }
                        } else {
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo),
                                    Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            progress.showLoading();
                                            initData();
                                        }
                                    });
                        }

                    }
                });

            }
        });
    }

    /**
     * The folder and the name "shareAction" + actionID + ".jpg" must match what the share board
     * callback looks up. For example, actionID "12" gives shareAction12.jpg. Changing one without
     * the other drops the thumbnail.
     */
    private void downSharePic(final String urlPath) {
        final String picPaths = FileUtils.getIcon().getPath();
        final String picNames = "shareAction" + actionID + ".jpg";
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                ShopProtocol shopProtocol = new ShopProtocol(ActionDetailsActivity.this);
                // The outcome is not checked here; if the file is absent or empty when sharing,
                // the share callback falls back to the bundled logo.
                shopProtocol.downSharePicNet(urlPath, picPaths, picNames);
            }
        });
    }


    private void initShare() {
        mShareListener = new CustomShareListener(ActionDetailsActivity.this);
        // The board offers five platforms; the chosen one arrives as share_media in the callback.
        mShareAction = new ShareAction(ActionDetailsActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // 详情尚未加载成功时无法分享
                        if (actionBean == null) {
                            return;
                        }
                        // Same path and name as downSharePic writes.
                        File localFile = new File(FileUtils.getIcon().getPath(), "shareAction" + actionID + ".jpg");
                        // With no stored base URL the default is empty, and the link becomes just
                        // "?id=" followed by the ID.
                        String baseWebUrl = (String) SharedPreferencesUtils.getParam(ActionDetailsActivity.this, "WEBURL_ACTIONDETAILS", "");
                        shareUrl = baseWebUrl + "?id=" + actionID;
                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle(actionBean.title);
                        // The description falls back to the title when the abstract is null or
                        // empty.
                        if (actionBean != null && !TextUtils.isEmpty(actionBean.abstraction)) {
                            web.setDescription(actionBean.abstraction);
                        } else {
                            web.setDescription(actionBean.title);
                        }
                        // A zero-length file can exist while the download is still in progress, so
                        // both existence and a non-zero length are required before the file is
                        // used as the thumbnail.
                        if (localFile.exists() && localFile.length() > 0) {
                            web.setThumb(new UMImage(ActionDetailsActivity.this, localFile));
                        } else {
                            web.setThumb(new UMImage(ActionDetailsActivity.this, R.mipmap.shareapp_logo));
                        }
                        // A fresh ShareAction per click targets only the chosen platform and
                        // routes the result to mShareListener.
                        new ShareAction(ActionDetailsActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();
                    }
                });

    }

    /**
     * Shows a toast for each share outcome and, on success, reports a numeric platform code to the
     * server.
     */
    private class CustomShareListener implements UMShareListener {
        private WeakReference<ActionDetailsActivity> mActivity;

        private CustomShareListener(ActionDetailsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * Codes sent are WEIXIN 1, WEIXIN_CIRCLE 2, QQ 3, QZONE 4 and SINA 5; any other platform
         * gets neither a toast nor a report.
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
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
            // No failure toast is shown for any platform in this list; all others show one.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), "分享失败啦", Toast.LENGTH_SHORT).show();
                // The throwable may be null, so its message is logged only when present.
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }


        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // The platform enum's string form is placed before the message.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it receives the results of screens it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources for this activity.
        UMShareAPI.get(this).release();
    }


    /**
     * Sends the share report on a background thread with the platform code and the current
     * shareUrl. The other arguments are fixed strings, and nothing is done with the result.
     */
    private void shareShopCallback(final int sharePlat) {
        Logger.i("分享平台--type--%s", sharePlat);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                BaseProtocol protocol = new BaseProtocol(ActionDetailsActivity.this);
                protocol.postShareShopCallbackNet(userID, userSign, "3", sharePlat + "", "3", shareUrl, "1");
            }
        });

    }
}
