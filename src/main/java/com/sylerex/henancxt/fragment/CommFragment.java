/*
 * Shows the community forum tab: a banner carousel, a short list of featured posts and a paged
 * forum list, each filled by a fetch on a background thread whose result is applied on the UI
 * thread. onCreateView resets paging, reads the user ID, sign and region in initView, builds both
 * lists and then starts the three fetches. The forum adapter's load-more callback raises page and
 * re-runs initData2, which appends the next page. Tapping a post opens the details screen for a
 * result, and onActivityResult uses the request code to decide which list gets the returned
 * counts. When the fragment is shown again after a station-change flag is set, freshData rereads
 * the preferences and reloads all three parts.
 */
package com.sylerex.henancxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.CommForumAdapter;
import com.sylerex.henancxt.adapter.CommStpAdapter;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.comm.CommDetailsActivity;
import com.sylerex.henancxt.app.comm.CommStpActivity;
import com.sylerex.henancxt.app.comm.PostedActivity;
import com.sylerex.henancxt.bean.CmsBean;
import com.sylerex.henancxt.bean.CommBean;
import com.sylerex.henancxt.protocol.CmsProtocol;
import com.sylerex.henancxt.protocol.CommProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.Logger;
import com.stx.xhb.xbanner.XBanner;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * Description：社区论坛页面
 */
