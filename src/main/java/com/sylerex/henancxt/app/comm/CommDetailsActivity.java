/*
 * Shows one forum post's details, the reply list and whether the current user has liked the post,
 * and lets the user reply or like. initBaseView reads the intent and stored login values in
 * initView before the three loaders run, because each loader sends commID, userID and userSign.
 * Each loader fetches on a background thread through ThreadUtil.runOnBackThread, then updates
 * views inside ThreadUtil.runOnUIThread. The counts scanNumb, replayNumb and zanNumb are shared by
 * the loaders and postReplayContent. On exit, finishCommDetailsActivity returns them with result
 * code 2960, which CommStpActivity reads to patch its list row.
 */
package com.sylerex.henancxt.app.comm;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.CommImagesAdapter;
import com.sylerex.henancxt.adapter.CommReplayAdapter;
import com.sylerex.henancxt.bean.CommBean;
import com.sylerex.henancxt.bean.CommReplayBean;
import com.sylerex.henancxt.protocol.CommProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.GlideCircleTransform;
import com.sylerex.henancxt.utils.KeyboardChangeListener;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.MyGridView;
import com.sylerex.henancxt.view.popwindow.ReplayPopWindow;
import com.luoshihai.xxphotoview.ViewPagerActivity;

import java.util.ArrayList;

