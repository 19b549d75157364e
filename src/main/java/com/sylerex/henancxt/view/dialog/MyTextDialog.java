/*
 * Shows a title, a description and a single confirm text whose click is forwarded to the caller's
 * listener. onCreate inflates my_text_dialog and looks up the views, so setDialogData and
 * setOnDialogClickListener only work after the dialog has been created, for example by show().
 */
package com.sylerex.henancxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.R;

/**
 * @ClassName MyTextDialog
 */
public class MyTextDialog extends Dialog {

    private Context context;
    //标题
    private TextView tv_mytextdialog_title;
    //描述
    private TextView tv_mytextdialog_desc;
    //确定
    private TextView tv_mytextdialog_ok;

    public MyTextDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_text_dialog);

        tv_mytextdialog_title = (TextView) findViewById(R.id.tv_mytextdialog_title);
        tv_mytextdialog_desc = (TextView) findViewById(R.id.tv_mytextdialog_desc);
        tv_mytextdialog_ok = (TextView) findViewById(R.id.tv_mytextdialog_ok);
    }

    /**
     * The caller sets all three texts, including the confirm label.
     */
    public void setDialogData(String title, String desc, String ok) {
        tv_mytextdialog_title.setText(title);
        tv_mytextdialog_desc.setText(desc);
        tv_mytextdialog_ok.setText(ok);
    }

    public void setOnDialogClickListener(MyDialogClickListener listener) {
        // A null listener leaves an earlier handler attached. The confirm click does not dismiss
        // the dialog, so the callback must.
        if (listener != null) {
            //确定
            tv_mytextdialog_ok.setOnClickListener(new View.OnClickListener() {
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
        //确定按钮被单击
        void onConfirmClick();
    }

}
