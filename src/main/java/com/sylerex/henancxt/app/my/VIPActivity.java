/*
 * Lets a user pick a membership package and pay for it by card, online, or through an offline
 * order. The package list is fetched on a background thread, and its first entry becomes the
 * selection. Tapping a list row replaces that selection, and selectVIPBean and packageId carry the
 * choice to the payment buttons. No payment path starts until the notice checkbox has been ticked.
 * On every resume a pay-record query decides whether the payment panel is shown or is replaced by
 * a pending offline-order note with a link to the records.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.VIPAdapter2;
import com.sylerex.henancxt.app.home.CmsActivity;
import com.sylerex.henancxt.bean.VIPBean2;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

public class VIPActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_app_midd;
    private PromptDialog promptDialog;
    private RelativeLayout rl_vip_paytype;
    private TextView tv_vip_nopaynote;
    private TextView tv_vip_nopaydeal;
    private ImageView iv_vip_notice;
    private TextView tv_vip_notice;
    /**
     * Starts false, so every payment button shows a toast until the notice image has been tapped
     * once; each further tap flips it again.
     */
    private boolean isAgreeNotice = false;//是否同意提示

    /**
     * Written on the background thread in initData and read by the item-click listener; null until
     * a load has returned a list.
     */
    private ArrayList<VIPBean2> vipList;
    private ProgressView progress;
    private VIPAdapter2 mQuickAdapter;


    private String userID;
    private String userSign;
    private String userServiceManagerPhone;
    private String userServiceManagerName;

    private MyProtocol protocol;
    @Override
    protected int getLayoutView() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        initData();
        initListener();

    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        TextView tv_app_right = (TextView) findViewById(R.id.tv_app_right);
        tv_app_right.setVisibility(View.VISIBLE);
        tv_app_left.setOnClickListener(this);
        tv_app_right.setOnClickListener(this);
        tv_app_right.setText("缴费记录");
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        protocol = new MyProtocol(this);

        //用户id
        userID = (String) SharedPreferencesUtils.getParam(VIPActivity.this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(VIPActivity.this, "UserSign", "");
        String userExpired = (String) SharedPreferencesUtils.getParam(VIPActivity.this, "UserExpired", "");
        userServiceManagerPhone = (String)SharedPreferencesUtils.getParam(VIPActivity.this, "UserServiceManagerPhone", "");
        userServiceManagerName = (String)SharedPreferencesUtils.getParam(VIPActivity.this, "UserServiceManagerName", "");

        TextView tv_vip_isnovip = (TextView) findViewById(R.id.tv_vip_isnovip);
        TextView tv_vip_isvip = (TextView) findViewById(R.id.tv_vip_isvip);
        TextView tv_vip_isvipdate = (TextView) findViewById(R.id.tv_vip_isvipdate);

        // Value 1 shows the non-member line, and 2 shows the member line with its expiry date; any
        // other value leaves these three views as the layout defines them.
        int vipOrderType = getIntent().getIntExtra("VipOrderType", 0);
        tv_app_midd.setText("会员升级/续期");
        if (vipOrderType == 1) {
            tv_vip_isnovip.setVisibility(View.VISIBLE);
            tv_vip_isvip.setVisibility(View.GONE);
            tv_vip_isvipdate.setVisibility(View.GONE);
        } else if (vipOrderType == 2) {
            tv_vip_isnovip.setVisibility(View.GONE);
            tv_vip_isvip.setVisibility(View.VISIBLE);
            tv_vip_isvipdate.setVisibility(View.VISIBLE);
            // The expiry line is filled only when a stored expiry string exists; otherwise it
            // keeps its layout text.
            if (!TextUtils.isEmpty(userExpired)){
                tv_vip_isvipdate.setText("有效期至："+ToolsUtils.getStrTime2Date(userExpired));
            }

        }

        rl_vip_paytype = (RelativeLayout) findViewById(R.id.rl_vip_paytype);
        tv_vip_nopaynote = (TextView) findViewById(R.id.tv_vip_nopaynote);
        tv_vip_nopaydeal = (TextView) findViewById(R.id.tv_vip_nopaydeal);

        iv_vip_notice = (ImageView) findViewById(R.id.iv_vip_notice);
        tv_vip_notice = (TextView) findViewById(R.id.tv_vip_notice);
        SpannableString spannableString = new SpannableString("我已阅读《520VIP须知》");
        // Colours indices 5 up to but not including 13, which covers the eight characters between
        // the book-title brackets and leaves the brackets themselves in the normal colour.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 5, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_vip_notice.setText(spannableString);

        progress = (ProgressView) findViewById(R.id.pv_vip);
        RecyclerView rv_vip = (RecyclerView) findViewById(R.id.rv_vip);
        ScrollLinearLayoutManager manager2 = new ScrollLinearLayoutManager(VIPActivity.this);
        rv_vip.setLayoutManager(manager2);
        rv_vip.setHasFixedSize(true);
        mQuickAdapter = new VIPAdapter2(R.layout.vip_item2, null);
        rv_vip.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadAnimation(2);
        RoundButton rb_vip_pay520 = (RoundButton) findViewById(R.id.rb_vip_pay520);
        RoundButton rb_vip_paydown = (RoundButton) findViewById(R.id.rb_vip_paydown);
        RoundButton rb_vip_payup = (RoundButton) findViewById(R.id.rb_vip_payup);

        // The payment panel and the pending-order views all start hidden, and initCheckState
        // decides which of them to show once its query returns.
        rl_vip_paytype.setVisibility(View.GONE);
        tv_vip_nopaynote.setVisibility(View.GONE);
        tv_vip_nopaydeal.setVisibility(View.GONE);

        tv_vip_nopaydeal.setOnClickListener(this);
        iv_vip_notice.setOnClickListener(this);
        tv_vip_notice.setOnClickListener(this);
        rb_vip_pay520.setOnClickListener(this);
        rb_vip_paydown.setOnClickListener(this);
        rb_vip_payup.setOnClickListener(this);

        tv_vip_nopaynote.setText("客户经理"+userServiceManagerName+"正在为您办理您的线下付款业务");

        SpannableString spannableString2 = new SpannableString("我要撤销");
        // Only the first two of the four characters take the black2 colour; the rest keep the
        // view's own text colour.
        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black2)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_vip_nopaydeal.setText(spannableString2);

    }

    /**
     * Set to the first package after a non-empty load and replaced on each row tap. It stays null
     * while the list is empty or failed, and in that state the offline and online buttons do
     * nothing.
     */
    private VIPBean2 selectVIPBean;
    private String packageId;//套餐ID为了支付
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_app_left:
                this.finish();
                break;
            case R.id.tv_app_right://缴费记录
                startActivity(new Intent(VIPActivity.this, PayRecordActivity.class));
                break;
            case R.id.iv_vip_notice://是否同意
                if (isAgreeNotice) {
                    iv_vip_notice.setImageResource(R.mipmap.notice_nomal);
                } else {
                    iv_vip_notice.setImageResource(R.mipmap.notice_select);
                }
                isAgreeNotice = !isAgreeNotice;
                break;
            // Card top-up only needs the agreement; it does not read the selected package.
            case R.id.rb_vip_pay520:// 520充值
                if (!isAgreeNotice) {
                    ToastUtils.showToast(VIPActivity.this, Constant.MESSAGE_VIPNOTICE);
                    return;
                }
                startActivity(new Intent(VIPActivity.this, PayCardActivity.class));
                break;
            case R.id.rb_vip_paydown:// 线下付款
                if (!isAgreeNotice) {
                    ToastUtils.showToast(VIPActivity.this, Constant.MESSAGE_VIPNOTICE);
                    return;
                }

                // Without a selected package the tap is silently ignored.
                if (selectVIPBean!=null){
                    postVipOrderNet();
                }
                break;
            case R.id.rb_vip_payup://线上付款
                if (!isAgreeNotice) {
                    ToastUtils.showToast(VIPActivity.this, Constant.MESSAGE_VIPNOTICE);
                    return;
                }
                if (selectVIPBean!=null){
                    Intent intent = new Intent(VIPActivity.this, PayTypeActivity.class);
                    // The order has no code yet, so an empty orderCode is sent along with type 5
                    // and the chosen package's price, title and id.
                    intent.putExtra("orderType", 5);
                    intent.putExtra("orderCode", "");
                    intent.putExtra("orderMoney", selectVIPBean.price);
                    intent.putExtra("orderTitle", selectVIPBean.title);
                    intent.putExtra("packageId",packageId);
                    startActivity(intent);
                }



                break;
            case R.id.tv_vip_nopaydeal:
                startActivity(new Intent(VIPActivity.this, PayRecordActivity.class));
                break;
            case R.id.tv_vip_notice:
                Intent intent1 = new Intent(VIPActivity.this, CmsActivity.class);
                intent1.putExtra("columnCode", Constant.CMS_APP_VIPNOTICE);
                startActivity(intent1);
                break;
        }
    }
    private void initListener() {
        // Keeps the adapter's highlight, selectVIPBean and packageId in step for the tapped
        // position i. Because i indexes vipList directly, the adapter must hold the same list that
        // initData stored.
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                mQuickAdapter.setSelectItem(i);
                selectVIPBean = vipList.get(i);
                packageId = vipList.get(i).id;
            }
        });
    }

    private void initData() {
        progress.showLoading();
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                MyProtocol myProtocol = new MyProtocol(VIPActivity.this);
                // The arguments "1" and "0" are fixed for every load; below, a null list is
                // handled as a failure and an empty one as no data.
                vipList = myProtocol.getVIPListNet2(userID, userSign, "1", "0");

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vipList == null) {
                            // The retry button calls initData again, which repeats the whole
                            // background fetch.
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    progress.showLoading();
                                    initData();
                                }
                            });
                        } else if (vipList.size() == 0) {
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo), Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                        } else {
                            progress.showContent();

                            if (vipList != null && vipList.size() > 0) {
                                // The first package is selected by default so the payment buttons
                                // work without a row tap.
                                selectVIPBean = vipList.get(0);
                                packageId = vipList.get(0).id;
                                mQuickAdapter.setNewData(vipList);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the pay-record or payment screens refreshes
        // which panel is visible.
        initCheckState();
    }

    //初始化状态、线下充值
    private void initCheckState() {

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {

                // Any returned record switches the screen to the pending-order view; "99" is the
                // same value postVipOrderNet submits with an offline order.
                final ArrayList payRecordList = protocol.getPayRecordNet(
                        userID,
                        userSign,
                        "99",
                        "0",
                        "0", "0");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        if (payRecordList != null && payRecordList.size() > 0) {
                            rl_vip_paytype.setVisibility(View.GONE);
                            tv_vip_nopaynote.setVisibility(View.VISIBLE);
                            tv_vip_nopaydeal.setVisibility(View.VISIBLE);

                        } else {
                            rl_vip_paytype.setVisibility(View.VISIBLE);
                            tv_vip_nopaynote.setVisibility(View.GONE);
                            tv_vip_nopaydeal.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    //线下充值订单
    private void postVipOrderNet() {
        // Shown before the background call and dismissed in its UI callback, whether or not an
        // order code came back.
        promptDialog.showLoading("正在生成充值订单");

        // The package and packageId are captured here on the UI thread and used on the background
        // thread.
        final VIPBean2 vipBean = selectVIPBean;
        final String vipPackageId = packageId;
        final String vipRemark = vipBean.title;
        Logger.i("VIP下单提交订单--userID------%s", userID);
        Logger.i("VIP下单提交订单--duration------%s", selectVIPBean.duration);
        Logger.i("VIP下单提交订单--currentPrice------%s", selectVIPBean.price);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The order is sent with "2" and "99" as fixed values, plus the package's
                // duration, its title as the remark, its price turned into a string by
                // concatenation, and the package id.
                final String orderCode = protocol.postVipOrderNet(userID,
                        userSign,
                        "2",
                        vipBean.duration,
                        vipRemark,
                        "99",
                        vipBean.price + "",
                        vipPackageId);

                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        // An empty or null code only dismisses the dialog. On success the toast
                        // names the service manager from preferences, and the screen switches to
                        // the same pending view that initCheckState shows.
                        if (!TextUtils.isEmpty(orderCode)){
                            String context = "您的申请我们已经收到，您的客户经理"+userServiceManagerName+userServiceManagerPhone+"将和您联系核实！";
                            ToastUtils.showToast(VIPActivity.this, context);
                            rl_vip_paytype.setVisibility(View.GONE);
                            tv_vip_nopaynote.setVisibility(View.VISIBLE);
                            tv_vip_nopaydeal.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
        });
    }

}