public class CommDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_commdetails_touxiang;
    private TextView tv_commdetails_name;
    private TextView tv_commdetails_time;
    private TextView tv_commdetails_title;
    private TextView tv_commdetails_content;
    private TextView tv_commdetails_scannumb;
    private TextView tv_commdetails_replaynumb;
    private TextView tv_commdetails_likenumb;
    private MyGridView gv_commdetails_pics;
    private TextView tv_commdetails_replaytitle;
    /**
     * Post id taken from the "commID" intent extra and sent with every CommProtocol request.
     */
    private String commID;
    private String userID;
    private String userSign;
    private CommReplayAdapter mQuickAdapter;
    private CommBean commBean;
    /**
     * Set by initData3 when the server lists a like by this user, or after a successful like;
     * while true, a tap on the like count only shows a toast.
     */
    private boolean isZan =false;
    /**
     * Created anew on each reply tap and stays null until the first one; postReplayContent (type
     * 2) and the keyboard listener both read it.
     */
    private ReplayPopWindow replayPopWindow;
    private CommProtocol protocol = new CommProtocol(this);
    private ArrayList<CommReplayBean> list;
    /**
     * Row index of this post in the calling list, or -1 when the extra is absent; it is passed
     * back unchanged.
     */
    private int commPosition;
    /**
     * The three counts start at 0 and keep those values if the details request returns null, so
     * the caller then receives zeros.
     */
    private int scanNumb=0;
    private int zanNumb=0;
    private int replayNumb=0;
    private NestedScrollView nsv_commdetails;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_comm_details;
    }

    @Override
    protected void initBaseView() {
        // Order matters: initView must run before the loaders because they use the ids and views
        // it sets up.
        initTabBar();
        initView();
        initData1();
        initData2();
        initData3();
        initListener();
    }

    /**
     * 标题栏设置内容
     */
    private void initTabBar() {
        TextView tv_app_left = findViewById(R.id.tv_app_left);
        TextView tv_app_midd = findViewById(R.id.tv_app_midd);
        tv_app_midd.setText("论坛详情");
        tv_app_left.setOnClickListener(this);

    }

    /**
     * view初始化
     */
    private void initView() {
        commID = getIntent().getStringExtra("commID");
        commPosition = getIntent().getIntExtra("commPosition", -1);
        // Empty strings are the defaults when no login values are stored; they are passed to the
        // server as they are.
        userID= (String) SharedPreferencesUtils.getParam(this,"UserID","");
        userSign= (String) SharedPreferencesUtils.getParam(this,"UserSign","");
        nsv_commdetails = findViewById(R.id.nsv_commdetails);
        iv_commdetails_touxiang = findViewById(R.id.iv_commdetails_touxiang);
        tv_commdetails_name = findViewById(R.id.tv_commdetails_name);
        tv_commdetails_time = findViewById(R.id.tv_commdetails_time);
        tv_commdetails_title = findViewById(R.id.tv_commdetails_title);
        tv_commdetails_content = findViewById(R.id.tv_commdetails_content);
        tv_commdetails_scannumb = findViewById(R.id.tv_commdetails_scannumb);
        tv_commdetails_replaynumb = findViewById(R.id.tv_commdetails_replaynumb);
        tv_commdetails_likenumb = findViewById(R.id.tv_commdetails_likenumb);
        TextView tv_commdetails_replay = findViewById(R.id.tv_commdetails_replay);
        gv_commdetails_pics = findViewById(R.id.gv_commdetails_pics);
        tv_commdetails_replaytitle = findViewById(R.id.tv_commdetails_replaytitle);
        RecyclerView mRecyclerView = findViewById(R.id.rv_commdetails);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new ScrollLinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // Starts with no data; initData2 fills it through setNewData.
        mQuickAdapter = new CommReplayAdapter(R.layout.commdetails_replay_item, null);
        mRecyclerView.setAdapter(mQuickAdapter);
        tv_commdetails_replay.setOnClickListener(this);
        tv_commdetails_likenumb.setOnClickListener(this);
        // Kept hidden until initData1 receives a non-null post, so a failed load leaves the page
        // blank apart from the title bar.
        nsv_commdetails.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finishCommDetailsActivity();
                break;
            case R.id.tv_commdetails_replay:
                // Neither a reply nor a like is sent when ToolsUtils.judgeUser returns false.
                if (!ToolsUtils.judgeUser(this)) {
                    return;
                } else {
                    //打开输入框
                    replayPopWindow = new ReplayPopWindow(this);
                    replayPopWindow.showAtLocation((View) findViewById(R.id.activity_commdetails), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                            0);
                    replayPopWindow.setOnButtSendClickListener(new ReplayPopWindow.OnButtSendClickListener() {
                        @Override
                        public void onButtSendClick(String content) {
                            // Type 2 is a reply carrying the typed text and an empty ip.
                            postReplayContent( content, "", 2);
                        }
                    });
                }
                break;
            case R.id.tv_commdetails_likenumb:
                if (!ToolsUtils.judgeUser(this)) {
                    return;
                } else {
                    //点赞
                    if(!isZan){
                        // Type 1 is a like and sends empty content.
                        postReplayContent( "", "", 1);
                    }else{
                        ToastUtils.showToast(CommDetailsActivity.this, Constant.MESSAGE_ISZAN);
                    }

                }
                break;
        }
    }

    /**
     * 数据初始化
     */
    private void initData1() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the UI thread; commBean is later read by the UI block,
                // by the like handler and by the image click handler.
                commBean = protocol.getCommDetailsNet(userID,userSign,commID);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(commBean!=null){
                            nsv_commdetails.setVisibility(View.VISIBLE);
                            Glide.with(MyApplication.getInstance())
                                    .load(commBean.logoUrl)
                                    .placeholder(R.mipmap.touxaing_default)
                                    .transform(new GlideCircleTransform())
                                    .into(iv_commdetails_touxiang);
                            if(TextUtils.isEmpty(commBean.nickname)){
                                tv_commdetails_name.setText("平台发布");
                            }else{
                                tv_commdetails_name.setText(commBean.nickname);
                            }
                            // Both the post's created time and the current millisecond time,
                            // converted to a string, go through getStrTime2Time before getDifftime
                            // builds the relative text.
                            String fTime = ToolsUtils.getStrTime2Time(commBean.created);
                            String nTime = ToolsUtils.getStrTime2Time(System.currentTimeMillis()+"");
                            String difftime = ToolsUtils.getDifftime(commBean.created, fTime, nTime);
                            tv_commdetails_time.setText(difftime);
                            tv_commdetails_title.setText(commBean.title);
                            tv_commdetails_content.setText(commBean.content);
                            // The counts are stored so that going back without any action still
                            // returns the server's numbers.
                            scanNumb = commBean.clickAmount;
                            replayNumb = commBean.replyAmount;
                            zanNumb = commBean.goodAmount;
                            tv_commdetails_scannumb.setText("浏览"+commBean.clickAmount);
                            tv_commdetails_replaynumb.setText("评论"+commBean.replyAmount);
                            tv_commdetails_likenumb.setText("赞"+commBean.goodAmount);
                            CommImagesAdapter adapter = new CommImagesAdapter(CommDetailsActivity.this,commBean.imageList);
                            gv_commdetails_pics.setAdapter(adapter);
                        }
                    }
                });
            }
        });
    }
    /**
     * 获取评论数据
     */
    private void initData2() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Type "2" requests replies, with Constant.pageAll as the page size, "0" as the
                // page and no user filter.
                list = protocol.getCommReplayListNet(userID,userSign,commID,"","2",Constant.pageAll+"","0","");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(list!=null&&list.size()>0){
                            mQuickAdapter.setNewData(list);
                            // replayNumb is overwritten with the number of replies fetched; an
                            // empty or failed fetch keeps the earlier value.
                            replayNumb = list.size();
                            tv_commdetails_replaytitle.setText(replayNumb+"人评论");
                            tv_commdetails_replaynumb.setText("评论"+replayNumb);
                        }

                    }
                });
            }
        });
    }
    /**
     * 获取点赞数据
     */
    private void initData3() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Type "1" filtered by this userID: any returned entry means the user has already
                // liked the post.
                ArrayList isZanList = protocol.getCommReplayListNet(userID,userSign,commID,"","1",Constant.pageAll+"","0",userID);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isZanList!=null&&isZanList.size()>0){
                            isZan=true;
                            ToolsUtils.setTextImage(CommDetailsActivity.this, tv_commdetails_likenumb, R.mipmap.zan_select, 1);
                        }else{
                            isZan=false;
                            ToolsUtils.setTextImage(CommDetailsActivity.this, tv_commdetails_likenumb, R.mipmap.zan_nomal, 1);
                        }

                    }
                });
            }
        });
    }

    /**
     * 提交评论内容
     */
    private void postReplayContent(final String replayContent,final String ip, final int type) {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Declared final so the UI-thread Runnable can read the result.
                final boolean isSuccess = protocol.postReplayContentNet(userID,userSign,commID,"",replayContent,ip,type+"");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isSuccess){
                            if(type==2){
                                // After a reply succeeds, the input is cleared and the window
                                // closed, and initData2 refetches so the title and count reflect
                                // the new reply.
                                replayPopWindow.et_commreplay_input.setText("");
                                ToastUtils.showToast(CommDetailsActivity.this, "评论成功");
                                replayPopWindow.dismiss();
                                if (list != null) {
                                    list.clear();
                                }
                                initData2();
                            }else if(type==1){
                                ToastUtils.showToast(CommDetailsActivity.this, "点赞成功");
                                ToolsUtils.setTextImage(CommDetailsActivity.this, tv_commdetails_likenumb, R.mipmap.zan_select, 1);
                                // The new count is commBean.goodAmount + 1, not the displayed
                                // value; for example, goodAmount 5 shows "赞6" and sets zanNumb to
                                // 6.
                                tv_commdetails_likenumb.setText("赞"+(commBean.goodAmount+1));
                                isZan=true;
                                zanNumb = (commBean.goodAmount+1);
                            }
                        }
                    }
                });
            }
        });
    }

    private void initListener() {
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // Hiding the keyboard also closes the reply window; showing it does nothing here.
                if (!isShow && replayPopWindow != null) {
                    replayPopWindow.dismiss();
                }
                return;
            }
        });
        gv_commdetails_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // URLs are copied in imageList order, so the tapped grid index i opens the same
                // picture in ViewPagerActivity.
                final ArrayList<String> mDatas = new ArrayList<>();
                for (int j = 0;j<commBean.imageList.size();j++){
                    mDatas.add(commBean.imageList.get(j).url);
                }
                Intent intent_viewpager = new Intent(CommDetailsActivity.this, ViewPagerActivity.class);
                intent_viewpager.putExtra("position", i);
                //传入要显示的url集合
                intent_viewpager.putExtra("mDatas", mDatas);
                startActivity(intent_viewpager);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) is handled, and it goes through
        // finishCommDetailsActivity so the counts are returned; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finishCommDetailsActivity();
            return true;
        }
        return false;
    }

    private void finishCommDetailsActivity(){
        Intent intent = new Intent();
        intent.putExtra("commPosition",commPosition);
        intent.putExtra("scanNumb",scanNumb);
        intent.putExtra("replayNumb",replayNumb);
        intent.putExtra("zanNumb",zanNumb);
        // Result code 2960 is the value CommStpActivity.onActivityResult checks before reading
        // these four extras.
        setResult(2960,intent);
        finish();
    }
}
