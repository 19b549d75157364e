/*
 * Shows a detailed weather report from one WeatherBean in a dialog. Current conditions go into
 * text views, and there are three lists: the hourly forecast (horizontal), eight life indices, and
 * six pollutant readings (horizontal). The bean is given at construction and read in onCreate,
 * which fills the text views. onCreate then builds data2 and data3 from the bean through initData2
 * and initData3 before passing them to their adapters. setDialogWindowAttr is separate from
 * onCreate, so the caller chooses when to resize the window.
 */
package com.sylerex.henancxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.WeatherAdapter1;
import com.sylerex.henancxt.adapter.WeatherAdapter2;
import com.sylerex.henancxt.adapter.WeatherAdapter3;
import com.sylerex.henancxt.bean.WeatherAqiBean;
import com.sylerex.henancxt.bean.WeatherBean;
import com.sylerex.henancxt.bean.WeatherIndexBean;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.ToolsUtils;

import java.util.ArrayList;

public class WeatherDialog extends Dialog {

    private Context mContext;
    private WeatherBean weatherBean;
    /**
     * Rows for the life-index list; initData2 appends to it and never clears it.
     */
    private ArrayList<WeatherIndexBean> data2=new ArrayList<>();
    /**
     * Rows for the pollutant list, appended by initData3.
     */
    private ArrayList<WeatherAqiBean> data3=new ArrayList<>();

    public WeatherDialog(Context context, int themeResId,WeatherBean weatherBean) {
        super(context, themeResId);
        this.mContext=context;
        this.weatherBean=weatherBean;
    }

    /**
     * Centres the window and sets it to four fifths of the width and height reported by
     * ToolsUtils. The multiply comes before the divide, so integer truncation happens only once: a
     * width of 1080 gives 864.
     */
    public void setDialogWindowAttr(){
        Window window=this.getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.gravity= Gravity.CENTER;
        lp.width= ToolsUtils.getWindowWidth(mContext) * 4/5;
        lp.height=ToolsUtils.getWindowHeight(mContext)*4/5;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_weather_dialog);
        TextView tv_dialog_weather_city=(TextView)findViewById(R.id.tv_dialog_weather_city);
        TextView tv_dialog_weather_date=(TextView)findViewById(R.id.tv_dialog_weather_date);
        TextView tv_dialog_weather_temp=(TextView)findViewById(R.id.tv_dialog_weather_temp);
        TextView tv_dialog_weather_weat=(TextView)findViewById(R.id.tv_dialog_weather_weat);
        TextView tv_dialog_weather_visib=(TextView)findViewById(R.id.tv_dialog_weather_visib);
        TextView tv_dialog_weather_wind=(TextView)findViewById(R.id.tv_dialog_weather_wind);
        TextView tv_dialog_weather_prec=(TextView)findViewById(R.id.tv_dialog_weather_prec);
        TextView tv_dialog_weather_updatetime=(TextView)findViewById(R.id.tv_dialog_weather_updatetime);
        TextView tv_dialog_weather_mass=(TextView)findViewById(R.id.tv_dialog_weather_mass);
        RecyclerView rv_dialog_weather1=(RecyclerView)findViewById(R.id.rv_dialog_weather1);//逐小时预报
        RecyclerView rv_dialog_weather2=(RecyclerView)findViewById(R.id.rv_dialog_weather2);//生活指数
        RecyclerView rv_dialog_weather3=(RecyclerView)findViewById(R.id.rv_dialog_weather3);//空气质量
        //初始化数据
        tv_dialog_weather_city.setText(weatherBean.basic.city);
        // Every nested part of the bean read below (basic, now, daily_forecast, aqi, suggestion)
        // must be present, or the dialog cannot be filled. The date line shows the current time
        // from ToolsUtils, not the time of the report.
        tv_dialog_weather_date.setText(ToolsUtils.getCurrMin());
        tv_dialog_weather_temp.setText(weatherBean.now.tmp);
        // The temperature view holds only the number, so the degree sign is placed in front of the
        // condition text in the next view.
        tv_dialog_weather_weat.setText("℃"+weatherBean.now.cond.txt);
        tv_dialog_weather_visib.setText("能见度："+weatherBean.now.vis+"米");
        tv_dialog_weather_wind.setText(weatherBean.now.wind.dir+"  "
                +weatherBean.now.wind.sc+"级风  "
                +weatherBean.now.wind.spd+"米/秒");
        // Precipitation stays "0.0" when no daily forecast date equals today's date string, which
        // needs both to use the same format. If several dates match, the last match wins.
        String currDate=ToolsUtils.getCurrDate();
        String prec="0.0";
        for (int i=0;i<weatherBean.daily_forecast.size();i++){
            if(currDate.equals(weatherBean.daily_forecast.get(i).date)){
                prec=weatherBean.daily_forecast.get(i).pcpn;
            }
        }
        tv_dialog_weather_prec.setText("降水量"+prec+"毫米");
        String updateTime=weatherBean.basic.update.loc+":00";
        String currTime=ToolsUtils.getCurTime();
        // A difference of "0" from getTimeExpend is shown as within the last hour. Any other
        // result is shown as that many hours ago, and getTimeExpend is called a second time to
        // produce that text.
        if(ToolsUtils.getTimeExpend(updateTime,currTime).equals("0")){
            tv_dialog_weather_updatetime.setText("更新于1小时内");
        }else {
            tv_dialog_weather_updatetime.setText("更新于"+ToolsUtils.getTimeExpend(updateTime,currTime)+"小时前");
        }
        tv_dialog_weather_mass.setText("空气质量  "+weatherBean.aqi.city.aqi+"  "
                +weatherBean.aqi.city.qlty);
        //绑定数据
        ScrollLinearLayoutManager linearLayoutManager=new ScrollLinearLayoutManager(mContext);
        // The hourly list scrolls sideways. Each adapter is created with null data and filled
        // afterwards through setNewData.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_dialog_weather1.setLayoutManager(linearLayoutManager);
        rv_dialog_weather1.setHasFixedSize(true);
        WeatherAdapter1 adapter1=new WeatherAdapter1(R.layout.weather_dialog_item1,null);
        rv_dialog_weather1.setAdapter(adapter1);
        adapter1.setNewData(weatherBean.hourly_forecast);
        // Unlike the other two lists, no orientation is set here, so this list keeps its layout
        // manager's default.
        rv_dialog_weather2.setLayoutManager(new ScrollLinearLayoutManager(mContext));
        rv_dialog_weather2.setHasFixedSize(true);
        WeatherAdapter2 adapter2=new WeatherAdapter2(R.layout.weather_dialog_item2,null);
        rv_dialog_weather2.setAdapter(adapter2);
        // initData2 must run before setNewData so the adapter receives the filled rows rather than
        // an empty list.
        initData2();
        adapter2.setNewData(data2);

