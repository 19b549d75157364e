/*
 * Shows one shop's detail page and drives ordering, payment, favoriting, navigation and sharing
 * from it. On creation it reads the shop id from the launching intent and the user's login,
 * location and display settings from shared preferences. It then starts three background requests
 * (shop details, first evaluations, collect state), and each one posts its result back to the UI
 * thread. The details response fills the header, banner, distance and service list, and it derives
 * isShopOpen, which the service adapter and the order button both read. Login-gated clicks set
 * onClickLogin so that onResume reloads the user state, and a successful share reports the
 * platform to the server when the user is logged in.
 */
package com.sylerex.henancxt.app.shop;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.ShopDetailsAdapter1;
import com.sylerex.henancxt.adapter.ShopDetailsAdapter2;
import com.sylerex.henancxt.bean.ServiceBean;
import com.sylerex.henancxt.bean.ShopDetailsBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.ShopProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.FileUtils;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.sylerex.henancxt.view.actionbar.TranslucentActionBarShopDetails;
import com.sylerex.henancxt.view.actionbar.TranslucentScrollView;
import com.sylerex.henancxt.view.dialog.MyTextDialog;
import com.sylerex.henancxt.view.popwindow.ListPopWindow;
import com.orhanobut.logger.Logger;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Acts as its own listener for the action bar's back, collect and share buttons, for the scroll
 * view's translucency changes and for view clicks. All of these are registered in initActionBar
 * and initView.
 */
public class ShopDetailsActivity extends BaseActivity implements TranslucentActionBarShopDetails.ActionBarClickListener, TranslucentScrollView.TranslucentChangedListener,View.OnClickListener {
    private XBanner banner;
    /**
     * Header and status text views. initData's UI callback fills them once the details response
     * arrives.
     */
    private TextView tv_shopdetails_time,tv_shopdetails_name,tv_shopdetails_starcode,tv_shopdetails_hot,tv_shopdetails_address,tv_shopdetails_distancee,
            tv_shopdetails_evalnumb,tv_shopdetails_note;
    private RatingBar rb_shopdetails_star;
    private RoundButton rb_shopdetails_ispay;
    private ShopProtocol protocol;
    private ShopDetailsBean shopDetailsBean;
    private ProgressView pv_shopdetails;
    private ShopDetailsAdapter1 mQuickAdapter1;
    private ShopDetailsAdapter2 mQuickAdapter2;
    private LinearLayout ll_shopdetails_serviceall,ll_shopdetails_evalall;
    private RelativeLayout rl_shopdetails_map;
    /**
     * Holds the response images whose type is 3. It feeds the banner, the downloaded share picture
     * and the share thumbnail fallback. initData appends to it without clearing, and it is created
     * before initData runs.
     */
    private ArrayList<ShopDetailsBean.ImageBean> imagesList;
    private ArrayList<ServiceBean> serviceList;
    /**
     * mapLatitude and mapLongitude are the user's stored position, sent with the details request
     * and the share link; "0" in both means no position and hides the map row. shareUrl is set
     * when a share target is picked and is later read by shareShopCallback.
     */
    private String mapLongitude,mapLatitude,shopID,selectCity,shareUrl;
    private TranslucentActionBarShopDetails actionBar;
    private ShareAction mShareAction;
    private CustomShareListener mShareListener;
    /**
     * isShopCollectID is the collect record id returned by the server. Cancelling sends this id
     * rather than the shop id, so it must be set by a positive check or add result first.
     */
    private int userLevel,isShopCollectID;
    private String userID,userSign;
    /**
     * isCollect decides both the collect icon shown and whether a tap on it adds or cancels the
     * collect.
     */
    private boolean isCollect = false,isLogin;
    /**
     * Counts onResume calls, so the first call, which follows creation, does not re-read the
     * preferences that initView has just read.
     */
    private int resumeCount=0;
    /**
     * onClickLogin is set when a login-gated action was refused. isCloseOpenTime blanks the
     * opening-hours text and selects image size 3 instead of 2.
     */
    private boolean onClickLogin=false,isCloseOpenTime;
    /**
     * Number of services shown before the "see all" link appears. For example, a shop with 7
     * services first shows 5.
     */
    private int serviceDefaultNumb = 5;
    /**
     * Shop state code. It is 0 until the details load, 1 when open, 2 outside hours, 3 when
     * openStatus is 2, 4 when openStatus is 0, and 5 for an unrecognised openTime. Only 2, 3 and 4
     * block ordering.
     */
    private int isShopOpen=0;

    @Override
    protected void initBaseView() {
        imagesList=new ArrayList<>();
        initActionBar();
        initView();
        initData();
        initData2();
        initColloctData();
        initShare();
        initListener();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_shop_details;
    }

    private void initActionBar(){
        // The scroll view fades the action bar as it scrolls. smoothScrollTo(0,0) starts the page
        // at the top.
        TranslucentScrollView title = (TranslucentScrollView) findViewById(R.id.pullzoom_scrollview_shopdetails);
        actionBar = (TranslucentActionBarShopDetails) findViewById(R.id.actionbar_shopdetails);
        actionBar.setData(this);
        actionBar.setNeedTranslucent();
        title.setTranslucentChangedListener(this);
        title.setTransView(actionBar);
        title.smoothScrollTo(0,0);// 滚动到顶部
    }

