/*
 * Drives the personal-center screen. It inflates the layout, shows a logged-out or logged-in
 * header chosen from a five-value user type, and routes taps on the header, balance tiles, order
 * grid and menu list to other activities. State first comes from values cached through
 * SharedPreferencesUtils, so onCreateView can render at once. freshData then refreshes it on every
 * onResume and whenever the fragment is shown again. Each network refresh runs a MyProtocol or
 * HomeProtocol call inside ThreadUtil.runOnBackThread, applies the result in a
 * ThreadUtil.runOnUIThread runnable, and writes new values back to preferences. The VIP info
 * response re-derives userType through JudgeUserType, which redraws the header, and then
 * initAgentStatue chains the agent lookups.
 */
package com.sylerex.henancxt.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.MyOrderTypeAdapter;
import com.sylerex.henancxt.adapter.MySortAdapter;
import com.sylerex.henancxt.app.home.CmsActivity;
import com.sylerex.henancxt.app.home.NewsActivity;
import com.sylerex.henancxt.app.login.LoginActivity;
import com.sylerex.henancxt.app.my.AddressActivity;
import com.sylerex.henancxt.app.my.AgentActivity;
import com.sylerex.henancxt.app.my.AgentCenterActivity;
import com.sylerex.henancxt.app.my.AxbActivity;
import com.sylerex.henancxt.app.my.CollectActivity;
import com.sylerex.henancxt.app.my.EvaluateActivity;
import com.sylerex.henancxt.app.my.IntActivity;
import com.sylerex.henancxt.app.my.InviteActivity;
import com.sylerex.henancxt.app.my.MyMeansActivity;
import com.sylerex.henancxt.app.my.MyRealActivity;
import com.sylerex.henancxt.app.my.OrderActivity;
import com.sylerex.henancxt.app.my.PayRecordActivity;
import com.sylerex.henancxt.app.my.RecommRecordActivity;
import com.sylerex.henancxt.app.my.SettingActivity;
import com.sylerex.henancxt.app.my.VIPActivity;
import com.sylerex.henancxt.app.my.YueActivity;
import com.sylerex.henancxt.app.point.PointRecordActivity;
import com.sylerex.henancxt.bean.AgentConditionBean;
import com.sylerex.henancxt.bean.UserSocreBean;
import com.sylerex.henancxt.bean.VipInfoBean;
import com.sylerex.henancxt.protocol.HomeProtocol;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.GlideCircleTransform;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.MyGridView;
import com.sylerex.henancxt.view.MyListView;
import com.sylerex.henancxt.view.RoundButton;
import com.sylerex.henancxt.view.actionbar.TranslucentActionBarMy;
import com.sylerex.henancxt.view.actionbar.TranslucentScrollView;
import com.sylerex.henancxt.view.dialog.MyTextDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

/**
 * 我的模块
 */
