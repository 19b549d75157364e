/*
 * Shows a full-width popup with a text box and a send button for writing a reply. initView focuses
 * the text box and toggles the soft keyboard while the popup is being built, before it is shown.
 * The send button trims the text, shows a toast when the result is empty and otherwise passes it
 * to OnButtSendClickListener. Sending does not close the popup, and this class does not override
 * dismiss, so it never calls backgroundAlpha; callers close it and can read or clear the public
 * input field.
 */
package com.sylerex.henancxt.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;

/**
 * 回复评论forpop
 */
public class ReplayPopWindow extends PopupWindow{

    private Activity activity;
    /**
     * Public so callers can read or reset the text, for example after a reply has been sent.
     */
    public EditText et_commreplay_input;
    private OnButtSendClickListener onButtSendClickListener;

    public ReplayPopWindow(Activity activity) {
        this.activity = activity;
        initView();
    }

    /**
     * 布局文件初始化
     */
    public void initView() {
        View view = View.inflate(activity, R.layout.pop_replay, null);
        et_commreplay_input = (EditText) view.findViewById(R.id.et_commreplay_input);
        RoundButton rb_commreplay_ok = (RoundButton) view.findViewById(R.id.rb_commreplay_ok);

        //设置可触
        this.setContentView(view);
        this.setWidth(ToolsUtils.getWindowWidth(activity));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText inside the popup receive typed input.
        this.setFocusable(true);
        this.setTouchable(true);
        this.update();

        //是本地键盘呼出，且焦点在pop的下面的输入框上
        et_commreplay_input.setFocusable(true);
        et_commreplay_input.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open, so it
        // shows the keyboard only if the keyboard is hidden at construction time.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//显示键盘

        rb_commreplay_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a reply of only spaces count as empty, so it gets the toast
                // instead of being sent.
                String strContent = et_commreplay_input.getText().toString().trim();
                if (TextUtils.isEmpty(strContent)){
                    ToastUtils.showToast(activity,"评论内容不能为空");
                }else {
                    // With no listener set, a non-empty reply is silently dropped and the popup
                    // stays open.
                    if(onButtSendClickListener != null){
                        onButtSendClickListener.onButtSendClick(strContent);
                    }
                }
            }
        });
    }

    /**
     * 显示popWindow
     */
    public void showPopWindow(View parent, int x, int y) {
        // A call while the popup is showing closes it through PopupWindow's own dismiss.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, x, y);
        } else {
            this.dismiss();
        }
    }

    public void setOnButtSendClickListener(OnButtSendClickListener onButtSendClickListener) {
        this.onButtSendClickListener = onButtSendClickListener;
    }

    //传出评论内容
    public interface OnButtSendClickListener {
        /**
         * Receives the trimmed, non-empty reply text.
         */
        void onButtSendClick(String strContent);
    }
}
