/*
 * Shows an invite page in a WebView and lets the user share an invite link through the Umeng share
 * board. initBaseView builds the title bar, loads the page, then prepares the share action that
 * the share button opens. Choosing a platform builds a link from the stored phone number and
 * shares it. A successful share is reported to the server on a background thread with a platform
 * code. The page address comes from a preference cache or, when that is empty, from a server
 * configuration request that also fills the cache.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.ConfigurationBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.view.RoundButton;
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

/**
 * 邀请好礼
 */

public class InviteActivity extends BaseActivity implements View.OnClickListener{


    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initShare();
    }


    private void initTabBar() {
        TextView fewd = (TextView)this.findViewById(R.id.tv_app_left);
        TextView midd = (TextView)this.findViewById(R.id.tv_app_midd);
        TextView rise = (TextView)this.findViewById(R.id.tv_app_right);
        rise.setVisibility(View.VISIBLE);

        rise.setOnClickListener(this);
        fewd.setOnClickListener(this);
        midd.setText("邀请好礼");
        rise.setText("推荐记录");
    }
    private WebView mWebView;
    private String userPhone;
    private String userID;
    private String userSign;
    private String weburlShopdetails;

    private void initView() {
        userID =  (String) SharedPreferencesUtils.getParam(this,"UserID","");
        userSign =  (String) SharedPreferencesUtils.getParam(this,"UserSign","");
        userPhone = (String)SharedPreferencesUtils.getParam(this,"UserPhone","");
        // getWebUrlNet writes this key, so after one successful server lookup later visits skip
        // the request.
        weburlShopdetails = (String) SharedPreferencesUtils.getParam(this,"WEBURL_INVITE","");
        mWebView = (WebView)this.findViewById(R.id.web_invite);

        RoundButton rb_invite_share = (RoundButton)this.findViewById(R.id.rb_invite_share);
        rb_invite_share.setOnClickListener(this);
        initWebView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.tv_app_right:
                startActivity(new Intent(this,RecommRecordActivity.class));
                break;
            case R.id.rb_invite_share:
                // mShareAction only shows the platform board. initShare, called from initBaseView,
                // has created it before any click can arrive.
                mShareAction.open();
                break;
        }
    }
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        //设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        // Zoom is supported, but the built-in and on-screen zoom controls are both hidden.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        // When no URL is cached under WEBURL_INVITE, the page address is fetched from the
        // server. Otherwise the fixed invite URL is loaded with the phone number and
        // appclient=android.
        if(TextUtils.isEmpty(weburlShopdetails)){
            //请求服务器加载网页
            getWebUrlNet();
        }else{
            mWebView.loadUrl(Constant.MY_INVITE_WEBVIEWURL + "?m=" + userPhone+"&appclient=android");
        }
    }

    private ShareAction mShareAction;
    private String shareUrl;
    private CustomShareListener mShareListener;
    private void initShare() {
        mShareListener = new CustomShareListener(this);
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // shareUrl is kept in a field because shareShopCallback reads it later,
                        // when the share result arrives.
                        shareUrl = Constant.MY_INVITE_SHAREURL +"?m=" + userPhone;

                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle("车信通520");//标题
                        web.setDescription("有车，有生活，要有520");//描述
                        web.setThumb(new UMImage(InviteActivity.this, R.mipmap.shareapp_logo));  //缩略图
                        // A new ShareAction is built for each pick, aimed at the chosen platform,
                        // with mShareListener receiving the outcome.
                        new ShareAction(InviteActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();
                    }
                });
    }



    /**
     * The activity is held through a WeakReference for the Toasts. Because this is an inner class,
     * it still calls shareShopCallback on the enclosing activity directly.
     */
    private class CustomShareListener implements UMShareListener {
        private WeakReference<InviteActivity> mActivity;

        private CustomShareListener(InviteActivity activity) {
            mActivity = new WeakReference(activity);
        }
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Each of the five displayed platforms reports its own code: WEIXIN 1, WEIXIN_CIRCLE
            // 2, QQ 3, QZONE 4, SINA 5. Any other platform gets neither a report nor a Toast.
            if (platform == SHARE_MEDIA.WEIXIN) {
                shareShopCallback(1);
                Toast.makeText(mActivity.get(), " 分享成功啦", Toast.LENGTH_SHORT).show();
            }else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
                shareShopCallback(2);
                Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
            }else if(platform == SHARE_MEDIA.QQ){
                shareShopCallback(3);
                Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
            }else if(platform == SHARE_MEDIA.QZONE){
                Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
                shareShopCallback(4);
            }else if(platform == SHARE_MEDIA.SINA){
                shareShopCallback(5);
                Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure Toast is skipped for the listed platforms, none of which is on the
            // board. Errors from the five board platforms always show it, and the throwable's
            // message is logged when one is given.
            if(platform!=SHARE_MEDIA.MORE&&platform!=SHARE_MEDIA.SMS&&platform != SHARE_MEDIA.EMAIL
                    &&platform!=SHARE_MEDIA.FLICKR&&platform!=SHARE_MEDIA.FOURSQUARE&&platform!=SHARE_MEDIA.TUMBLR
                    &&platform!=SHARE_MEDIA.POCKET&&platform!=SHARE_MEDIA.PINTEREST

                    &&platform!=SHARE_MEDIA.INSTAGRAM&&platform!=SHARE_MEDIA.GOOGLEPLUS&&platform!=SHARE_MEDIA.YNOTE
                    &&platform!=SHARE_MEDIA.EVERNOTE){
                Toast.makeText(mActivity.get(), "分享失败啦", Toast.LENGTH_SHORT).show();
                if(t!=null){
                    Log.d("throw","throw:"+t.getMessage());
                }
            }

        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // The platform's enum name is placed in front of the cancel message.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 分享
     * @param type
     */
    private void shareShopCallback(final int type){
        Logger.i("分享平台--type--%s", type);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                BaseProtocol protocol = new BaseProtocol(InviteActivity.this);
                // The share is posted with the user's credentials, the fixed values shown, the
                // platform code and the shared URL. The response is not read.
                protocol.postShareShopCallbackNet(userID,userSign,"2",type+"","3",shareUrl,"1");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed on to the share SDK, so that shares completed in
        // another app can reach mShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK instance is released when the activity goes away.
        UMShareAPI.get(this).release();

    }

    public void getWebUrlNet(){
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                BaseProtocol protocol = new BaseProtocol(InviteActivity.this);
                // The lookup is sent with empty first, second and fourth arguments, the web-URL
                // key and "2". A null or empty reply leaves the WebView blank.
                final ArrayList<ConfigurationBean> webUrlList = protocol.getBaseConfigrationNet("", "", Constant.BASE_WEBURL, "", "2");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webUrlList != null && webUrlList.size() > 0){
                            // Only the first entry is used. Its value is parsed as a mode number,
                            // and its code is added to the web base URL.
                            int model = Integer.parseInt(webUrlList.get(0).value);
                            String url =Constant.BASEURL_WEB+ webUrlList.get(0).code;
                            // Only mode 2 caches the URL and loads it with the phone number and
                            // appclient=android. Any other mode leaves both the cache and the
                            // WebView untouched.
                            if(model == 2) {
                                SharedPreferencesUtils.setParam(InviteActivity.this, "WEBURL_INVITE", url);
                                mWebView.loadUrl(url + "?m=" + userPhone + "&appclient=android");
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_invite;
    }

}