public class CommFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private View view;//根布局
    private NestedScrollView nsv_comm;//滚动条

    /**
     * Sent as the page argument of the forum request. It is reset to 1 in onCreateView and
     * freshData, raised by onLoadMoreRequested, and stepped back when a later page comes back
     * null.
     */
    private int page = 1;//临时加载的页数，初始化为1
    private CommProtocol protocol;//社区论坛的协议类
    private String userID;//用户ID
    private String userSign;//用户标识
    private String selectRegion;//用户当前所在服务站ID
    private XBanner banner;//轮播图
    private ArrayList<CmsBean> bannerList;//轮播图数据
    /**
     * Replaced whole by each featured fetch on the background thread. Item clicks and
     * onActivityResult index into it by adapter position, so it has to hold the rows
     * mQuickAdapter1 is showing.
     */
    private ArrayList<CommBean> list1;//精选热帖的数据
    private CommStpAdapter mQuickAdapter1;//精选热帖的适配器
    /**
     * Collects every forum page fetched so far, so that a click position or a returned
     * commPosition can be mapped back to a post.
     */
    private ArrayList<CommBean> datas2 = new ArrayList<>();//社区论坛的数据
    private CommForumAdapter mQuickAdapter2;//社区论坛的适配器
    /**
     * Header row with the "more" link; it is shown only when the featured fetch returns posts.
     */
    private LinearLayout ll_comm_stpmore;//精选热帖的布局

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fields outlive the view, so page and datas2 are reset here. Without the clear, a
        // recreated view would append page 1 to the old rows and positions in datas2 would no
        // longer match the adapter.
        this.view = inflater.inflate(R.layout.fragment_comm, container, false);
        this.page = 1;
        this.datas2.clear();//清空一下上次的数据
        initActionBar();
        // initView has to run before the fetches, because it creates protocol, reads the
        // credentials and builds the adapters that the fetches use.
        initView();
        initData1();
        initData2();
        initBannerData();
        initListener();//初始化监听
        return this.view;
    }

    /**
     * 初始化actionBar
     */
    private void initActionBar() {
        TextView tv_app_left = (TextView) this.view.findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) this.view.findViewById(R.id.tv_app_midd);
        tv_app_left.setOnClickListener(this);
        //设置左边文字为返回首页
        tv_app_left.setText("首页");
        tv_app_midd.setText("社区论坛");
    }

    private void initView() {
        protocol = new CommProtocol(getActivity());//初始化协议类
        // Each setting falls back to an empty string when it was never stored, and that empty
        // value is passed on to every request.
        userID = (String) SharedPreferencesUtils.getParam(getActivity(), "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(getActivity(), "UserSign", "");
        selectRegion = (String) SharedPreferencesUtils.getParam(getActivity(), "SelectRegion", "");

        Logger.i("CommFragment---selectRegion-------%s", selectRegion);
        Logger.i("CommFragment---datas2-------%s", datas2.size());
        // list1 can still hold the previous view's rows here, because the field survives view
        // recreation.
        if (list1 != null) {
            Logger.i("CommFragment---list1-------%s", list1.size());
        }

        nsv_comm = (NestedScrollView) this.view.findViewById(R.id.nsv_comm);

        banner = (XBanner) this.view.findViewById(R.id.banner_comm);

        RecyclerView rv_comm1 = (RecyclerView) this.view.findViewById(R.id.rv_comm1);
        rv_comm1.setLayoutManager(new ScrollLinearLayoutManager(getActivity()));
        rv_comm1.setHasFixedSize(true);//设置固定大小
        // Both adapters start with no data and are filled later through setNewData once their
        // fetch returns.
        this.mQuickAdapter1 = new CommStpAdapter(R.layout.commstp_item, null);
        //为RecyclerView添加适配器
        rv_comm1.setAdapter(this.mQuickAdapter1);

        RecyclerView rv_comm2 = (RecyclerView) this.view.findViewById(R.id.rv_comm2);
        rv_comm2.setLayoutManager(new ScrollLinearLayoutManager(getActivity()));
        rv_comm2.setHasFixedSize(true);//设置固定大小
        this.mQuickAdapter2 = new CommForumAdapter(R.layout.comm_forum_item, null);
        //为RecyclerView添加适配器
        rv_comm2.setAdapter(this.mQuickAdapter2);
        //设置加载更多监听
        this.mQuickAdapter2.openLoadMore(Constant.pageSize, true);
        this.mQuickAdapter2.setOnLoadMoreListener(this);

        ll_comm_stpmore = (LinearLayout) this.view.findViewById(R.id.ll_comm_stpmore);
        TextView tv_comm_stpmore = (TextView) this.view.findViewById(R.id.tv_comm_stpmore);
        Button bt_comm_post = (Button) this.view.findViewById(R.id.bt_comm_post);
        Button bt_comm_scrootop = (Button) this.view.findViewById(R.id.bt_comm_scrootop);

        tv_comm_stpmore.setOnClickListener(this);
        bt_comm_post.setOnClickListener(this);
        bt_comm_scrootop.setOnClickListener(this);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // The position is sent to the details screen and comes back as commPosition. Request code
        // 61 tells onActivityResult to patch list1.
        this.mQuickAdapter1.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Intent intent = new Intent(getActivity(), CommDetailsActivity.class);
                intent.putExtra("commID", list1.get(position).id);
                intent.putExtra("commPosition", position);
                //此处用的requestCode61，注意后面onActivityResult里面用的也是requestCode61
                startActivityForResult(intent, Constant.requestCode61);
            }
        });

        this.mQuickAdapter2.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Intent intent = new Intent(getActivity(), CommDetailsActivity.class);
                intent.putExtra("commID", datas2.get(position).id);
                intent.putExtra("commPosition", position);
                Logger.i("RecyclerView--传递--commID--%s", datas2.get(position).id);
                Logger.i("RecyclerView--传递--commPosition--%s", position);
                //此处用的requestCode62，注意后面onActivityResult里面用的也是requestCode62
                startActivityForResult(intent, Constant.requestCode62);
            }
        });

        // Taps on the image grid inside a forum row, and on the grid's blank area, open the same
        // details screen as a row tap, with the same position and request code 62.
        this.mQuickAdapter2.setOnGridViewClickListener(new CommForumAdapter.OnGridViewClickListener() {
            @Override
            public void onGridViewClick(int position, CommBean commBean) {
                Intent intent = new Intent(getActivity(), CommDetailsActivity.class);
                intent.putExtra("commID", datas2.get(position).id);
                intent.putExtra("commPosition", position);
                Logger.i("GridView--传递--commID--%s", datas2.get(position).id);
                Logger.i("GridView--传递--commPosition--%s", position);
                //此处用的requestCode62，注意后面onActivityResult里面用的也是requestCode62
                startActivityForResult(intent, Constant.requestCode62);
            }
        });

        this.mQuickAdapter2.setOnGridViewBlankClickListener(new CommForumAdapter.OnGridViewBlankClickListener() {
            @Override
            public void onGridViewBlankClick(int position, CommBean bean) {
                Intent intent = new Intent(getActivity(), CommDetailsActivity.class);
                intent.putExtra("commID", datas2.get(position).id);
                intent.putExtra("commPosition", position);
                Logger.i("GridView--传递--commID--%s", datas2.get(position).id);
                Logger.i("GridView--传递--commPosition--%s", position);
                //此处用的requestCode62，注意后面onActivityResult里面用的也是requestCode62
                startActivityForResult(intent, Constant.requestCode62);
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Page is bumped before the fetch because initData2 reads the field on its background
        // thread. A failed (null) response steps it back, so the next load-more asks for the same
        // page again.
        this.page++;
        initData2();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left://左边文字
                ((MainActivity) getActivity()).setChangeFragment(0);
                break;
            case R.id.tv_comm_stpmore:
                startActivity(new Intent(getActivity(), CommStpActivity.class));
                break;
            case R.id.bt_comm_post:
                //发帖，先判断用户是否登录
                if (!ToolsUtils.judgeUser(getActivity())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PostedActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_comm_scrootop:
                // Both lists sit inside this scroll view, so scrolling it to 0,0 brings the whole
                // page, banner included, back to the top.
                nsv_comm.smoothScrollTo(0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 加载精选热帖数据
     */
    private void initData1() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Uses fixed arguments instead of paging: one request, no load-more. list1 is
                // assigned on the background thread and read in the posted UI runnable below.
                list1 = protocol.getCommListNet(userID, userSign, selectRegion, "",
                        "1", "5", "1");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result hides the header row and leaves mQuickAdapter1
                        // with whatever data it had before.
                        if (list1 != null && list1.size() > 0) {
                            Logger.i("精选热帖列表---list1----%S", list1.size());
                            ll_comm_stpmore.setVisibility(View.VISIBLE);
                            mQuickAdapter1.setNewData(list1);
                        } else {
                            ll_comm_stpmore.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载社区论坛列表数据
     */
    private void initData2() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // page is read when this runnable runs on the background thread, so it carries the
                // value that onLoadMoreRequested or freshData set just before.
                final ArrayList<CommBean> list = protocol.getCommListNet(userID,
                        userSign, selectRegion, "", "0", Constant.pageSize + "", page
                                + "");
                ThreadUtil.runOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // A null result adds no rows and steps a load-more page back; load-more
                        // stays in whatever state it was.
                        if (list != null) {
                            // Rows go into datas2 before the adapter is updated, so a click
                            // arriving right after the refresh already finds its post by position.
                            datas2.addAll(list);
                            //如果是加载的第一页数据，用mQuickAdapter2.setNewData()
                            if (page == 1) {
                                // On page 1 the adapter's rows are replaced rather than appended.
                                // This matches datas2 only because datas2 was cleared before page
                                // 1 was requested.
                                mQuickAdapter2.setNewData(list);
                                Logger.i("devuser---%s", "第一次添加数据");
                            } else {
                                //不是第一页则用mQuickAdapter2.notifyDataChangedAfterLoadMore(true)
                                mQuickAdapter2.notifyDataChangedAfterLoadMore(list, true);
                                Logger.i("devuser---%s", "加载更多数据");
                            }
                            //判断是否还有数据，没有则关闭加载更多
                            if (list.size() < Constant.pageSize) {
                                mQuickAdapter2.openLoadMore(Constant.pageSize, false);
                            }
                        } else if (page > 1) {
                            page--;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //帖子详情页返回的结果码
        if (resultCode == 2960) {
            // Relies on the details screen sending back the commPosition it was given. The three
            // counts fall back to -1 when an extra is absent and are then written into the post as
            // -1.
            final int comm_position = data.getIntExtra("commPosition", -1);
            final int comm_scanNumb = data.getIntExtra("scanNumb", -1);
            final int comm_replayNumb = data.getIntExtra("replayNumb", -1);
            final int comm_zanNumb = data.getIntExtra("zanNumb", -1);

            if (requestCode == Constant.requestCode61) {
                list1.get(comm_position).clickAmount = comm_scanNumb;
                list1.get(comm_position).replyAmount = comm_replayNumb;
                list1.get(comm_position).goodAmount = comm_zanNumb;
                // Header views come before the data rows in the adapter, so the row index is
                // shifted by the header count. For example, with one header, post 2 is adapter
                // item 3.
                mQuickAdapter1.notifyItemChanged(comm_position + mQuickAdapter1.getHeaderViewsCount(), list1.get(comm_position));
            } else if (requestCode == Constant.requestCode62) {
                datas2.get(comm_position).clickAmount = comm_scanNumb;
                datas2.get(comm_position).replyAmount = comm_replayNumb;
                datas2.get(comm_position).goodAmount = comm_zanNumb;
                mQuickAdapter2.notifyItemChanged(comm_position + mQuickAdapter2.getHeaderViewsCount(), datas2.get(comm_position));
            }
        }
    }

    /**
     * 加载轮播图数据
     */
    private void initBannerData() {
        // Old banner items are dropped at once. The field is then replaced by whatever the
        // background fetch returns.
        if (bannerList != null) {
            bannerList.clear();
        }
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The protocol is built on the background thread from getActivity(), so it depends
                // on the fragment still being attached when the runnable runs.
                CmsProtocol cmsProtocol = new CmsProtocol(getActivity());
                bannerList = cmsProtocol.getCmsListNet(userID, userSign, selectRegion,
                        Constant.CMS_COMM_LUNBOTU, "1", "0", "0");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or failed banner fetch leaves the carousel with its earlier
                        // images instead of clearing it.
                        if (bannerList != null && bannerList.size() > 0) {
                            initBanner();
                        }
                    }
                });
            }
        });
    }

    private void initBanner() {
        final ArrayList<String> bannerImages = new ArrayList<>();
        // Only the first image of each banner item is used, and items without images are skipped.
        // So carousel positions can differ from bannerList indices, and loadBanner indexes
        // bannerImages rather than bannerList.
        for (int i = 0; i < bannerList.size(); i++) {
            if (bannerList.get(i).imageList != null
                    && bannerList.get(i).imageList.size() > 0) {
                bannerImages.add(bannerList.get(i).imageList.get(0).url);
            }
        }
        // The second argument is left null, so the carousel gets no captions.
        banner.setData(bannerImages, null);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view,
                                   int position) {
                // Glide is given the application context, so image loads are tied to the
                // application's lifetime rather than to this fragment.
                Glide.with(MyApplication.getInstance()).load(bannerImages.get(position))
                        .into((ImageView) view);
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the host shows this fragment again after hiding it. The flag is cleared after
        // the refresh, so later shows do not fetch again until the flag is set once more.
        if (!hidden) { //重新显示到最前面时
            //先判断标识符
            if (MyApplication.getInstance().isChangeCityStation4) {
                //刷新数据
                freshData();
                MyApplication.getInstance().isChangeCityStation4 = false;
            }
        }
    }

    /**
     * 刷新本页面数据
     */
    private void freshData() {
        userID = (String) SharedPreferencesUtils.getParam(getActivity(), "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(getActivity(), "UserSign", "");
        selectRegion = (String) SharedPreferencesUtils.getParam(getActivity(), "SelectRegion", "");
        Logger.i("selectRegion-----%s", selectRegion);
        // Resetting page before initData2 makes it request page 1 and use setNewData instead of
        // appending.
        page = 1;

        if (list1 != null) {
            list1.clear();
            mQuickAdapter1.notifyDataSetChanged();
        }
        if (datas2 != null) {
            datas2.clear();
            // The adapter gets a fresh empty list, so the screen empties at once while page 1
            // loads. The load-more setting is not reopened here.
            mQuickAdapter2.setNewData(new ArrayList<CommBean>());
        }
        if (bannerList != null) {
            bannerList.clear();
        }
        // These three fetches run at the same time, so their results can reach the UI in any
        // order.
        initData1();
        initData2();
        initBannerData();
    }
}
