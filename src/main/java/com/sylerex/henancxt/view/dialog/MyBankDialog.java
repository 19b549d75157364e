/*
 * Shows one bank card with its name, a masked card number, a delete button and a second button
 * whose label the caller supplies. onCreate inflates my_bank_dialog and looks up the views.
 * setDialogData and setOnDialogClickListener use those views, so both must be called after the
 * dialog has been created, for example by show().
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
 * @ClassName MyBankDialog
 */
public class MyBankDialog extends Dialog {

    private Context context;
    //银行卡
    private TextView tv_mybankdialog_bankname;
    //银行卡号
    private TextView tv_mybankdialog_banknumb;
    //删除
    private RoundButton rb_mybankdialog_bankdelete;
    //设为默认
    private RoundButton rb_mybankdialog_bankdefault;

    public MyBankDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bank_dialog);

        tv_mybankdialog_bankname = (TextView) findViewById(R.id.tv_mybankdialog_bankname);
        tv_mybankdialog_banknumb = (TextView) findViewById(R.id.tv_mybankdialog_banknumb);
        rb_mybankdialog_bankdelete = (RoundButton) findViewById(R.id.rb_mybankdialog_bankdelete);
        rb_mybankdialog_bankdefault = (RoundButton) findViewById(R.id.rb_mybankdialog_bankdefault);

    }

    public void setDialogData(String bankname, String banknumb, String setB) {
        tv_mybankdialog_bankname.setText(bankname);
        // Only the last four characters are shown. For example, "6222020012345678" has length 16,
        // substring(12, 16) gives "5678", and the text becomes "(****5678)". A number shorter than
        // four characters makes substring throw StringIndexOutOfBoundsException, and a null number
        // throws NullPointerException.
        tv_mybankdialog_banknumb.setText("(****" + banknumb.substring(banknumb.length() - 4, banknumb.length()) + ")");
        // setB becomes the label of the second button, whose click goes to onDefaultClick.
        rb_mybankdialog_bankdefault.setText(setB);
    }

    public void setOnDialogClickListener(MyDialogClickListener listener) {
        // A null listener leaves earlier handlers attached. Neither click dismisses the dialog, so
        // the callback has to.
        if (listener != null) {
            //删除
            rb_mybankdialog_bankdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteClick();
                }
            });
            //设为默认
            rb_mybankdialog_bankdefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDefaultClick();
                }
            });
        }
    }

    /**
     * 对话框被点击之后的回调
     */
    public interface MyDialogClickListener {
        //删除被点击
        void onDeleteClick();

        //设为默认被点击
        void onDefaultClick();
    }
}
