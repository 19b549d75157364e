/*
 * Shows a single record passed in the "yuePostRecordBean" intent extra: its id, signed amount, a
 * fixed type label, formatted creation time, bank and card, and a status label mapped from its
 * integer code. Everything is filled in once from initBaseView, and the left tab-bar button closes
 * the screen.
 */
package com.sylerex.henancxt.app.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.bean.YuePostRecordBean;
import com.sylerex.henancxt.utils.ToolsUtils;

/**
 * 功能:ye提现记录详情
 */
public class YuePostBankRecordDetailsActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected int getLayoutView() {
        return R.layout.activity_yuepostbank_recorddetails;
    }

    @Override
    protected void initBaseView() {

        initTabBar();
        initView();

    }

    /*
   初始化tabbar
    */
    private void initTabBar() {
        TextView left = findViewById(R.id.tv_app_left);
        TextView midd = findViewById(R.id.tv_app_midd);

        left.setOnClickListener(this);

        midd.setText("提现记录");
    }

    private void initView() {
        Intent intent = getIntent();
        // Expects the list screen to have put the bean under this key; its fields are read
        // directly below.
        YuePostRecordBean yuePostRecordBean = (YuePostRecordBean) intent.getSerializableExtra("yuePostRecordBean");

        TextView ypbrdCode = findViewById(R.id.tv_ypbrd_code);
        TextView ypbrdStatue = findViewById(R.id.tv_ypbrd_statue);
        TextView ypbrdChange = findViewById(R.id.tv_ypbrd_change);
        TextView ypbrdType = findViewById(R.id.tv_ypbrd_type);
        TextView ypbrdDate = findViewById(R.id.tv_ypbrd_date);
        TextView ypbrdBank = findViewById(R.id.tv_ypbrd_bank);

        ypbrdCode.setText(yuePostRecordBean.id);


            // Only amounts above zero get a "+" prefix, so 5 becomes "+" followed by
            // save2Decimal's text, while 0 and -3 get no sign added.
            ypbrdChange.setText((yuePostRecordBean.amount > 0.00 ? "+" : "") + ToolsUtils.save2Decimal(yuePostRecordBean.amount));


            // The same type label is shown for every record, whatever the bean holds.
            ypbrdType.setText("线下转账");


        ypbrdDate.setText(ToolsUtils.getStrTime2Time(yuePostRecordBean.created));

        // Shows the bank name, then "***" and the card number in parentheses, with cardNo shown
        // exactly as stored.
        ypbrdBank.setText(yuePostRecordBean.bankName + "(***" + yuePostRecordBean.cardNo + ")");
        String status = "";
        // Codes 0, 1, 2, -1 and -2 each map to a label; any other code leaves status empty, so the
        // field shows blank.
        if (yuePostRecordBean.status == 0) {
            status = "待审核";
        } else if (yuePostRecordBean.status == 1) {
            status = "待支付";
        } else if (yuePostRecordBean.status == 2) {
            status = "已到账";
        } else if (yuePostRecordBean.status == -1) {
            status = "已取消";
        } else if (yuePostRecordBean.status == -2) {
            status = "审核失败";
        }
        ypbrdStatue.setText(status);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
        }
    }
}
