/*
 * Shows car brands in a list with an A–Z side index, and opens the series screen for the tapped
 * brand. initData works on a background thread. It parses cached brand JSON with Gson and, only
 * when that gives null, fetches the list over the network. Then, on the UI thread, it shows an
 * error, empty or content state, sorts the list, binds it to the ListView and builds the index
 * letters from it. Both the index listener and the row click listener read carbrandList by
 * position, so they rely on the adapter and the index being built from that same sorted list.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.CarbrandBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.utils.CacheUtils;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.utils.az.IndexAdapter;
import com.sylerex.henancxt.utils.az.IndexBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.viewtype.ProgressView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 功能：选择品牌
 */

public class CarBrandActivity extends BaseActivity implements View.OnClickListener {
    private IndexBar indexBar;
    private TextView mTvLetter;
    /**
     * Created when the activity is constructed, and used only to hide the letter overlay after a
     * delay.
     */
    private Handler mHander = new Handler();
    private ListView listView;
    /**
     * Holds the distinct first characters of each brand's firstLetter, in sorted order, and is
     * handed to the IndexBar.
     */
    private ArrayList<String> letters = new ArrayList<>();
    /**
     * Assigned on the background thread in initData and read afterwards on the UI thread. After
     * sorting, its positions match the rows the adapter shows.
     */
    private ArrayList<CarbrandBean> carbrandList;
    private ProgressView progress;
    private String userID;
    private String userSign;

    @Override
    protected void initBaseView() {
        // 初始化标题栏
        initTabBar();

        // initView must run before initData. The background task reads userID and userSign, and
        // the UI callback uses progress, listView and indexBar, all of which are set in initView.
        initView();

        initData();

        // The listeners are attached while the data is still loading, because initData only
        // schedules the work and returns at once.
        initListener();
    }

    private void initTabBar() {
        TextView midd = (TextView) findViewById(R.id.tv_app_midd);
        TextView left = (TextView) findViewById(R.id.tv_app_left);
        TextView right = (TextView) findViewById(R.id.tv_app_right);

        left.setOnClickListener(this);
        right.setOnClickListener(this);

        midd.setText("选择品牌");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // When no login values are stored, both default to an empty string and are sent as they
        // are.
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");

        progress = (ProgressView) findViewById(R.id.pv_carbrand);
        progress.showLoading();

        indexBar = (IndexBar) findViewById(R.id.index_bar);
        listView = (ListView) findViewById(R.id.lv_carbrand);
        mTvLetter = (TextView) findViewById(R.id.tv_letter);
    }

    private void initListener() {
        //设置字母改变的监听
        indexBar.setOnLetterChangeListener(new IndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(int touchY, String letter) {
                showTextView(letter);
                //然后遍历所有的数据，firstChar和letter相同的话，就将ListView滑动到对应的位置
                for (int i = 0; i < carbrandList.size(); i++) {
                    // Checks only the first character of firstLetter. The loop stops at the first
                    // matching row and scrolls there, which is the top of that letter's group in
                    // the sorted list.
                    if (TextUtils.equals(letter, carbrandList.get(i).firstLetter.charAt(0) + "")) {
                        listView.setSelection(i);
                        break;
                    }
                }
            }
        });