public class MyFragment extends Fragment implements TranslucentActionBarMy.ActionBarClickListener,
        TranslucentScrollView.TranslucentChangedListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Receives this fragment as its click listener. onTranslucentChanged and freshData later
     * update its title visibility, right-side mode and unread news count.
     */
    private TranslucentActionBarMy actionBar;
    /**
     * Root view inflated in onCreateView. Every findViewById in initTopBar and intView goes
     * through it, so it must be set before either of them runs.
     */
    private View view;

    //未登录
    private RelativeLayout rl_my_usertype1;
    private TextView tv_my_userlogin;
    //登录后
    private RelativeLayout rl_my_usertype2;
    private ImageView iv_my_touxiang;
    private TextView tv_my_name;
    private ImageView iv_my_certpic;
    /**
     * Certification button. It starts disabled and is enabled only for userType 2, so its click to
     * MyRealActivity works only for a logged-in user who is not yet certified.
     */
    private RoundButton rb_my_certpic;
    private TextView tv_my_isagent;
    private RoundButton rb_my_exper;
    private RoundButton rb_my_upvip;
    private LinearLayout ll_my_vip;
    private TextView tv_my_vipdate;
    private RoundButton rb_my_viprenew;
    //公共
    private TextView tv_my_yue;
    private TextView tv_my_axb;
    private TextView tv_my_int;
    private MyOrderTypeAdapter myOrderTypeAdapter;
    private MySortAdapter mySortAdapter;

    /**
     * Re-read from the IsLogin preference in onCreateView and in every freshData call, so a login
     * or logout done on another screen takes effect when this fragment comes back.
     */
    private boolean isLogin;
    /**
     * Certification status fed to JudgeUserType: 1 approved, 0 pending, 99 or -1 not certified. 99
     * is also the default when the preference is missing.
     */
    private int userIdentStatus;
    private String userID;
    private String userSign;
    /**
     * Holds 1 for ordinary and 2 for VIP. Besides JudgeUserType, it also decides which CMS column
     * menu position 7 opens.
     */
    private int userLevel;
    private int userType = 1;//用户类型:1未登录  2未认证 3待审批 4普通会员 5VIP会员
    private MyProtocol protocol;
    /**
     * Read from preferences. A value of 0 makes the agent condition check need only isOk, 1 makes
     * it need both isOk and isVip, and any other value hides the agent label.
     */
    private int agentCondVIP;
    /**
     * Latest network counts for the first three order grid slots. Each getMyOrderNumbNet method
     * overwrites its own field and then pushes all three to the adapter.
     */
    private int orderNumb1;
    private int orderNumb2;
    private int orderNumb3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view to the container itself.
        view = inflater.inflate(R.layout.fragment_my, container, false);
        isLogin = (boolean) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "IsLogin", false);
        // initTopBar and intView must run before the branch below, because inUserStute writes to
        // the views and adapter they create.
        initTopBar();
        intView();
        if (isLogin) {
            // Uses only cached preferences here, so the header appears immediately. The network
            // refresh follows in onResume through freshData.
            getHasUserInfo();
        } else {
            userType = 1;
            inUserStute();
        }
        return view;
    }

    //检测状态后弹窗
    private void checkRealStute() {
        // The application-wide flag makes the certification prompt one-shot. It is cleared right
        // after judgeUserIdent is called, so later redraws of userType 2 do not prompt again until
        // something sets the flag back to true.
        if (MyApplication.getInstance().isChangeUserRealAlert) {
            ToolsUtils.judgeUserIdent(getActivity());
            MyApplication.getInstance().isChangeUserRealAlert = false;
        }

    }

    //判断登录后信息------>车主认证审核状态、会员级别
    public void getHasUserInfo() {
        // Each getParam result is cast to the type of its default value, so a missing key yields
        // that default. With nothing stored, the user counts as status 99 and level 1, which
        // JudgeUserType turns into userType 2.
        userID = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserSign", "");
        userIdentStatus = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserIdentStatus", 99);
        userLevel = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserLevel", 1);


        agentCondVIP = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "agentCondVIP", 0);

        JudgeUserType();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView, so the cached
        // render from onCreateView is followed at once by the network refreshes.
        freshData();

    }

    /**
     * Re-reads login state. When logged in, it starts the VIP info, points, initUserAxbNumb,
     * balance, three order count and unread news requests; otherwise it resets the screen to the
     * logged-out look.
     */
    private void freshData() {
        isLogin = (boolean) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "IsLogin", false);

        if (isLogin) {
            // Only the credentials and the agent condition flag are reloaded here. userIdentStatus
            // and userLevel keep their previous values until initVipInfo returns and overwrites
            // them.
            userID = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserID", "");
            userSign = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserSign", "");

            agentCondVIP = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "agentCondVIP", 0);
            //刷新会员状态
            initVipInfo();
            //刷新积分 爱心币 余额
            initUserIntNumb();
            initUserAxbNumb();
            initUserYueNumb();
            //订单数量
            int[] orderNumb = {
                    (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "OrderNumb1", 0),
                    (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "OrderNumb2", 0),
                    (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "OrderNumb3", 0),
                    0};

            // The cached counts are shown first so the grid has numbers while the requests below
            // run. The fourth slot is always 0.
            myOrderTypeAdapter.setOrderNumb(orderNumb);
            // The three requests run independently and may finish in any order. Each one rebuilds
            // the whole array from the three fields, so whichever finishes last sets what the grid
            // finally shows.
            getMyOrderNumbNet1();
            getMyOrderNumbNet2();
            getMyOrderNumbNet3();

            // Right-side mode 1 is used while logged in and mode 2 while logged out.
            actionBar.setRightVisibilityType(1);

            //消息未读数量
            getNewNumbNet();

        } else {
            // Resetting userType to 1 before the redraw clears the balances, order counts and
            // avatar.
            userType = 1;
            actionBar.setRightVisibilityType(2);
            inUserStute();
        }
        // Runs in both branches so the menu list redraws after every refresh.
        mySortAdapter.notifyDataSetChanged();

    }

    //初始化顶部导航栏
    private void initTopBar() {
        actionBar = (TranslucentActionBarMy) view.findViewById(R.id.actionbar_my);
        // setData registers this fragment as the ActionBarClickListener. That routes the bar's
        // buttons to onSettingClick, onNewsClick and onLoginClick.
        actionBar.setData(this);
        //背景色渐变
        actionBar.setNeedTranslucent();

        TranslucentScrollView scrollView = (TranslucentScrollView) view.findViewById(R.id.pullzoom_scrollview_my);
        // The scroll view reports its changes to onTranslucentChanged and receives the action bar
        // through setTransView.
        scrollView.setTranslucentChangedListener(this);
        scrollView.setTransView(actionBar);
        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.lay_header);
        scrollView.smoothScrollTo(0, 0);

    }

    private void intView() {
        // Created first because every network method below uses it. It is bound to the hosting
        // activity.
        protocol = new MyProtocol(getActivity());
        rl_my_usertype1 = (RelativeLayout) view.findViewById(R.id.rl_my_usertype1);
        tv_my_userlogin = (TextView) view.findViewById(R.id.tv_my_userlogin);

        //登录类型
        rl_my_usertype2 = (RelativeLayout) view.findViewById(R.id.rl_my_usertype2);
        iv_my_touxiang = (ImageView) view.findViewById(R.id.iv_my_touxiang);
        tv_my_name = (TextView) view.findViewById(R.id.tv_my_name);
        iv_my_certpic = (ImageView) view.findViewById(R.id.iv_my_certpic);
        rb_my_certpic = (RoundButton) view.findViewById(R.id.rb_my_certpic);
        tv_my_isagent = (TextView) view.findViewById(R.id.tv_my_isagent);

        rb_my_exper = (RoundButton) view.findViewById(R.id.rb_my_exper);

        rb_my_upvip = (RoundButton) view.findViewById(R.id.rb_my_upvip);
        ll_my_vip = (LinearLayout) view.findViewById(R.id.ll_my_vip);
        tv_my_vipdate = (TextView) view.findViewById(R.id.tv_my_vipdate);
        rb_my_viprenew = (RoundButton) view.findViewById(R.id.rb_my_viprenew);


        //我的余额、爱心币、个人积分
        LinearLayout ll_my_yue = (LinearLayout) view.findViewById(R.id.ll_my_yue);
        LinearLayout ll_my_axb = (LinearLayout) view.findViewById(R.id.ll_my_axb);
        LinearLayout ll_my_int = (LinearLayout) view.findViewById(R.id.ll_my_int);
        tv_my_yue = (TextView) view.findViewById(R.id.tv_my_yue);
        tv_my_axb = (TextView) view.findViewById(R.id.tv_my_axb);
        tv_my_int = (TextView) view.findViewById(R.id.tv_my_int);

        //我的订单
        LinearLayout ll_my_orderall = (LinearLayout) view.findViewById(R.id.ll_my_orderall);
        TextView tv_my_ordernumb = (TextView) view.findViewById(R.id.tv_my_ordernumb);
        MyGridView gv_myorder_type = (MyGridView) view.findViewById(R.id.gv_myorder_type);
        // Both adapters are kept in fields because freshData, inUserStute and the order count
        // requests update them later.
        myOrderTypeAdapter = new MyOrderTypeAdapter(getActivity());
        gv_myorder_type.setAdapter(myOrderTypeAdapter);

        //其他类
        MyListView lv_my_sort = (MyListView) view.findViewById(R.id.lv_my_sort);
        mySortAdapter = new MySortAdapter(getActivity());
        lv_my_sort.setAdapter(mySortAdapter);

        // Stays disabled until inUserStute reaches userType 2, the only state that enables it.
        rb_my_certpic.setEnabled(false);


        // One listener, this fragment, serves all these views, and onClick tells them apart by
        // view id. The avatar, name, login text, upgrade and renew buttons get their listeners
        // later in inUserStute, depending on userType.
        rb_my_certpic.setOnClickListener(this);
        ll_my_yue.setOnClickListener(this);
        ll_my_axb.setOnClickListener(this);
        ll_my_int.setOnClickListener(this);
        ll_my_orderall.setOnClickListener(this);
        // The grid and the list share onItemClick, which tells them apart by parent id.
        gv_myorder_type.setOnItemClickListener(this);
        lv_my_sort.setOnItemClickListener(this);
        tv_my_isagent.setOnClickListener(this);

        if (isLogin) {
            // Fills the logged-in header from cached values so it is not blank before initVipInfo
            // answers. initVipInfo later redraws the same views and stores fresh values under
            // these keys.
            String useraLogourl = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserLogoUrl", "");
            String userNickName = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserNickName", "");
            String userPhone = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserPhone", "");
            String userExpired = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserExpired", "");

            Logger.i("开始加载用户头像--UserLogoUrl---------%s", useraLogourl);
            // The default avatar shows while the image loads, and GlideCircleTransform crops the
            // result.
            Glide.with(getActivity())
                    .load(useraLogourl)//设置图片路径
                    .placeholder(R.mipmap.touxaing_default)
                    .transform(new GlideCircleTransform())//对网络获取的图片裁剪角
                    .into(iv_my_touxiang);

            // Falls back to the phone number when no nickname is stored.
            if (TextUtils.isEmpty(userNickName)) {
                tv_my_name.setText(userPhone);
            } else {
                tv_my_name.setText(userNickName);
            }
            // The expiry text is set only when a date is stored; otherwise the layout's own text
            // stays.
            if (!TextUtils.isEmpty(userExpired)) {
                tv_my_vipdate.setText(ToolsUtils.getStrTime2Date(userExpired) + "到期");
            }

        }


    }

    //顶部按钮的实现设置   右上角-------
    @Override
    public void onSettingClick() {
        // When judgeUser returns false, nothing opens. The same guard comes before most navigation
        // in this class.
        if (!ToolsUtils.judgeUser(getActivity())) {
            return;
        }
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    @Override
    public void onNewsClick() {
        if (!ToolsUtils.judgeUser(getActivity())) {
            return;
        }
        startActivity(new Intent(getActivity(), NewsActivity.class));
    }

    @Override
    public void onLoginClick() {
        // Has no judgeUser check, unlike the settings and news buttons.
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void onTranslucentChanged(int alpha) {
        // The alpha value is not used. The title is made visible whenever the scroll view reports
        // a change.
        actionBar.tv_headermy_title.setVisibility(View.VISIBLE);
    }


    //列表点击--------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions 0 to 3 map to orderType 1 to 4. For example, position 2 opens
        // OrderActivity with orderType 3, while ll_my_orderall sends orderType 0.
        if (parent.getId() == R.id.gv_myorder_type) {
            Intent intent = null;
            // The check runs before the switch, so a failed check returns without building any
            // intent.
            if (!ToolsUtils.judgeUser(getActivity())) {
                return;
            }
            switch (position) {
                case 0:
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("orderType", 1);
                    break;
                case 1:
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("orderType", 2);

                    break;
                case 2:
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("orderType", 3);

                    break;
                case 3:
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("orderType", 4);

                    break;
            }
            startActivity(intent);

        }

        // Positions 7, 8 and 9 open CMS pages without a login check, and 11 acts only while logged
        // in. Every other handled position requires judgeUser to pass first.
        if (parent.getId() == R.id.lv_my_sort) {
            switch (position) {
                //分享有奖
                case 0:
                    if (!ToolsUtils.judgeUser(getActivity())) {
                        return;
                    }
                    //判断用户身份
                    userIdentStatus = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserIdentStatus", 99);
                    if (!ToolsUtils.judgeUserIdent(getActivity())) {
                        return;
                    }

                    startActivity(new Intent(getActivity(), InviteActivity.class));
                    break;

                //推荐记录
                case 1:
                    if (!ToolsUtils.judgeUser(getActivity())) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), RecommRecordActivity.class));
                    break;

                //积分明细
                case 2:

                    if (!ToolsUtils.judgeUser(getActivity())) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), PointRecordActivity.class));

                    break;

                //我的支付
                case 3:

                    if (!ToolsUtils.judgeUser(getActivity())) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), PayRecordActivity.class));


                    break;
                //我的评价
                case 4:
                    if (!ToolsUtils.judgeUser(getActivity())) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), EvaluateActivity.class));
                    break;

                //我的收藏
                case 5:
                    if (!ToolsUtils.judgeUser(getActivity())) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                    break;

                //参团地址
                case 6:
                    if (!ToolsUtils.judgeUser(getActivity())) {
                        return;
                    }

                    // This variable is declared in the scope of the whole switch block, so cases 7
                    // to 9 reuse it and assign it before use. Wrapping this case in braces would
                    // hide the variable from them.
                    Intent intent = new Intent(getActivity(), AddressActivity.class);
                    intent.putExtra("addressType", 1);
                    startActivity(intent);

                    break;

                //会员权益  按会员级别跳到cms页面
                case 7:
                    intent = new Intent(getActivity(), CmsActivity.class);

                    // Level 2 selects the VIP notice column and any other level the ordinary
                    // notice. userLevel holds whatever getHasUserInfo or initVipInfo last set.
                    if (userLevel == 2) {
                        intent.putExtra("columnCode", Constant.CMS_APP_VIPNOTICE);
                    } else {
                        intent.putExtra("columnCode", Constant.CMS_APP_USERNOTICE);
                    }
                    startActivity(intent);
                    break;

                //服务协议
                case 8:
                    intent = new Intent(getActivity(), CmsActivity.class);
                    intent.putExtra("columnCode", Constant.CMS_MY_SERVER);
                    startActivity(intent);

                    break;
                //关于我们
                case 9:
                    intent = new Intent(getActivity(), CmsActivity.class);
                    intent.putExtra("columnCode", Constant.CMS_MY_ABOUT);
                    startActivity(intent);

                    break;

                //VIP推广
                case 10:
                    // Opens the same InviteActivity as position 0, behind the same two checks.
                    if (!ToolsUtils.judgeUser(getActivity())) {
                        return;
                    }
                    if (!ToolsUtils.judgeUserIdent(getActivity())) {
                        return;
                    }

                    startActivity(new Intent(getActivity(), InviteActivity.class));
                    break;
                //联系客服
                case 11:


                    // Does nothing while logged out or when no service phone is cached. The number
                    // comes from the last VIP info response.
                    if (isLogin) {
                        String servicePhone = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserServiceManagerPhone", "");
                        if (TextUtils.isEmpty(servicePhone)) {
                            return;
                        }
                        if (!ToolsUtils.isCanUseSim(getActivity())) {
                            ToastUtils.showToast(getActivity(), Constant.MESSAGE_UNSIMCALL);
                        } else {
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone)));
                        }
                    }

                    break;
            }
        }
    }

    //控件点击--------
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            //会员名字和头像 点击登录
            case R.id.iv_my_touxiang:
                // These two views only get this listener in userType 2 to 5, so a tap opens the
                // profile page only while logged in.
                startActivity(new Intent(getActivity(), MyMeansActivity.class));
                break;
            case R.id.tv_my_name:
                startActivity(new Intent(getActivity(), MyMeansActivity.class));
                break;
            case R.id.tv_my_userlogin:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;

            //认证审核
            case R.id.rb_my_certpic:
                startActivity(new Intent(getActivity(), MyRealActivity.class));
                break;
            //爱心代理
            case R.id.tv_my_isagent:

                // agentStatue is set by getAgentRecord: 0 opens the application page, 2 opens the
                // agent center and 3 shows the frozen dialog. Values 1 and 4 do nothing, and
                // before any record arrives the field holds 0.
                if (agentStatue == 0) {
                    startActivity(new Intent(getActivity(), AgentActivity.class));


                } else if (agentStatue == 2) {
                    startActivity(new Intent(getActivity(), AgentCenterActivity.class));

                } else if (agentStatue == 3) {
                    //被冻结了
                    final MyTextDialog myDialog = new MyTextDialog(getActivity(), R.style.MyDialog);
                    // The dialog is shown before its text and listener are set. Its single button
                    // only dismisses it.
                    myDialog.show();
                    myDialog.setDialogData("温馨提示", "你的代理资格已被冻结！", "我知道了");
                    myDialog.setOnDialogClickListener(new MyTextDialog.MyDialogClickListener() {
                        @Override
                        public void onConfirmClick() {
                            myDialog.dismiss();
                        }
                    });
                }
                break;
            //升级VIP
            case R.id.rb_my_upvip:
                intent = new Intent(getActivity(), VIPActivity.class);
                // The upgrade button sends VipOrderType 1 and the renew button below sends 2 to
                // the same VIPActivity.
                intent.putExtra("VipOrderType", 1);
                startActivity(intent);

                break;

            case R.id.rb_my_viprenew:
                intent = new Intent(getActivity(), VIPActivity.class);
                intent.putExtra("VipOrderType", 2);
                startActivity(intent);

                break;

            //我的余额、爱心币、个人积分
            case R.id.ll_my_yue:
                if (!ToolsUtils.judgeUser(getActivity())) {
                    return;
                }

                startActivity(new Intent(getActivity(), YueActivity.class));
                break;
            case R.id.ll_my_axb:
                if (!ToolsUtils.judgeUser(getActivity())) {
                    return;
                }
                startActivity(new Intent(getActivity(), AxbActivity.class));
                break;
            case R.id.ll_my_int:
                if (!ToolsUtils.judgeUser(getActivity())) {
                    return;
                }
                startActivity(new Intent(getActivity(), IntActivity.class));
                break;

            //查看全部订单
            case R.id.ll_my_orderall:
                if (!ToolsUtils.judgeUser(getActivity())) {
                    return;
                }
                intent = new Intent(getActivity(), OrderActivity.class);
                // orderType 0 covers all orders, unlike the 1 to 4 sent from the grid.
                intent.putExtra("orderType", 0);
                startActivity(intent);
                break;
        }
    }


    /**
     * Maps certification status and level to userType, then redraws through inUserStute. For
     * example, status 1 with level 2 gives 5, status 0 gives 3, and status 99 or -1 gives 2.
     * Unlisted combinations, such as status 1 with level 3 or an unknown status, leave userType at
     * its previous value, and inUserStute redraws that earlier state.
     */
    private void JudgeUserType() {
        Logger.i("用户认证userIdentStatus----%s======会员级别-----%s", userIdentStatus, userLevel);
        if (userIdentStatus == 1) {
            //审核通过
            if (userLevel == 1) {
                //普通会员
                userType = 4;
            } else if (userLevel == 2) {
                userType = 5;
            }
        } else if (userIdentStatus == 0) {
            // userIdentStatus=0    审核中
            userType = 3;
        } else if (userIdentStatus == 99) {
            //未认证
            userType = 2;
        } else if (userIdentStatus == -1) {
            // userIdentStatus=-1  也按未认证处理
            userType = 2;
        }
        inUserStute();

    }

    /**
     * Applies one of five header layouts. A view that a branch does not touch keeps its look from
     * the previous state, as rb_my_exper does outside type 5. A userType outside 1 to 5 changes
     * nothing.
     */
    private void inUserStute() {

        Logger.i("用户类型------%s", userType);


        if (userType == 1) {
            //未登录--->未登录文本框显示，其余的隐藏
            rl_my_usertype1.setVisibility(View.VISIBLE);
            rl_my_usertype2.setVisibility(View.GONE);
            tv_my_userlogin.setOnClickListener(this);
            rb_my_certpic.setEnabled(false);
            // Resets the avatar and zeroes the balances and order counts so the previous user's
            // values do not stay visible after logout.
            iv_my_touxiang.setImageResource(R.mipmap.touxaing_default);
            tv_my_int.setText("0");
            tv_my_axb.setText("0");
            tv_my_yue.setText("0.00");

            // Removing these listeners stops the avatar and name from opening the profile page
            // while logged out.
            iv_my_touxiang.setOnClickListener(null);
            tv_my_name.setOnClickListener(null);

            int[] orderNumb = {0, 0, 0, 0};
            myOrderTypeAdapter.setOrderNumb(orderNumb);
        } else if (userType == 2) {
            //登录未认证
            rl_my_usertype1.setVisibility(View.GONE);
            rl_my_usertype2.setVisibility(View.VISIBLE);
            iv_my_certpic.setImageResource(R.mipmap.vip_nomal);
            rb_my_certpic.setText("未认证");
            // The only state that enables the certification button; its click opens
            // MyRealActivity.
            rb_my_certpic.setEnabled(true);
            rb_my_upvip.setVisibility(View.GONE);
            ll_my_vip.setVisibility(View.GONE);
            iv_my_touxiang.setOnClickListener(this);
            tv_my_name.setOnClickListener(this);
            // May show the certification prompt once; see checkRealStute.
            checkRealStute();


        } else if (userType == 3) {
            //登录审核中
            rl_my_usertype1.setVisibility(View.GONE);
            rl_my_usertype2.setVisibility(View.VISIBLE);
            iv_my_certpic.setImageResource(R.mipmap.vip_nomal);
            rb_my_certpic.setText("审核中");
            rb_my_certpic.setEnabled(false);
            rb_my_upvip.setVisibility(View.GONE);
            ll_my_vip.setVisibility(View.GONE);
            iv_my_touxiang.setOnClickListener(this);
            tv_my_name.setOnClickListener(this);
        } else if (userType == 4) {
            //普通会员
            rl_my_usertype1.setVisibility(View.GONE);
            rl_my_usertype2.setVisibility(View.VISIBLE);
            iv_my_certpic.setImageResource(R.mipmap.vip_nomal);
            rb_my_certpic.setText("已认证");
            rb_my_certpic.setEnabled(false);
            rb_my_upvip.setVisibility(View.VISIBLE);
            ll_my_vip.setVisibility(View.GONE);
            // The upgrade listener is attached only here, so the upgrade button reacts only for
            // ordinary certified members.
            rb_my_upvip.setOnClickListener(this);
            iv_my_touxiang.setOnClickListener(this);
            tv_my_name.setOnClickListener(this);

        } else if (userType == 5) {
            //VIP会员
            rl_my_usertype1.setVisibility(View.GONE);
            rl_my_usertype2.setVisibility(View.VISIBLE);
            iv_my_certpic.setImageResource(R.mipmap.vip_select);
            rb_my_certpic.setText("已认证");
            rb_my_certpic.setEnabled(false);
            rb_my_upvip.setVisibility(View.GONE);
            ll_my_vip.setVisibility(View.VISIBLE);
            // The renew listener is attached only for VIP members.
            rb_my_viprenew.setOnClickListener(this);
            iv_my_touxiang.setOnClickListener(this);
            tv_my_name.setOnClickListener(this);


            //体验会员显示
            int userTsTrial = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserTsTrial", 0);
            if (userTsTrial == 1) {
                rb_my_exper.setVisibility(View.VISIBLE);
            } else {
                rb_my_exper.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Drives the agent label's click in onClick. Only getAgentRecord writes it, mapping record
     * types 0 to 3 to the same values and anything else to 4.
     */
    private int agentStatue = 0;//代理状态  0 申请代理 1审核中 2代理 3冻结

    /**
     * 初始化代理人状态
     */
    private void initAgentStatue() {
        // The agent label can appear only for certified members, userType 4 or 5. UserAgentStatus
        // 0 first checks eligibility, 1 goes straight to the application record, and any other
        // value hides the label. It is called after JudgeUserType so that userType is current.
        if (userType == 4 || userType == 5) {

            //判断是否为代理
            int userAgentStatus = (int) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "UserAgentStatus", 0);
            Logger.i("代理人--状态---userAgentStatus----%s", userAgentStatus);

            if (userAgentStatus == 0) {
                //查询申请代理资格
                getAgentConditionNet();
            } else if (userAgentStatus == 1) {
                //获取代理人申请记录
                getAgentRecord();
            } else {
                tv_my_isagent.setVisibility(View.GONE);
            }
        } else {
            tv_my_isagent.setVisibility(View.GONE);
        }
    }


    //-------------网络请求---------------

    private void initVipInfo() {
        // A null response leaves every view, field and preference unchanged. Otherwise the header
        // is redrawn, the status and level fields are updated, and the profile values are saved so
        // that the next onCreateView and other screens read them.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final VipInfoBean vipInfoBean = protocol.getVipInfoNet(userID, userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vipInfoBean != null) {
                            Logger.i("用户vipInfo------%s", vipInfoBean.toString());
                            Glide.with(MyApplication.getInstance())
                                    .load(vipInfoBean.logoUrl)//设置图片路径
                                    .placeholder(R.mipmap.touxaing_default)
                                    .transform(new GlideCircleTransform())//对网络获取的图片裁剪角
                                    .into(iv_my_touxiang);


                            if (TextUtils.isEmpty(vipInfoBean.nickName)) {
                                tv_my_name.setText(vipInfoBean.mobilePhone);

                            } else {
                                tv_my_name.setText(vipInfoBean.nickName);
                            }
                            if (!TextUtils.isEmpty(vipInfoBean.expired)) {
                                tv_my_vipdate.setText(ToolsUtils.getStrTime2Date(vipInfoBean.expired) + "到期");
                            }

                            userIdentStatus = vipInfoBean.identStatus;
                            userLevel = vipInfoBean.level;

                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserIdentStatus", vipInfoBean.identStatus);
                            //会员级别 1：普通 2：VIP
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserLevel", vipInfoBean.level);

                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserLogoUrl", vipInfoBean.logoUrl);//用户头像
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserNickName", vipInfoBean.nickName);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPhone", vipInfoBean.mobilePhone);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserRegion", vipInfoBean.region);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserExpired", vipInfoBean.expired);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserSex", vipInfoBean.sex);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserRefereeName", vipInfoBean.refereeName);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserTsTrial", vipInfoBean.isTrial);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserServiceManagerPhone", vipInfoBean.serviceManagerPhone);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserServiceManagerName", vipInfoBean.serviceManagerName);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserAgentStatus", vipInfoBean.isAgent);//是否为代理 0 否 1是
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserAgentDate", vipInfoBean.agentTime);//代理人申请记录申请时间

                            Logger.i("用户信息--UserLogoUrl---------%s", vipInfoBean.logoUrl);

                            //需要再次执行一次更新最新数据
                            JudgeUserType();
                            // JudgeUserType must run first because initAgentStatue reads the
                            // userType it sets. This rebuilds the header from server data after
                            // the cached render.
                            initAgentStatue();

                        }
                    }
                });
            }
        });

    }

    private void initUserIntNumb() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final UserSocreBean socreBean = protocol.getUserSocreNumbNet(userID, userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (socreBean != null) {
                            // Concatenating with an empty string turns the number into text for
                            // setText.
                            tv_my_int.setText("" + socreBean.balance);

                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPoints", socreBean.balance);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPointsAdd", socreBean.addScoreTotal);
                            // The used total is stored as an absolute value; for example, a
                            // usedScoreTotal of -30 is saved as 30.
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPointsUse", Math.abs(socreBean.usedScoreTotal));//取绝对值
                        }
                    }
                });
            }
        });
    }

    private void initUserAxbNumb() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // No null or failure check applies here, unlike the VIP and points requests: the
                // int is shown directly.
                final int axbNumb = protocol.getAxbNumbNet(userID, userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_my_axb.setText("" + axbNumb);
                    }
                });
            }
        });
    }

    private void initUserYueNumb() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final float yueNumb = protocol.getYueNumbNet(userID, userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The float is formatted through ToolsUtils.save2Decimal. The logged-out
                        // state writes "0.00" instead.
                        tv_my_yue.setText(ToolsUtils.save2Decimal(yueNumb));
                    }
                });
            }
        });
    }

    //获取订单数量-------------------->
    public void getMyOrderNumbNet1() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The status argument "0" fills grid slot 1. The other two requests use "2" and
                // "3" for slots 2 and 3.
                orderNumb1 = protocol.getMyOrderNumbNet(userID, userSign, "0");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cached under OrderNumb1 so the next freshData can show this count before
                        // the request returns.
                        SharedPreferencesUtils.setParam(MyApplication.getInstance(), "OrderNumb1", orderNumb1);
                        // Slot 4 is always 0, as in freshData and in the logged-out reset.
                        int[] orderNumb = {orderNumb1, orderNumb2, orderNumb3, 0};
                        myOrderTypeAdapter.setOrderNumb(orderNumb);
                    }
                });
            }
        });
    }

    public void getMyOrderNumbNet2() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Fills slot 2 and is cached under OrderNumb2.
                orderNumb2 = protocol.getMyOrderNumbNet(userID, userSign, "2");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesUtils.setParam(MyApplication.getInstance(), "OrderNumb2", orderNumb2);
                        int[] orderNumb = {orderNumb1, orderNumb2, orderNumb3, 0};
                        myOrderTypeAdapter.setOrderNumb(orderNumb);
                    }
                });
            }
        });
    }

    public void getMyOrderNumbNet3() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Fills slot 3 and is cached under OrderNumb3.
                orderNumb3 = protocol.getMyOrderNumbNet(userID, userSign, "3");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesUtils.setParam(MyApplication.getInstance(), "OrderNumb3", orderNumb3);
                        int[] orderNumb = {orderNumb1, orderNumb2, orderNumb3, 0};
                        myOrderTypeAdapter.setOrderNumb(orderNumb);
                    }
                });
            }
        });
    }


    /**
     * 获取消息列表----刷新新闻未读数量
     */

    public void getNewNumbNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                // A new HomeProtocol is built from the current activity on each call. The badge
                // shows the size of the returned list, and a null list leaves the previous badge
                // in place.
                final ArrayList mNetList = new HomeProtocol(getActivity()).getNewsListNet(userID, userSign, "0", "", "10", "1");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mNetList != null) {
                            actionBar.setNewsNumb(mNetList.size());
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取代理申请资格
     */
    public void getAgentConditionNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                final AgentConditionBean agentConditionBean = protocol.getAgentConditionNet(userID, userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null response hides the label. For example, agentCondVIP 1 with isOk 1
                        // and isVip 0 hides it, while agentCondVIP 0 with isOk 1 runs the record
                        // lookup whatever isVip is.
                        if (agentConditionBean != null) {
                            int isOk = agentConditionBean.isOk;
                            int isVip = agentConditionBean.isVip;
                            Logger.i("代理人条件--agentCondVIP----%s", agentCondVIP);

                            if (agentCondVIP == 0) {
                                if (isOk == 1) {
                                    //获取代理人申请记录
                                    getAgentRecord();
                                } else {
                                    tv_my_isagent.setVisibility(View.GONE);
                                }

                            } else if (agentCondVIP == 1) {
                                if (isOk == 1 && isVip == 1) {
                                    //获取代理人申请记录
                                    getAgentRecord();
                                } else {
                                    tv_my_isagent.setVisibility(View.GONE);
                                }
                            } else {
                                tv_my_isagent.setVisibility(View.GONE);
                            }
                        } else {
                            tv_my_isagent.setVisibility(View.GONE);
                        }


                    }
                });
            }
        });
    }

    /**
     * 获取代理人申请记录
     */
    private void getAgentRecord() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                // The record type sets agentStatue and is saved under UserAgentStatue, which is
                // separate from the UserAgentStatus key that initAgentStatue reads.
                final int isRecordType = protocol.getAgentRecordNet(userID, userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i("代理人申请记录----%s", isRecordType);

                        SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserAgentStatue", isRecordType);

                        if (isRecordType == 0) {
                            tv_my_isagent.setVisibility(View.VISIBLE);
                            // Each label can be overridden by a preference named agentStatue_
                            // followed by the record type, for example agentStatue_0. A missing or
                            // empty value falls back to the built-in text.
                            String agentType = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "agentStatue_" + isRecordType, "申请代理");
                            if (TextUtils.isEmpty(agentType)) {
                                agentType = "申请代理";
                            }
                            tv_my_isagent.setText(agentType);
                            tv_my_isagent.setEnabled(true);

                            agentStatue = 0;
                        } else if (isRecordType == 1) {
                            tv_my_isagent.setVisibility(View.VISIBLE);
                            String agentType = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "agentStatue_" + isRecordType, "审核中");
                            if (TextUtils.isEmpty(agentType)) {
                                agentType = "审核中";
                            }
                            tv_my_isagent.setText(agentType);
                            // Type 1 disables the label so the pending state cannot be clicked.
                            // Types 0, 2 and 3 keep it enabled.
                            tv_my_isagent.setEnabled(false);

                            agentStatue = 1;
                        } else if (isRecordType == 2) {
                            tv_my_isagent.setVisibility(View.VISIBLE);
                            String agentType = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "agentStatue_" + isRecordType, "代理");
                            if (TextUtils.isEmpty(agentType)) {
                                agentType = "代理";
                            }
                            tv_my_isagent.setText(agentType);
                            tv_my_isagent.setEnabled(true);

                            agentStatue = 2;
                        } else if (isRecordType == 3) {
                            tv_my_isagent.setVisibility(View.VISIBLE);
                            String agentType = (String) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "agentStatue_" + isRecordType, "代理冻结");
                            if (TextUtils.isEmpty(agentType)) {
                                agentType = "代理冻结";
                            }
                            tv_my_isagent.setText(agentType);
                            tv_my_isagent.setEnabled(true);
                            agentStatue = 3;
                        } else {
                            // Any other record type hides the label and sets agentStatue to 4,
                            // which onClick ignores.
                            tv_my_isagent.setVisibility(View.GONE);
                            agentStatue = 4;
                        }

                    }
                });

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragment show and hide transactions do not call onResume, so the data is refreshed here
        // whenever the fragment becomes visible again.
        if(!hidden){
            freshData();
        }
    }
}
