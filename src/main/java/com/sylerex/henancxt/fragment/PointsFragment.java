/*
 * Shows a points-mall screen with the user's balance in a coloured label and two two-column
 * product grids, VIP items and newest items. Both grids are fetched through PointsProtocol on a
 * background thread, and the results are applied on the UI thread. onCreateView reads login,
 * region and points from SharedPreferences, wires the click handlers, then starts both loads; each
 * section stays hidden until a non-empty list arrives. onResume refreshes the balance through
 * MyProtocol when the user is logged in. onHiddenChanged reloads everything when the application's
 * isChangeUserStation flag is set, then clears that flag.
 */
package com.sylerex.henancxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.PointAdapter;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.home.CmsActivity;
import com.sylerex.henancxt.app.my.IntRecordActivity;
import com.sylerex.henancxt.app.point.PointDetailsActivity;
import com.sylerex.henancxt.app.point.PointNewGoodActivity;
import com.sylerex.henancxt.app.point.PointRecordActivity;
import com.sylerex.henancxt.app.point.PointVipGoodActivity;
import com.sylerex.henancxt.bean.PointsGoodBean;
import com.sylerex.henancxt.bean.UserSocreBean;
import com.sylerex.henancxt.protocol.MyProtocol;
import com.sylerex.henancxt.protocol.PointsProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.ScrollGridLayoutManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

import java.util.ArrayList;

public class PointsFragment extends Fragment implements View.OnClickListener {

    private View view;
    private RecyclerView mRecyclerView1;    //VIP商品recyclerlView
    private RecyclerView mRecyclerView2;    //最新商品recyclerlView
    private PointAdapter mQuickAdapter1;
    private PointAdapter mQuickAdapter2;

    private PointsProtocol protocol;
    private MyProtocol protocol2;

    /**
     * datas1 and datas2 mirror the lists shown by mQuickAdapter1 and mQuickAdapter2, because the
     * item click listeners turn an adapter position into a product id by indexing these lists.
     */
    private ArrayList<PointsGoodBean> datas1 = new ArrayList();
    private ArrayList<PointsGoodBean> datas2 = new ArrayList();

    private String userID; //用户ID
    private String userSign;
    private String selectRegion;//手动选择地区
    /**
     * Region sent with both product queries; it falls back to selectRegion when the user is not
     * logged in or has no stored default region.
     */
    private String userRegion;//用户默认地区
    private int userPoints;  //用户积分值

    private TextView tv_point_numb; //积分值
    private RelativeLayout rl_point_vip; //VIP商品
    private RelativeLayout rl_point_new; //最新商品
    private TextView tv_point_bottnewmore; //最新商品底部查看更多


