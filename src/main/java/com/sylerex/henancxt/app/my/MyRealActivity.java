/*
 * Runs the member-verification form: it gathers name, ID number, sex, station, address, car
 * series, plate, purchase date, a referrer and a service-manager phone, checks them in a fixed
 * order, and posts them to the server. Photos of the two licences come from the camera and are
 * saved to a file. The file is uploaded, then checked through DriveProtocol, and the recognised
 * fields are written back into the form. The vehicle-licence path goes on to a VIN check and then
 * a car-series lookup. Network work runs on ThreadUtil background threads and results return on
 * the UI thread. The form state is held in fields: carSeriesID, region, sex, serviceManagerId and
 * isAgreeNotice are set by pickers and callbacks and read by the save handler.
 */
package com.sylerex.henancxt.app.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.addapp.pickers.picker.DatePicker;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.home.CmsActivity;
import com.sylerex.henancxt.bean.CarbrandBean;
import com.sylerex.henancxt.bean.DriveBean1;
import com.sylerex.henancxt.bean.DriveBean2;
import com.sylerex.henancxt.bean.DriveBean3;
import com.sylerex.henancxt.bean.ProvinceBean;
import com.sylerex.henancxt.bean.RealImageBean;
import com.sylerex.henancxt.bean.RegionCityBean;
import com.sylerex.henancxt.bean.SeanerviceManagerBean;
import com.sylerex.henancxt.protocol.BaseProtocol;
import com.sylerex.henancxt.protocol.DriveProtocol;
import com.sylerex.henancxt.protocol.MyInfoProtocol;
import com.sylerex.henancxt.utils.Base64Utils;
import com.sylerex.henancxt.utils.CacheUtils;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.FileUtils;
import com.sylerex.henancxt.utils.IDCard;
import com.sylerex.henancxt.utils.PictureManageUtil;
import com.sylerex.henancxt.utils.RequestManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.sylerex.henancxt.view.dialog.MyDialog;
import com.sylerex.henancxt.view.popwindow.CarBrandPopWindow;
import com.sylerex.henancxt.view.popwindow.RegionPopWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员认证
 */