    private void initView(){
        // Every later network call in this activity goes through this one protocol instance.
        protocol=new ShopProtocol(this);
        //接受商铺id
        shopID=getIntent().getStringExtra("shopID");
        Logger.i("接收商铺ID---------%S",shopID);
        //判断用户是否登录
        isLogin=(boolean)SharedPreferencesUtils.getParam(MyApplication.getInstance(), "IsLogin",false);
        userID=(String)SharedPreferencesUtils.getParam(this,"UserID","");//用户id
        userSign=(String)SharedPreferencesUtils.getParam(this,"UserSign","");//用户唯一标识
        // The user level defaults to 1 here. The adapter later receives it through setBaseInfo
        // together with the open state.
        userLevel=(int)SharedPreferencesUtils.getParam(this,"UserLevel",1);//用户等级
        mapLatitude=(String)SharedPreferencesUtils.getParam(this,"MapLatitude","0");
        mapLongitude=(String)SharedPreferencesUtils.getParam(this,"MapLongitude","0");
        selectCity=(String)SharedPreferencesUtils.getParam(this, "SelectCity","");
        isCloseOpenTime=(boolean)SharedPreferencesUtils.getParam(this,"IsCloseOpenTime",false);
        // Empty stored coordinates are normalised to "0", so the map-row check and the details
        // request treat a missing position the same way as an unset one.
        if (TextUtils.isEmpty(mapLatitude) || TextUtils.isEmpty(mapLongitude)){
            mapLatitude="0";
            mapLongitude="0";
        }

        pv_shopdetails=(ProgressView)findViewById(R.id.activity_shopdetails);//加载状态
        // Loading is shown until initData's callback switches to the content view or to the error
        // view.
        pv_shopdetails.showLoading();

        FrameLayout fl_shopdetails_view1= (FrameLayout) findViewById(R.id.fl_shopdetails_view1);
        FrameLayout fl_shopdetails_view2= (FrameLayout) findViewById(R.id.fl_shopdetails_view2);
        RoundButton rb_shopdetails_ok= (RoundButton) findViewById(R.id.rb_shopdetails_ok);
        TextView tv_shopdetails_total= (TextView) findViewById(R.id.tv_shopdetails_total);
        TextView tv_shopdetails_selectnumb= (TextView) findViewById(R.id.tv_shopdetails_selectnumb);


        //第一部分
        View view1 = View.inflate(this, R.layout.activity_shop_details1,null);
        // The upper part of the page: banner, opening time, name, rating, popularity, call button,
        // address, distance and map row.
        banner= (XBanner) view1.findViewById(R.id.banner_shopdetails);
        tv_shopdetails_time= (TextView) view1.findViewById(R.id.tv_shopdetails_time);
        tv_shopdetails_name= (TextView) view1.findViewById(R.id.tv_shopdetails_name);//商铺名
        rb_shopdetails_star= (RatingBar) view1.findViewById(R.id.rb_shopdetails_star);
        tv_shopdetails_starcode= (TextView) view1.findViewById(R.id.tv_shopdetails_starcode);
        tv_shopdetails_hot= (TextView) view1.findViewById(R.id.tv_shopdetails_hot);
        ImageView iv_shopdetails_call= (ImageView) view1.findViewById(R.id.iv_shopdetails_call);
        tv_shopdetails_address= (TextView) view1.findViewById(R.id.tv_shopdetails_address);
        tv_shopdetails_distancee= (TextView) view1.findViewById(R.id.tv_shopdetails_distancee);
        rl_shopdetails_map= (RelativeLayout) view1.findViewById(R.id.rl_shopdetails_map);

        // The map row, which starts navigation to the shop, is hidden only when both user
        // coordinates are "0".
        if ("0".equals(mapLatitude) && "0".equals(mapLongitude)){
            rl_shopdetails_map.setVisibility(View.GONE);
        }else {
            rl_shopdetails_map.setVisibility(View.VISIBLE);
        }


        //第二部分
        View view2 = View.inflate(this, R.layout.activity_shop_details2,null);
        // The lower part of the page: the pay button, the service list, the evaluation list and
        // their "see all" links.
        rb_shopdetails_ispay= (RoundButton) view2.findViewById(R.id.rb_shopdetails_ispay);
        RecyclerView rv_shopdetails_server= (RecyclerView) view2.findViewById(R.id.rv_shopdetails_server);//服务项目列表
        rv_shopdetails_server.setLayoutManager(new ScrollLinearLayoutManager(this));
        rv_shopdetails_server.setHasFixedSize(true);
        // Both adapters start with null data. setNewData fills them once the details and
        // evaluation responses arrive.
        mQuickAdapter1 = new ShopDetailsAdapter1(R.layout.shopdetails_server_item, null);
        rv_shopdetails_server.setAdapter(mQuickAdapter1);
        RecyclerView rv_shopdetails_eval= (RecyclerView) view2.findViewById(R.id.rv_shopdetails_eval);//服务评价列表
        rv_shopdetails_eval.setLayoutManager(new ScrollLinearLayoutManager(this));
        rv_shopdetails_eval.setHasFixedSize(true);
        mQuickAdapter2 = new ShopDetailsAdapter2(R.layout.shopdetails_eval_item, null);
        rv_shopdetails_eval.setAdapter(mQuickAdapter2);

        tv_shopdetails_note= (TextView) view2.findViewById(R.id.tv_shopdetails_note);//营业状态
        ll_shopdetails_serviceall= (LinearLayout) view2.findViewById(R.id.ll_shopdetails_serviceall);//查看所有服务
        TextView tv_shopdetails_serviceall= (TextView) view2.findViewById(R.id.tv_shopdetails_serviceall);
        tv_shopdetails_evalnumb= (TextView) view2.findViewById(R.id.tv_shopdetails_evalnumb);//评价数量
        ll_shopdetails_evalall= (LinearLayout) view2.findViewById(R.id.ll_shopdetails_evalall);//查看所有点评
        // Stays hidden until initData2 finds at least one evaluation.
        ll_shopdetails_evalall.setVisibility(View.GONE);
        RoundButton rb_shopdetails_evalall= (RoundButton) view2.findViewById(R.id.rb_shopdetails_evalall);


        // The inflated parts only appear after they are attached to their frame containers in the
        // main layout.
        fl_shopdetails_view1.addView(view1);
        fl_shopdetails_view2.addView(view2);
        iv_shopdetails_call.setOnClickListener(this);
        rl_shopdetails_map.setOnClickListener(this);
        rb_shopdetails_ispay.setOnClickListener(this);
        tv_shopdetails_serviceall.setOnClickListener(this);
        rb_shopdetails_evalall.setOnClickListener(this);
        rb_shopdetails_ok.setOnClickListener(this);

        //把营业状态、总额和已选数量的控件交给适配器
        mQuickAdapter1.setViewData(tv_shopdetails_note,tv_shopdetails_total,tv_shopdetails_selectnumb);
    }

