/*
 * Shows the user's avatar, name and certification state, and decides whether they may apply for a
 * trial VIP. User data is read from preferences only when logged in. Certified users who are not
 * level 2 and have no trial flag are checked against the server on a background thread, and the
 * result can reveal the apply button. Pressing it asks for confirmation and sends the application
 * in the background. On success a result dialog appears, and closing it leaves the page in the
 * under-review state.
 */
package com.sylerex.henancxt.app.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.protocol.HomeProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.GlideCircleTransform;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.sylerex.henancxt.view.dialog.MyDialog;
import com.sylerex.henancxt.view.dialog.MyExperDialog;

import me.leefeng.promptlibrary.PromptDialog;

public class ExperActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_exper_note;
    private RoundButton rb_exper_apply;

    private String userSign, userPhone, userLogoUrl, userNickName, userID;
    /**
     * Left at 0 when not logged in, because the preference reads below are skipped.
     */
    private int userIdentStatus, userLevel, userTsTrial;

    /**
     * Written by the background check and by the close handler after a successful application, and
     * read on the UI thread.
     */
    private int checkTrialType = 0;
    //0-未检测（默认）；1-未申请体验（显示申请按钮）；2-申请审核中；3-已经体验过
    private HomeProtocol protocol;
    private PromptDialog promptDialog;

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
    }

    private void initTabBar() {
        RelativeLayout rl_app_header = (RelativeLayout) findViewById(R.id.rl_app_header);
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);

        tv_app_midd.setText("体验VIP");

        tv_app_left.setOnClickListener(this);
    }

    private void initView() {
        protocol = new HomeProtocol(this);
        promptDialog = new PromptDialog(this);

        // Preferences are read only when logged in; otherwise the strings stay null and the ints
        // stay 0.
        boolean isLogin = (boolean) SharedPreferencesUtils.getParam(this, "IsLogin", false);
        if (isLogin) {
            userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
            userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
            userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
            userLogoUrl = (String) SharedPreferencesUtils.getParam(this, "UserLogoUrl", "");
            userNickName = (String) SharedPreferencesUtils.getParam(this, "UserNickName", "");
            userPhone = (String) SharedPreferencesUtils.getParam(this, "UserPhone", "");
            userIdentStatus = (int) SharedPreferencesUtils.getParam(this, "UserIdentStatus", -1);
            userLevel = (int) SharedPreferencesUtils.getParam(this, "UserLevel", -1);
            userTsTrial = (int) SharedPreferencesUtils.getParam(this, "UserTsTrial", -1);
        }

        ImageView iv_exper_touxiang = (ImageView) findViewById(R.id.iv_exper_touxiang);
        TextView tv_exper_unlogin = (TextView) findViewById(R.id.tv_exper_unlogin);
        TextView tv_exper_name = (TextView) findViewById(R.id.tv_exper_name);
        TextView tv_exper_certpic = (TextView) findViewById(R.id.tv_exper_certpic);
        rb_exper_apply = (RoundButton) findViewById(R.id.rb_exper_apply);
        tv_exper_note = (TextView) findViewById(R.id.tv_exper_note);

        //默认处理
        tv_exper_certpic.setVisibility(View.GONE);
        rb_exper_apply.setVisibility(View.GONE);
        tv_exper_note.setVisibility(View.GONE);

        rb_exper_apply.setOnClickListener(this);
        //用户信息处理
        if (TextUtils.isEmpty(userNickName)) {
            tv_exper_name.setText(userPhone);
        } else {
            tv_exper_name.setText(userNickName);
        }

        Glide.with(this).load(userLogoUrl)
                .placeholder(R.mipmap.touxaing_default)
                .transform(new GlideCircleTransform())
                .into(iv_exper_touxiang);

        // The VIP badge needs both status 1 and level 2; any other combination gets the normal
        // icon.
        if (userIdentStatus == 1 && userLevel == 2) {
            ToolsUtils.setTextImage(this, tv_exper_name, R.mipmap.vip_select, 3);
        } else {
            ToolsUtils.setTextImage(this, tv_exper_name, R.mipmap.vip_nomal, 3);
        }

        if (isLogin) {
            tv_exper_unlogin.setVisibility(View.GONE);
            tv_exper_certpic.setVisibility(View.VISIBLE);

            // Status 1 shows certified, 0 in progress, and anything else uncertified. Only
            // certified users below level 2 can reach the trial check.
            if (userIdentStatus == 1) {
                tv_exper_certpic.setText("已认证");

                if (userLevel == 2) {
                    rb_exper_apply.setVisibility(View.GONE);
                    tv_exper_note.setVisibility(View.VISIBLE);
                    tv_exper_note.setText(Constant.MESSAGE_VIPEXPER);
                } else {
                    // A stored trial flag of 1 skips the network check.
                    if (userTsTrial == 1) { //设置体验中
                        tv_exper_note.setText("您当前正在体验中");
                        tv_exper_note.setVisibility(View.VISIBLE);
                    } else { //需要检查
                        checkTrialStatueNet();
                    }
                }

            } else if (userIdentStatus == 0) {
                tv_exper_certpic.setText("认证中");
                rb_exper_apply.setVisibility(View.GONE);
                tv_exper_note.setVisibility(View.GONE);
            } else {
                rb_exper_apply.setVisibility(View.GONE);
                tv_exper_note.setVisibility(View.GONE);
                tv_exper_certpic.setText("未认证");
            }
        } else {
            tv_exper_unlogin.setVisibility(View.VISIBLE);
            tv_exper_unlogin.setText("未登录");
            tv_exper_name.setVisibility(View.GONE);
            tv_exper_certpic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.rb_exper_apply:// 申请体验
                showDialog1();
                break;
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_exper;
    }

    private void checkTrialStatueNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Results 1, 2 and 3 each set the button and note. Any other value leaves the
                // views as initView left them, with the button hidden.
                checkTrialType = protocol.getCheckTrialVIPNet(userID, userSign);

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkTrialType == 1) {
                            rb_exper_apply.setVisibility(View.VISIBLE);
                            tv_exper_note.setVisibility(View.GONE);
                        } else if (checkTrialType == 2) {
                            rb_exper_apply.setVisibility(View.GONE);
                            tv_exper_note.setVisibility(View.VISIBLE);
                            tv_exper_note.setText("您的申请正在审核中");
                        } else if (checkTrialType == 3) {
                            rb_exper_apply.setVisibility(View.GONE);
                            tv_exper_note.setVisibility(View.VISIBLE);
                            tv_exper_note.setText("您已经体验过了");
                        }
                    }
                });
            }
        });
    }

    /**
     * 进行体验弹框
     */
    private void showDialog1() {
        final MyDialog myDialog = new MyDialog(this, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示", "免费体验VIP特权，决定了就抓紧去申请吧！", "我再想想", "决定好了");
        myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
            @Override
            public void onCancelClick() {
                myDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                // The loading prompt is shown before the request, and it is dismissed only in
                // applyTrialVip's branch for a result of 1.
                promptDialog.showLoading("正在努力申请中");
                myDialog.dismiss();

                applyTrialVip();

            }
        });
    }

    private void applyTrialVip() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Only a result of 1 changes the screen; any other result leaves the views
                // unchanged.
                final int applyTrialType = protocol.getApplyTrialVIPNet(userID, userSign);

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (applyTrialType == 1) {// 申请成功
                            promptDialog.dismiss();
                            final MyExperDialog myDialog = new MyExperDialog(ExperActivity.this, R.style.MyDialog);
                            myDialog.show();
                            // Touching outside does not close the dialog, so the page update runs
                            // through the close listener.
                            myDialog.setCanceledOnTouchOutside(false);
                            myDialog.setOnCloseClickListener(new MyExperDialog.DialogCloseClickListener() {
                                @Override
                                public void onCloseClick() {
                                    myDialog.dismiss();
                                    rb_exper_apply.setVisibility(View.GONE);
                                    // Sets the same state checkTrialStatueNet shows for result 2,
                                    // without asking the server again.
                                    checkTrialType = 2;
                                    tv_exper_note.setVisibility(View.VISIBLE);
                                    tv_exper_note.setText("您的申请正在审核中");
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
