/*
 * Shows a full-width drop-down popup where the user sets a start date, an end date and a grouping
 * unit of day, month or year, then hands all three to a listener. The constructor stores the
 * initial dates and unit and calls initView, which inflates the layout, fills the two date labels
 * and shows the check icon for the current unit. Tapping a date label opens a wheel date picker
 * whose result rewrites both that label and the matching startDate or endDate field. Tapping a
 * unit row moves the icon and updates totalType. The OK button sends the label texts and totalType
 * to the listener and closes the popup.
 */
package com.sylerex.henancxt.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.addapp.pickers.picker.DatePicker;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.orhanobut.logger.Logger;

import java.util.Calendar;

/**
 * 时间筛选forpop
 */
public class DatePopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Used to inflate the layout, size the popup, read colors, build each DatePicker and call
     * ToolsUtils.backgroundAlpha on dismissal.
     */
    private Activity activity;
    /**
     * Stays null until setOnOKClickListener is called; while it is null, the OK button neither
     * reports anything nor closes the popup.
     */
    private OnOKClickListener onOKClickListener;
    private TextView tv_popdate_time1;
    private TextView tv_popdate_time2;
    private ImageView iv_popdate_daypic;
    private ImageView iv_popdate_monpic;
    private ImageView iv_popdate_yearpic;
    /**
     * The constructor overwrites this default with its argument. A value other than D, M or Y
     * matches no branch in initView, so the icons keep the visibility set in the layout until a
     * unit row is tapped.
     */
    private String totalType = "D";//合计类型：日月年D M Y
    /**
     * Fills the first label at creation and seeds the picker for that label; onDatePicked
     * overwrites it when the user picks a start date.
     */
    private String startDate;
    /**
     * Does the same as startDate, but for the second label and the end date.
     */
    private String endDate;

    /**
     * The fields must be assigned before initView runs, because initView reads startDate, endDate
     * and totalType.
     */
    public DatePopWindow(Activity activity, String startDate, String endDate, String totalType) {
        Logger.i("筛选条件---%s", totalType);
        this.activity = activity;
        this.startDate = startDate;
        this.endDate = endDate;
        this.totalType = totalType;
        initView();
    }

    /**
     * 布局文件初始化
     */
    public void initView() {
        // Inflated with no parent; setContentView below makes the popup its owner.
        View view = View.inflate(activity, R.layout.pop_date, null);
        tv_popdate_time1 = (TextView) view.findViewById(R.id.tv_popdate_time1);
        tv_popdate_time2 = (TextView) view.findViewById(R.id.tv_popdate_time2);
        LinearLayout ll_popdate_day = (LinearLayout) view.findViewById(R.id.ll_popdate_day);
        iv_popdate_daypic = (ImageView) view.findViewById(R.id.iv_popdate_daypic);
        LinearLayout ll_popdate_mon = (LinearLayout) view.findViewById(R.id.ll_popdate_mon);
        iv_popdate_monpic = (ImageView) view.findViewById(R.id.iv_popdate_monpic);
        LinearLayout ll_popdate_year = (LinearLayout) view.findViewById(R.id.ll_popdate_year);
        iv_popdate_yearpic = (ImageView) view.findViewById(R.id.iv_popdate_yearpic);
        RoundButton rb_popdate_ok = (RoundButton) view.findViewById(R.id.rb_popdate_ok);
        tv_popdate_time1.setText(startDate);
        tv_popdate_time2.setText(endDate);

        //设置可触
        this.setContentView(view);
        // The width is the full window width from ToolsUtils, and the height wraps the content.
        this.setWidth(ToolsUtils.getWindowWidth(activity));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        //设置动画
        this.setAnimationStyle(R.style.mystyle);

        // All six clickable views share the onClick below, which tells them apart by view id.
        tv_popdate_time1.setOnClickListener(this);
        tv_popdate_time2.setOnClickListener(this);
        ll_popdate_day.setOnClickListener(this);
        ll_popdate_mon.setOnClickListener(this);
        ll_popdate_year.setOnClickListener(this);
        rb_popdate_ok.setOnClickListener(this);

        //根据条件默认点击
        if ("D".equals(totalType)) {
            iv_popdate_daypic.setVisibility(View.VISIBLE);
            iv_popdate_monpic.setVisibility(View.GONE);
            iv_popdate_yearpic.setVisibility(View.GONE);
        } else if ("M".equals(totalType)) {
            iv_popdate_daypic.setVisibility(View.GONE);
            iv_popdate_monpic.setVisibility(View.VISIBLE);
            iv_popdate_yearpic.setVisibility(View.GONE);
        } else if ("Y".equals(totalType)) {
            iv_popdate_daypic.setVisibility(View.GONE);
            iv_popdate_monpic.setVisibility(View.GONE);
            iv_popdate_yearpic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示popWindow
     */
    public void showPopWindow(View parent, int x, int y) {
        // This toggles the popup: a call while it is showing closes it instead of reopening it.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, x, y);
        } else {
            this.dismiss();
        }
    }

    //当PopUpWindow消失时，恢复背景色
    @Override
    public void dismiss() {
        // The toggle, the OK path and any other call to dismiss all pass through here, so
        // backgroundAlpha(activity, 1f) always runs before the window closes.
        ToolsUtils.backgroundAlpha(activity, 1f);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Ids that are not listed fall through with no
        // effect.
        switch (v.getId()) {
            case R.id.tv_popdate_time1://选择开始日期
                // Passes the stored startDate, not the label text, as the preselection. The value
                // 1 tells onDatePicked to write the result back to startDate.
                onYearMonthDayPicker(tv_popdate_time1, startDate, 1);
                break;
            case R.id.tv_popdate_time2://选择结束日期
                onYearMonthDayPicker(tv_popdate_time2, endDate, 2);
                break;
            case R.id.ll_popdate_day://日
                iv_popdate_daypic.setVisibility(View.VISIBLE);
                iv_popdate_monpic.setVisibility(View.GONE);
                iv_popdate_yearpic.setVisibility(View.GONE);
                totalType = "D";
                break;
            case R.id.ll_popdate_mon://月
                iv_popdate_daypic.setVisibility(View.GONE);
                iv_popdate_monpic.setVisibility(View.VISIBLE);
                iv_popdate_yearpic.setVisibility(View.GONE);
                totalType = "M";
                break;
            case R.id.ll_popdate_year://年
                iv_popdate_daypic.setVisibility(View.GONE);
                iv_popdate_monpic.setVisibility(View.GONE);
                iv_popdate_yearpic.setVisibility(View.VISIBLE);
                totalType = "Y";
                break;
            case R.id.rb_popdate_ok://确定
                // Reads the labels rather than the fields. Both hold the same value, because
                // onDatePicked writes the label and the field together.
                String strMinTime = tv_popdate_time1.getText().toString().trim();
                String strMaxTime = tv_popdate_time2.getText().toString().trim();
                //回调刷新
                if (onOKClickListener != null) {
                    // The third argument carries totalType, which the interface names strTimeLie.
                    onOKClickListener.onOKClick(strMinTime, strMaxTime, totalType);
                    dismiss();
                }
                break;
        }
    }

    public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
        this.onOKClickListener = onOKClickListener;
    }

    //确定后的回调
    public interface OnOKClickListener {
        void onOKClick(String strMinTime, String strMaxTime, String strTimeLie);
    }

    /**
     * 年月日的时间选择器
     *
     * @param type 1 左边时间 2右边时间
     */
    private void onYearMonthDayPicker(final TextView tv_popdate_time, String date, final int type) {
        // Builds a new picker on each tap. It is configured, given a range and a preselection,
        // wired to listeners and then shown.
        final DatePicker picker = new DatePicker(activity);
        picker.setCanLoop(false);//禁用循环
        picker.setWheelModeEnable(true);//不禁用偏移和透明效果
        picker.setTopPadding(15);
        picker.setBackgroundColor(activity.getResources().getColor(R.color.white));
        picker.setLineColor(activity.getResources().getColor(R.color.black));
        picker.setSelectedTextColor(activity.getResources().getColor(R.color.black2));
        picker.setCancelTextColor(activity.getResources().getColor(R.color.black2));
        picker.setSubmitTextColor(activity.getResources().getColor(R.color.red));
        picker.setTitleTextColor(activity.getResources().getColor(R.color.blue_font2));
        picker.setUnSelectedTextColor(activity.getResources().getColor(R.color.black3));
        picker.setTopLineColor(activity.getResources().getColor(R.color.gray));
        picker.setTextSize(14);
        picker.setLineVisible(false);
        // The selectable range runs from 1970-1-1 up to today. Calendar.MONTH counts from zero, so
        // January comes out as 0 and the +1 turns it into 1.
        picker.setRangeStart(1970, 1, 1);
        Calendar currentCal = Calendar.getInstance();
        final int currentYear = currentCal.get(Calendar.YEAR);
        final int currentMonth = currentCal.get(Calendar.MONTH) + 1;
        final int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
        picker.setRangeEnd(currentYear, currentMonth, currentDay);

        //设置默认选中日期
        String[] data = date.split("-");
        // Preselection only happens when the text splits on "-" into at least three parts. A part
        // such as "05" parses to 5, and a part that is not numeric makes Integer.parseInt throw
        // NumberFormatException.
        if (data.length > 2) {
            int integer = Integer.parseInt(data[0]);
            int integer1 = Integer.parseInt(data[1]);
            int integer2 = Integer.parseInt(data[2]);
            picker.setSelectedItem(integer, integer1, integer2);
            picker.setWeightEnable(true);
        }

        // The picked value goes to the label and to startDate or endDate in year-month-day form,
        // joined from the strings the picker supplies; the type value chooses the field.
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                tv_popdate_time.setText(year + "-" + month + "-" + day);
                if (type == 1) {
                    startDate = year + "-" + month + "-" + day;
                } else if (type == 2) {
                    endDate = year + "-" + month + "-" + day;
                }
            }
        });
        // Keeps the picker title showing the live selection while the wheels turn. Each handler
        // joins the new value of the wheel that moved with the current values of the other two
        // wheels.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

}
