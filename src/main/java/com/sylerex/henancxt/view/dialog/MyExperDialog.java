/*
 * Shows an image, a title, a description and a close text whose click is forwarded to a single
 * callback. onCreate inflates my_exper_dialog and looks up the views, so setDialogData and
 * setOnCloseClickListener only work after the dialog has been created.
 */
package com.sylerex.henancxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerex.henancxt.R;

/**
 * @ClassName MyExperDialog
 */
public class MyExperDialog extends Dialog {

    //关闭
    private TextView tv_experdialog_close;
    //图片
    private ImageView iv_experdialog_pic;
    //标题
    private TextView tv_experdialog_title;
    //描述
    private TextView tv_experdialog_desc;

    private Context context;

    public MyExperDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_exper_dialog);

        tv_experdialog_close = (TextView) findViewById(R.id.tv_experdialog_close);
        iv_experdialog_pic = (ImageView) findViewById(R.id.iv_experdialog_pic);
        tv_experdialog_title = (TextView) findViewById(R.id.tv_experdialog_title);
        tv_experdialog_desc = (TextView) findViewById(R.id.tv_experdialog_desc);
    }

    /**
     * pic is a drawable resource id and is passed straight to setImageResource.
     */
    public void setDialogData(String close, int pic, String title, String desc) {
        tv_experdialog_close.setText(close);
        iv_experdialog_pic.setImageResource(pic);
        tv_experdialog_title.setText(title);
        tv_experdialog_desc.setText(desc);
    }

    public void setOnCloseClickListener(DialogCloseClickListener listener) {
        // A null listener leaves any earlier handler attached. The close text does not dismiss the
        // dialog itself, so the callback must.
        if (listener != null) {
            tv_experdialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCloseClick();
                }
            });
        }
    }

    public interface DialogCloseClickListener {
        void onCloseClick();
    }

}
