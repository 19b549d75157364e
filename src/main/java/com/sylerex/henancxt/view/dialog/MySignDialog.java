/*
 * Shows the result of a sign-in, namely the points gained and the number of consecutive days,
 * taken from the SignBean passed to the constructor. The close icon only dismisses the dialog; the
 * record button dismisses it and then opens SignRecordActivity. Both paths go through
 * dismissMySignDialog, which sets the window's gravity and animation before dismissing.
 */
package com.sylerex.henancxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.home.SignRecordActivity;
import com.sylerex.henancxt.bean.SignBean;
import com.sylerex.henancxt.view.RoundButton;

/**
 * @ClassName MySignDialog
 */
public class MySignDialog extends Dialog {
    Context context;
    SignBean signBean;//签到后返回的数据
    /**
     * This constructor leaves signBean null, but onCreate reads its socre and days fields.
     * signBean must therefore be assigned before the dialog is created.
     */
    public MySignDialog(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    public MySignDialog(@NonNull Context context, int themeResId,SignBean signBean) {
        super(context, themeResId);
        this.context=context;
        this.signBean=signBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mysign);

        ImageView iv_dialogsign_cancel= (ImageView) findViewById(R.id.iv_dialogsign_cancel);
        TextView tv_dialogsign_todaypoint= (TextView) findViewById(R.id.tv_dialogsign_todaypoint);
        TextView tv_dialogsign_daynumb= (TextView) findViewById(R.id.tv_dialogsign_daynumb);
        RoundButton rb_dialogsign_record= (RoundButton) findViewById(R.id.rb_dialogsign_record);

        iv_dialogsign_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMySignDialog();
            }
        });

        rb_dialogsign_record.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMySignDialog();
                // The activity is started from the context given to the constructor, after the
                // dialog has been dismissed.
                context.startActivity(new Intent(context, SignRecordActivity.class));
            }
        });

        // With socre 5 and days 3, the texts read "+5积分" and "恭喜您已经连续签到3天".
        tv_dialogsign_todaypoint.setText("+"+signBean.socre+"积分");
        tv_dialogsign_daynumb.setText("恭喜您已经连续签到"+signBean.days+"天");

    }

    /**
     * The gravity and the mystyle animation are applied just before dismiss(), so they govern how
     * the window leaves rather than how it was shown.
     */
    private void dismissMySignDialog() {
        //底部弹出动画
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);

        dismiss();
    }


}
