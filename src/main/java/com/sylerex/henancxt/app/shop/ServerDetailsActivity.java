/*
 * Shows one service of a shop with its banner, name, labels, rating, popularity, prices, purchase
 * limit, HTML description and latest reviews, and lets the user order it, call the shop, share it
 * or open all reviews. initBaseView starts three independent background loads (shop details, the
 * service, reviews), each storing its result in a field and then updating views on the UI thread.
 * The shop and service loads share shopDetailsBean, serviceBean, imagesList, isSetBanner and
 * isServerOpen, and whichever of them finishes second works out the business-hours status and, if
 * needed, the fallback banner. The order button hands the loaded service to OrderOkActivity, and a
 * return from the login screen triggers a service reload so prices follow the new user level.
 */
package com.sylerex.henancxt.app.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.sylerex.henancxt.adapter.ShopDetailsAdapter2;
import com.sylerex.henancxt.bean.ServiceBean;
import com.sylerex.henancxt.bean.ShopDetailsBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.ShopProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.NumberButton;
import com.sylerex.henancxt.view.RoundButton;
import com.sylerex.henancxt.view.actionbar.TranslucentActionBarServerDetails;
import com.sylerex.henancxt.view.actionbar.TranslucentScrollView2;
import com.sylerex.henancxt.view.dialog.MyTextDialog;
import com.orhanobut.logger.Logger;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServerDetailsActivity extends BaseActivity implements TranslucentScrollView2.TranslucentChangedListener,
		TranslucentActionBarServerDetails.ActionBarClickListener,View.OnClickListener {

	/**
	 * Network helper shared by all three loads; it is created in initView, so initView must run
	 * before any initData method.
	 */
	private ShopProtocol protocol;
	private TranslucentActionBarServerDetails actionBar;
	private TranslucentScrollView2 translucentScrollView;
	/**
	 * Read once in initView from the launching Intent and shared preferences; userID, userSign and
	 * userLevel are read again in onResume after a login.
	 */
	private String userID, userSign, shopID, shopName, serverID,mapLatitude, mapLongitude;
	private int userLevel;
	private ProgressView progress;
	private RelativeLayout rl_serverdetails_bottom;
	private TextView tv_serverdetails_total,tv_serverdetails_title2,tv_serverdetails_shoptime;
	/**
	 * Counts onResume calls so the first, which follows the initial start, can be told apart from
	 * later returns to this screen.
	 */
	private int resumeCount = 0;
	/**
	 * isCloseOpenTime hides the hours text; onClickLogin marks that the order button sent the user
	 * to log in; isSetBanner starts true so the shop load adds no banner images until the service
	 * load has found none of its own and set it false.
	 */
	private boolean isCloseOpenTime,onClickLogin = false,isSetBanner = true;
	private int isServerOpen = 0;// 服务营业状态 1:营业中；2:不在营业时间；3:歇业；4:停业；5:营业时间未知

	private XBanner banner;
	private ArrayList<String> imagesList;//轮播图图片
	private TextView tv_serverdetails_shopname,tv_serverdetails_name,
			tv_serverdetails_label1,tv_serverdetails_label2,tv_serverdetails_starcode,tv_serverdetails_hot,
			tv_serverdetails_price1,tv_serverdetails_price2,tv_serverdetails_price3,tv_serverdetails_numblimit,tv_serverdetails_desc;
	private LinearLayout ll_serverdetails_title2none;

	private RatingBar rb_serverdetails_star;
	private ImageView iv_serverdetails_call;
	private NumberButton nb_serverdetails_numb;
	private WebView mWebView;

	private TextView tv_serverdetails_evalnumb;
	private RecyclerView mRecyclerView;
	private ShopDetailsAdapter2 mQuickAdapter;
	private LinearLayout ll_serverdetails_evalall,ll_serverdetails_title3;//title3
	private RoundButton rb_serverdetails_evalall;

	private ShopDetailsBean shopDetailsBean;//商铺详情
	private ServiceBean serviceBean;//商铺点击的服务

	private boolean isNoPrice = false;//当前等级价格是否为0

	@Override
	protected int getLayoutView() {
		return R.layout.activity_server_details;
	}

	/**
	 * Order matters: initActionBar finds the scroll view and action bar that initView later passes
	 * to translucentScrollView.setView, and initView creates protocol and the views that the three
	 * loads fill.
	 */
	@Override
	protected void initBaseView() {
		imagesList = new ArrayList<>();
		initActionBar();
		initView();
		initListener();
		initData1();
		initData2();
		initData3();
	}

	/**
	 * 标题栏
	 */
	private void initActionBar() {
		// Links the scroll view to the action bar so its transparency follows scrolling, and
		// registers this activity for both the transparency and the action bar click callbacks.
		translucentScrollView = (TranslucentScrollView2) findViewById(R.id.pullzoom_scrollview_serverdetails);
		actionBar = (TranslucentActionBarServerDetails) findViewById(R.id.actionbar_serverdetails);
		actionBar.setData(this);
		actionBar.setNeedTranslucent();
		translucentScrollView.setTranslucentChangedListener(this);
		translucentScrollView.setTransView(actionBar);
		translucentScrollView.smoothScrollTo(0, 0);
	}


	private void initView() {
		protocol = new ShopProtocol(this);
		// Each extra may be null if the caller left it out; the IDs are passed as they are to
		// every network call.
		shopID = getIntent().getStringExtra("shopID");
		shopName = getIntent().getStringExtra("shopName");
		serverID = getIntent().getStringExtra("serverID");
		Logger.i("接收商铺ID---------%S", shopID);
		Logger.i("接收服务ID---------%S", serverID);
		// The defaults apply when nothing is stored: an empty user ID and sign, level 0 (priced as
		// an ordinary user because only level 2 counts as member), and coordinates of "0".
		userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
		userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
		userLevel = (int) SharedPreferencesUtils.getParam(this,"UserLevel", 0);
		mapLatitude = (String) SharedPreferencesUtils.getParam(this,"MapLatitude", "0");
		mapLongitude = (String) SharedPreferencesUtils.getParam(this,"MapLongitude", "0");
		isCloseOpenTime = (boolean) SharedPreferencesUtils.getParam(this, "IsCloseOpenTime", false);
		// A stored but empty coordinate is replaced by "0" for both values, so the shop request
		// and the share URL always carry some latitude and longitude.
		if (TextUtils.isEmpty(mapLatitude) || TextUtils.isEmpty(mapLongitude)) {
			mapLatitude = "0";
			mapLongitude = "0";
		}


		// Shows a loading state until initData2 switches it to content or to an error page; the
		// shop and review loads never change it.
		progress = (ProgressView) findViewById(R.id.activity_serverdetails);
		progress.showLoading();

		//初始化view
		FrameLayout fl_serverdetails_view1 = (FrameLayout) findViewById(R.id.fl_serverdetails_view1);
		FrameLayout fl_serverdetails_view2 = (FrameLayout) findViewById(R.id.fl_serverdetails_view2);
		RoundButton rb_serverdetails_ok = (RoundButton) findViewById(R.id.rb_serverdetails_ok);
		rl_serverdetails_bottom = (RelativeLayout)findViewById(R.id.rl_serverdetails_bottom);
		tv_serverdetails_total = (TextView)findViewById(R.id.tv_serverdetails_total);

		// View1
		View view1 = View.inflate(this, R.layout.activity_server_details1, null);
		RelativeLayout rl_serverdetails_title2 = (RelativeLayout)view1.findViewById(R.id.rl_serverdetails_title2);
		banner = (XBanner) view1.findViewById(R.id.banner_serverdetails);// 轮播图
		tv_serverdetails_shopname = (TextView)view1.findViewById(R.id.tv_serverdetails_shopname);
		tv_serverdetails_shoptime = (TextView) view1.findViewById(R.id.tv_serverdetails_shoptime);
		tv_serverdetails_name = (TextView)view1.findViewById(R.id.tv_serverdetails_name);
		tv_serverdetails_label1 = (TextView)view1.findViewById(R.id.tv_serverdetails_label1);
		tv_serverdetails_label2 = (TextView)view1.findViewById(R.id.tv_serverdetails_label2);
		rb_serverdetails_star = (RatingBar)view1.findViewById(R.id.rb_serverdetails_star);
		tv_serverdetails_starcode = (TextView)view1.findViewById(R.id.tv_serverdetails_starcode);
		tv_serverdetails_hot = (TextView)view1.findViewById(R.id.tv_serverdetails_hot);
		iv_serverdetails_call = (ImageView)view1.findViewById(R.id.iv_serverdetails_call);

		tv_serverdetails_price1 = (TextView)view1.findViewById(R.id.tv_serverdetails_price1);
		tv_serverdetails_price2 = (TextView)view1.findViewById(R.id.tv_serverdetails_price2);
		tv_serverdetails_price3 = (TextView)view1.findViewById(R.id.tv_serverdetails_price3);
		tv_serverdetails_numblimit = (TextView)view1.findViewById(R.id.tv_serverdetails_numblimit);
		nb_serverdetails_numb = (NumberButton)view1.findViewById(R.id.nb_serverdetails_numb);

		tv_serverdetails_desc = (TextView)view1.findViewById(R.id.tv_serverdetails_desc);

		// View2
		View view2 = View.inflate(this, R.layout.activity_server_details2, null);
		tv_serverdetails_title2 = (TextView)view2.findViewById(R.id.tv_serverdetails_title2);
		ll_serverdetails_title2none = (LinearLayout)view2.findViewById(R.id.ll_serverdetails_title2none);
		mWebView = (WebView)view2.findViewById(R.id.web_serverdetails);
		ll_serverdetails_title3 = (LinearLayout)view2.findViewById(R.id.ll_serverdetails_title3);
		tv_serverdetails_evalnumb = (TextView)view2.findViewById(R.id.tv_serverdetails_evalnumb);
		mRecyclerView = (RecyclerView) view2.findViewById(R.id.rv_serverdetails_eval);
		ll_serverdetails_evalall = (LinearLayout)view2.findViewById(R.id.ll_serverdetails_evalall);
		rb_serverdetails_evalall = (RoundButton)view2.findViewById(R.id.rb_serverdetails_evalall);

		//加载View
		fl_serverdetails_view1.addView(view1);
		fl_serverdetails_view2.addView(view2);

		// The adapter starts with no data; initData3 fills it with setNewData once reviews arrive.
		mRecyclerView.setLayoutManager(new ScrollLinearLayoutManager(this));
		mRecyclerView.setHasFixedSize(true);
		mQuickAdapter = new ShopDetailsAdapter2(R.layout.shopdetails_eval_item, null);
		mRecyclerView.setAdapter(mQuickAdapter);


		rb_serverdetails_ok.setOnClickListener(this);
		iv_serverdetails_call.setOnClickListener(this);
		tv_serverdetails_evalnumb.setOnClickListener(this);
		rb_serverdetails_evalall.setOnClickListener(this);
		rl_serverdetails_bottom.setVisibility(View.GONE);//默认隐藏

		// Gives the scroll view the section headers and the action bar so it can show the floating
		// tab bar once the user scrolls past them.
		translucentScrollView.setView(this,rl_serverdetails_title2,tv_serverdetails_title2,ll_serverdetails_title3,actionBar);//加载底部悬浮

		initWebView();
	}


	@Override
	protected void onResume() {
		super.onResume();
		resumeCount++;
		// The first onResume belongs to the initial start. Later resumes re-read credentials only
		// after the order button found no logged-in user, then reload the service so the prices
		// follow the current userLevel.
		if (resumeCount > 1){
			if (onClickLogin){//点击下单，跳转登录，登录完成后再重新获取最新用户数据
				userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
				userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
				userLevel = (int) SharedPreferencesUtils.getParam(this, "UserLevel",0);
				onClickLogin = false;
				isNoPrice = false;
				initData2();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_serverdetails_call:
				if (!ToolsUtils.isCanUseSim(this)){//如果当前手机无sim卡
					ToastUtils.showToast(this,Constant.MESSAGE_UNSIMCALL);
					return;
				}
				if (shopDetailsBean == null){// 商铺详情未加载
					return;
				}
				// Opens the dialer with the shop number filled in rather than calling directly,
				// and only after the shop details have loaded.
				Intent intent4 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopDetailsBean.officePhone));
				startActivity(intent4);
				break;
			case R.id.tv_serverdetails_evalnumb:
			case R.id.rb_serverdetails_evalall:
				//所有评论
				Intent intent = new Intent(ServerDetailsActivity.this, ServerEvalActivity.class);
				intent.putExtra("serverID",serverID);
				startActivity(intent);
				break;
			case R.id.rb_serverdetails_ok:// 下单购买
				// When the user is not logged in, onClickLogin is set so the next onResume reloads
				// credentials and prices.
				if (!ToolsUtils.judgeUser(this)){
					onClickLogin = true;
					return;
				}
				if (!ToolsUtils.judgeUserIdent(this)){
					return;
				}
				//判断当前商铺营业状态
				if (isServerOpen == 2){
					showShopOpenDialog(Constant.MESSAGE_UNOPENTIME1);
					return;
				}else if(isServerOpen == 3){
					showShopOpenDialog(Constant.MESSAGE_UNOPENTIME2);
					return;
				}else if(isServerOpen == 4){
					showShopOpenDialog(Constant.MESSAGE_UNOPENTIME3);
					return;
				}
				// The order screen receives a one-element list holding the current service, with
				// numb and currPrice as set by initData2 and the number button.
				List<ServiceBean> mSelectServerList = new ArrayList<>();
				mSelectServerList.add(serviceBean);

				if (mSelectServerList.size() == 0){
					ToastUtils.showToast(this,Constant.MESSAGE_UNSELECTSERVER);
					return;
				}else {
					// Prefers the name from the loaded shop details over the one passed in the
					// Intent.
					if (shopDetailsBean != null && !TextUtils.isEmpty(shopDetailsBean.name)){
						shopName = shopDetailsBean.name;
					}
					intent = new Intent(this,OrderOkActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("SelectServerList", (Serializable) mSelectServerList);
					intent.putExtras(bundle);
					intent.putExtra("shopName",shopName);
					intent.putExtra("shopID",shopID);
					startActivity(intent);
				}
				break;
		}
	}


	/**
	 * Shows a one-button dialog with the given message; the confirm callback only dismisses it.
	 */
	private void showShopOpenDialog(String content) {
		final MyTextDialog myDialog = new MyTextDialog(this, R.style.MyDialog);
		myDialog.show();
		myDialog.setDialogData("温馨提示", content, "我知道了");
		myDialog.setOnDialogClickListener(new MyTextDialog.MyDialogClickListener() {
			@Override
			public void onConfirmClick() {
				myDialog.dismiss();
			}
		});
	}

	/**
	 * 加载数据shopDetails
	 */
	private void initData1() {
		Logger.i("服务详情----商铺详情----userID------%s",userID);
		Logger.i("服务详情----商铺详情----userSign------%s",TextUtils.isEmpty(userSign) ? "" : "******");
		Logger.i("服务详情----商铺详情----shopID------%s",shopID);
		Logger.i("服务详情----商铺详情----mapLatitude------%s",mapLatitude);
		Logger.i("服务详情----商铺详情----mapLongitude------%s",mapLongitude);
		// The request runs on a background thread and the result is applied on the UI thread; if
		// it returns null no view changes and no retry is offered.
		ThreadUtil.runOnBackThread(new Runnable() {
			@Override
			public void run() {
				shopDetailsBean = protocol.getShopDetailsNet(userID, userSign, shopID,mapLatitude,mapLongitude);
				ThreadUtil.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (shopDetailsBean != null){
							tv_serverdetails_shopname.setText(shopDetailsBean.name);
							tv_serverdetails_shoptime.setText(shopDetailsBean.openTime);

							// The business status needs both beans; if the service has not arrived
							// yet, initData2 computes it when it does.
							if (serviceBean != null){
								if (!TextUtils.isEmpty(serviceBean.serverOpenTime)){//如果服务营业时间不为空，则用服务营业时间
									Logger.i("商铺----服务营业时间--有----%s",serviceBean.serverOpenTime);
									setServerTimeStatue(serviceBean.serverOpenTime);
								}else {
									Logger.i("商铺----服务营业时间--无----%s",shopDetailsBean.openTime);
									setServerTimeStatue(shopDetailsBean.openTime);
								}
							}

							// isSetBanner is false only after initData2 found no service images
							// and no shop images, so a shop load that finishes later supplies its
							// type 3 images here; imagesList was cleared by initData2, so nothing
							// is duplicated.
							if ( !isSetBanner && shopDetailsBean.imageList != null && shopDetailsBean.imageList.size() > 0){
								for (int i = 0; i < shopDetailsBean.imageList.size(); i++) {
									if (shopDetailsBean.imageList.get(i).type == 3){//点击服务后，如果服务详情无轮播图，则加载商铺轮播图
										imagesList.add(shopDetailsBean.imageList.get(i).url);
									}
								}
								initBanner();
								isSetBanner = true;
								Logger.i("加载轮播图--------%s",3);
							}
						}
					}
				});
			}
		});
	}


	/**
	 * 根据营业时间设置信息
	 * @param openTime
     */
	private void setServerTimeStatue (String openTime){
		// Picks the size argument for the status icon: 3 when hours are hidden, 2 otherwise, and
		// sets isServerOpen from the hours text and the shop's openStatus. Callers pass it only
		// when shopDetailsBean is loaded, since openStatus is read here.
		int textImageSize = 3;
		if (isCloseOpenTime){//如果屏蔽营业时间
			textImageSize = 3;
		}else {
			textImageSize = 2;
		}
		// A range containing the current time, or "00:00-00:00" shown as "24H", takes its status
		// from openStatus: 1 gives 1 (open), 2 gives 3, 0 gives 4; any other openStatus leaves
		// isServerOpen and the icon as they were.
		if ((openTime.contains("-") && ToolsUtils.isIncludeTime(openTime)) || "00:00-00:00".equals(openTime)) {
			if ("00:00-00:00".equals(openTime)){
				openTime = "24H";
			}
			if (shopDetailsBean.openStatus == 1){
				isServerOpen = 1;
				ToolsUtils.setTextImage2(this, tv_serverdetails_shoptime, R.mipmap.shop_open1, textImageSize);
			}else if (shopDetailsBean.openStatus == 2){
				isServerOpen  = 3;
				ToolsUtils.setTextImage2(this, tv_serverdetails_shoptime, R.mipmap.shop_colse2, textImageSize);
			}else if (shopDetailsBean.openStatus == 0){
				isServerOpen  = 4;
				ToolsUtils.setTextImage2(this, tv_serverdetails_shoptime, R.mipmap.shop_stop2, textImageSize);
			}
		} else if ("24".equals(openTime)) {
			isServerOpen  = 1;
			openTime = "24H";
			if (shopDetailsBean.openStatus == 1){
				isServerOpen  = 1;
				ToolsUtils.setTextImage2(this, tv_serverdetails_shoptime, R.mipmap.shop_open1, textImageSize);
			}else if (shopDetailsBean.openStatus == 2){
				isServerOpen  = 3;
				ToolsUtils.setTextImage2(this, tv_serverdetails_shoptime, R.mipmap.shop_colse2, textImageSize);
			}else if (shopDetailsBean.openStatus == 0){
				isServerOpen  = 4;
				ToolsUtils.setTextImage2(this, tv_serverdetails_shoptime, R.mipmap.shop_stop2, textImageSize);
			}
		} else if (openTime.contains("-") && !ToolsUtils.isIncludeTime(openTime)) {
			isServerOpen  = 2;
			ToolsUtils.setTextImage2(this, tv_serverdetails_shoptime, R.mipmap.shop_colse2, textImageSize);
		} else {
			isServerOpen  = 5;
			openTime = "  ";
			ToolsUtils.setTextImage2(this, tv_serverdetails_shoptime, R.mipmap.shop_colse2, textImageSize);

		}

		// When hours are hidden, the icon set above stays and only the text is cleared.
		if (isCloseOpenTime){//如果屏蔽营业时间
			tv_serverdetails_shoptime.setText("");
		}else {
			tv_serverdetails_shoptime.setText(openTime);
		}
	}

	/**
	 * 初始化service
	 */
	private void initData2() {
		ThreadUtil.runOnBackThread(new Runnable() {
			@Override
			public void run() {
				// Reloaded by onResume after a login and by the error page's retry; each run
				// rebuilds every service view and the banner.
				serviceBean = protocol.getShopServiceNet(userID, userSign, shopID, serverID);
				ThreadUtil.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (serviceBean != null) {// 加载数据
							progress.showContent();
							// Name fallback: the title, else the configured service name, else the
							// raw service field.
							if (TextUtils.isEmpty(serviceBean.title)) {
								if (serviceBean.serviceConfig != null && !TextUtils.isEmpty(serviceBean.serviceConfig.name)){
									tv_serverdetails_name.setText(serviceBean.serviceConfig.name);
								}else {
									tv_serverdetails_name.setText(serviceBean.service);
								}
							} else {
								tv_serverdetails_name.setText(serviceBean.title);
							}

							//新增属性
							if (serviceBean.merchantServiceParaList != null && serviceBean.merchantServiceParaList.size() > 0){
								for (int i = 0; i < serviceBean.merchantServiceParaList.size(); i++) {
									String isKeyValue = serviceBean.merchantServiceParaList.get(i).keyValue;
									String isKeyword = serviceBean.merchantServiceParaList.get(i).keyword;
									if ("isLbs".equals(isKeyword) && !TextUtils.isEmpty(isKeyValue)) {
										serviceBean.serverIsLbs = Integer.parseInt(isKeyValue);
										Logger.i("新增属性----isLbs-----%s",serviceBean.serverIsLbs);
									} else if ("isNoMulti".equals(isKeyword) && !TextUtils.isEmpty(isKeyValue)) {
										serviceBean.serverIsNoMulti = Integer.parseInt(isKeyValue);
										Logger.i("新增属性----isNoMulti-----%s",serviceBean.serverIsNoMulti);
									} else if ("limits".equals(isKeyword) && !TextUtils.isEmpty(isKeyValue)) {
										serviceBean.serverNumbLimits = Integer.parseInt(isKeyValue);
										Logger.i("新增属性----limits-----%s",serviceBean.serverNumbLimits);
									}else if ("openTime".equals(isKeyword) && !TextUtils.isEmpty(isKeyValue)) {
										serviceBean.serverOpenTime = isKeyValue;
										Logger.i("新增属性----OpenTime-----%s",serviceBean.serverOpenTime);
									}
								}
							}
							//其他新属性
							if (serviceBean.serverIsLbs == -1){//隔离：如果点击商铺于列表获取的lbs为-1，则从接口中获取
								if (serviceBean.serviceConfig != null){
									serviceBean.serverIsLbs = serviceBean.serviceConfig.isLbs;
								}else {
									serviceBean.serverIsLbs = serviceBean.isLbs;
								}
							}
							if (serviceBean.serverIsNoMulti == -1){//隔离：如果点击商铺于列表获取的NoMulti为-1，则从接口中获取
								if (serviceBean.serviceConfig != null){
									serviceBean.serverIsNoMulti = serviceBean.serviceConfig.isNoMulti;
								}else {
									serviceBean.serverIsNoMulti = serviceBean.isNoMulti;
								}
							}
							if (serviceBean.serverNumbLimits == -1){//隔离：如果点击商铺于列表获取的numb为-1，则从接口中获取
								if (serviceBean.serviceConfig != null){
									serviceBean.serverNumbLimits = serviceBean.serviceConfig.limits;
								}else {
									serviceBean.serverNumbLimits = serviceBean.limits;
								}
							}

							// The status is computed here only when the shop has already loaded;
							// the service's own opening time takes precedence over the shop's.
							if (shopDetailsBean != null){
								if (!TextUtils.isEmpty(serviceBean.serverOpenTime)){//如果服务营业时间不为空，则用服务营业时间
									Logger.i("服务----服务营业时间--有----%s",serviceBean.serverOpenTime);
									setServerTimeStatue(serviceBean.serverOpenTime);
								}else {
									Logger.i("服务----服务营业时间--无----%s",shopDetailsBean.openTime);
									setServerTimeStatue(shopDetailsBean.openTime);
								}
							}

							//服务属性为1，  则显示lable
							if (serviceBean.serverIsLbs == 1){
								tv_serverdetails_label1.setVisibility(View.VISIBLE);
							}else {
								tv_serverdetails_label1.setVisibility(View.GONE);
							}
							if (serviceBean.serverIsNoMulti == 1){
								tv_serverdetails_label2.setVisibility(View.VISIBLE);
							}else {
								tv_serverdetails_label2.setVisibility(View.GONE);
							}

							// The score is halved for the star bar, e.g. a score of 8.6 shows 4.3
							// stars, while the text shows the full score.
							rb_serverdetails_star.setRating(serviceBean.score / 2f);
							tv_serverdetails_starcode.setText(ToolsUtils.save1Decimal(serviceBean.score) + "分");
							// Only the count is colored: for "120人气" (length 5) the red span
							// covers indices 0 to 3, which is "120", leaving the two-character
							// suffix black.
							String str = serviceBean.salesAmount + "人气";// 热度（"N人气"）
							SpannableString msp = new SpannableString(str);
							msp.setSpan(new ForegroundColorSpan(Color.RED), 0, str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv_serverdetails_hot.setText(msp);

							// -99 marks a level with no entry in priceList; level 1 entries are
							// the ordinary price and level 2 the member price, and a repeated
							// level keeps the last one.
							double tempPriceVIP = -99;
							double tempPriceNO = -99;
							if (serviceBean.priceList != null && serviceBean.priceList.size() > 0) {
								for (int i = 0; i < serviceBean.priceList.size(); i++) {
									if (serviceBean.priceList.get(i).member_level == 1) {
										tempPriceNO = serviceBean.priceList.get(i).price;
									} else if (serviceBean.priceList.get(i).member_level == 2 ) {
										tempPriceVIP = serviceBean.priceList.get(i).price;
									}
								}
							}

							// The list price is always shown struck through, whatever the user's
							// level.
							double tempPriceDoor = serviceBean.price;// 原始单价（门市价）
							tv_serverdetails_price3.setText("门市价¥" + ToolsUtils.save2Decimal(tempPriceDoor));
							tv_serverdetails_price3.getPaint().setFlags(tv_serverdetails_price3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

							// The user's own level price goes into price1 and currPrice, and the
							// other level's price into price2, struck through; a missing own-level
							// price becomes 0, strikes price1 and sets isNoPrice.
							if (userLevel == 2) {// 当前用户为会员
								if (tempPriceVIP == -99) {//没设置VIP价格
									tempPriceVIP = 0;
									isNoPrice = true;
									tv_serverdetails_price1.getPaint().setFlags(tv_serverdetails_price1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
								}

								if (tempPriceNO == -99){
									tempPriceNO = 0;
								}

								serviceBean.currPrice = tempPriceVIP;// 服务不打折的vip的价格
								tv_serverdetails_price2.getPaint().setFlags(tv_serverdetails_price2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
								str = "¥" + ToolsUtils.save2Decimal(tempPriceVIP);
								SpannableString msp1 = new SpannableString(str);
								// Enlarges the whole-number part: for "¥12.50" the span runs from
								// index 1 to length minus 3, which is "12", leaving the symbol and
								// the last three characters at normal size.
								msp1.setSpan(new RelativeSizeSpan(1.5f),1,str.length()-3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体大小
								tv_serverdetails_price1.setText(msp1);
								tv_serverdetails_price2.setText("¥" + ToolsUtils.save2Decimal(tempPriceNO));

								ToolsUtils.setTextImage(ServerDetailsActivity.this, tv_serverdetails_price1, R.mipmap.vip_select, 1);
								ToolsUtils.setTextImage(ServerDetailsActivity.this, tv_serverdetails_price2, R.mipmap.vip_nomal,1);
							} else {// 当前用户为普通
								if (tempPriceNO == -99){//没设置普通价格
									tempPriceNO = 0;
									isNoPrice = true;
									tv_serverdetails_price1.getPaint().setFlags(tv_serverdetails_price1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
								}
								if (tempPriceVIP == -99){
									tempPriceVIP = 0;
								}

								serviceBean.currPrice = tempPriceNO;// 服务不打折的普通用户的价格
								tv_serverdetails_price2.getPaint().setFlags(tv_serverdetails_price2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
								str = "¥" + ToolsUtils.save2Decimal(tempPriceNO) ;
								SpannableString msp1 = new SpannableString(str);
								msp1.setSpan(new RelativeSizeSpan(1.5f),1,str.length()-3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体大小
								tv_serverdetails_price1.setText(msp1);
								tv_serverdetails_price2.setText("¥" + ToolsUtils.save2Decimal(tempPriceVIP));

								ToolsUtils.setTextImage(ServerDetailsActivity.this, tv_serverdetails_price1, R.mipmap.vip_nomal,1);
								ToolsUtils.setTextImage(ServerDetailsActivity.this, tv_serverdetails_price2, R.mipmap.vip_select,1);
							}

							// isNoPrice is reset only when onResume reloads the service after a
							// login, so once set, the order bar otherwise stays hidden.
							if (isNoPrice){// sku中服务没设置价格
								rl_serverdetails_bottom.setVisibility(View.GONE);
							}else {//sku中服务有正常价格
								rl_serverdetails_bottom.setVisibility(View.VISIBLE);
							}

							// A limit of 0 means unlimited, so the number button gets
							// Integer.MAX_VALUE and the limit label is hidden.
							int intLimit = 0;
							if (serviceBean.serverNumbLimits == 0) {// 如果限购为0
								intLimit = Integer.MAX_VALUE;// 则为限购最大
								tv_serverdetails_numblimit.setVisibility(View.GONE);
							} else {// 如果不为0，则显示限购标签
								intLimit = serviceBean.serverNumbLimits;// 则为限购数量
								tv_serverdetails_numblimit.setVisibility(View.VISIBLE);
								str = "（限购：" + serviceBean.serverNumbLimits + "）";
								SpannableString msp2 = new SpannableString(str);
								// Colors only the number: in "（限购：5）" (length 6) the span from
								// index 4 to 5 covers "5".
								msp2.setSpan(new ForegroundColorSpan(Color.RED), 4, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv_serverdetails_numblimit.setText(msp2);
							}

							// A quantity of 0 is raised to 1 so the button and the order start
							// with one item.
							if (serviceBean.numb == 0){
								serviceBean.numb = 1;
							}
							// Each quantity change reads the button's number back into
							// serviceBean.numb and redraws the total as currPrice times numb, e.g.
							// 12.5 × 3 gives "¥37.50".
							nb_serverdetails_numb.setInventory(intLimit).setCurrentNumber(serviceBean.numb)// 输入数量
									.setOnWarnListener(new NumberButton.OnWarnListener() {
										@Override
										public void onWarningForInventory(int inventory) {
											Toast.makeText(ServerDetailsActivity.this, "当前限购:" + inventory + "件", Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onWarningForBuyMax(int inventory) {
											Toast.makeText(ServerDetailsActivity.this, "超过最大购买数:" + inventory, Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onWarningForNumb() {
											serviceBean.numb = nb_serverdetails_numb.getNumber();
											String str = "¥" + ToolsUtils.save2Decimal(serviceBean.currPrice * serviceBean.numb) ;
											SpannableString msp1 = new SpannableString(str);
											msp1.setSpan(new RelativeSizeSpan(1.5f),1,str.length()-3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体大小
											tv_serverdetails_total.setText(msp1);
										}
									});

							tv_serverdetails_desc.setText(serviceBean.abstraction);

							// An empty detail hides the WebView and shows the placeholder;
							// otherwise the HTML is loaded with no base URL.
							if (TextUtils.isEmpty(serviceBean.showDetail)) {
								mWebView.setVisibility(View.GONE);
								ll_serverdetails_title2none.setVisibility(View.VISIBLE);
							} else {
								mWebView.setVisibility(View.VISIBLE);
								mWebView.loadDataWithBaseURL(null,serviceBean.showDetail, "text/html", "utf-8", null);
								ll_serverdetails_title2none.setVisibility(View.GONE);
							}
							// The first total shows the unit price for the starting quantity; the
							// number button callback updates it afterwards.
							str = "¥"+ ToolsUtils.save2Decimal(serviceBean.currPrice);
							SpannableString msp3 = new SpannableString(str);
							msp3.setSpan(new RelativeSizeSpan(1.5f),1,str.length()-3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体大小
							tv_serverdetails_total.setText(msp3);

							/**
							 * 如果服务有自己的轮播图图片，则加载服务自己的轮播图
							 * 如果服务没有轮播图，则加载店铺的轮播图
							 */
							imagesList.clear();
							// Service banner images have type 2 and shop images type 3; the
							// service's own images win, then the shop's if already loaded, else
							// isSetBanner is cleared so initData1 adds the shop images later.
							if (serviceBean.imageList != null && serviceBean.imageList.size() > 0){
								for (int i = 0; i < serviceBean.imageList.size(); i++) {
									if (serviceBean.imageList.get(i).type == 2){
										imagesList.add(serviceBean.imageList.get(i).url);
									}
								}
								initBanner();
								isSetBanner = true;
								Logger.i("加载轮播图--------%s",1);
							}else if(shopDetailsBean != null && shopDetailsBean.imageList != null && shopDetailsBean.imageList.size() > 0){
								for (int i = 0; i < shopDetailsBean.imageList.size(); i++) {
									if (shopDetailsBean.imageList.get(i).type == 3){
										imagesList.add(shopDetailsBean.imageList.get(i).url);
									}
								}
								initBanner();
								isSetBanner = true;
								Logger.i("加载轮播图--------%s",2);
							}else {
								isSetBanner = false;
							}
						} else {// 此服务有问题，错误页面
							// The error page's retry shows loading again and reruns only this
							// service load, not the shop or review loads.
							progress.showError(
									MyApplication.getInstance().getResources().getDrawable(R.mipmap.failurenet_logo),
									Constant.ERROR_TITLE, Constant.ERROR_CONTEXT, Constant.ERROR_BUTTON,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											progress.showLoading();
											initData2();// 尝试重新加载
										}
									});
						}
					}
				});
			}
		});
	}


	/**
	 * 初始化评论
	 */
	private ArrayList evalList;
	/**
	 * Fills the review list; the count shown next to it comes from MyApplication.serverEvalNumb
	 * rather than from the list size.
	 */
	private void initData3() {
		ThreadUtil.runOnBackThread(new Runnable() {
			@Override
			public void run() {
				// An empty or null result hides both the list and the "all reviews" row.
				evalList = protocol.getServerEvalListNet(userID, userSign, serverID, "5", "1");
				ThreadUtil.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (evalList != null && evalList.size() > 0){
							mQuickAdapter.setNewData(evalList);
							int serverEvalNumb = MyApplication.getInstance().serverEvalNumb;
							tv_serverdetails_evalnumb.setText(serverEvalNumb + "人评价");
							mRecyclerView.setVisibility(View.VISIBLE);
							ll_serverdetails_evalall.setVisibility(View.VISIBLE);
						}else{
							mRecyclerView.setVisibility(View.GONE);
							ll_serverdetails_evalall.setVisibility(View.GONE);
						}
					}
				});
			}
		});
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView(){
		// Wide viewport with overview mode fits the HTML description to the view width; zoom is
		// allowed but no zoom buttons are drawn.
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
	}

	/**
	 * The adapter reads imagesList by position each time a page is bound, so callers must fill the
	 * list before calling this.
	 */
	private void initBanner() {
		if (imagesList != null){
			banner.setData(imagesList, null);
			banner.setmAdapter(new XBanner.XBannerAdapter() {
				@Override
				public void loadBanner(XBanner banner, Object model, View view, int position) {
					// Loads each image through the application context, so a load is not tied to
					// this activity's lifecycle, showing the placeholder until it arrives.
					Glide.with(MyApplication.getInstance()).load(imagesList.get(position)).placeholder(R.mipmap.girl2).into((ImageView) view);
				}
			});
		}
	}

	@Override
	public void onTranslucentChanged(int Translucent) {
		// Ignores the transparency value and makes tvMidd1 visible on every change.
		actionBar.tvMidd1.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackClick() {
		this.finish();
	}

	@Override
	public void onShareClick() {
		// Shares the shop's details page as ShopDetailsActivity does, titled with this service.
		if (shopDetailsBean == null || serviceBean == null) {
			return;
		}
		// Uses the stored share base URL unless it is empty or equals Constant.BASEURL_WEB, in
		// which case Constant.SHAREURL_SHOPDETAILS is used; sharing does nothing until both shop
		// and service have loaded.
		String webUrl = (String) SharedPreferencesUtils.getParam(this, "WEBURL_SHOPDETAILS", "");
		String webUrl2 = TextUtils.isEmpty(webUrl) || webUrl.equals(Constant.BASEURL_WEB) ? Constant.SHAREURL_SHOPDETAILS : webUrl;
		// The link points at the shop page with the shop ID and the stored coordinates, not at
		// this service.
		final String shareUrl = webUrl2 + "?id=" + shopID + "&x=" + mapLatitude + "&y=" + mapLongitude;//分享地址
		UMWeb web = new UMWeb(shareUrl);
		web.setTitle(shopDetailsBean.name + " " + serviceBean.title);//标题
		web.setDescription(serviceBean.abstraction);//描述
		// The thumbnail is the first banner image, or null when the banner is empty.
		web.setThumb(new UMImage(this, imagesList.isEmpty() ? null : imagesList.get(0)));
		new ShareAction(this)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
				.withMedia(web)
				.setCallback(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onResult(SHARE_MEDIA platform) {
						// Codes sent to the server: 1 WeChat, 2 WeChat Moments, 3 QQ, 4 Qzone, 5 Sina.
						final int type = Arrays.asList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA).indexOf(platform) + 1;
						// The share callback is sent only for a logged-in user, on a background
						// thread; a platform missing from the list gives type 0.
						if (!TextUtils.isEmpty(userID)) {
							ThreadUtil.runOnBackThread(new Runnable() {
								@Override
								public void run() {
									new BaseProtocol(ServerDetailsActivity.this).postShareShopCallbackNet(userID, userSign, "1", type + "", "3", shareUrl, "1");
								}
							});
						}
						Toast.makeText(ServerDetailsActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						Toast.makeText(ServerDetailsActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(ServerDetailsActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
					}
				}).open();
	}

	@Override
	public void onTopclick1() {
		// The first tab returns to the top of the page.
		translucentScrollView.smoothScrollTo(0, 0);
	}

	@Override
	public void onTopclick2() {
		// Scrolls by the header's current screen offset minus 60dp so the section stops just below
		// the action bar; e.g. a header at y 1400 px with 60dp equal to 180 px scrolls by 1220 px.
		int[] location = new int[2];
		tv_serverdetails_title2.getLocationOnScreen(location);
		translucentScrollView.smoothScrollBy(location[0],location[1] - ToolsUtils.dip2px(this,60));
	}

	@Override
	public void onTopclick3() {
		// Same offset rule as the second tab, applied to the reviews header.
		int[] location = new int[2];
		ll_serverdetails_title3.getLocationOnScreen(location);
		translucentScrollView.smoothScrollBy(location[0],location[1] - ToolsUtils.dip2px(this,60));
	}

	private void initListener() {

	}

}
