/*
 * Shows one block of text in a themed dialog. The text given to the three-argument constructor is
 * written into the layout's text view when onCreate runs. With the two-argument constructor,
 * content stays null and the text view is left empty.
 */
package com.sylerex.henancxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerex.henancxt.R;

public class NewsDialog extends Dialog {
    Context mContext;
    String content;
    public NewsDialog(@NonNull Context context, int themeResId) {
        super(context,themeResId);
        this.mContext=context;
    }
    public NewsDialog(@NonNull Context context,int themeResId,String content) {
        super(context,themeResId);
        this.mContext=context;
        this.content=content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_news);
        // The container is looked up but not used further.
        LinearLayout linearLayout=(LinearLayout)findViewById(R.id.ll_dialognews);
        TextView tv_dialognews_content=(TextView)findViewById(R.id.tv_dialognews_content);
        tv_dialognews_content.setText(content);

    }
}
