/*
 * Shows an agent notice in a WebView and submits the signed-in user's agent application, then
 * handles any deposit the application needs. initBaseView builds the views first, because initView
 * reads the user ID, sign, region and deposit amount from SharedPreferences that the requests use
 * later. Each network call runs through ThreadUtil.runOnBackThread and hands its result to
 * runOnUIThread before it touches views or dialogs. Submitting is blocked until the agree toggle
 * is on. A successful application either closes the screen or opens a deposit dialog with three
 * choices: pay online through PayTypeActivity, request offline payment through applayTypeDown, or
 * cancel.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.AgentApplayBean;
import com.sylerex.henancxt.bean.CmsBean;
import com.sylerex.henancxt.protocol.AgentProtocol;
import com.sylerex.henancxt.protocol.CmsProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.sylerex.henancxt.view.dialog.MyAgentDialog;
import com.sylerex.henancxt.view.dialog.MyTextDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

public class AgentActivity extends BaseActivity implements View.OnClickListener {
    private WebView mWebView;
    private PromptDialog promptDialog;
    private AgentProtocol agentProtocol;
    private TextView tv_agent_agree;
    /**
     * Starts false, so the confirm button only submits after the agree text has been tapped an odd
     * number of times.
     */
    private boolean isAgreeType = false;

    private String userID;
    private String userSign;
    private String selectRegion;
    /**
     * Deposit amount stored as text; it is "" when nothing was saved, and its value decides
     * whether a payment dialog follows the application.
     */
    private String agentCondMoney;

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initData();
        initWebView();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        tv_app_midd.setText("申请代理");
    }


    private void initView() {
        promptDialog = new PromptDialog(this);
        agentProtocol = new AgentProtocol(this);
        // Each preference falls back to "" when missing, so the requests below receive empty
        // strings rather than null.
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        agentCondMoney = (String) SharedPreferencesUtils.getParam(this, "agentCondMoney", "");
        selectRegion = (String) SharedPreferencesUtils.getParam(this, "SelectRegion", "");
        Logger.i("代理人--缴纳保证金金额------%s", agentCondMoney);
        mWebView = findViewById(R.id.web_agent_content);

        tv_agent_agree = (TextView) findViewById(R.id.tv_agent_agree);
        RoundButton rb_agen_ok = (RoundButton) findViewById(R.id.rb_agen_ok);
        tv_agent_agree.setOnClickListener(this);
        rb_agen_ok.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.tv_agent_agree:
                // Each tap flips the flag and swaps the icon beside the text, so the icon always
                // matches the flag that the submit check reads.
                isAgreeType = !isAgreeType;
                if (isAgreeType) {
                    ToolsUtils.setTextImage(AgentActivity.this, tv_agent_agree, R.mipmap.notice_select, 1);
                } else {
                    ToolsUtils.setTextImage(AgentActivity.this, tv_agent_agree, R.mipmap.notice_nomal, 1);
                }
                break;
            case R.id.rb_agen_ok:
                if (!isAgreeType) {
                    ToastUtils.showToast(AgentActivity.this, "请同意520协议");
                    return;
                }
                applayAgent();
                break;
        }
    }

    private void applayAgent() {
        // The loading prompt is dismissed in the UI callback whatever the result, so a failed
        // request does not leave it on screen.
        promptDialog.showLoading("正在申请中");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final AgentApplayBean agentApplayBean = agentProtocol.getAgentApplayNet(userID, userSign, agentCondMoney);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        // A null bean is treated as failure: the prompt just closes and the user
                        // stays on the screen with no message.
                        if (agentApplayBean != null) {
                            // A deposit of exactly "0", or no stored deposit, needs no payment step,
                            // so the screen closes after the toast. Any other value is parsed as a
                            // double and offered for payment.
                            if ("0".equals(agentCondMoney) || TextUtils.isEmpty(agentCondMoney)) {
                                ToastUtils.showToast(AgentActivity.this, "您的代理申请已提交，请耐心等待审核");
                                finish();
                            } else {
                                final MyAgentDialog myDialog = new MyAgentDialog(AgentActivity.this, R.style.MyDialog);
                                myDialog.show();
                                // The stored text is parsed as a double and formatted by
                                // save2Decimal for display, while the payment intent below carries
                                // the unformatted parsed value.
                                myDialog.setDialogData("您的代理申请已提交，还需要缴纳" + ToolsUtils.save2Decimal(Double.parseDouble(agentCondMoney)) + "元的保证金");
                                myDialog.setOnDialogClickListener(new MyAgentDialog.MyDialogClickListener() {
                                    @Override
                                    public void onClick1() {
                                        // Online payment passes the application id as the order
                                        // code and the parsed deposit as the amount, then closes
                                        // both the dialog and this screen, so returning from
                                        // payment does not land back here.
                                        Intent intent = new Intent(AgentActivity.this, PayTypeActivity.class);
                                        intent.putExtra("orderType", 6);
                                        intent.putExtra("orderCode", agentApplayBean.id);
                                        intent.putExtra("orderMoney", Double.parseDouble(agentCondMoney));
                                        Logger.i("传递----orderCode----%s", agentApplayBean.id);
                                        Logger.i("传递----orderMoney----%s", agentCondMoney);
                                        startActivity(intent);
                                        myDialog.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void onClick2() {
                                        // Offline payment keeps this screen open; it closes only
                                        // after the confirmation dialog from showDownOkDialog is
                                        // acknowledged.
                                        applayTypeDown(agentApplayBean.id);
                                        myDialog.dismiss();
                                    }

                                    @Override
                                    public void onClick3() {
                                        myDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    private void applayTypeDown(final String orderID) {
        promptDialog.showLoading("正在提交中");

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // A false result only dismisses the prompt; no error is shown and the deposit
                // dialog is already gone.
                final boolean isSuccess = agentProtocol.getAgentApplayDownNet(userID, userSign, orderID, "99", agentCondMoney);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        if (isSuccess) {
                            showDownOkDialog();
                        }
                    }
                });
            }
        });


    }

    /**
     * Called only after the offline request succeeds; its confirm button finishes the activity.
     */
    private void showDownOkDialog() {
        final MyTextDialog myDialog = new MyTextDialog(AgentActivity.this, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "已申请线下支付代理保证金，请联系您的客户经理尽快完成支付！", "我知道了");
        myDialog.setOnDialogClickListener(new MyTextDialog.MyDialogClickListener() {
            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
                finish();
            }
        });
    }

    private void initData() {

        Logger.i("内容-----userID----%s", userID);
        Logger.i("内容-----selectRegion----%s", selectRegion);
        Logger.i("内容-----columnCode----%s", Constant.CMS_AGENT_NOTICE);
        //网络请求开启线程
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Requests the notice column's list off the UI thread with the user's credentials
                // and region; only the first entry is used.
                final ArrayList list = new CmsProtocol(AgentActivity.this).getCmsListNet(
                        userID, userSign, selectRegion, Constant.CMS_AGENT_NOTICE, "1", "1", "1");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty list leaves the WebView blank, with no error view.
                        if (list != null && list.size() > 0) {
                            CmsBean cmsBean = (CmsBean) list.get(0);
                            String url = ((CmsBean) list.get(0)).url;
                            String showContent = ((CmsBean) list.get(0)).showContent;
                            if (!TextUtils.isEmpty(showContent)) {
                                StringBuffer stringBuffer = new StringBuffer();
                                // Inline HTML is preferred over the URL; the viewport meta tag is
                                // prepended so the fragment lays out at device width, and the null
                                // base URL loads it with no origin.
                                stringBuffer.append("<meta name='viewport' content='width=device-width, initial-scale=1' />").append(showContent);
                                mWebView.loadDataWithBaseURL(null, stringBuffer.toString(), "text/html", "utf-8", null);
                                Logger.i("内容详情的:showContent----%s", showContent);
                            } else {
                                // With no inline content, the entry's URL is loaded directly
                                // instead.
                                mWebView.loadUrl(url);
                                Logger.i("内容详情的:url----%s", url);
                            }
                        }
                    }
                });
            }
        });
    }

    private void initWebView() {
        // These settings are applied before the fetched content arrives, because that content is
        // loaded in a callback that is posted to the UI thread.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setUseWideViewPort(false); // 不使用宽视口
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 缩放控件
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_agent;
    }
}
