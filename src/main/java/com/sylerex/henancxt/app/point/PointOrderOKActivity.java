/*
 * Shows the order confirmation screen for one points-mall item, which arrives in the launching
 * Intent with its quantity, lets the user choose store pickup or postal delivery, and submits the
 * order. The choice is held in placeType together with takeSiteId, postAddressID, selfAddress and
 * totalPostage. The two delivery buttons reset these fields, and the address row starts a picker
 * screen whose result fills them in through onActivityResult. Submit checks the fields, posts the
 * order on a background thread through ThreadUtil, and then, on the UI thread, opens either an
 * order details screen or a payment screen. Items whose attributes include the code "3" or "5" are
 * treated as virtual, so delivery choice is locked and submit forces pickup with no postage.
 */
package com.sylerex.henancxt.app.point;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.bumptech.glide.Glide;
import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.MyApplication;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.AddressSelectActivity;
import com.sylerex.henancxt.app.my.PayTypeActivity;
import com.sylerex.henancxt.bean.AddressBean;
import com.sylerex.henancxt.bean.PointsGoodsDetails;
import com.sylerex.henancxt.bean.PointsOrderResultBean;
import com.sylerex.henancxt.bean.SelfPickBean;
import com.sylerex.henancxt.protocol.PointsProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

/**
 * 确认订单
 */
