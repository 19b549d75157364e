/*
 * Shows the logged-in user's profile, built entirely from values cached in shared preferences. The
 * top-right button toggles edit mode. Editing exposes the nickname field and enables the avatar
 * row, which opens a gallery picker. onActivityResult records the picked file in imageFile. Saving
 * requires a changed nickname or a picked image. It then compresses any image into a copy and
 * uploads it with the nickname via RequestManager. On a SUCCESS reply it writes the new logo URL
 * and nickname back to preferences and closes the screen. Taps on the membership row route to the
 * VIP or real-name screens by identity status, and taps on the manager row open the dialer.
 */
package com.sylerex.henancxt.app.my;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.FileUtils;
import com.sylerex.henancxt.utils.GlideCircleTransform;
import com.sylerex.henancxt.utils.PictureManageUtil;
import com.sylerex.henancxt.utils.RequestManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.HashMap;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料界面
 */
public class MyMeansActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_app_right;
    private LinearLayout ll_mymeans_touxiang;
    private ImageView iv_mymeans_touxiang;
    private TextView tv_mymeans_nick;
    private EditText et_mymeans_nick;
    private TextView tv_mymeans_touxiangright;


    /**
     * Flipped on each tap of the right button: false shows the read-only profile, true shows the
     * edit controls.
     */
    private boolean isEdit = false;//是否编辑
    /**
     * Set in initView; when false, taps on the manager row do nothing.
     */
    private boolean isExitManger = false;//是否存在服务经理

    /**
     * Set only in onActivityResult after a successful gallery pick; non-null means a new avatar is
     * waiting to be uploaded.
     */
    private File imageFile;

    private String userLogoUrl;
    private String userNickName;
    private String userPhone;
    private int userIdentStatus;
    private String userExpired;//用户vip到期时间(为空或则是普通会员是不显示)
    private String userRefereeName;//用户推荐人
    private String userServiceManagerName;//用户服务经理
    private String userServiceManagerPhone;//用户服务经理电话

    private String userID;
    private String userSign;
    private int userLevel;//会员等级
    private int userSex;

    private PromptDialog promptDialog;


    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
    }

    /**
     * 初始化导航
     */
    private void initTabBar() {
        TextView tv_app_left = (TextView) findViewById(R.id.tv_app_left);
        TextView tv_app_midd = (TextView) findViewById(R.id.tv_app_midd);
        tv_app_right = (TextView) findViewById(R.id.tv_app_right);
        tv_app_right.setVisibility(View.VISIBLE);
        tv_app_left.setOnClickListener(this);
        tv_app_right.setOnClickListener(this);
        tv_app_midd.setText("我的资料");
        tv_app_right.setText("编辑");
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        userSex = (int) SharedPreferencesUtils.getParam(this, "UserSex", -1);
        // When the key is absent the default 99 is used, which the checks below treat as not yet
        // verified.
        userIdentStatus = (int) SharedPreferencesUtils.getParam(this, "UserIdentStatus", 99);//用户实名认证状态
        userLevel = (int) SharedPreferencesUtils.getParam(this, "UserLevel", -1);
        userExpired = (String) SharedPreferencesUtils.getParam(this, "UserExpired", "");//用户vip到期时间(为空或则是普通会员是不显示)
        userRefereeName = (String) SharedPreferencesUtils.getParam(this, "UserRefereeName", "");//用户推荐人
        userNickName = (String) SharedPreferencesUtils.getParam(this, "UserNickName", "");
        userLogoUrl = (String) SharedPreferencesUtils.getParam(this, "UserLogoUrl", "");
        userPhone = (String) SharedPreferencesUtils.getParam(this, "UserPhone", "");
        userServiceManagerPhone = (String) SharedPreferencesUtils.getParam(this, "UserServiceManagerPhone", "");
        userServiceManagerName = (String) SharedPreferencesUtils.getParam(this, "UserServiceManagerName", "");
        Logger.i("用户信息--userID---------%s", userID);
        Logger.i("用户信息--userNickName---------%s", userNickName);
        Logger.i("用户信息--userSex---------%s", userSex);
        Logger.i("用户信息--userLevel---------%s", userLevel);
        Logger.i("用户信息--userExpired---------%s", userExpired);
        Logger.i("用户信息--userRefereeName---------%s", userRefereeName);

        ll_mymeans_touxiang = (LinearLayout) findViewById(R.id.ll_mymeans_touxiang);
        iv_mymeans_touxiang = (ImageView) findViewById(R.id.iv_mymeans_touxiang);
        tv_mymeans_touxiangright = (TextView) findViewById(R.id.tv_mymeans_touxiangright);


        tv_mymeans_nick = (TextView) findViewById(R.id.tv_mymeans_nick);
        et_mymeans_nick = (EditText) findViewById(R.id.et_mymeans_nick);
        // A disabled row does not deliver clicks, so the photo picker cannot open until edit mode
        // enables it.
        ll_mymeans_touxiang.setEnabled(false);//不可编辑状态
        tv_mymeans_nick.setVisibility(View.VISIBLE);
        et_mymeans_nick.setVisibility(View.GONE);

        LinearLayout ll_mymeans_sex = (LinearLayout) findViewById(R.id.ll_mymeans_sex);
        TextView tv_mymeans_sex = (TextView) findViewById(R.id.tv_mymeans_sex);
        TextView tv_mymeans_rank = (TextView) findViewById(R.id.tv_mymeans_rank);
        LinearLayout ll_mymeans_date = (LinearLayout) findViewById(R.id.ll_mymeans_date);
        TextView tv_mymeans_date = (TextView) findViewById(R.id.tv_mymeans_date);
        TextView tv_mymeans_referrer = (TextView) findViewById(R.id.tv_mymeans_referrer);//推荐人
        LinearLayout ll_mymeans_manager = (LinearLayout) findViewById(R.id.ll_mymeans_manager);
        TextView tv_mymeans_manager = (TextView) findViewById(R.id.tv_mymeans_manager);//服务经理

        ll_mymeans_touxiang.setOnClickListener(this);
        ll_mymeans_sex.setOnClickListener(this);
        ll_mymeans_date.setOnClickListener(this);
        ll_mymeans_manager.setOnClickListener(this);

        // Loads the cached avatar URL, shows the placeholder while loading, and crops the image to
        // a circle.
        Glide.with(this).load(userLogoUrl).placeholder(R.mipmap.touxaing_default).transform(new GlideCircleTransform()).into(iv_mymeans_touxiang);//用户头像
        // Any value other than 1, including the -1 default, displays 女.
        tv_mymeans_sex.setText(userSex == 1 ? "男" : "女");//用户性别
        // Identity status picks the rank and date texts. Only status 1 looks at userLevel: level 1
        // gets an upgrade prompt, and any other level is shown as VIP. Statuses other than 1, 99,
        // 0 and -1 leave both texts as the layout defines them.
        if (userIdentStatus == 1) {//用户实名认证通过
            if (userLevel == 1) {
                tv_mymeans_rank.setText("普通会员");
                tv_mymeans_date.setText("升级VIP");
                tv_mymeans_date.setTextColor(getResources().getColor(R.color.orange_font));
            } else {
                tv_mymeans_rank.setText("VIP会员");
                //用户vip到期时间(为空或则是普通会员是不显示)
                if (!TextUtils.isEmpty(userExpired)) {
                    // The stored expiry string is formatted by ToolsUtils.getStrTime2Date before
                    // display.
                    tv_mymeans_date.setText(ToolsUtils.getStrTime2Date(userExpired));
                    tv_mymeans_date.setTextColor(getResources().getColor(R.color.black3));
                }
            }
        } else if (userIdentStatus == 99) {//未认证，点击去实名认证
            tv_mymeans_rank.setText("普通会员");
            tv_mymeans_date.setText("未认证");
            tv_mymeans_date.setTextColor(getResources().getColor(R.color.orange_font));
        } else if (userIdentStatus == 0) {//审核中
            tv_mymeans_rank.setText("普通会员");
            tv_mymeans_date.setText("审核中");
            tv_mymeans_date.setTextColor(getResources().getColor(R.color.orange_font));
        } else if (userIdentStatus == -1) {//认证失败
            tv_mymeans_rank.setText("普通会员");
            tv_mymeans_date.setText("认证失败");
            tv_mymeans_date.setTextColor(getResources().getColor(R.color.orange_font));
        }
        if (TextUtils.isEmpty(userRefereeName)) {
            tv_mymeans_referrer.setText("无");
        } else {
            tv_mymeans_referrer.setText(userRefereeName);
        }//用户推荐人
        // The read-only text and the edit field get the same value, so entering edit mode starts
        // from what is shown. The save check in onClick relies on this same fallback to the phone
        // number.
        if (TextUtils.isEmpty(userNickName)) {//没有设置用户昵称
            tv_mymeans_nick.setText(userPhone);
            et_mymeans_nick.setText(userPhone);
        } else {//设置用户昵称
            tv_mymeans_nick.setText(userNickName);
            et_mymeans_nick.setText(userNickName);
        }
        // An empty name or the literal "0" both mean no manager.
        if (TextUtils.isEmpty(userServiceManagerName) || "0".equals(userServiceManagerName)) {//用户服务经理
            tv_mymeans_manager.setText("无");
            tv_mymeans_manager.setTextColor(getResources().getColor(R.color.black3));
            isExitManger = false;
        } else {
            String mangerText = userServiceManagerName + "/" + userServiceManagerPhone;
            SpannableString ss = new SpannableString(mangerText);
            // The colour span covers the name plus the slash. For example, a two-letter name gives
            // span 0..3 over "AB/", and the phone number keeps the view's own colour.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black2)), 0, userServiceManagerName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_mymeans_manager.setText(ss);
            isExitManger = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left://返回
                finish();
                break;
            case R.id.tv_app_right://编辑
                // The first tap enters edit mode, and the next tap tries to save.
                isEdit = !isEdit;
                if (isEdit) {//编辑
                    tv_mymeans_touxiangright.setVisibility(View.VISIBLE);
                    tv_mymeans_nick.setVisibility(View.GONE);
                    et_mymeans_nick.setVisibility(View.VISIBLE);
                    ll_mymeans_touxiang.setEnabled(true);
                    tv_app_right.setText("保存");
                } else {
                    tv_mymeans_touxiangright.setVisibility(View.GONE);
                    // The nickname is trimmed before comparison and upload, so padding spaces
                    // alone do not count as a change.
                    String nickName = et_mymeans_nick.getText().toString().trim();
                    // isEdit is set back to true here, so after this toast the screen stays in
                    // edit mode and the next tap saves. Submitting needs either a changed
                    // nickname or a picked image; with no stored nickname the field starts with the
                    // phone number, which counts as unchanged.
                    if ((TextUtils.isEmpty(userNickName) ? userPhone : userNickName).equals(nickName) && (imageFile == null)) {
                        ToastUtils.showToast(this, "请先修改头像或者昵称后再进行提交");
                        isEdit = true;
                        tv_mymeans_touxiangright.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Stays null when no image was picked, so only the nickname is sent.
                    File bitmapfile = null;
                    if (imageFile != null) {
                        // The picked image is compressed and saved under FileUtils.getIcon() with
                        // the original file name. The upload sends this copy, not the gallery
                        // file.
                        Bitmap bitmap = PictureManageUtil.getCompressBm(imageFile.getPath());//压缩后的bitmap
                        String path = FileUtils.getIcon().getPath() + "/" + imageFile.getName();
                        bitmapfile = FileUtils.saveMyBitmap(bitmap, path);
                    }
                    // The nickname is sent even when only the avatar changed.
                    postUserImageNet(bitmapfile, nickName);
                }
                break;
            case R.id.ll_mymeans_touxiang://用户头像
                selectPhoto();
                break;
            case R.id.ll_mymeans_date://到期时间
                // The status is read from preferences again on each tap, so the stored value at
                // tap time decides, not the one read in initView.
                int userIndentStatus = (int) SharedPreferencesUtils.getParam(this, "UserIdentStatus", 99);
                if (userIndentStatus == 1) {//用户实名认证通过
                    Intent intent = new Intent(this, VIPActivity.class);
                    // VipOrderType is 1 for level-1 users and 2 for any other level.
                    if (userLevel == 1) {
                        intent.putExtra("VipOrderType", 1);
                    } else {
                        intent.putExtra("VipOrderType", 2);
                    }
                    startActivity(intent);
                } else if (userIndentStatus == 99) {//未认证，点击去实名认证
                    startActivity(new Intent(this, MyRealActivity.class));
                } else if (userIndentStatus == 0) {//审核中
                } else if (userIndentStatus == -1) {//认证失败
                    startActivity(new Intent(this, MyRealActivity.class));
                }
                break;
            case R.id.ll_mymeans_manager:
                if (isExitManger) {//存在服务经理，点击拨打服务经理电话
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call. The ToolsUtils SIM check gates even that.
                    if (!ToolsUtils.isCanUseSim(this)) {
                        ToastUtils.showToast(this, Constant.MESSAGE_UNSIMCALL);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userServiceManagerPhone));
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 选择图片
     */
    private void selectPhoto() {
        Intent intent = null;
        // Below API 19 a generic image chooser is used; from 19 on, the MediaStore external images
        // picker is used. Both return to onActivityResult under Constant.requestCode2.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, Constant.requestCode2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves imageFile and the avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.requestCode2) {//相册
                Uri originalUri = data.getData(); // 获得图片的uri
                ContentResolver resolver = getContentResolver();
                String mimeType = resolver.getType(originalUri);
                // The MIME type must start with "image" before the file path is resolved from
                // MediaStore.
                if (mimeType.startsWith("image")) {// 确保文件是图片
                    // The file-system path comes from the DATA column of the first row the content
                    // URI returns.
                    Cursor cursor = resolver.query(originalUri, new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    cursor.moveToFirst();
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); // 图片路径
                    cursor.close();
                    // Setting imageFile here lets the save step accept the edit even if the
                    // nickname is unchanged.
                    imageFile = new File(path);
                    Bitmap bitmap = PictureManageUtil.getCompressBm(path);//压缩后的bitmap
                    // The compressed bitmap is shown at once. The Glide load that follows then
                    // replaces it with a circular version of the same file.
                    iv_mymeans_touxiang.setImageBitmap(bitmap);
                    Glide.with(this).load(imageFile.getPath()).placeholder(R.mipmap.touxaing_default).transform(new GlideCircleTransform()).into(iv_mymeans_touxiang);//用户头像
                }
            }
        }
    }


    /**
     * 上传头像和昵称修改
     *
     * @param file
     */
    private void postUserImageNet(final File file, final String nickName) {
        if (file != null) {
            Logger.i("图片上传路径-----%s", file.getPath());
        }
        Logger.i("图片上传--userID---%s", userID);
        Logger.i("图片上传--nickName---%s", nickName);
        Logger.i("图片上传--file---%s", file);

        // Dismissed in both the success and failure callbacks.
        promptDialog.showLoading("正在修改中");
        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                // The request is built on a background thread. Both callbacks move their work to
                // the UI thread before touching views or dialogs, whichever thread calls them.
                RequestManager manager = RequestManager.getInstance(MyMeansActivity.this);
                HashMap<String, Object> params = new HashMap<>();
                params.put("userId", userID);
                params.put("sign", userSign);
                params.put("nickName", nickName);
                // logoImage is an empty string when there is no new image; otherwise it is the
                // compressed File, which upLoadFile receives in the same map as the text fields.
                if (file == null) {
                    params.put("logoImage", "");
                } else {
                    params.put("logoImage", file);
                }
                manager.upLoadFile(Constant.USER_INFOMODIFY, params, new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(final Object result) {
                        ThreadUtil.runOnUIThread(new Runnable() {

                            @Override
                            public void run() {
                                promptDialog.dismiss();
                                Logger.i("图片上传结果-----%s", result.toString());
                                try {

                                    // The reply is parsed from result.toString(); a non-JSON body
                                    // throws and ends in the catch below.
                                    JSONObject object = new JSONObject(result.toString());
                                    String return_code = object.getString("return_code");
                                    // Only SUCCESS resets the edit UI and closes the screen. Any
                                    // other return_code shows a failure toast.
                                    if ("SUCCESS".equals(return_code)) {
                                        // getString throws if logoUrl or nickName is missing. A
                                        // SUCCESS reply without them therefore ends in the catch,
                                        // which shows a failure toast and does not finish.
                                        SharedPreferencesUtils.setParam(MyMeansActivity.this, "UserLogoUrl", object.getString("logoUrl"));
                                        SharedPreferencesUtils.setParam(MyMeansActivity.this, "UserNickName", object.getString("nickName"));
                                        ToastUtils.showToast(MyMeansActivity.this, "保存成功");
                                        tv_app_right.setText("编辑");
                                        tv_mymeans_nick.setVisibility(View.VISIBLE);
                                        et_mymeans_nick.setVisibility(View.GONE);
                                        ll_mymeans_touxiang.setEnabled(false);
                                        // Preferences are updated before finish, so screens that
                                        // read them afterwards see the new logo URL and nickname.
                                        finish();
                                    } else {
                                        ToastUtils.showToast(MyMeansActivity.this, "保存失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast(MyMeansActivity.this, "保存失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onReqFailed(final String errorMsg) {
                        // A transport failure only dismisses the loading dialog and shows a toast;
                        // the screen stays open.
                        ThreadUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("保存失败-----%s", errorMsg.toString());
                                promptDialog.dismiss();
                                ToastUtils.showToast(MyMeansActivity.this, "保存失败");
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Layout resource id handed to BaseActivity for this screen.
     */
    @Override
    protected int getLayoutView() {
        return R.layout.activity_my_means;
    }
}