    //Fragment视图创建时
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initView creates the adapters that initListener attaches to, and the
        // loads run last because their callbacks touch views found in initView.
        view = inflater.inflate(R.layout.fragment_points, container, false);
        // The lists are fields that outlive the view, so they are cleared here; otherwise a
        // recreated view would append a second copy of each result.
        datas1.clear();
        datas2.clear();
        initTalbar();
        initView();
        initListener();
        initVIPGoodsData();
        initNewGoodsData();
        return view;

    }


    //初始化toolbar
    private void initTalbar() {
        // Toolbar: the left label goes back to the home tab through onClick, and the middle label
        // is the screen title.
        TextView tv_left = (TextView) view.findViewById(R.id.tv_app_left);
        TextView tv_midd = (TextView) view.findViewById(R.id.tv_app_midd);
        tv_left.setOnClickListener(this);
        tv_left.setText("首页");
        tv_midd.setText("积分商城");
    }

    //初始化控件
    private void initView() {
        // Both protocol objects are rebuilt each time the view is created and are bound to the
        // hosting activity.
        protocol = new PointsProtocol(getActivity());
        protocol2 = new MyProtocol(getActivity());
        //获取用户信息
        boolean IsLogin = (boolean) SharedPreferencesUtils.getParam(getActivity(), "IsLogin", false);
        userID = (String) SharedPreferencesUtils.getParam(getActivity(), "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(getActivity(), "UserSign", "");
        userRegion = (String) SharedPreferencesUtils.getParam(getActivity(), "UserRegion", "");
        selectRegion = (String) SharedPreferencesUtils.getParam(getActivity(), "SelectRegion", ""); //手动选择
        userPoints = (int) SharedPreferencesUtils.getParam(getActivity(), "UserPoints", 0);  //获取用户积分值

        //如果没有登录过，分类默认为手动选择地区
        if (!IsLogin || (IsLogin && TextUtils.isEmpty(userRegion))) {
            // The condition amounts to "not logged in, or logged in with an empty UserRegion". For
            // example, a logged-in user with UserRegion "" gets selectRegion.
            userRegion = selectRegion;
        }

        mRecyclerView1 = (RecyclerView) view.findViewById(R.id.rv_point_vip);    //VIP商品RecyclerView
        // Two-column grid; the adapter starts with null data and is filled later through
        // setNewData.
        mRecyclerView1.setLayoutManager(new ScrollGridLayoutManager(getActivity(), 2));
        mRecyclerView1.setHasFixedSize(true);
        mQuickAdapter1 = new PointAdapter(R.layout.point_item, null);
        mRecyclerView1.setAdapter(mQuickAdapter1);

        mRecyclerView2 = (RecyclerView) view.findViewById(R.id.rv_point_new);    //最新商品RecyclerView
        mRecyclerView2.setLayoutManager(new ScrollGridLayoutManager(getActivity(), 2));
        mRecyclerView2.setHasFixedSize(true);
        mQuickAdapter2 = new PointAdapter(R.layout.point_item, null);
        mRecyclerView2.setAdapter(mQuickAdapter2);

        tv_point_numb = (TextView) view.findViewById(R.id.tv_point_numb); //设置我的积分点击事件
        // The span colours only the digits: for 120 points the text is "120积分" and the span covers
        // indices 0 to 3, so only "120" turns orange.
        SpannableString spanString = new SpannableString(userPoints + "积分");
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orange_font));
        spanString.setSpan(span, 0, ("" + userPoints).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_point_numb.setText(spanString);
        TextView tv_point_record = (TextView) view.findViewById(R.id.tv_point_record); //兑换记录
        TextView tv_point_rule = (TextView) view.findViewById(R.id.tv_point_rule);  //积分规则

        rl_point_vip = (RelativeLayout) view.findViewById(R.id.rl_point_vip); //VIP商品
        // Hidden until the VIP request returns a non-empty list, and it stays hidden if the
        // request yields null or nothing.
        rl_point_vip.setVisibility(View.GONE);

        TextView tv_pointvip_more = (TextView) view.findViewById(R.id.tv_point_vipmore); //VIP商城更多

        rl_point_new = (RelativeLayout) view.findViewById(R.id.rl_point_new); //最新商品
        rl_point_new.setVisibility(View.GONE);

        TextView tv_pointnew_more = (TextView) view.findViewById(R.id.tv_point_newmore); //最新商品更多

        tv_point_bottnewmore = (TextView) view.findViewById(R.id.tv_point_bottnewmore); //最新商品底部更多
        // The bottom "more" link belongs to the newest section and is shown only together with it.
        tv_point_bottnewmore.setVisibility(View.GONE);

        tv_point_numb.setOnClickListener(this);
        tv_point_record.setOnClickListener(this);
        tv_point_rule.setOnClickListener(this);
        tv_pointvip_more.setOnClickListener(this);
        tv_pointnew_more.setOnClickListener(this);
        tv_point_bottnewmore.setOnClickListener(this);
    }

    //初始化监听事件
    private void initListener() {
        //VIP商品监听事件
        mQuickAdapter1.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The guard only checks that the list is non-empty. The position comes from
                // mQuickAdapter1, whose data is the same loaded list that was appended to datas1.
                if (datas1 != null && datas1.size() > 0) {
                    Intent intent = new Intent(getActivity(), PointDetailsActivity.class);
                    Logger.i("传递的goodID--------%s", datas1.get(position).id);
                    intent.putExtra("goodID", datas1.get(position).id);
                    startActivity(intent);
                }
            }
        });

        mQuickAdapter2.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same lookup as the VIP grid, using datas2 for the newest-items grid.
                if (datas2 != null && datas2.size() > 0) {
                    Intent intent = new Intent(getActivity(), PointDetailsActivity.class);
                    Logger.i("传递的goodID--------%s", datas2.get(position).id);
                    intent.putExtra("goodID", datas2.get(position).id);
                    startActivity(intent);
                }
            }
        });
    }

    //初始化VIP商品数据信息
    private void initVIPGoodsData() {
        // VIP query: sort "0", order column "2", first page of 6 items. The two empty strings fill
        // the orderby and orderType slots, as the log lines label them.
        final String sortID = "0";
        final String orderColumn = "2";
        final String pageSize = "6";
        final String pageNum = "1";
        Logger.i("商品列表--VIP--userID-------%s", userID);
        Logger.i("商品列表--VIP--sortID-------%s", sortID);
        Logger.i("商品列表--VIP--limitArea-------%s", "1");
        Logger.i("商品列表--VIP--region-------%s", userRegion);
        Logger.i("商品列表--VIP--orderby-------%s", "");
        Logger.i("商品列表--VIP--orderType-------%s", "");
        Logger.i("商品列表--VIP--pageSize -------%s", pageSize);
        Logger.i("商品列表--VIP--pageNum-------%s", pageNum);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the UI thread; the result may be null, which the UI
                // callback checks.
                final ArrayList<PointsGoodBean> goodList1 =
                        protocol.getPointsGoodsNet(userID, userSign, sortID, orderColumn, userRegion,
                                "", "", pageSize, pageNum);
                // Views may only be changed on the UI thread, so the result is posted back before
                // it is applied.
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (goodList1 != null && goodList1.size() > 0) {
                            rl_point_vip.setVisibility(View.VISIBLE);
                            // Appended rather than replaced, so it matches the adapter only
                            // because every load path clears datas1 first.
                            datas1.addAll(goodList1);
                            mQuickAdapter1.setNewData(goodList1);
                        }
                    }
                });
            }
        });
    }

    //初始化最新商品数据信息
    private void initNewGoodsData() {
        final String sortID = "0";
        // Newest query: same sort and region as the VIP query, but order column "1" and a page of
        // 20 items.
        final String orderColumn = "1";
        final String pageSize = "20";
        final String pageNum = "1";
        Logger.i("商品列表--最新--userID-------%s", userID);
        Logger.i("商品列表--最新--userRegion-------%s", userRegion);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PointsGoodBean> goodList2 =
                        protocol.getPointsGoodsNet(userID, userSign, sortID, orderColumn, userRegion,
                                "", "", pageSize, pageNum);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (goodList2 != null && goodList2.size() > 0) {
                            // Both the section and its bottom link become visible only when at
                            // least one item arrives.
                            rl_point_new.setVisibility(View.VISIBLE);
                            tv_point_bottnewmore.setVisibility(View.VISIBLE);
                            datas2.addAll(goodList2);
                            mQuickAdapter2.setNewData(goodList2);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The balance and exchange-record pages require a login. When ToolsUtils.judgeUser
            // returns false the method returns without opening anything.
            case R.id.tv_point_numb:
                //判断是否登录
                if (!ToolsUtils.judgeUser(getActivity())) {
                    return;
                }
                startActivity(new Intent(getActivity(), IntRecordActivity.class));
                break;

            case R.id.tv_point_record:
                //判断是否登录
                if (!ToolsUtils.judgeUser(getActivity())) {
                    return;
                }
                startActivity(new Intent(getActivity(), PointRecordActivity.class));
                break;

            case R.id.tv_point_rule:
                //显示积分规则
                Intent intent = new Intent(getActivity(), CmsActivity.class);
                // The rules page is CMS content selected by the column code passed as an extra.
                intent.putExtra("columnCode", Constant.CMS_POINTS_RULE);
                startActivity(intent);
                break;

            case R.id.tv_point_vipmore:
                // The header "more" links open full-list screens; the bottom link opens the same
                // newest-items screen as the header one.
                startActivity(new Intent(getActivity(), PointVipGoodActivity.class));
                break;

            case R.id.tv_point_newmore:
                startActivity(new Intent(getActivity(), PointNewGoodActivity.class));
                break;

            case R.id.tv_app_left:
                //首页回退
                ((MainActivity) getActivity()).setChangeFragment(0);
                break;

            case R.id.tv_point_bottnewmore:
                startActivity(new Intent(getActivity(), PointNewGoodActivity.class));
                break;
        }
    }

    /**
     * 获取用户积分值接口
     */
    private void initUserSocreNumb() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The balance request runs in the background using the current userID and
                // userSign; a null result leaves the label and stored values unchanged.
                final UserSocreBean bean = protocol2.getUserSocreNumbNet(userID, userSign);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean != null) {

                            userPoints = bean.balance;
                            SpannableString spanString = new SpannableString(userPoints + "积分");
                            // The colour is resolved through the application instance, which
                            // avoids calling the fragment's getResources when the callback
                            // arrives.
                            ForegroundColorSpan span = new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.orange_font));
                            spanString.setSpan(span, 0, ("" + userPoints).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_point_numb.setText(spanString);

                            //保存积分: balance 余额, addScoreTotal 收入积分, usedScoreTotal 已用积分
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPoints", bean.balance);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPointsAdd", bean.addScoreTotal);
                            // The used total is stored as an absolute value, so a returned -50 is
                            // saved as 50.
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserPointsUse", Math.abs(bean.usedScoreTotal));

                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-syncs the balance, overwriting the value that initView drew from
        // preferences.
        freshUserPoint();
    }

    //修改积分值主页调用
    private void freshUserPoint() {
        boolean isLogin = (boolean) SharedPreferencesUtils.getParam(MyApplication.getInstance(), "IsLogin", false);
        if (isLogin) { //登录状态
            // The user id and sign are reloaded because the login may have changed while this
            // screen was away.
            userID = (String) SharedPreferencesUtils.getParam(getActivity(), "UserID", "");
            userSign = (String) SharedPreferencesUtils.getParam(getActivity(), "UserSign", "");
            initUserSocreNumb(); //获取积分值
        } else { //未登录状态
            // Logged out: the label is forced to zero instead of showing a stored balance.
            SpannableString spanString = new SpannableString("0积分"); //设置为0
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orange_font));
            // The span covers index 0 to 1, the single "0" digit, matching the digit-only
            // colouring used elsewhere.
            spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_point_numb.setText(spanString);
        }
    }

    /**
     * 改变栏目时不重新进入该界面而隐藏改变Fragment界面
     *
     * @param hidden 当前界面是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing does not recreate the view, so onCreateView does not run again. The
        // application flag triggers one full reload and is then reset, so later shows skip it
        // until something sets the flag again.
        if (!hidden) {
            if (MyApplication.getInstance().isChangeUserStation) {
                freshUserPoint();
                freshData();
                MyApplication.getInstance().isChangeUserStation = false;
            }
        }
    }


    //刷新数据函数
    private void freshData() {
        // Repeats initView's preference reads and region fallback, so the reload uses the current
        // login and region.
        boolean IsLogin = (boolean) SharedPreferencesUtils.getParam(getActivity(), "IsLogin", false);
        userID = (String) SharedPreferencesUtils.getParam(getActivity(), "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(getActivity(), "UserSign", "");
        userRegion = (String) SharedPreferencesUtils.getParam(getActivity(), "UserRegion", "");
        selectRegion = (String) SharedPreferencesUtils.getParam(getActivity(), "SelectRegion", ""); //手动选择
        userPoints = (int) SharedPreferencesUtils.getParam(getActivity(), "UserPoints", 0);  //获取用户积分值

        //如果没有登录过，分类默认为手动选择地区
        if (!IsLogin || (IsLogin && TextUtils.isEmpty(userRegion))) {
            userRegion = selectRegion;
        }

        //重新清数据
        datas1.clear();
        datas2.clear();
        // Empty lists clear both grids right away, and the sections are hidden again until the new
        // responses arrive; this avoids showing items from the previous region.
        mQuickAdapter1.setNewData(new ArrayList<PointsGoodBean>());
        mQuickAdapter2.setNewData(new ArrayList<PointsGoodBean>());
        rl_point_vip.setVisibility(View.GONE);
        rl_point_new.setVisibility(View.GONE);
        tv_point_bottnewmore.setVisibility(View.GONE);
        //重新加载数据
        initVIPGoodsData();
        initNewGoodsData();
    }

}