    private void initListener(){
        //设置某项服务的点击监听
        mQuickAdapter1.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The clicked position indexes serviceList directly. This works because the
                // adapter shows either the full list or its first serviceDefaultNumb items, which
                // are a prefix in the same order.
                String serverid=serviceList.get(i).id;
                String shopname=shopDetailsBean.name;
                Intent intent=new Intent(ShopDetailsActivity.this,ServerDetailsActivity.class);
                intent.putExtra("shopID",shopID);
                intent.putExtra("shopName",shopname);
                intent.putExtra("serverID",serverid);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows creation, so resumeCount is 1 there. Returning from a login
        // screen makes it at least 2.
        resumeCount++;

        //点击过需要登录的按钮
        if (resumeCount>1 && onClickLogin==true){
            // Only after a login-gated click does the activity re-read the user. It then re-checks
            // the collect state and passes the new level to the adapter so the service items
            // rebind.
            isLogin=(boolean)SharedPreferencesUtils.getParam(MyApplication.getInstance(), "IsLogin",false);
            userID=(String)SharedPreferencesUtils.getParam(this,"UserID","");//用户id
            userSign=(String)SharedPreferencesUtils.getParam(this,"UserSign","");//用户唯一标识
            userLevel=(int)SharedPreferencesUtils.getParam(this,"UserLevel",0);//用户等级
            initColloctData();
            mQuickAdapter1.setBaseInfo(userLevel,isShopOpen);
            mQuickAdapter1.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onCollectlick() {
        // judgeUser returning false refuses the action. Setting the flag makes onResume refresh
        // the user state when the user comes back.
        if (!ToolsUtils.judgeUser(this)){
            onClickLogin=true;
            return;
        }

        // isCollect, last set by a network result, chooses between cancelling and adding.
        if (isCollect) {
            //取消收藏
            setCancelCollectNet();
        }else {
            //添加收藏
            setAddCollectNet();
        }
    }

    @Override
    public void onShareClick() {
        // Opens the share board configured in initShare. Picking a platform on it builds and sends
        // the share.
        mShareAction.open();
    }

    //查询是否收藏
    private void initColloctData(){
        // A result greater than 0 is the collect record id, so the shop counts as collected. Any
        // other result means it is not collected. This runs at startup and again after login in
        // onResume.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final int isCollectID =protocol.setIsCollectNet(userID,userSign,Constant.collectTye+"",shopID);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isCollectID>0){
                            isShopCollectID=isCollectID;
                            isCollect=true;
                            actionBar.setMiddImage(R.mipmap.shop_collect);
                        }else {
                            isCollect=false;
                            actionBar.setMiddImage(R.mipmap.shop_uncollect);
                        }
                    }
                });
            }
        });
    }

    //添加收藏
    private void setAddCollectNet(){
        Logger.i("1.添加收藏----商铺ID----%s",shopID);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Only a positive id changes the state and icon. Any other result leaves the shop
                // shown as not collected, with no message.
                final int isCollectID =protocol.setAddCollectNet(userID,userSign,Constant.collectTye+"",shopID);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isCollectID>0){
                            isShopCollectID=isCollectID;
                            actionBar.setMiddImage(R.mipmap.shop_collect);
                            isCollect=true;
                        }

                    }
                });
            }
        });
    }

    //取消收藏
    private void setCancelCollectNet(){
        Logger.i("2.取消收藏---收藏ID----%s",isShopCollectID);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling sends the stored record id, not the shop id. On failure the icon and
                // isCollect stay as they were.
                final boolean isSuccess =protocol.setCancelCollectNet(userID,userSign,Constant.collectTye+"",isShopCollectID+"");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess){
                            ToastUtils.showToast(ShopDetailsActivity.this,"取消成功");
                            actionBar.setMiddImage(R.mipmap.shop_uncollect);
                            isCollect=false;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onTranslucentChanged(int alpha) {
        // The alpha value is ignored here. The action bar's middle icon is made visible on every
        // translucency change.
        actionBar.ivMidd.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_shopdetails_call:
                // Without a usable SIM the user gets a message and no dial screen opens.
                if (!ToolsUtils.isCanUseSim(this)){
                    ToastUtils.showToast(this, Constant.MESSAGE_UNSIMCALL);
                    return;
                }
                // ACTION_DIAL opens the dialer with the shop's office phone filled in. The user
                // still has to place the call.
                startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:"+shopDetailsBean.officePhone)));
                break;
            case R.id.rl_shopdetails_map:
                //跳目的地地图
                showMapPop();
                break;
            case R.id.rb_shopdetails_ispay:
                //在线缴费
                if (!ToolsUtils.judgeUser(this)){
                    // Marks the refusal so onResume reloads the user once they return.
                    onClickLogin=true;
                    return;
                }
                // A second gate after login. judgeUserIdent returning false stops the payment
                // screen from opening.
                if (!ToolsUtils.judgeUserIdent(this)){
                    return;
                }
                Intent intent=new Intent(ShopDetailsActivity.this,PayBillActivity.class);
                // The payment screen receives the id from the response, not the intent's shopID,
                // and the short name, not the full name.
                intent.putExtra("shopID",shopDetailsBean.id);
                intent.putExtra("shopName",shopDetailsBean.shortName);
                startActivity(intent);
                break;
            case R.id.tv_shopdetails_serviceall:
                //显示所有服务项目
                mQuickAdapter1.refreshData(serviceList);
                ll_shopdetails_serviceall.setVisibility(View.GONE);
                break;
            case R.id.rb_shopdetails_evalall:
                //查看所有点评
                Intent intent1=new Intent(ShopDetailsActivity.this,ShopEvalActivity.class);
                intent1.putExtra("shopID",shopID);
                startActivity(intent1);
                break;
            case R.id.rb_shopdetails_ok:
                //在线下单
                if (!ToolsUtils.judgeUser(this)){
                    // Marks the refusal so onResume reloads the user once they return.
                    onClickLogin=true;
                    return;
                }
                if (!ToolsUtils.judgeUserIdent(this)){
                    return;
                }
                // States 2, 3 and 4 each show their own explanatory dialog and stop the order.
                // States 0, 1 and 5 fall through to the selection check.
                if (isShopOpen==2){
                    showShopOpenDialog(Constant.MESSAGE_UNOPENTIME1);
                    return;
                }else if (isShopOpen==3){
                    showShopOpenDialog(Constant.MESSAGE_UNOPENTIME2);
                    return;
                }else if (isShopOpen==4){
                    showShopOpenDialog(Constant.MESSAGE_UNOPENTIME3);
                    return;
                }

                //遍历记录所有选中的服务项
                ArrayList<ServiceBean> serviceList0=new ArrayList<>();
                // The null check in the loop condition turns a list that has not loaded yet into
                // an empty selection, which is then caught below.
                for (int i=0;serviceList!=null && i<serviceList.size();i++){
                    if (serviceList.get(i).isSelect==true){
                        serviceList0.add(serviceList.get(i));
                    }
                }
                Logger.i("已选中服务项的个数------%s",serviceList0.size());


                // With no selected services the order screen is not opened and a message is shown
                // instead.
                if (serviceList0.size()==0){
                    ToastUtils.showToast(this, Constant.MESSAGE_UNSELECTSERVER);
                    return;
                }

                Intent intent2=new Intent(ShopDetailsActivity.this, OrderOkActivity.class);
                Bundle bundle=new Bundle();
                // The selected services travel in a Bundle under "SelectServerList" as a
                // Serializable ArrayList. The shop name and id go as separate extras.
                bundle.putSerializable("SelectServerList",serviceList0);
                intent2.putExtras(bundle);
                intent2.putExtra("shopName",shopDetailsBean.name);
                intent2.putExtra("shopID",shopID);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    private void initData(){
        //接口所需参数
        Logger.i("商铺详情----userID------%s",userID);
        Logger.i("商铺详情----shopID------%s",shopID);
        Logger.i("商铺详情----mapLatitude------%s",mapLatitude);
        Logger.i("商铺详情----mapLongitude------%s",mapLongitude);


        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The request runs on a background thread and stores its result in the field. The
                // UI runnable below then reads the same field.
                shopDetailsBean=protocol.getShopDetailsNet(userID,userSign,shopID,mapLatitude,mapLongitude);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result shows the error view. Its button goes back to loading and
                        // calls initData again, which repeats the whole request.
                        if (shopDetailsBean!=null){
                            pv_shopdetails.showContent();
                            // The pay button is shown only when isPay is 1.
                            if (shopDetailsBean.isPay==1){
                                rb_shopdetails_ispay.setVisibility(View.VISIBLE);
                            }else {
                                rb_shopdetails_ispay.setVisibility(View.GONE);
                            }

                            //营业状态
                            String openstatusNote=null;
                            // The image size passed to setTextImage2 is 3 when the opening-hours
                            // text is blanked and 2 otherwise.
                            int imageSize=isCloseOpenTime ? 3:2;
                            // This branch handles a ranged openTime that isIncludeTime accepts,
                            // and also the exact value "00:00-00:00". That exact value is
                            // displayed as "24H", and any other range is shown as written. Inside
                            // the branch, openStatus 1, 2 or 0 maps to isShopOpen 1, 3 or 4. Any
                            // other openStatus leaves isShopOpen at its earlier value, with no
                            // icon set.
                            if ((shopDetailsBean.openTime.contains("-") && ToolsUtils.isIncludeTime(shopDetailsBean.openTime)) || "00:00-00:00".equals(shopDetailsBean.openTime)){
                                openstatusNote="00:00-00:00".equals(shopDetailsBean.openTime)?"24H":shopDetailsBean.openTime;

                                if (shopDetailsBean.openStatus==1){
                                    //营业中
                                    isShopOpen=1;
                                    ToolsUtils.setTextImage2(ShopDetailsActivity.this,tv_shopdetails_time,R.mipmap.shop_open1,imageSize);
                                }else if (shopDetailsBean.openStatus==2){
                                    //已歇业
                                    isShopOpen=3;
                                    ToolsUtils.setTextImage2(ShopDetailsActivity.this,tv_shopdetails_time,R.mipmap.shop_colse2,imageSize);
                                }else if (shopDetailsBean.openStatus==0){
                                    //已停业
                                    isShopOpen=4;
                                    ToolsUtils.setTextImage2(ShopDetailsActivity.this,tv_shopdetails_time,R.mipmap.shop_stop2,imageSize);
                                }
                            }else if ("24".equals(shopDetailsBean.openTime)){
                                // "24" is the second 24-hour form. isShopOpen is preset to 1, so
                                // an openStatus outside 0, 1 and 2 still counts as open here.
                                isShopOpen=1;
                                openstatusNote="24H";

                                if (shopDetailsBean.openStatus==1){
                                    //营业中
                                    isShopOpen=1;
                                    ToolsUtils.setTextImage2(ShopDetailsActivity.this,tv_shopdetails_time,R.mipmap.shop_open1,imageSize);
                                }else if (shopDetailsBean.openStatus==2){
                                    //已歇业
                                    isShopOpen=3;
                                    ToolsUtils.setTextImage2(ShopDetailsActivity.this,tv_shopdetails_time,R.mipmap.shop_colse2,imageSize);
                                }else if (shopDetailsBean.openStatus==0){
                                    //已停业
                                    isShopOpen=4;
                                    ToolsUtils.setTextImage2(ShopDetailsActivity.this,tv_shopdetails_time,R.mipmap.shop_stop2,imageSize);
                                }
                            }else if (shopDetailsBean.openTime.contains("-") && !ToolsUtils.isIncludeTime(shopDetailsBean.openTime)){
                                openstatusNote=shopDetailsBean.openTime;
                                //不在营业时间内
                                isShopOpen=2;
                                ToolsUtils.setTextImage2(ShopDetailsActivity.this,tv_shopdetails_time,R.mipmap.shop_colse2,imageSize);
                            }else {
                                // Any other openTime, such as one without "-", shows blank text
                                // and gets code 5. Code 5 does not block ordering.
                                openstatusNote="  ";
                                isShopOpen=5;
                                ToolsUtils.setTextImage2(ShopDetailsActivity.this,tv_shopdetails_time,R.mipmap.shop_colse2,imageSize);
                            }

                            // When the preference is set, the text is cleared but the status icon
                            // set above stays.
                            if (isCloseOpenTime){
                                tv_shopdetails_time.setText("");
                            }else {
                                tv_shopdetails_time.setText(openstatusNote);
                            }

                            // The note is visible only for codes 2, 3 and 4. Code 1 sets its text
                            // but hides it.
                            if (isShopOpen==1){
                                tv_shopdetails_note.setText(Constant.MESSAGE_SHOPARRIVE);
                                tv_shopdetails_note.setVisibility(View.GONE);
                            }else if (isShopOpen==2){
                                tv_shopdetails_note.setVisibility(View.VISIBLE);
                                tv_shopdetails_note.setText(Constant.MESSAGE_SHOPOPENSTATUE2);
                            }else if (isShopOpen==3){
                                tv_shopdetails_note.setVisibility(View.VISIBLE);
                                tv_shopdetails_note.setText(Constant.MESSAGE_SHOPOPENSTATUE3);
                            }else if (isShopOpen==4){
                                tv_shopdetails_note.setVisibility(View.VISIBLE);
                                tv_shopdetails_note.setText(Constant.MESSAGE_SHOPOPENSTATUE4);
                            }else if (isShopOpen==5){
                                tv_shopdetails_note.setVisibility(View.GONE);
                            }else {
                                tv_shopdetails_note.setVisibility(View.GONE);
                            }




                            tv_shopdetails_name.setText(shopDetailsBean.name);
                            // The rating bar shows half the score, so a score of 8.6 fills 4.3
                            // stars, while the text shows the score itself.
                            rb_shopdetails_star.setRating(shopDetailsBean.score/2.0f);
                            tv_shopdetails_starcode.setText(ToolsUtils.save1Decimal(shopDetailsBean.score)+"分");
                            String hot=shopDetailsBean.salesAmount+"人气";
                            Spannable salesAmount= new SpannableString(hot);
                            // The span ends two characters before the end, so only the number is
                            // red and the two-character suffix is not. For example, 128 gives a
                            // string of length 5 with the span covering characters 0 to 3.
                            salesAmount.setSpan( new ForegroundColorSpan(Color.RED), 0, hot.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_shopdetails_hot.setText(salesAmount);
                            tv_shopdetails_address.setText(shopDetailsBean.address);


                            // Only images with type 3 go into imagesList. The banner and share
                            // picture are set up only when the response has some images.
                            if (shopDetailsBean.imageList!=null && shopDetailsBean.imageList.size()>0){//新建一个集合把type为3的放进去
                                for (int i = 0; i < shopDetailsBean.imageList.size(); i++) {
                                    if (shopDetailsBean.imageList.get(i).type==3){
                                        imagesList.add(shopDetailsBean.imageList.get(i));
                                    }
                                }

                                initBanner();

                                if (imagesList!=null && imagesList.size()>0){
                                    // The first banner image is saved locally so initShare can use
                                    // it as the share thumbnail.
                                    downSharePic(imagesList.get(0).url);
                                }
                            }

                            // Sets the level and open state before the list data, so the items
                            // bind with them.
                            mQuickAdapter1.setBaseInfo(userLevel,isShopOpen);
                            serviceList=shopDetailsBean.serviceList;
                            Logger.i("服务列表数量---------"+serviceList.size());
                            // With 1 to serviceDefaultNumb services, all of them are shown and the
                            // link is hidden. With more, the first serviceDefaultNumb are shown
                            // with the "see all" link. With 0 services, the link is hidden and the
                            // adapter keeps its empty data.
                            if (serviceList.size()>0 && serviceList.size()<serviceDefaultNumb+1){
                                mQuickAdapter1.setNewData(serviceList);//服务项目列表
                                ll_shopdetails_serviceall.setVisibility(View.GONE);
                            }else if (serviceList.size()>serviceDefaultNumb){
                                ArrayList<ServiceBean> serviceList2=new ArrayList<>();
                                for (int i = 0; i <serviceDefaultNumb ; i++) {
                                    serviceList2.add(serviceList.get(i));
                                }
                                mQuickAdapter1.setNewData(serviceList2);//服务项目列表
                                ll_shopdetails_serviceall.setVisibility(View.VISIBLE);
                            }else {
                                ll_shopdetails_serviceall.setVisibility(View.GONE);
                            }

                            //定位距离
                            if (shopDetailsBean.lbs<1000){
                                tv_shopdetails_distancee.setText(Math.round(shopDetailsBean.lbs)+"m");
                            }else if (shopDetailsBean.lbs>=1000 && shopDetailsBean.lbs<10000000){
                                String lbs1= ToolsUtils.save2Decimal(shopDetailsBean.lbs/1000);
                                tv_shopdetails_distancee.setText(lbs1+"km");
                            }else {
                                String lbs1= ToolsUtils.save2Decimal(shopDetailsBean.lbs/10000000);
                                tv_shopdetails_distancee.setText(lbs1+"万km");
                            }
                        }else {
                            pv_shopdetails.showError(getResources().getDrawable(R.mipmap.failurenet_logo), Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pv_shopdetails.showLoading();
                                    initData();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void initData2(){
        //接口所需参数
        Logger.i("评价列表----userID------%s",userID);
        Logger.i("评价列表----shopID------%s",shopID);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Requests evaluations with the fixed arguments "1" and "1". A null or empty
                // result keeps the whole evaluation section's link hidden.
                final ArrayList evalList=protocol.getShopEvalListNet(userID,userSign,shopID,"1","1");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (evalList!=null && evalList.size()>0){
                            mQuickAdapter2.setNewData(evalList);//评价列表
                            // The count in the heading comes from the application-wide
                            // shopEvalNumb, not from the size of the returned list.
                            int evalNumb=MyApplication.getInstance().shopEvalNumb;
                            tv_shopdetails_evalnumb.setText("客户评价（"+evalNumb+"）");
                            ll_shopdetails_evalall.setVisibility(View.VISIBLE);
                        }else {
                            ll_shopdetails_evalall.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    private void initBanner() {
        //存放图片url
        final ArrayList<String> imagelist=new ArrayList<>();
        for (int i = 0; i <imagesList.size(); i++) {
            imagelist.add(imagesList.get(i).url);
        }
        banner.setData(imagelist,null);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The application context is passed to Glide, so image loads are not tied to this
                // activity's lifecycle.
                Glide.with(MyApplication.getInstance()).load(imagelist.get(position)).into((ImageView) view);
            }
        });
    }

    private void downSharePic(String url){
        // The path and file name must match the ones the share callback builds, which is why the
        // shop id is part of the name. The download runs with no result callback.
        final String picPath=FileUtils.getIcon().getPath();
        final String picName="shareShop"+shopID+".jpg";
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                protocol.downSharePicNet(url,picPath,picName);
            }
        });
    }

    private void showMapPop() {
        // The shop's x is used as the destination latitude and y as the longitude. These locals
        // shadow the fields of the same name, which hold the user's position.
        final String mapShopName=shopDetailsBean.shortName;
        final String mapLatitude=shopDetailsBean.x;
        final String mapLongitude=shopDetailsBean.y;

        Logger.i("地图导航--mapShopName--%s",mapShopName);
        Logger.i("地图导航--mapLatitude--%s",mapLatitude);
        Logger.i("地图导航--mapLongitude--%s",mapLongitude);


        // The order of this list matters: index 0 selects the first map package and index 1 the
        // second, as checked in onItemClick.
        ArrayList<String> mapList=new ArrayList<>();
        mapList.add("高德地图");
        mapList.add("百度地图");

        // The window behind is dimmed to 0.5 while the picker is open.
        ToolsUtils.backgroundAlpha(this,0.5f);
        final ListPopWindow mapPopWindow=new ListPopWindow(this,mapList,"请选择导航地图");
        mapPopWindow.showAtLocation((View) findViewById(R.id.activity_shopdetails), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);

        mapPopWindow.mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // 回调本地地图
                mapPopWindow.dismiss();
                // If the first map package is installed, its route URI is built with the shop's
                // coordinates and name and then launched. Otherwise a message is shown and the
                // store page for that package is opened.
                if (i==0){
                    if (ToolsUtils.isAppInstalled(ShopDetailsActivity.this, "com.autonavi.minimap")){
                        try {
                            Intent intent = Intent.getIntent("androidamap://route?sourceApplication=cxt520&dlat="+ mapLatitude + "&dlon=" + mapLongitude + "&dname="+ mapShopName + "&dev=0&m=0&t=0&showType=1");
                            startActivity(intent);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(ShopDetailsActivity.this, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                        Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }else if (i==1){
                    // The coordinates are converted with gaoDeToBaidu, passing longitude first.
                    // Element 1 is then written as latitude and element 0 as longitude. A
                    // non-numeric x or y throws NumberFormatException here, before the install
                    // check.
                    double[] gaoDeToBaidu=ToolsUtils.gaoDeToBaidu(Double.parseDouble(mapLongitude),Double.parseDouble(mapLatitude));
                    if (ToolsUtils.isAppInstalled(ShopDetailsActivity.this, "com.baidu.BaiduMap")){
                        try {
                            // The intent URI names the destination, driving mode and the user's
                            // selected city as region. Intent.getIntent parses it and may throw
                            // URISyntaxException, which is logged.
                            Intent intent = Intent.getIntent("intent://map/direction?" +
                                    "destination=latlng:" +gaoDeToBaidu[1] + "," +gaoDeToBaidu[0] + "|name:"+ mapShopName +
                                    "&mode=driving&region="+selectCity+
                                    "&src=#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                            startActivity(intent);
                        } catch (URISyntaxException e) {
                            Log.e("intent", e.getMessage());
                        }
                    }else {
                        Toast.makeText(ShopDetailsActivity.this, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                        Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initShare() {
        //初始化分享
        mShareListener = new CustomShareListener(this);

        // The board offers five platforms. Each pick builds a fresh share from the current data
        // instead of reusing a prepared one.
        mShareAction =new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
                        // The stored share base is used unless it is empty or equals
                        // Constant.BASEURL_WEB. In those two cases Constant.SHAREURL_SHOPDETAILS
                        // is used instead.
                        String webUrl=(String) SharedPreferencesUtils.getParam(ShopDetailsActivity.this,"WEBURL_SHOPDETAILS","");
                        String webUrl2=TextUtils.isEmpty(webUrl) ? Constant.SHAREURL_SHOPDETAILS :webUrl;
                        webUrl2=webUrl.equals(Constant.BASEURL_WEB) ? Constant.SHAREURL_SHOPDETAILS:webUrl2;
                        // Before the details load there is nothing to share, so the pick is
                        // ignored.
                        if (shopDetailsBean==null){
                            return;
                        }

                        // The link carries the response's shop id and the user's position as x and
                        // y. It is kept in shareUrl so that shareShopCallback can report it later.
                        shareUrl=webUrl2+"?id="+shopDetailsBean.id+"&x="+mapLatitude+"&y="+mapLongitude;//分享地址
                        Logger.i("分享地址---shareUrl---%s",shareUrl);
                        File shareImage=new File(FileUtils.getIcon().getPath(),"shareShop"+shopID+".jpg");
                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle(shopDetailsBean.name);//标题
                        web.setDescription(shopDetailsBean.description);//描述

                        // The local picture is used only if downSharePic has written a non-empty
                        // file. Otherwise the first banner URL is used, which stays null when
                        // there are no banner images.
                        if (shareImage.exists() && shareImage.length()>0){
                            Logger.i("分享图片--本地图片-----%s",shareImage.getPath());
                            web.setThumb(new UMImage(ShopDetailsActivity.this, shareImage));
                        }else {
                            String url=null;
                            if (imagesList!=null && imagesList.size()>0){
                                url= imagesList.get(0).url;//缩略图
                                Logger.i("分享图片--网络图片-----%s",url);
                            }
                            web.setThumb(new UMImage(ShopDetailsActivity.this, url));
                        }

                        // The share result reaches mShareListener, which shows a message and, for
                        // logged-in users, reports the share.
                        new ShareAction(ShopDetailsActivity.this)
                                .withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity result is forwarded to the share SDK so it can finish platform logins and
        // shares started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when the page is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * Reports a finished share using the platform code given by CustomShareListener and the last
     * built shareUrl, with fixed values "1", "3" and "1". It uses its own BaseProtocol, runs in
     * the background and ignores the result.
     */
    private void shareShopCallback(final int type){
        Logger.i("分享平台--type--%s",type);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                BaseProtocol protocol=new BaseProtocol(ShopDetailsActivity.this);
                protocol.postShareShopCallbackNet(userID,userSign,"1",type+"","3",shareUrl,"1");
            }
        });

    }

    /**
     * The dialog is shown first and then filled with a fixed title, the given message and a
     * confirm label. Confirming only dismisses it.
     */
    private void showShopOpenDialog(String openMessage){
        final MyTextDialog myDialog=new MyTextDialog(this, R.style.MyDialog);
        myDialog.show();
        myDialog.setDialogData("温馨提示",openMessage,"我知道了");
        myDialog.setOnDialogClickListener(new MyTextDialog.MyDialogClickListener() {
            @Override
            public void onConfirmClick() {
                myDialog.dismiss();
            }
        });

    }
    /**
     * Keeps the activity in a WeakReference for its toasts. Because it is an inner class, it reads
     * isLogin through the enclosing instance.
     */
    private class CustomShareListener implements UMShareListener {

        private WeakReference<ShopDetailsActivity> mActivity;

        private CustomShareListener(ShopDetailsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each of the five display-list platforms maps to a code from 1 to 5 in the order of
            // this chain. The code is reported only for logged-in users, but the success message
            // is shown either way. Any other platform gets no message.
            if (platform==SHARE_MEDIA.WEIXIN) {
                if (ShopDetailsActivity.this.isLogin){
                    shareShopCallback(1);
                }//2.商铺详情分享到微信
                Toast.makeText(mActivity.get(), " 分享成功啦", Toast.LENGTH_SHORT).show();
            }else if (platform==SHARE_MEDIA.WEIXIN_CIRCLE){
                if (ShopDetailsActivity.this.isLogin){
                    shareShopCallback(2);
                }//2.商铺详情分享到朋友圈
                Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
            }else if (platform==SHARE_MEDIA.QQ){
                if (ShopDetailsActivity.this.isLogin){
                    shareShopCallback(3);
                }//2.商铺详情分享到QQ
                Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
            }else if (platform==SHARE_MEDIA.QZONE){
                if (ShopDetailsActivity.this.isLogin){
                    shareShopCallback(4);
                }//2.商铺详情分享到QQ空间
                Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
            }else if (platform==SHARE_MEDIA.SINA){
                if (ShopDetailsActivity.this.isLogin){
                    shareShopCallback(5);
                }//2.商铺详情分享到微博
                Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure message and log are shown only for platforms outside this exclusion
            // list. Errors from the listed platforms pass silently.
            if (platform!=SHARE_MEDIA.MORE && platform!=SHARE_MEDIA.SMS   && platform!=SHARE_MEDIA.EMAIL   && platform!=SHARE_MEDIA.FLICKR   && platform!=SHARE_MEDIA.FOURSQUARE   && platform!=SHARE_MEDIA.TUMBLR
                    && platform!=SHARE_MEDIA.POCKET   && platform!=SHARE_MEDIA.PINTEREST   && platform!=SHARE_MEDIA.INSTAGRAM   && platform!=SHARE_MEDIA.GOOGLEPLUS   && platform!=SHARE_MEDIA.YNOTE   && platform!=SHARE_MEDIA.EVERNOTE){
                Toast.makeText(mActivity.get(),"分享失败啦",Toast.LENGTH_SHORT).show();
                if(t!=null){
                    Log.d("throw","throw:"+t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Every cancel shows the same message, whatever the platform.
            Toast.makeText(mActivity.get(),"分享取消了",Toast.LENGTH_SHORT).show();
        }
    }
}