        //设置条目的点击的时候
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes carbrandList directly, because the IndexAdapter was built
                // over this same list.
                CarbrandBean carbrandBean = carbrandList.get(position);
                Intent intent = new Intent(CarBrandActivity.this, CarSeriesActivity.class);
                Bundle bundle = new Bundle();
                // Passes the whole brand as a Serializable extra under "CarbrandBean", the key
                // CarSeriesActivity reads back.
                bundle.putSerializable("CarbrandBean", carbrandBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示被点击的字母的对话框
     */
    protected void showTextView(String letter) {
        mTvLetter.setVisibility(View.VISIBLE);
        mTvLetter.setText(letter);

        //先清空任务，延迟隐藏英文字符对话框
        mHander.removeCallbacksAndMessages(null);
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvLetter.setVisibility(View.INVISIBLE);
            }
        }, 600);
    }

    /**
     * Collects index letters from the loaded list. The contains() check keeps duplicates out, and
     * letters is not cleared here. Example: firstLetter values "B", "A", "B" give ["B", "A"],
     * which sorting turns into ["A", "B"].
     */
    private void fillNameAndSort() {
        for (int i = 0; i < carbrandList.size(); i++) {
            String firstLetter = (carbrandList.get(i).firstLetter);
            // substring(0, 1) needs each firstLetter to be non-empty, or it throws.
            String name = firstLetter.substring(0, 1);
            //为indexBar准备数据
            if (!letters.contains(name)) {
                letters.add(name);
            }
        }
        //对indexBar的数据排序
        Collections.sort(letters);
        indexBar.setLetters(letters);
    }

    /**
     * 加载数据
     */
    private void initData() {

        // The cache read and the possible network call run off the main thread. Views are touched
        // only inside the runOnUIThread block below.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                BaseProtocol baseProtocol = new BaseProtocol(CarBrandActivity.this);
                // 1. 先从本地加载
                String cacheCarBrandData = CacheUtils.loadFromLocal("cacheCarBrandData", false);

                //获取GSON解析的类型
                Type type = new TypeToken<ArrayList<CarbrandBean>>() {
                }.getType();
                Gson gson = new Gson();
                // fromJson returns null when no cached JSON is found, and that null is what sends
                // control to the network request.
                carbrandList = gson.fromJson(cacheCarBrandData, type);

                // 2. 如果本地没数据，则网络请求
                if (carbrandList == null) {
                    Logger.i("车辆品牌数据源-----%s", "缓存数据为空,，网络请求");
                    // A cached empty list is not null, so it skips the network and ends in the
                    // empty state below.
                    carbrandList = baseProtocol.getCarBrandListNet(userID, userSign,
                            "", "", Constant.pageAll + "", "0");
                } else {
                    Logger.i("车辆品牌数据源-----%s", "缓存数据不为空,，使用缓存数据");
                }

                // 3. 填充数据
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list here means neither the cache nor the request produced data.
                        if (carbrandList == null) {
                            //发生错误
                            progress.showError(getResources().getDrawable(R.mipmap.failurenet_logo),
                                    Constant.ERROR_TITLE, Constant.ERROR_CONTEXT,
                                    Constant.ERROR_BUTTON, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //点击事件
                                            progress.showLoading();
                                            // Retry runs the whole load again, including the cache
                                            // lookup.
                                            initData();
                                        }
                                    });
                            return;
                        }
                        if (carbrandList.size() == 0) {
                            //数据为空
                            progress.showEmpty(getResources().getDrawable(R.mipmap.nodata_logo),
                                    Constant.EMPTY_TITLE, Constant.EMPTY_CONTEXT);
                            return;
                        }else {
                            progress.showContent();
                        }

                        if (carbrandList != null && carbrandList.size() > 0) {

                            // Orders brands by the integer ToolsUtils.SumStrAscii returns for each
                            // firstLetter, lower values first. Collections.sort is stable, so
                            // brands with equal values keep their loaded order.
                            Comparator<Object> comparator = new Comparator<Object>() {
                                @Override
                                public int compare(Object lhs, Object rhs) {
                                    String username1 = ((CarbrandBean) lhs).firstLetter;
                                    String username2 = ((CarbrandBean) rhs).firstLetter;
                                    int flag = 0;
                                    int username1Num = ToolsUtils.SumStrAscii(username1);
                                    int username2Num = ToolsUtils.SumStrAscii(username2);
                                    if (username1Num < username2Num) {
                                        flag = -1;
                                    } else if (username1Num == username2Num) {
                                        flag = 0;
                                    } else if (username1Num > username2Num) {
                                        flag = 1;
                                    }
                                    return flag;
                                }
                            };
                            //按首字母的ASCII码之和对数据排序
                            Collections.sort(carbrandList, comparator);
                            IndexAdapter mAdapter = new IndexAdapter(CarBrandActivity.this,
                                    carbrandList);
                            listView.setAdapter(mAdapter);

                            // Must run after the sort, so that the index letters come from the
                            // same order the list shows.
                            fillNameAndSort();
                        }

                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_app_left:
                // Only the left title button is handled. The right one has a listener but no case.
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_car_brand;
    }

}
