/*
 * Shows a confirmation dialog with a title, a description and two text views that act as cancel
 * and confirm buttons; the caller supplies all four texts. onCreate inflates my_dialog and looks
 * up the views, so setDialogData and setOnDialogClickListener only work after the dialog has been
 * created, for example by show().
 */
package com.sylerex.henancxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.R;

/**
 * @ClassName MyDialog
 */
public class MyDialog extends Dialog {
    private Context context;
    //标题
    private TextView tv_mydialog_title;
    //描述
    private TextView tv_mydialog_desc;
    //取消
    private TextView tv_mydialog_cancel;
    //确定
    private TextView tv_mydialog_confirm;

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog);

        tv_mydialog_title = (TextView) findViewById(R.id.tv_mydialog_title);
        tv_mydialog_desc = (TextView) findViewById(R.id.tv_mydialog_desc);
        tv_mydialog_cancel = (TextView) findViewById(R.id.tv_mydialog_cancel);
        tv_mydialog_confirm = (TextView) findViewById(R.id.tv_mydialog_confirm);

    }

    /**
     * Each argument overwrites the text of its view, including the two button labels.
     */
    public void setDialogData(String title, String desc, String cancel, String confirm) {
        tv_mydialog_title.setText(title);
        tv_mydialog_desc.setText(desc);
        tv_mydialog_cancel.setText(cancel);
        tv_mydialog_confirm.setText(confirm);
    }

    public void setOnDialogClickListener(MyDialogClickListener listener) {
        // A null listener leaves earlier handlers in place. Neither handler dismisses the dialog;
        // the callback decides whether to close it.
        if (listener != null) {
            //取消
            tv_mydialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancelClick();
                }
            });
            //确定
            tv_mydialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onConfirmClick();
                }
            });
        }
    }

    /**
     * 对话框被点击之后的回调
     */
    public interface MyDialogClickListener {
        //取消按钮被单击
        void onCancelClick();

        //确定按钮被单击
        void onConfirmClick();
    }
}