public class PointOrderOKActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from SharedPreferences in initView; userID and userSign go out with the order, while
     * the nickname and phone fill the contact row.
     */
    private String userID, userSign, userNickName, userPhone;
    private PointsGoodsDetails goodsDetails; // 商品详情对象
    /**
     * Quantity from the Intent extra "goodNumb", 1 when absent; it is shown on screen and used in
     * the "id,count" goods string sent with the order.
     */
    private int goodNumb;
    /**
     * Set at most once, in initView, from goodsDetails.attributes; when true, the delivery buttons
     * stay disabled and submit skips address checks.
     */
    private boolean isVirtual = false; // 是否是虚拟物品
    private TextView tv_pointorderok_people, tv_pointorderok_phone, tv_pointorderok_self, tv_pointorderok_send, tv_pointorderok_address, tv_pointorderok_addresstitle, tv_pointorderok_okfreight;
    private EditText et_pointorderok_message;

    private TextView tv_pointorderok_addressnote;

    /**
     * Starts at 1, so the screen opens in pickup mode; only the two delivery buttons and a
     * virtual-item submit change it.
     */
    private int placeType = 1; // 是否自提  1=自提   2=邮寄
    /**
     * Stays 0.0 in pickup mode and is copied from goodsDetails.totalPostage when switching to
     * post; it is sent as text with the order.
     */
    private double totalPostage = 0.0;
    /**
     * Both IDs are cleared on every mode switch, so a selection made in the other mode is never
     * submitted; onActivityResult fills them back in.
     */
    private String postAddressID = ""; // 地址id
    private String takeSiteId = ""; // 门店id
    /**
     * Store name and address joined by a space when a store is picked; passed to the protocol call
     * as read at submit time.
     */
    private String selfAddress = "";

    @Override
    protected int getLayoutView() {
        return R.layout.activity_point_order_ok;
    }

    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
    }

    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_midd.setText("确认订单");
        tv_app_left.setOnClickListener(this);
    }

    /**
     * Reads user data and the Intent extras, binds views and click listeners, fills the product
     * and totals rows, then decides virtual status from the attributes string.
     */
    private void initView() {
        userID = (String) SharedPreferencesUtils.getParam(PointOrderOKActivity.this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(PointOrderOKActivity.this, "UserSign", "");
        userNickName = (String) SharedPreferencesUtils.getParam(PointOrderOKActivity.this, "UserNickName", "");
        userPhone = (String) SharedPreferencesUtils.getParam(PointOrderOKActivity.this, "UserPhone", "");
        goodsDetails = (PointsGoodsDetails) getIntent().getSerializableExtra("PointsGoodsDetails");
        goodNumb = getIntent().getIntExtra("goodNumb", 1);

        tv_pointorderok_people = (TextView) findViewById(R.id.tv_pointorderok_people);
        tv_pointorderok_phone = (TextView) findViewById(R.id.tv_pointorderok_phone);

        TextView tv_pointorderok_shopname = (TextView) findViewById(R.id.tv_pointorderok_shopname);
        ImageView iv_pointorderok_goodpic = (ImageView) findViewById(R.id.iv_pointorderok_goodpic);
        TextView tv_pointorderok_goodname = (TextView) findViewById(R.id.tv_pointorderok_goodname);
        TextView tv_pointorderok_goodcode = (TextView) findViewById(R.id.tv_pointorderok_goodcode);
        TextView tv_pointorderok_goodfreight = (TextView) findViewById(R.id.tv_pointorderok_goodfreight);
        TextView tv_pointorderok_goodnumb = (TextView) findViewById(R.id.tv_pointorderok_goodnumb);

        LinearLayout ll_pointorderok_selfsend = (LinearLayout) findViewById(R.id.ll_pointorderok_selfsend);
        LinearLayout ll_pointorderok_address = (LinearLayout) findViewById(R.id.ll_pointorderok_address);
        tv_pointorderok_self = (TextView) findViewById(R.id.tv_pointorderok_self);
        tv_pointorderok_send = (TextView) findViewById(R.id.tv_pointorderok_send);
        tv_pointorderok_address = (TextView) findViewById(R.id.tv_pointorderok_address);
        tv_pointorderok_addresstitle = (TextView) findViewById(R.id.tv_pointorderok_addresstitle);

        et_pointorderok_message = (EditText) findViewById(R.id.et_pointorderok_message);

        TextView tv_pointorderok_oknumb = (TextView) findViewById(R.id.tv_pointorderok_oknumb);
        TextView tv_pointorderok_okcode = (TextView) findViewById(R.id.tv_pointorderok_okcode);
        tv_pointorderok_okfreight = (TextView) findViewById(R.id.tv_pointorderok_okfreight);
        RoundButton rb_pointorderok_ok = (RoundButton) findViewById(R.id.rb_pointorderok_ok);

        tv_pointorderok_addressnote = (TextView) findViewById(R.id.tv_pointorderok_addressnote);

        tv_pointorderok_self.setOnClickListener(this);
        tv_pointorderok_send.setOnClickListener(this);
        tv_pointorderok_address.setOnClickListener(this);
        rb_pointorderok_ok.setOnClickListener(this);

        // The contact label starts as the pickup person because pickup is the initial mode.
        tv_pointorderok_people.setText("自提人：" + userNickName);
        tv_pointorderok_phone.setText(userPhone);
        tv_pointorderok_shopname.setText("自营");

        // 加载网络图片
        if (null != goodsDetails) {
            if (null != goodsDetails.imageList && goodsDetails.imageList.size() > 0) {
                // Only the first image is loaded, with a placeholder shown until Glide finishes.
                Glide.with(PointOrderOKActivity.this).load(goodsDetails.imageList.get(0).url).placeholder(R.mipmap.girl).into(iv_pointorderok_goodpic);
            }
        }
        tv_pointorderok_goodname.setText(goodsDetails.title); // 商品名称
        tv_pointorderok_goodcode.setText(goodsDetails.exchangePrice + "");
        tv_pointorderok_goodfreight.setText("运费:¥" + ToolsUtils.save2Decimal(goodsDetails.postage));
        tv_pointorderok_goodnumb.setText("x" + goodNumb);

        tv_pointorderok_oknumb.setText("共" + goodNumb + "件商品");
        // The total points figure is shown as the detail object gives it; it is not multiplied by
        // goodNumb here.
        tv_pointorderok_okcode.setText("总积分:" + goodsDetails.totalExchangePrice);
        // Freight starts at 0.00 to match the default pickup mode; the per-item postage is shown
        // separately above.
        tv_pointorderok_okfreight.setText("运费:¥0.00");

        Logger.i("商品属性----%s", goodsDetails.attributes);
        // Attributes are a comma-separated code list. For example, "1,3" splits into "1" and "3",
        // and the element "3" matches, so the item is virtual. A lone "5" is caught by the else
        // branch. Matching is on whole elements, so "35" does not count.
        if (goodsDetails.attributes.contains(",")) {
            String[] strArr = goodsDetails.attributes.split(",");
            ArrayList<String> goodArray = new ArrayList<>();
            for (int i = 0; i < strArr.length; i++) {
                String str = strArr[i];
                goodArray.add(str);
            }
            if (goodArray.contains("3") || goodArray.contains("5")) {
                isVirtual = true;
            }
        } else {
            if ("3".equals(goodsDetails.attributes) || "5".equals(goodsDetails.attributes)) {
                isVirtual = true;
            }
        }

        // Disabling both buttons keeps placeType at 1, and hiding the address row stops store
        // selection; submit then forces pickup values itself.
        if (isVirtual) { // 是虚拟商品，屏蔽邮寄配送等条件
            tv_pointorderok_self.setEnabled(false);
            tv_pointorderok_send.setEnabled(false);
            ll_pointorderok_address.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left: // 返回
                finish();
                break;

            case R.id.tv_pointorderok_self: { // 自提
                // The guard makes a tap on the mode already chosen do nothing, so an existing
                // store choice is not wiped.
                if (placeType == 2) { // 当前不是自提时更改
                    ToolsUtils.setTextImage(PointOrderOKActivity.this, tv_pointorderok_self, R.mipmap.red_select, 1); // 选择
                    ToolsUtils.setTextImage(PointOrderOKActivity.this, tv_pointorderok_send, R.mipmap.red_nomal, 1); // 正常
                    tv_pointorderok_people.setText("自提人：" + userNickName);
                    tv_pointorderok_phone.setText(userPhone);
                    tv_pointorderok_addresstitle.setText("自提至");
                    // Clearing both IDs means the user must pick a store again before submit
                    // passes validation.
                    totalPostage = 0.0; // 邮寄的费用改为0
                    takeSiteId = "";
                    postAddressID = "";
                    tv_pointorderok_addressnote.setVisibility(View.GONE);
                    tv_pointorderok_okfreight.setText("运费:¥0.00");
                    tv_pointorderok_address.setText("请选择地址");
                    placeType = 1;
                }
                break;
            }

            case R.id.tv_pointorderok_send: { // 邮寄
                // Switching to post copies the item's total postage into the freight row
                // (formatted by save2Decimal) and into totalPostage, and clears the IDs so a
                // delivery address must be picked.
                if (placeType == 1) { // 当前不是邮寄时更改
                    ToolsUtils.setTextImage(PointOrderOKActivity.this, tv_pointorderok_send, R.mipmap.red_select, 1); // 选择
                    ToolsUtils.setTextImage(PointOrderOKActivity.this, tv_pointorderok_self, R.mipmap.red_nomal, 1); // 正常
                    tv_pointorderok_people.setText("收件人：" + userNickName);
                    tv_pointorderok_addresstitle.setText("配送到");
                    tv_pointorderok_addressnote.setVisibility(View.GONE);
                    // 邮寄的费用 totalPostage
                    tv_pointorderok_okfreight.setText("运费:¥" + ToolsUtils.save2Decimal(goodsDetails.totalPostage));
                    totalPostage = goodsDetails.totalPostage;
                    postAddressID = "";
                    takeSiteId = "";
                    tv_pointorderok_address.setText("请选择地址");
                    placeType = 2;
                }
                break;
            }

            case R.id.tv_pointorderok_address: { // 选择地址
                // Both pickers use the same request code; onActivityResult tells their results
                // apart by resultCode instead.
                if (placeType == 1) { // 自提
                    Intent intent = new Intent(PointOrderOKActivity.this, SelfPickActivity.class);
                    intent.putExtra("selectID", 2);
                    intent.putExtra("goodID", goodsDetails.id); // 商品id
                    intent.putExtra("takeSiteId", takeSiteId); // 选中后的门店id
                    startActivityForResult(intent, Constant.requestCode4);
                } else if (placeType == 2) { // 邮寄 - 选择地址
                    Intent intent = new Intent(PointOrderOKActivity.this, AddressSelectActivity.class);
                    intent.putExtra("addressType", 2);
                    startActivityForResult(intent, Constant.requestCode4);
                }
                break;
            }

            case R.id.rb_pointorderok_ok: {// 结算订单
                // For virtual items no address is required, and pickup mode, zero postage and an
                // empty store ID are forced whatever was chosen before.
                if (isVirtual) { // 虚拟物品时,屏蔽配送方式、地址等信息
                    placeType = 1;
                    totalPostage = 0.0;
                    takeSiteId = "";
                } else {
                    // Pickup needs takeSiteId and post needs postAddressID; if the one needed is
                    // empty, a toast is shown and the method returns before any network call.
                    if (placeType == 1) { // 需要判断是否已经选择过门店
                        if (TextUtils.isEmpty(takeSiteId)) {
                            ToastUtils.showToast(PointOrderOKActivity.this, "请选择地址");
                            return;
                        }
                    } else if (placeType == 2) {
                        if (TextUtils.isEmpty(postAddressID)) {
                            ToastUtils.showToast(PointOrderOKActivity.this, "请选择地址");
                            return;
                        }
                    }
                }

                // Points are sent as the detail object's total, not recomputed from the quantity.
                int totalPoint = goodsDetails.totalExchangePrice;
                String note = et_pointorderok_message.getText().toString().trim(); // 留言
                // Item ID and quantity joined by a comma, e.g. ID 12 with goodNumb 2 gives "12,2".
                final String goodInfo = goodsDetails.id + "," + goodNumb;
                // 上传订单
                postOrderOK(placeType, takeSiteId, postAddressID, totalPoint, totalPostage, note, goodInfo);
                break;
            }
        }
    }

    /**
     * The parameters are final so the anonymous Runnables can capture them; they shadow the fields
     * of the same names, so the callbacks see the values at submit time. selfAddress is read from
     * the field instead.
     */
    private void postOrderOK(final int placeType, final String takeSiteId, final String postAddressID,
                             final int totalPoint, final double totalPostage, final String note, final String goodInfo) {
        Logger.i("积分商城下单--userID-------%s", userID);
        Logger.i("积分商城下单--placeType-------%s", placeType);
        Logger.i("积分商城下单--takeSiteId-------%s", takeSiteId);
        Logger.i("积分商城下单--postAddressID-------%s", postAddressID);
        Logger.i("积分商城下单--totalPoint-------%s", totalPoint);
        Logger.i("积分商城下单--totalPostage-------%s", totalPostage);
        Logger.i("积分商城下单--note-------%s", note);
        Logger.i("积分商城下单--goodInfo-------%s", goodInfo);
        // The protocol call runs off the UI thread, and its result is handed back to the UI thread
        // before any view or Intent work. When the result is null, nothing is shown and the screen
        // stays as it is.
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // Numbers become text by string concatenation, e.g. totalPoint 300 becomes "300"
                // and totalPostage 8.0 becomes "8.0".
                final PointsOrderResultBean pointsOrderBean = new PointsProtocol(PointOrderOKActivity.this).
                        postPointsOrderOKNet(userID, userSign, placeType + "", selfAddress, takeSiteId,
                                "", postAddressID, totalPoint + "", totalPostage + "", note, goodInfo);
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != pointsOrderBean) {
                            // Set only when a result came back, before either navigation branch;
                            // this activity is not finished, so Back returns to it.
                            MyApplication.getInstance().isFreshPointDetailsState = true;
                            // Branches on the placeType captured at submit, which is 1 for virtual
                            // items, so those always go to the pickup details screen.
                            if (placeType == 1) {
                                Intent intent = new Intent(PointOrderOKActivity.this, PointOrderDetailsActivity.class);
                                intent.putExtra("pointOrderType", 1); // 自提上传的订单详情
                                intent.putExtra("isVirtual", isVirtual); // 判断是否是虚拟物品，是的话则无需自提时间
                                intent.putExtra("orderCode", pointsOrderBean.orderNo);
                                startActivity(intent);
                            } else if (placeType == 2) {
                                // The postage returned by the server, not the local totalPostage,
                                // decides whether payment is needed: above zero opens the payment
                                // screen with that amount.
                                if (pointsOrderBean.postage > 0) {
                                    Intent intent = new Intent(PointOrderOKActivity.this, PayTypeActivity.class);
                                    intent.putExtra("pointOrderType", 3); // 邮寄需要支付的页面
                                    intent.putExtra("orderType", 3);
                                    intent.putExtra("orderCode", pointsOrderBean.orderNo);
                                    intent.putExtra("orderMoney", pointsOrderBean.postage);
                                    Logger.i("传递----orderCode----%s", pointsOrderBean.orderNo);
                                    Logger.i("传递----orderMoney----%s", pointsOrderBean.postage);
                                    startActivity(intent);
                                } else { // 免邮费直接跳转详情
                                    Intent intent = new Intent(PointOrderOKActivity.this, PointOrderDetailsActivity.class);
                                    intent.putExtra("pointOrderType", 4); // 邮寄-无需支付跳转到订单详情
                                    intent.putExtra("orderCode", pointsOrderBean.orderNo);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a single-column wheel picker from the item's semicolon-separated pickup addresses.
     */
    private void selectSelfAddress() {
        // 自提地址
        ArrayList<String> selfArray = new ArrayList<>();
        // For example, "Store A;Store B" becomes two wheel entries in that order.
        String[] strArr = goodsDetails.selfAddress.split(";");
        for (int i = 0; i < strArr.length; i++) {
            String str = strArr[i];
            selfArray.add(str);
        }

        SinglePicker<String> picker = new SinglePicker<>(PointOrderOKActivity.this, selfArray);
        picker.setCanLoop(false);//禁用循环
        picker.setLineVisible(true);
        picker.setShadowVisible(true);
        picker.setTextSize(13);
        // Index 1 is the second entry, so with "Store A;Store B" the wheel opens on "Store B".
        picker.setSelectedIndex(1);
        picker.setWheelModeEnable(true); // 模式
        picker.setWeightEnable(true); // 设置文字权重是否开启
        picker.setWeightWidth(1.0f); // 设置权重宽度
        picker.setSelectedTextColor(0xFF279BAA);//前四位数：Alpha 透明度，例如#CC和#00等；后六位数：具体的颜色值

        picker.setUnSelectedTextColor(0xFF999999);
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
            }
        });
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                if (!TextUtils.isEmpty(item)) {
                }
            }
        });
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode, because both pickers start with
        // Constant.requestCode4; any other result code leaves state unchanged. data is read
        // without a null check for the two handled codes.
        switch (resultCode) {
            case 2941: // 积分 - 门店选择
                SelfPickBean selfPickBean = (SelfPickBean) data.getSerializableExtra("SelfPickBean");
                // Stores the store ID used by the submit check, and the combined name and address
                // sent with the order; the screen shows the name in the address row and the
                // address in the note row.
                takeSiteId = selfPickBean.id;
                selfAddress = selfPickBean.takeSiteName + " " + selfPickBean.address;

                tv_pointorderok_addressnote.setVisibility(View.VISIBLE);
                tv_pointorderok_addressnote.setText("详细地址： " + selfPickBean.address);
                tv_pointorderok_address.setText(selfPickBean.takeSiteName);
                break;

            case 2940: // 积分 - 地址栏管理
                AddressBean addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
                // Setting postAddressID lets the post-mode submit check pass; the contact row
                // switches to the chosen recipient's name and phone.
                postAddressID = addressBean.id;
                tv_pointorderok_people.setText("收件人：" + addressBean.name);
                tv_pointorderok_phone.setText(addressBean.phone);
                // "{A}B" drops the first character, becomes "A}B" and splits at the first '}' into
                // "A" and "B", shown as "A B". Without a '}' the detail is empty, and any later '}'
                // stays in the detail.
                String[] strArr = addressBean.address.substring(1, addressBean.address.length()).split("\\}", 2);
                String detail = strArr.length > 1 ? strArr[1] : "";
                tv_pointorderok_addressnote.setVisibility(View.VISIBLE);
                tv_pointorderok_addressnote.setText("详细地址： " + strArr[0] + " " + detail);
                tv_pointorderok_address.setText(strArr[0] + " " + detail);
                break;
        }
    }
}