        ScrollLinearLayoutManager linearLayoutManager1=new ScrollLinearLayoutManager(mContext);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_dialog_weather3.setLayoutManager(linearLayoutManager1);
        rv_dialog_weather3.setHasFixedSize(true);
        WeatherAdapter3 adapter3=new WeatherAdapter3(R.layout.weather_dialog_item3,null);
        rv_dialog_weather3.setAdapter(adapter3);
        // Same order as above: fill data3 first, then hand it to the adapter.
        initData3();
        adapter3.setNewData(data3);

    }

    /**
     * Builds one row per suggestion category: a fixed label plus the brief and full text from
     * weatherBean.suggestion. The order of the adds below is the order the eight rows appear in
     * the list.
     */
    private void initData2(){//初始化数据
        WeatherIndexBean weatherIndexBean1=new WeatherIndexBean("空气指数",
                weatherBean.suggestion.air.brf
                ,weatherBean.suggestion.air.txt);
        WeatherIndexBean weatherIndexBean2=new WeatherIndexBean("舒适度指数",
                weatherBean.suggestion.comf.brf
                ,weatherBean.suggestion.comf.txt);
        WeatherIndexBean weatherIndexBean3=new WeatherIndexBean("洗车指数",
                weatherBean.suggestion.cw.brf
                ,weatherBean.suggestion.cw.txt);
        WeatherIndexBean weatherIndexBean4=new WeatherIndexBean("穿衣指数",
                weatherBean.suggestion.drsg.brf
                ,weatherBean.suggestion.drsg.txt);
        WeatherIndexBean weatherIndexBean5=new WeatherIndexBean("感冒指数",
                weatherBean.suggestion.flu.brf
                ,weatherBean.suggestion.flu.txt);
        WeatherIndexBean weatherIndexBean6=new WeatherIndexBean("运动指数",
                weatherBean.suggestion.sport.brf
                ,weatherBean.suggestion.sport.txt);
        WeatherIndexBean weatherIndexBean7=new WeatherIndexBean("旅游指数",
                weatherBean.suggestion.trav.brf
                ,weatherBean.suggestion.trav.txt);
        WeatherIndexBean weatherIndexBean8=new WeatherIndexBean("紫外线指数",
                weatherBean.suggestion.uv.brf
                ,weatherBean.suggestion.uv.txt);
        data2.add(weatherIndexBean1);
        data2.add(weatherIndexBean2);
        data2.add(weatherIndexBean3);
        data2.add(weatherIndexBean4);
        data2.add(weatherIndexBean5);
        data2.add(weatherIndexBean6);
        data2.add(weatherIndexBean7);
        data2.add(weatherIndexBean8);
    }

    /**
     * Pairs each of six pollutant names with its reading from weatherBean.aqi.city. The rows
     * appear in the list in the order they are added.
     */
    private void initData3(){
        WeatherAqiBean weatherAqiBean1=new WeatherAqiBean("CO",weatherBean.aqi.city.co);
        WeatherAqiBean weatherAqiBean2=new WeatherAqiBean("NO2",weatherBean.aqi.city.no2);
        WeatherAqiBean weatherAqiBean3=new WeatherAqiBean("O3",weatherBean.aqi.city.o3);
        WeatherAqiBean weatherAqiBean4=new WeatherAqiBean("PM10",weatherBean.aqi.city.pm10);
        WeatherAqiBean weatherAqiBean5=new WeatherAqiBean("PM2.5",weatherBean.aqi.city.pm25);
        WeatherAqiBean weatherAqiBean6=new WeatherAqiBean("SO2",weatherBean.aqi.city.so2);
        data3.add(weatherAqiBean1);
        data3.add(weatherAqiBean2);
        data3.add(weatherAqiBean3);
        data3.add(weatherAqiBean4);
        data3.add(weatherAqiBean5);
        data3.add(weatherAqiBean6);
    }
}
