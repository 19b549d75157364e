package com.sylerex.henancxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.NewsBean;

import java.util.ArrayList;

/**
 * Pages through a list of news items in a dialog, one at a time. A "next" label shows the position
 * as n/total. onCreate shows the first item, and each tap on the label advances the position,
 * updates the content and the label, hides the label on the last item and then notifies the
 * optional listener. The list must be non-empty and must come from the three-argument constructor,
 * because onCreate reads data directly.
 */
public class NewsMustDialog extends Dialog {

    private Context mContext;
    private ArrayList<NewsBean> data;
    /**
     * 1-based position of the item on screen; the list index is always indexMust-1.
     */
    private int indexMust=1;
    private OnNextClickListener onNextClickListener;
    public NewsMustDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;
    }
    public NewsMustDialog(@NonNull Context context, int themeResId,ArrayList<NewsBean> data) {
        super(context, themeResId);
        this.mContext=context;
        this.data=data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_news_must);
        LinearLayout ll_dialognewsmust=(LinearLayout)findViewById(R.id.ll_dialognewsmust);
        final TextView tv_dialognewsmust_content=(TextView)findViewById(R.id.tv_dialognewsmust_content);
        final TextView tv_dialognewsmust_next=(TextView)findViewById(R.id.tv_dialognewsmust_next);
        tv_dialognewsmust_content.setText(data.get(indexMust-1).text);
        // A single item leaves nothing to page to, so the label is hidden. With three items the
        // label starts at 1/3.
        if(data.size()==1){
            tv_dialognewsmust_next.setVisibility(View.GONE);
        }else {
            tv_dialognewsmust_next.setVisibility(View.VISIBLE);
            tv_dialognewsmust_next.setText("下一条"+indexMust+"/"+data.size());
        }
        tv_dialognewsmust_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Worked example with 3 items: the first tap moves 1 to 2, showing data[1] with
                // label 2/3. The second tap moves to 3, showing data[2], and hides the label, so
                // no tap can go past the end.
                indexMust++;
                tv_dialognewsmust_next.setText("下一条"+indexMust+"/"+data.size());
                tv_dialognewsmust_content.setText(data.get(indexMust-1).text);
                if(indexMust==data.size()){
                    tv_dialognewsmust_next.setVisibility(View.GONE);
                }
                // The listener receives the item just shown, not the one left behind.
                if(onNextClickListener!=null){
                    onNextClickListener.onNextClick(data.get(indexMust-1));
                }
            }
        });
    }

    public void setOnNextClickListener(OnNextClickListener onNextClickListener){
        this.onNextClickListener=onNextClickListener;
    }

    public interface OnNextClickListener{
        void onNextClick(NewsBean newsBean);
    }
}
