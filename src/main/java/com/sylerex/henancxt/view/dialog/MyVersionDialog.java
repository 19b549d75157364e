/*
 * Shows a dialog with a title, a scrollable description and two text buttons, whose text and click
 * handling the caller supplies after creation. onCreate inflates the layout and looks up the views
 * into the fields. setDialogData and setOnDialogClickListener then write into those views, so both
 * must be called after onCreate has run (for example after show()); before that the view fields
 * are still null.
 */
package com.sylerex.henancxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.ToolsUtils;

public class MyVersionDialog extends Dialog {

    /**
     * Held from the constructor but not read by any method here.
     */
    private Context context;
    private TextView tv_myversiondialog_title;
    private TextView tv_myversiondialog_desc;
    private ScrollView sv_myversiondialog_desc;
    private TextView tv_myversiondialog_cancel;
    private TextView tv_myversiondialog_confirm;

    public MyVersionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_version_dialog);
        tv_myversiondialog_title=findViewById(R.id.tv_myversiondialog_title);
        sv_myversiondialog_desc=findViewById(R.id.sv_myversiondialog_desc);
        tv_myversiondialog_desc=findViewById(R.id.tv_myversiondialog_desc);
        tv_myversiondialog_cancel=findViewById(R.id.tv_myversiondialog_cancel);
        tv_myversiondialog_confirm=findViewById(R.id.tv_myversiondialog_confirm);
    }

    /**
     * Sets all four texts, then may cap the description area. If the description's line height is
     * above 50 pixels, the scroll view is given a fixed height of one fifth of
     * ToolsUtils.getWindowHeight: a height of 1920 gives 384. Otherwise the layout's own height
     * for the scroll view is left as it is.
     */
    public void setDialogData(String title, String desc, String cancel, String confirm) {
        tv_myversiondialog_title.setText(title);
        tv_myversiondialog_desc.setText(desc);
        tv_myversiondialog_cancel.setText(cancel);
        tv_myversiondialog_confirm.setText(confirm);
        if(tv_myversiondialog_desc.getLineHeight()>50){
            LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam.height= ToolsUtils.getWindowHeight(MyApplication.getInstance())/5;
            sv_myversiondialog_desc.setLayoutParams(layoutParam);
        }
    }

    /**
     * A null listener is ignored, so any handlers set earlier stay in place. The buttons only
     * forward the tap; nothing here dismisses the dialog, so the listener has to do that.
     */
    public void setOnDialogClickListener(final MyDialogClickListener listener){
        if(listener!=null){
            tv_myversiondialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCancelClick();
                }
            });
            tv_myversiondialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onConfirmClick();
                }
            });
        }
    }

    /**
     * Callbacks for taps on the confirm and cancel text buttons.
     */
    public interface MyDialogClickListener{
        void onConfirmClick();
        void onCancelClick();
    }
}
