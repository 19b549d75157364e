/*
 * Shows a description and three round buttons, each of which forwards its click to its own
 * callback. onCreate inflates my_agent_dialog and looks up the views. setDialogData and
 * setOnDialogClickListener write to those views, so they work only after the dialog has been
 * created, for example by show(); before that the fields are null.
 */
package com.sylerex.henancxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.view.RoundButton;

/**
 * @ClassName MyAgentDialog
 */
public class MyAgentDialog extends Dialog {
    private Context context;
    //描述
    private TextView tv_myagentdialog_desc;
    /**
     * Clicks on this button go to onClick1 and clicks on the next go to onClick2; the cancel
     * button goes to onClick3.
     */
    private RoundButton rb_mybankdialog_ok1;
    private RoundButton rb_mybankdialog_ok2;
    //取消
    private RoundButton rb_mybankdialog_cancel;

    public MyAgentDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_agent_dialog);

        tv_myagentdialog_desc = (TextView) findViewById(R.id.tv_myagentdialog_desc);
        rb_mybankdialog_ok1 = (RoundButton) findViewById(R.id.rb_mybankdialog_ok1);
        rb_mybankdialog_ok2 = (RoundButton) findViewById(R.id.rb_mybankdialog_ok2);
        rb_mybankdialog_cancel = (RoundButton) findViewById(R.id.rb_mybankdialog_cancel);
    }

    public void setDialogData(String desc) {
        tv_myagentdialog_desc.setText(desc);
    }

    public void setOnDialogClickListener(MyDialogClickListener listener) {
        // A null listener changes nothing, so handlers set by an earlier call stay attached.
        if (listener != null) {
            rb_mybankdialog_ok1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick1();
                }
            });
            rb_mybankdialog_ok2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick2();
                }
            });
            rb_mybankdialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No button dismisses the dialog here; the callback has to call dismiss() if
                    // the dialog should close.
                    listener.onClick3();
                }
            });
        }
    }

    /**
     * 对话框被点击之后的回调
     */
    public interface MyDialogClickListener {
        /**
         * The callbacks follow the button order: ok1, then ok2, then cancel.
         */
        void onClick1();

        void onClick2();

        void onClick3();
    }
}