public class MyRealActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_myreal_drivpic1, iv_myreal_drivpic2, iv_myreal_notice;
    private TextView tv_myreal_drivnumb1, tv_myreal_drivtitle1, tv_myreal_drivnumb2, tv_myreal_drivtitle2, tv_myreal_sexman, tv_myreal_sexwoman, tv_myreal_carbrandseries, tv_myreal_cardate, tv_myreal_region, tv_myreal_notice;
    private EditText et_myreal_name, et_myreal_card, et_myreal_carnumb, et_myreal_referrer, et_myreal_address, et_myreal_busin;
    private RoundButton rb_myreal_carcard;
    private BaseProtocol baseProtocol;
    private ArrayList<RegionCityBean> regionList;
    //是否同意会员须知
    private boolean isAgreeNotice = false;
    //用户ID、Token、归属站点、手机号
    private String userID, userSign, userRegion, userPhone, region;
    /**
     * carbrandName and carSeriesID are set by onNewIntent or by queryCarBrandType; saving is
     * blocked while carSeriesID is empty. carBrandSelect1 and carBrandSelect2 hold the province
     * and letter chosen in the two plate popups, so a later pick can reuse the other half.
     */
    private String carbrandName, carSeriesID, carBrandSelect1, carBrandSelect2;
    /**
     * An empty string means no service manager has been resolved. Only the UI callback in
     * queryBusinNet sets a real id, and the text watcher clears it again whenever the phone field
     * stops looking like a mobile number.
     */
    private String serviceManagerId = "";
    /**
     * Series chosen through onNewIntent; only its id and name are used, copied into carSeriesID
     * and the label.
     */
    private CarbrandBean.SeriesBean seriesBean;
    //驾驶证
    private DriveProtocol driveProtocol;
    private PromptDialog promptDialog;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_my_real;
    }

    /**
     * initListener runs after initView, so the stored manager phone that initView writes into
     * et_myreal_busin does not fire the watcher. For that reason initView starts queryBusinNet for
     * that phone itself.
     */
    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        regionCitysNet();
        initListener();
    }

    private void initListener() {
        et_myreal_busin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only text longer than 10 characters that also passes ToolsUtils.isMobileNO starts a
            // lookup. Any other text clears serviceManagerId at once, so the save handler rejects
            // a non-empty phone until a lookup for the current text has returned an id.
            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if (string.length() > 10) {
                    if (ToolsUtils.isMobileNO(string)) {
                        queryBusinNet(string);
                    }else {
                        serviceManagerId = "";
                    }
                }else {
                    serviceManagerId = "";
                }
            }
        });
    }

    /**
     * Looks up the service manager by phone alone, passing empty strings for the other three
     * arguments, then applies the result on the UI thread. Several lookups can be in flight at
     * once when the user keeps typing.
     */
    private void queryBusinNet(String string) {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                MyInfoProtocol myInfoProtocol = new MyInfoProtocol(MyRealActivity.this);
                SeanerviceManagerBean seanerviceManagerBean = myInfoProtocol.getBusinInfoNet("", "", "", string);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops stale replies. Say lookups start for one number, then the user
                        // edits the last digit and a second lookup starts; if the first reply
                        // arrives later, its phone no longer matches the field and it is ignored,
                        // so it cannot overwrite the id.
                        if (!string.equals(et_myreal_busin.getText().toString())) {
                            return;
                        }
                        // A null reply, meaning no manager was found or the request failed, leaves
                        // the id empty, and that blocks saving while the phone field is filled.
                        if (seanerviceManagerBean != null) {
                            serviceManagerId = seanerviceManagerBean.serviceManagerId;
                        }else {
                            serviceManagerId = "";
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        // One PromptDialog serves the save, upload and licence-check steps. Each step calls
        // showLoading again to change its text, and the last step to finish dismisses it.
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3);
        baseProtocol = new BaseProtocol(this);
        driveProtocol = new DriveProtocol(this);
        // Session values stored after login; each read falls back to an empty string when the key
        // is absent.
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        userRegion = (String) SharedPreferencesUtils.getParam(this, "UserRegion", "");
        userPhone = (String) SharedPreferencesUtils.getParam(this, "UserPhone", "");
        String userRefereeName = (String) SharedPreferencesUtils.getParam(this, "UserRefereeName", "");
        String userServicePhone = (String) SharedPreferencesUtils.getParam(this, "UserServiceManagerPhone", "");
        tv_myreal_drivnumb1 = (TextView) findViewById(R.id.tv_myreal_drivnumb1);
        tv_myreal_drivtitle1 = (TextView) findViewById(R.id.tv_myreal_drivtitle1);
        iv_myreal_drivpic1 = (ImageView) findViewById(R.id.iv_myreal_drivpic1);
        tv_myreal_drivnumb2 = (TextView) findViewById(R.id.tv_myreal_drivnumb2);
        tv_myreal_drivtitle2 = (TextView) findViewById(R.id.tv_myreal_drivtitle2);
        iv_myreal_drivpic2 = (ImageView) findViewById(R.id.iv_myreal_drivpic2);
        et_myreal_name = (EditText) findViewById(R.id.et_myreal_name);
        tv_myreal_sexman = (TextView) findViewById(R.id.tv_myreal_sexman);
        tv_myreal_sexwoman = (TextView) findViewById(R.id.tv_myreal_sexwoman);
        et_myreal_card = (EditText) findViewById(R.id.et_myreal_card);
        tv_myreal_region = (TextView) findViewById(R.id.tv_myreal_region);
        et_myreal_address = (EditText) findViewById(R.id.et_myreal_address);
        tv_myreal_carbrandseries = (TextView) findViewById(R.id.tv_myreal_carbrandseries);
        rb_myreal_carcard = (RoundButton) findViewById(R.id.rb_myreal_carcard);
        //车牌号码
        et_myreal_carnumb = (EditText) findViewById(R.id.et_myreal_carnumb);
        //车辆购买日期
        tv_myreal_cardate = (TextView) findViewById(R.id.tv_myreal_cardate);
        //推荐人手机号
        et_myreal_referrer = (EditText) findViewById(R.id.et_myreal_referrer);
        ImageView iv_myreal_referrerscan = (ImageView) findViewById(R.id.iv_myreal_referrerscan);
        //服务经理手机号
        et_myreal_busin = (EditText) findViewById(R.id.et_myreal_busin);
        ImageView iv_myreal_businscan = (ImageView) findViewById(R.id.iv_myreal_businscan);
        //是否同意会员须知
        iv_myreal_notice = (ImageView) findViewById(R.id.iv_myreal_notice);
        //会员须知条目
        tv_myreal_notice = (TextView) findViewById(R.id.tv_myreal_notice);
        // Indices 5 to 12 colour "520会员须知" red. They skip "我已阅读《" (positions 0 to 4), and the end
        // index 12 is exclusive, so the closing bracket stays uncoloured. The indices must change
        // if this text changes.
        SpannableString stringNotice = new SpannableString("我已阅读《520会员须知》");
        int spanNoticeStart = 5;
        int spanNoticeEnd = 12;
        stringNotice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), spanNoticeStart, spanNoticeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_myreal_notice.setText(stringNotice);

        iv_myreal_drivpic1.setOnClickListener(this);
        iv_myreal_drivpic2.setOnClickListener(this);
        tv_myreal_sexman.setOnClickListener(this);
        tv_myreal_sexwoman.setOnClickListener(this);
        tv_myreal_carbrandseries.setOnClickListener(this);
        rb_myreal_carcard.setOnClickListener(this);
        tv_myreal_cardate.setOnClickListener(this);
        tv_myreal_region.setOnClickListener(this);
        iv_myreal_notice.setOnClickListener(this);
        tv_myreal_notice.setOnClickListener(this);
        iv_myreal_referrerscan.setOnClickListener(this);
        iv_myreal_businscan.setOnClickListener(this);
        // The station starts as the user's stored region code, and updateRegion turns that code
        // into a city name for display. Picking from the region popup replaces region but leaves
        // userRegion alone.
        region = userRegion;
        updateRegion(region);
        if (!TextUtils.isEmpty(userRefereeName)) {
            et_myreal_referrer.setText(userRefereeName);
        }
        // A stored manager phone is copied in and looked up straight away, because the text
        // watcher is not attached yet at this point.
        if (!TextUtils.isEmpty(userServicePhone)) {
            et_myreal_busin.setText(userServicePhone);
            queryBusinNet(userServicePhone);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Expects the extras "SeriesBean" and "CarbrandName". The series is applied only when both
        // are present, and the label then shows the brand name, two spaces and the series name.
        seriesBean = (CarbrandBean.SeriesBean) intent.getSerializableExtra("SeriesBean");
        carbrandName = intent.getStringExtra("CarbrandName");
        if (seriesBean != null && !TextUtils.isEmpty(carbrandName)) {
            Logger.i("车系----%s", seriesBean.toString());
            Logger.i("车品牌----%s", carbrandName.toString());
            carSeriesID = seriesBean.id;
            tv_myreal_carbrandseries.setText(carbrandName + "  " + seriesBean.name);
        }
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        TextView tv_app_right = (TextView) findViewById(R.id.tv_app_right);
        tv_app_right.setVisibility(View.VISIBLE);
        tv_app_left.setOnClickListener(this);
        tv_app_right.setOnClickListener(this);
        tv_app_midd.setText("会员认证");
        tv_app_right.setText("保存");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            // Save runs each check in turn; the first one that fails shows its toast and stops.
            // The order is: name, ID number, ID validity, sex against ID, station, car series,
            // plate prefix, plate number, purchase date, referrer not the user's own phone,
            // manager phone resolved, notice accepted. The address is the one optional field.
            case R.id.tv_app_right:
                String myRealName = et_myreal_name.getText().toString().trim();
                String myRealCard = et_myreal_card.getText().toString().trim();
                String myRealAddress = et_myreal_address.getText().toString().trim();
                String myRealCarBrand = rb_myreal_carcard.getText().toString().trim();
                String myRealCarCard = et_myreal_carnumb.getText().toString().trim();
                String myRealCarDate = tv_myreal_cardate.getText().toString().trim();
                String referrer = et_myreal_referrer.getText().toString().trim();
                String busin = et_myreal_busin.getText().toString().trim();
                if (TextUtils.isEmpty(myRealName)) {
                    ToastUtils.showToast(this, "姓名不能为空");
                } else if (TextUtils.isEmpty(myRealCard)) {
                    ToastUtils.showToast(this, "身份证号不能为空");
                } else {

                    // IDCardValidate returns an empty string when the number is valid; otherwise
                    // its message is shown as is. The number is lower-cased first, so a trailing
                    // "X" is checked as "x".
                    String checkCardCode = IDCard.IDCardValidate(myRealCard.toLowerCase());
                    if (!TextUtils.isEmpty(checkCardCode)) {
                        ToastUtils.showToast(this, checkCardCode);
                    } else {
                        // The character at index 16 (the 17th) is read as a digit and its parity
                        // compared with the chosen sex. For example, a 3 there is odd, so it
                        // conflicts with sex 2 (the woman option); a 4 is even and conflicts with
                        // sex 1 (the man option).
                        int CardSex = Integer.parseInt(myRealCard.substring(16, 17));
                        if ((CardSex % 2 == 1 && sex == 2) || (CardSex % 2 == 0 && sex == 1)) {
                            ToastUtils.showToast(this, "您选择的性别与身份证号中的性别不一致");
                        }else {
                            if (TextUtils.isEmpty(region)) {
                                ToastUtils.showToast(this, "请选择所在站点");
                            } else {
                                if (TextUtils.isEmpty(myRealAddress)) {
                                    myRealAddress = "";
                                }
                                if (TextUtils.isEmpty(carSeriesID)) {
                                    ToastUtils.showToast(this, "请选择车辆品牌和车系");
                                } else {
                                    // The plate button must hold exactly two characters, a
                                    // province abbreviation plus a letter, as set by showCarBrand
                                    // or verifyDrive2.
                                    if (myRealCarBrand.length() != 2) {
                                        ToastUtils.showToast(this, "请选择有效的车牌号码");
                                    } else {
                                        // The rest of the plate must be 5 or 6 characters; the
                                        // content itself is not checked.
                                        if (TextUtils.isEmpty(myRealCarCard) || !(myRealCarCard.length() == 5 || myRealCarCard.length() == 6)) {
                                            ToastUtils.showToast(this, "请输入有效的车牌号码");
                                        } else {
                                            // The date view still showing its prompt text means no
                                            // date was picked. Any other text passes, including a
                                            // registration date filled in from the vehicle
                                            // licence.
                                            if ("请选择购车日期".equals(myRealCarDate)) {
                                                ToastUtils.showToast(this, "请选择购车日期");
                                            } else {
                                                if (userPhone.equals(referrer)) {
                                                    ToastUtils.showToast(this, Constant.MESSAGE_REDERNOSELF);
                                                } else {
                                                    if (!TextUtils.isEmpty(busin) && TextUtils.isEmpty(serviceManagerId)) {
                                                        ToastUtils.showToast(this, "请输入正确的业务经理手机号");
                                                    } else {
                                                        if (isAgreeNotice) {
                                                            // Prefix and number are joined before posting, for
                                                            // example "豫A" plus "12345" becomes "豫A12345".
                                                            myRealCarBrand = myRealCarBrand + myRealCarCard;
                                                            postMyReal(myRealName, sex, myRealCard, region, myRealAddress, carSeriesID, myRealCarBrand, myRealCarDate, referrer, serviceManagerId);
                                                        } else {
                                                            ToastUtils.showToast(this, Constant.MESSAGE_USERNOTICE);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.tv_myreal_carbrandseries:
                // Opens the brand and series picker. The choice is applied in onNewIntent when it
                // arrives there with the expected extras.
                startActivity(new Intent(this, CarBrandActivity.class));
                break;
            case R.id.tv_myreal_sexman:
                // sex is 1 for the man option and 2 for the woman option. Both labels' icons are
                // reset so only one looks selected.
                sex = 1;
                ToolsUtils.setTextImage(this, tv_myreal_sexman, R.mipmap.sex_celect, 1);
                ToolsUtils.setTextImage(this, tv_myreal_sexwoman, R.mipmap.sex_nomal, 1);
                break;
            case R.id.tv_myreal_sexwoman:
                sex = 2;
                ToolsUtils.setTextImage(this, tv_myreal_sexman, R.mipmap.sex_nomal, 1);
                ToolsUtils.setTextImage(this, tv_myreal_sexwoman, R.mipmap.sex_celect, 1);
                break;
            case R.id.rb_myreal_carcard:
                showCarBrand();
                break;
            case R.id.tv_myreal_cardate:
                onYearMonthDayPicker();
                break;
            case R.id.iv_myreal_notice:
                // The icon is swapped to match the new state before the flag is flipped.
                if (isAgreeNotice) {
                    iv_myreal_notice.setImageResource(R.mipmap.notice_nomal);
                } else {
                    iv_myreal_notice.setImageResource(R.mipmap.notice_select);
                }
                isAgreeNotice = !isAgreeNotice;
                break;
            case R.id.tv_myreal_region:
                //修改背景透明度
                ToolsUtils.backgroundAlpha(this, 0.5f);
                RegionPopWindow scoreTypePopWindow = new RegionPopWindow(this, regionList);
                scoreTypePopWindow.setAnimationStyle(R.style.popwin_anim_style);
                scoreTypePopWindow.showPopWindow(tv_myreal_region, 0, 10);
                scoreTypePopWindow.mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The tapped station's code replaces region, the value the save handler
                        // checks and posts, and updateRegion refreshes the displayed city name.
                        region = regionList.get(position).region;
                        Logger.i("选择站点和编码----" + regionList.get(position).name + ":" + region);
                        updateRegion(region);
                        scoreTypePopWindow.dismiss();
                    }
                });
                break;
            case R.id.iv_myreal_businscan:
                Intent scanIntent2 = new Intent(this, TestScanActivity.class);
                // The scan screen gets scanType 2972; its reply arrives in onActivityResult under
                // result code 2972 and fills the manager phone field.
                scanIntent2.putExtra("scanType", 2972);
                startActivityForResult(scanIntent2, Constant.requestCode72);
                break;
            case R.id.tv_myreal_notice:
                Intent intent = new Intent(this, CmsActivity.class);
                intent.putExtra("columnCode", Constant.CMS_APP_USERNOTICE);
                startActivity(intent);
                break;
            case R.id.iv_myreal_referrerscan:
                Intent scanIntent = new Intent(this, TestScanActivity.class);
                scanIntent.putExtra("scanType", 2971);
                startActivityForResult(scanIntent, Constant.requestCode71);
                break;
            case R.id.iv_myreal_drivpic1:
                selectPhoto2(1);
                break;
            case R.id.iv_myreal_drivpic2:
                String addressCar = et_myreal_carnumb.getText().toString().trim();
                String dataCar = tv_myreal_cardate.getText().toString().trim();
                // If any vehicle field already has a value (car series, plate number or a picked
                // date), asks before taking the vehicle-licence photo, because a successful check
                // overwrites those fields.
                if (!TextUtils.isEmpty(carSeriesID) || !TextUtils.isEmpty(addressCar) || !("请选择购车日期".equals(dataCar))) {
                    MyDialog myDialog = new MyDialog(MyRealActivity.this, R.style.MyDialog);
                    myDialog.show();
                    myDialog.setDialogData("温馨提示", "行驶证信息验证成功后，会替换已有的车辆信息，确定替换么?", "取消", "确定");
                    myDialog.setOnDialogClickListener(new MyDialog.MyDialogClickListener() {
                        @Override
                        public void onCancelClick() {
                            myDialog.dismiss();
                        }

                        @Override
                        public void onConfirmClick() {
                            myDialog.dismiss();
                            selectPhoto2(2);
                        }
                    });
                }else {
                    selectPhoto2(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示车牌
     */
    private void showCarBrand() {
        // The first popup offers these province abbreviations; the chosen one becomes the first
        // character of the plate prefix.
        final String[] address = {"京", "津", "冀", "晋", "蒙", "辽"
                , "吉", "黑", "沪", "苏", "浙", "皖"
                , "闽", "赣", "鲁", "豫", "鄂", "湘"
                , "粤", "桂", "琼", "渝", "川", "黔"
                , "滇", "藏", "陕", "甘", "青", "宁"
                , "新", "台", "港", "澳"};
        final String[] letter = {"A", "B", "C", "D", "E", "F"
                , "G", "H", "I", "J", "K", "L"
                , "M", "N", "O", "P", "Q", "R"
                , "S", "T", "U", "V", "W", "X"
                , "Y", "Z",};
        // Resets the window alpha to fully opaque before this popup shows.
        ToolsUtils.backgroundAlpha(this, 1.0f);
        CarBrandPopWindow carBrandPopWindow = new CarBrandPopWindow(this, address);
        carBrandPopWindow.setAnimationStyle(R.style.mystyle);
        carBrandPopWindow.showAtLocation((View) findViewById(R.id.ll_activity_myreal), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        carBrandPopWindow.setOnOKClickListener(new CarBrandPopWindow.OnOKClickListener() {
            @Override
            public void onOKClick(String value) {
                carBrandSelect1 = value;
                // Before any letter has been picked, "A" is shown as a placeholder second
                // character. Choosing only a province therefore still gives the two-character
                // prefix the save check needs.
                if (TextUtils.isEmpty(carBrandSelect2)) {
                    rb_myreal_carcard.setText(value + "A");
                }else {
                    rb_myreal_carcard.setText(value + carBrandSelect2);
                }
                // The letter popup opens only after a province is confirmed, so the prefix is
                // always chosen province first, then letter.
                final CarBrandPopWindow carBrandPopWindow2 = new CarBrandPopWindow(MyRealActivity.this, letter);
                carBrandPopWindow2.setAnimationStyle(R.style.mystyle);
                carBrandPopWindow2.showAtLocation((View) findViewById(R.id.ll_activity_myreal), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                carBrandPopWindow2.setOnOKClickListener(new CarBrandPopWindow.OnOKClickListener() {
                    @Override
                    public void onOKClick(String value) {
                        carBrandSelect2 = value;
                        // The letter is joined to the province remembered in carBrandSelect1.
                        rb_myreal_carcard.setText(carBrandSelect1 + value);
                    }
                });
            }
        });
    }

    /**
     * Shows a wheel date picker limited to 1970-01-01 through today, starting on today. Confirming
     * writes "year-month-day" into tv_myreal_cardate, the view the save handler reads.
     */
    private void onYearMonthDayPicker() {
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);//禁用循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setBackgroundColor(getResources().getColor(R.color.white));
        picker.setLineColor(getResources().getColor(R.color.black));
        picker.setSelectedTextColor(getResources().getColor(R.color.black2));
        picker.setCancelTextColor(getResources().getColor(R.color.black2));
        picker.setSubmitTextColor(getResources().getColor(R.color.red));
        picker.setTitleTextColor(getResources().getColor(R.color.blue_font2));
        picker.setUnSelectedTextColor(getResources().getColor(R.color.black3));
        picker.setTopLineColor(getResources().getColor(R.color.gray));

        picker.setTextSize(14);
        picker.setLineVisible(false);
        picker.setRangeStart(1970, 1, 1);//起始日期
        Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR); // 获取当前年份
        // Calendar months count from zero, so 1 is added to match the picker's 1-based months; for
        // example, March gives 2 + 1 = 3.
        int mMonth = cal.get(Calendar.MONTH) + 1;// 获取当前月份
        int mDay = cal.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        picker.setRangeEnd(mYear, mMonth, mDay);//结束日期
        picker.setSelectedItem(mYear, mMonth, mDay);//初始化选中日期
        picker.setWeightEnable(true);

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                tv_myreal_cardate.setText(year + "-" + month + "-" + day);
            }
        });
        // While the wheels turn, the title shows the date being built: the wheel that moved
        // supplies its new value and the other two parts are read from the picker.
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

    //性别
    private int sex = 1;

    /**
     * 发送会员认证信息
     */
    private void postMyReal(final String myRealName, final int sex, final String myRealCard, final String region, final String myRealAddress, final String carSeriesID, final String myRealcarMode, final String myRealCarDate, final String userPhone, final String serviceManagerId) {
        // The referrer phone arrives in the parameter named userPhone, which hides the field of
        // the same name inside this method. userID and userSign still come from the fields.
        Logger.i("会员认证--1--userID------%s", userID);
        Logger.i("会员认证--3--inputName------%s", myRealName);
        Logger.i("会员认证--4--sex------%s", sex);
        Logger.i("会员认证--5--inputCard------%s", myRealCard);
        Logger.i("会员认证--6--region------%s", region);
        Logger.i("会员认证--7--inputAddress------%s", myRealAddress);
        Logger.i("会员认证--8--carSeries------%s", carSeriesID);
        Logger.i("会员认证--9--carNo------%s", myRealcarMode);
        Logger.i("会员认证--10--inputCarDate------%s", myRealCarDate);
        Logger.i("会员认证--11--inputReferrer------%s", userPhone);
        Logger.i("会员认证--11--serviceManagerId------%s", serviceManagerId);
        // The loading dialog stays up until the UI callback below dismisses it, whether the post
        // succeeded or not.
        promptDialog.showLoading("正在认证中");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                MyInfoProtocol myInfoProtocol = new MyInfoProtocol(MyRealActivity.this);
                // postMyRealInfoNet takes sex as a string, so 1 or 2 is sent as "1" or "2".
                final boolean isSuccess = myInfoProtocol.postMyRealInfoNet(userID, userSign, myRealName, sex + "", myRealCard, region, myRealAddress, carSeriesID, myRealcarMode, myRealCarDate, userPhone, serviceManagerId);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            // On success, the stored "myreal_status" is passed to the success
                            // screen, "UserIdentStatus" is reset to 0, and two flags are raised on
                            // the application object before this form closes.
                            int myreal_status = (Integer) SharedPreferencesUtils.getParam(MyRealActivity.this, "myreal_status", 0);
                            SharedPreferencesUtils.setParam(MyApplication.getInstance(), "UserIdentStatus", 0);
                            MyApplication.getInstance().isChangeUserStation = true;
                            MyApplication.getInstance().postIdentStatusType = true;
                            Intent intent = new Intent(MyRealActivity.this, MyRealSuccessActivity.class);
                            intent.putExtra("myreal_status", myreal_status);
                            startActivity(intent);
                            finish();
                        }
                        // On failure the form stays open with its inputs, so the user can try
                        // saving again.
                        promptDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 获取站点城市信息
     */
    private void regionCitysNet() {
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Station data comes from the local cache first; the network is asked only when
                // nothing could be parsed from it.
                String regionCitys = CacheUtils.loadFromLocal("regionStationData", false);
                Type type = new TypeToken<ArrayList<RegionCityBean>>() {
                }.getType();
                Gson gson = new Gson();
                // regionList is written on the background thread and read later by the region
                // popup and its click listener.
                regionList = gson.fromJson(regionCitys, type);
                if (regionList == null) {
                    regionList = baseProtocol.getRegionStationNet();
                }
            }
        });
    }

    /**
     * 更新地址数据
     */
    private void updateRegion(final String region) {
        // Resolves a region code into a city name. The province–city–district data is loaded on a
        // background thread, from cache or else the network, and the label is set on the UI
        // thread.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ProvinceBean> list = null;
                String locationThree = CacheUtils.loadFromLocal("threeProvinceData", false);
                Type type2 = new TypeToken<ArrayList<ProvinceBean>>() {
                }.getType();
                Gson gson2 = new Gson();
                list = gson2.fromJson(locationThree, type2);
                if (list == null) {
                    list = baseProtocol.getAddressCitysNet();
                    Logger.i("首页----省市区三级----无缓存数据");
                } else {
                    Logger.i("首页----省市区三级----有缓存数据");
                }
                final ArrayList<ProvinceBean> finalThreeList = list;
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Needs loaded data and a code longer than four characters; otherwise the
                        // label keeps its current text.
                        if (finalThreeList != null && !TextUtils.isEmpty(region) && region.length() > 4) {
                            String substring = region.substring(0, 4);
                            for (int i = 0; i < finalThreeList.size(); i++) {
                                ProvinceBean provinceBean = finalThreeList.get(i);
                                for (int p = 0; p < provinceBean.regionList.size(); p++) {
                                    // Matches on the first four characters only. For example,
                                    // region "123456" matches a city whose code is "123400",
                                    // because both start with "1234". Every city code must have at
                                    // least four characters.
                                    String threeRegion = provinceBean.regionList.get(p).code.substring(0, 4);
                                    if (substring.equals(threeRegion)) {
                                        String provinceName = provinceBean.name;
                                        String cityName = provinceBean.regionList.get(p).name;
                                        tv_myreal_region.setText(cityName);
                                        // The break leaves only the inner loop, so the outer loop
                                        // keeps scanning provinces, and a later match would
                                        // replace the text set here.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取图片
     */
    private void selectPhoto(int selectType) {
        // Builds a gallery picker: ACTION_GET_CONTENT for images below API 19, ACTION_PICK on
        // external images otherwise. It uses the same request codes as selectPhoto2, so both end
        // up in onActivityResult.
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (selectType == 1) {
            startActivityForResult(intent, Constant.requestCode81);
        } else if (selectType == 2) {
            startActivityForResult(intent, Constant.requestCode82);
        }
    }

    private void selectPhoto2(int selectType) {
        // No output URI is given, so the camera returns only a small Bitmap in the "data" extra,
        // which onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (selectType == 1) {
            startActivityForResult(intent, Constant.requestCode81);
        } else if (selectType == 2) {
            startActivityForResult(intent, Constant.requestCode82);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: RESULT_OK carries camera photos, and 2971 and
        // 2972 are the result codes the scan screen replies with.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == Constant.requestCode81 || requestCode == Constant.requestCode82) {
                    if (data != null) {
                        //相机返回的是一个bitmap图片
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap photo = (Bitmap) extras.get("data"); //将返回的data转成Bitmap
                            // The photo is saved under the icon directory as "<current time>.jpg".
                            // The upload, the Base64 copy for checking, and the compressed preview
                            // all come from this one file.
                            String name = ToolsUtils.getCurTime();
                            String FILE_PATH = FileUtils.getIcon().getPath();
                            String absulutePath = FILE_PATH + "/" + name + ".jpg";
                            File oldFile = FileUtils.saveMyBitmap(photo, absulutePath);
                            List<File> list = new ArrayList<File>();
                            list.add(oldFile);
                            //将图片压缩到ImageView大小，又叫二次采样
                            Bitmap bitmap = PictureManageUtil.getCompressBm(absulutePath);
                            // requestCode81 (driving licence) maps to upload type 3, and
                            // requestCode82 (vehicle licence) maps to type 4; postRealImage later
                            // uses the same 3 or 4 to pick the check method.
                            if (requestCode == Constant.requestCode81) {
                                postRealImage(bitmap, list, 3);
                            } else if (requestCode == Constant.requestCode82) {
                                postRealImage(bitmap, list, 4);
                            }
                        }
                    }
                }
                break;
            // Reply to the scan started with scanType 2971; the scanned number fills the referrer
            // field.
            case 2971:
                String numb = data.getStringExtra("scanNumb");
                et_myreal_referrer.setText(numb);
                break;
            case 2972:
                String numb2 = data.getStringExtra("scanNumb");
                et_myreal_busin.setText(numb2);
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the saved photo as a multipart request with userId, sign, type and the file list. On
     * a "SUCCESS" return code it takes the first entry of imageList and passes its id, plus a
     * Base64 copy of the same file, to verifyDrive1 or verifyDrive2 by type.
     */
    private void postRealImage(final Bitmap bitmap, final List<File> imageArray, final int type) {
        promptDialog.showLoading("正在上传图片");
        Logger.i("上传图片----userId---------%s", userID);
        Logger.i("上传图片----type---------%s", type);
        Logger.i("上传图片----imageArray---------%s", imageArray.get(0).getPath());
        Logger.i("上传图片----接口---------%s", Constant.MY_REALIMAGE);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                RequestManager requestManager = RequestManager.getInstance(MyRealActivity.this);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("userId", userID);
                map.put("sign", userSign);
                map.put("type", type);
                map.put("imageArray", imageArray);
                requestManager.upLoadFile(Constant.MY_REALIMAGE, map, new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(final Object result) {
                        ThreadUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("图片上传成功结果-----%s", result.toString());
                                ToastUtils.showToast(MyRealActivity.this, "上传成功");
                                // The dialog stays up, now with new text, while the reply is
                                // parsed. Every branch that does not reach a check method
                                // dismisses it.
                                promptDialog.showLoading("准备验证");
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(result.toString());
                                    String status = jsonObject.getString("return_code");
                                    if ("SUCCESS".equals(status)) {
                                        // imageList is a JSON string parsed into RealImageBean
                                        // entries. Only the first entry is used: its id allows the
                                        // upload to be deleted if the check fails.
                                        String list = jsonObject.getString("imageList");
                                        Type listType = new TypeToken<ArrayList<RealImageBean>>() {
                                        }.getType();
                                        Gson gson = new Gson();
                                        ArrayList<RealImageBean> listBean = gson.fromJson(list, listType);
                                        if (listBean != null && listBean.size() > 0) {
                                            RealImageBean realImageBean = listBean.get(0);
                                            String url = realImageBean.url;
                                            final String imageId = realImageBean.id;
                                            // The check services get the image as Base64 read from
                                            // the saved file, not as the compressed preview
                                            // bitmap.
                                            String base64 = Base64Utils.imgToBase64(imageArray.get(0).getPath());
                                            switch (type) {
                                                case 3:
                                                    verifyDrive1(bitmap, url, imageId, base64);
                                                    break;
                                                case 4:
                                                    verifyDrive2(bitmap, url, imageId, base64);
                                                    break;
                                            }

                                        } else {
                                            promptDialog.dismiss();
                                        }
                                    } else {
                                        promptDialog.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    promptDialog.dismiss();
                                    ToastUtils.showToast(MyRealActivity.this, "上传失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onReqFailed(final String errorMsg) {
                        ThreadUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("图片上传失败结果-----%s", errorMsg.toString());
                                promptDialog.dismiss();
                                ToastUtils.showToast(MyRealActivity.this, "上传失败");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 验证驾驶证
     */
    private void verifyDrive1(final Bitmap bitmap, final String url, final String imageId, final String base64) {
        // Sends the driving-licence image for recognition. On success it shows the photo, marks it
        // passed, and fills name, ID number, sex and address, replacing whatever the user had
        // typed.
        promptDialog.showLoading("正在验证驾驶证");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final DriveBean1 driveBen = driveProtocol.postVerifyDriveNet1(Constant.DIRVE_APPKEY, base64);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        // A result counts as valid only when it carries a licence number, which
                        // then fills the ID number field.
                        if (driveBen != null && !TextUtils.isEmpty(driveBen.licensenumber)) {
                            ToastUtils.showToast(MyRealActivity.this, "驾驶证验证成功");
                            iv_myreal_drivpic1.setImageBitmap(bitmap);
                            tv_myreal_drivtitle1.setText("已通过");
                            et_myreal_name.setText(driveBen.realname);
                            et_myreal_card.setText(driveBen.licensenumber);
                            // sex and the icons change only for the exact values "男" or "女"; any
                            // other value keeps the current choice.
                            if ("男".equals(driveBen.sex)) {
                                sex = 1;
                                ToolsUtils.setTextImage(MyRealActivity.this, tv_myreal_sexman, R.mipmap.sex_celect, 1);
                                ToolsUtils.setTextImage(MyRealActivity.this, tv_myreal_sexwoman, R.mipmap.sex_nomal, 1);
                            } else if ("女".equals(driveBen.sex)) {
                                sex = 2;
                                ToolsUtils.setTextImage(MyRealActivity.this, tv_myreal_sexman, R.mipmap.sex_nomal, 1);
                                ToolsUtils.setTextImage(MyRealActivity.this, tv_myreal_sexwoman, R.mipmap.sex_celect, 1);
                            }
                            et_myreal_address.setText(driveBen.address);
                        } else {
                            ToastUtils.showToast(MyRealActivity.this, "驾驶证验证失败");
                            // A failed check removes the uploaded image on the server by the id
                            // from the upload reply.
                            deleteRealImage(imageId);
                        }
                    }
                });
            }
        });
    }

    /**
     * 验证行驶证
     */
    private void verifyDrive2(final Bitmap bitmap, final String url, final String imageId, final String base64) {
        // Sends the vehicle-licence image for recognition. A result counts as valid only with a
        // frame number, and on success the VIN check runs next.
        promptDialog.showLoading("正在验证行驶证");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final DriveBean2 driveBen = driveProtocol.postVerifyDriveNet2(Constant.DIRVE_APPKEY, base64);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (driveBen != null && !TextUtils.isEmpty(driveBen.frameno)) {
                            ToastUtils.showToast(MyRealActivity.this, "行驶证验证成功");
                            iv_myreal_drivpic2.setImageBitmap(bitmap);
                            tv_myreal_drivnumb2.setVisibility(View.VISIBLE);
                            // The number text is cleared and shown; it is filled with the frame
                            // number only once verifyDrive3 gets a reply.
                            tv_myreal_drivnumb2.setText("");
                            tv_myreal_drivtitle2.setVisibility(View.GONE);
                            tv_myreal_cardate.setText(driveBen.regdate);
                            //根据获取到的车牌信息自动添加
                            if (!TextUtils.isEmpty(driveBen.lsprefix) && !TextUtils.isEmpty(driveBen.lsnum)) {
                                // The plate is split so that it passes the save checks. For
                                // example, lsprefix "豫" and lsnum "A12345" put "豫A" on the prefix
                                // button and "12345" in the number field.
                                rb_myreal_carcard.setText(driveBen.lsprefix + driveBen.lsnum.substring(0,1));
                                et_myreal_carnumb.setText(driveBen.lsnum.substring(1));
                            }
                            // 验证vin码
                            verifyDrive3(driveBen.frameno);
                        }else {
                            promptDialog.dismiss();
                            ToastUtils.showToast(MyRealActivity.this, "行驶证验证失败");
                            deleteRealImage(imageId);
                        }
                    }
                });
            }
        });
    }

    /**
     * 验证vin码
     */
    private void verifyDrive3(final String frameno) {
        promptDialog.showLoading("正在验证VIN");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final DriveBean3 driveBen = driveProtocol.postVerifyDriveNet3(Constant.DIRVE_APPKEY, frameno);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the VIN check returns null, the frame number stays unshown and the
                        // car series is left unchanged.
                        promptDialog.dismiss();
                        if (driveBen != null) {
                            tv_myreal_drivnumb2.setText(frameno);
                            String cartype = driveBen.cartype;
                            String brand = driveBen.brand;
                            queryCarBrandType(brand, cartype);
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询车牌车型
     */
    private void queryCarBrandType(final String brand, final String cartype) {
        // Searches the brand list with the brand and car type from the VIN check, using
        // Constant.pageAll as the page-size argument.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<CarbrandBean> carbrandList = baseProtocol.getCarBrandListNet(userID, userSign, brand, cartype, Constant.pageAll + "", "0");
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (carbrandList != null && carbrandList.size() > 0) {
                            // Takes the first series of the first brand returned as the car's
                            // series, so saving uses that id even if other entries also matched.
                            CarbrandBean carbrandBean = carbrandList.get(0);
                            if (carbrandBean.carModel != null && carbrandBean.carModel.size() > 0) {
                                CarbrandBean.SeriesBean series = carbrandBean.carModel.get(0);
                                carSeriesID = series.id;
                                // The label shows the brand and type from the VIN check rather
                                // than the series' own name.
                                tv_myreal_carbrandseries.setText(brand + "  " + cartype);
                            } else {
                                // A matching brand with no series clears both the id and the
                                // label, so the save handler asks the user to pick a series by
                                // hand. An empty or null result list leaves both unchanged.
                                carSeriesID = "";
                                tv_myreal_carbrandseries.setText("");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 图片验证失败删除操作
     */
    private void deleteRealImage(final String imageId) {
        // Removes a rejected upload on a background thread; the reply is not read and the user is
        // not told how it went.
        Logger.i("删除上传图片--userID----%s", userID);
        Logger.i("删除上传图片--imageId----%s", imageId);
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                driveProtocol.deleteRealImageNet(userID, userSign, imageId);
            }
        });
    }
}
