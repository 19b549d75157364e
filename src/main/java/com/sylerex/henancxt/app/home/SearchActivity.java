/*
 * Shows a search box with a history of earlier terms kept in shared preferences as one string
 * joined by "==--", newest first. onResume reads that string back into list and the adapter, and
 * the clear button stores an empty string and hides the history views. A search started from the
 * button or the keyboard's search action hides the keyboard, rejects blank input, moves the term
 * to the front of the history with no duplicate, and opens SearchListActivity. Tapping a history
 * entry opens the same screen with that entry.
 */
package com.sylerex.henancxt.app.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.SearchHistoryAdapter;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_searchtop_search;
    private RoundButton rb_search_clear;
    private RecyclerView mRecyclerView;
    private SearchHistoryAdapter mQuickAdapter;
    /**
     * History entries in display order, set in onResume; item clicks use the tapped position as an
     * index into it.
     */
    private ArrayList<String> list;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_search;
    }

    @Override
    protected void initBaseView() {
        initView();
        initListener();
        showInput();
    }

    private void initView() {
        TextView tv_searchtop_left = (TextView) findViewById(R.id.tv_searchtop_left);
        et_searchtop_search = (EditText) findViewById(R.id.et_searchtop_search);
        TextView tv_searchtop_start = (TextView) findViewById(R.id.tv_searchtop_start);
        rb_search_clear = (RoundButton) findViewById(R.id.rb_search_clear);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_searchhistory);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mQuickAdapter = new SearchHistoryAdapter(R.layout.search_history_item, null);
        mRecyclerView.setAdapter(mQuickAdapter);

        tv_searchtop_left.setOnClickListener(this);
        tv_searchtop_start.setOnClickListener(this);
        rb_search_clear.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored string means there is no history, so the list and the clear button are
        // hidden.
        String s = (String) SharedPreferencesUtils.getParam(this,"SearchHistory","");
        Logger.i("搜索的历史----%s",s);
        if(!TextUtils.isEmpty(s)){
            // For example "b==--a" splits into ["b", "a"], newest first.
            String[] split = s.split("==--");
            Logger.i("搜索的历史--数组--%s", split.toString());
            list = new ArrayList<String>();
            for(int i=0;i<split.length;i++){
                list.add(split[i]);
            }

            mQuickAdapter.setNewData(list);
            mRecyclerView.setVisibility(View.VISIBLE);
            rb_search_clear.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setVisibility(View.GONE);
            rb_search_clear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_searchtop_left:
                finish();
                break;
            case R.id.tv_searchtop_start:
                startSearchInput();
                break;
            case R.id.rb_search_clear:
                // Storing an empty string is what makes onResume treat the history as empty next
                // time.
                SharedPreferencesUtils.setParam(this,"SearchHistory","");
                rb_search_clear.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                break;
        }
    }

    private void showInput(){
        // The Timer runs the task on its own thread after 500 ms and then cancels itself, so its
        // thread ends after the keyboard request.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) et_searchtop_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_searchtop_search, 0);
                timer.cancel();
            }

        }, 500);
    }

    private void initListener() {
        et_searchtop_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search action is handled; returning false for others leaves them to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearchInput();
                    return true;
                } else {
                    return false;
                }
            }
        });
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SearchActivity.this,SearchListActivity.class);
                intent.putExtra("inputSearch",list.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Shared by the search button and the keyboard's search action, so both store history and
     * navigate the same way.
     */
    private void startSearchInput() {
        InputMethodManager imm = (InputMethodManager) et_searchtop_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        String inputSearch = et_searchtop_search.getText().toString().trim();
        // The text is trimmed first, so input of only whitespace counts as empty.
        if(TextUtils.isEmpty(inputSearch)){
            ToastUtils.showToast(this,"搜索内容不能为空");
        }else{
            String s1 = (String) SharedPreferencesUtils.getParam(this,"SearchHistory","");
            ArrayList<String> userArrays = new ArrayList<String>();
            String arrayToString = "";
            // Becomes true when the term is already in the history; that entry is left out of
            // userArrays.
            Boolean isClose = false;
            if(!TextUtils.isEmpty(s1)){
                String[] split = s1.split("==--");
                Logger.i("搜索的历史--数组--%s", split.toString());
                for(int i=0;i<split.length;i++){
                    if(!split[i].equals(inputSearch)){
                        userArrays.add(split[i]);
                    }else{
                        isClose = true;
                    }
                }
            }
            // Rebuilds the history without the duplicate and puts the term first: history "a==--b"
            // with input "b" gives "b==--a".
            if(isClose){
                for(int p=0;p<userArrays.size();p++){
                    if(p!=userArrays.size()-1){
                        arrayToString = arrayToString+userArrays.get(p)+"==--";
                    }else{
                        arrayToString = arrayToString+userArrays.get(p);
                    }
                }
                arrayToString=inputSearch+"==--"+arrayToString;
            }else{
                // A new term is put before the stored string: "a==--b" with input "c" gives
                // "c==--a==--b", and an empty history gives "c==--".
                arrayToString =inputSearch+"==--"+s1;
            }


            // drop a trailing separator left when there was no other history entry
            SharedPreferencesUtils.setParam(this,"SearchHistory",arrayToString.endsWith("==--")?arrayToString.substring(0,arrayToString.length()-4):arrayToString);

            // The trimmed term travels under the "inputSearch" extra, the same key used for
            // history-entry clicks.
            Intent intent = new Intent(this,SearchListActivity.class);
            intent.putExtra("inputSearch",inputSearch);
            startActivity(intent);
        }
    }
}
