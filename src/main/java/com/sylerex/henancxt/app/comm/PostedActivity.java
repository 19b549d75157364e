/*
 * Lets a user compose a post with a title, body text and at most six images, then uploads it.
 * Images come either from a camera thumbnail or from a Matisse gallery picker. Both paths append
 * file paths to the shared images list and refresh the grid adapter, which reports add and delete
 * taps back here. On publish, the title and body are checked and each image is recompressed where
 * possible. The files then go with the stored user ID, sign and region to an upload run on a
 * background thread, whose callbacks hop to the UI thread to close the loading dialog.
 */
package com.sylerex.henancxt.app.comm;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.PostedPhotoAdapter;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.FileUtils;
import com.sylerex.henancxt.utils.PictureManageUtil;
import com.sylerex.henancxt.utils.RequestManager;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ThreadUtil;
import com.sylerex.henancxt.utils.ToastUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.MyGridView;
import com.sylerex.henancxt.view.popwindow.ListPopWindow;
import com.orhanobut.logger.Logger;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

public class PostedActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_posted_inputtitle;
    private TextView tv_posted_inputcontent;//内容输入框
    /**
     * Paths of the chosen images in display order; the adapter gets this same list at construction
     * and on every freshData call, so positions here match grid positions.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Cap on images; the number of free slots is always this minus images.size().
     */
    private int selectImageMax = 6;
    private String userSign;//用户Sign
    private String userID;//用户ID
    private String userRegion;//地区
    private PostedPhotoAdapter postedPhotoAdapter;//图片选择
    private PromptDialog promptDialog;
    /**
     * Tells a Matisse gallery result apart from the camera result, which uses
     * Constant.requestCode2.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * Order matters: changeListener uses postedPhotoAdapter, which only exists after initView has
     * run.
     */
    @Override
    protected void initBaseView() {
        initTabBar();
        initView();
        changeListener();
    }

    //初始化自定义的头部
    private void initTabBar() {
        TextView text_left = (TextView) findViewById(R.id.tv_app_left);
        TextView text_middle = (TextView) findViewById(R.id.tv_app_midd);
        TextView text_right = (TextView) findViewById(R.id.tv_app_right);
        text_left.setOnClickListener(this);
        text_right.setOnClickListener(this);
        text_middle.setVisibility(View.GONE);
        text_right.setVisibility(View.VISIBLE);
        // The right header text acts as the publish button, handled under tv_app_right in onClick.
        text_right.setText("发布");
    }

    //初始化View
    private void initView() {
        promptDialog = new PromptDialog(this);
        // Read once here and reused later for the upload; each defaults to an empty string when
        // nothing is stored.
        userID = (String) SharedPreferencesUtils.getParam(this, "UserID", "");
        userSign = (String) SharedPreferencesUtils.getParam(this, "UserSign", "");
        userRegion = (String) SharedPreferencesUtils.getParam(this, "UserRegion", "");
        tv_posted_inputtitle = (TextView) findViewById(R.id.tv_posted_inputtitle);
        tv_posted_inputcontent = (TextView) findViewById(R.id.tv_posted_inputcontent);

        MyGridView gv_posted = (MyGridView) findViewById(R.id.gv_posted);
        postedPhotoAdapter = new PostedPhotoAdapter(this, images);
        gv_posted.setAdapter(postedPhotoAdapter);
    }


    private void changeListener() {
        postedPhotoAdapter.setOnAddItemListener(new PostedPhotoAdapter.OnAddItemListener() {
            @Override
            public void onAddItem() {
              selectImageType();
            }
        });

        postedPhotoAdapter.setOnDeleteItemListener(new PostedPhotoAdapter.OnDeleteItemListener() {
            @Override
            public void onDeleteItem(int position) {
                // The adapter position is used directly as the list index, which relies on the
                // grid showing images in list order.
                images.remove(position);
                postedPhotoAdapter.freshData(images);
            }
        });
    }

    //类型选择
    private void selectImageType() {
        // With 4 images there are 2 free slots; with 6 there are 0, so the toast is shown and no
        // picker opens.
        int selectImageNow = selectImageMax - images.size();
        if(selectImageNow == 0){
            ToastUtils.showToast(PostedActivity.this,"最多只能选择6张图片");
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从相册中选择");
        list.add("取消");
        // Dims the window to half opacity behind the popup.
        ToolsUtils.backgroundAlpha(PostedActivity.this,0.5f);
        final ListPopWindow mapPopWindow = new ListPopWindow(PostedActivity.this, list, "请选择添加图片方式");
        mapPopWindow.showAtLocation((View) findViewById(R.id.activity_posted), Gravity.BOTTOM, 0, 0);
        mapPopWindow.mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                mapPopWindow.dismiss();//消失
                // Index 0 is the camera and 1 is the gallery; index 2 ("cancel") only dismisses
                // the popup.
                if (i == 0) {//拍照
                    selectPhoto();
                } else if (i == 1) {//相册
                    selectMuchPic();
                }

            }
        });
    }

    //选择拍照
    private void selectPhoto() {
        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output URI is given, so the camera returns only a small thumbnail Bitmap in the
        // "data" extra, which onActivityResult saves to a file.
        startActivityForResult(camera_intent, Constant.requestCode2);
    }

    //选择多张
    private void selectMuchPic() {
        // maxSelectable is limited to the free slots, so a gallery pick cannot push the list past
        // selectImageMax.
        Matisse.from(PostedActivity.this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.zhihu.matisse.sample.fileprovider"))
                .maxSelectable(selectImageMax - images.size())
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Matisse.obtainResult(data);
            List<String> mSelectedImage = Matisse.obtainPathResult(data);//选中数据
            // New picks are appended after the images already chosen.
            images.addAll(mSelectedImage);
            postedPhotoAdapter.freshData(images);
        } else if (requestCode == Constant.requestCode2 && resultCode == RESULT_OK && data != null) {
            //拍照返回的缩略图保存后展示
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The thumbnail is written as a JPEG named by the current time, which gives it a
                // file path that can be stored in images.
                Bitmap bitmap = (Bitmap) bundle.get("data");
                File file = FileUtils.saveMyBitmap(bitmap, FileUtils.getIcon().getPath() + "/" + ToolsUtils.getCurTime() + ".jpg");
                images.add(file.getPath());
                postedPhotoAdapter.freshData(images);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_left:
                finish();
                break;
            case R.id.tv_app_right:
                // Only the title is trimmed, so the content is checked and sent exactly as typed.
                String inputTitle = tv_posted_inputtitle.getText().toString().trim();
                String inputContent = tv_posted_inputcontent.getText().toString();
                if (TextUtils.isEmpty(inputTitle)) {
                    ToastUtils.showToast(PostedActivity.this, "发布的标题不能为空");
                    return;
                }
                if (TextUtils.isEmpty(inputContent)) {
                    ToastUtils.showToast(PostedActivity.this, "发布的内容不能为空");
                    return;
                }

                final List<File> selectPics = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    File file = new File(images.get(i));
                    //检查大小执行压缩保存操作
                    Bitmap cBitmap = PictureManageUtil.getCompressBm(images.get(i));
                    String saveFile = FileUtils.getIcon().getPath() + "/" + file.getName();
                    File mFile = null;
                    if (cBitmap != null) {
                        mFile = FileUtils.saveMyBitmap(cBitmap, saveFile);
                    } else {
                        mFile = new File(images.get(i));
                    }
                    selectPics.add(mFile);
                }
                // The empty third argument is only written to the log; it is not put in the
                // request params.
                postCommNet(inputTitle, inputContent, "", selectPics);
                break;
        }
    }

    //发布
    private void postCommNet(final String inputTitle, final String inputContent, String iamgeContent, final List<File> selectPics) {
        // The loading dialog stays up until one of the two request callbacks dismisses it.
        promptDialog.showLoading("正在发布中");
        Logger.i("发布话题----userId---------%s", userID);
        Logger.i("发布话题----userRegion---------%s", userRegion);
        Logger.i("发布话题----inputTitle---------%s", inputTitle);
        Logger.i("发布话题----inputContent---------%s", inputContent);
        Logger.i("发布话题----ip---------%s", iamgeContent);
        Logger.i("发布话题----imageArray---------%s", selectPics.toString());
        Logger.i("发布话题----接口---------%s", Constant.COMM_POSTED);

        ThreadUtil.runOnBackThread(new Runnable() {
            @Override
            public void run() {
                RequestManager requestManager = RequestManager.getInstance(PostedActivity.this);
                Map<String, Object> params = new HashMap<>();
                //接口需要的参数
                params.put("userId", userID);
                params.put("sign", userSign);
                params.put("region", userRegion);
                params.put("title", inputTitle);
                params.put("content", inputContent);
                params.put("type", "2");
                params.put("defaultIndex", "");
                // The list of File objects goes under "imageArray" for the upload, with one entry
                // for each chosen image in order.
                params.put("imageArray", selectPics);
                //发起请求
                requestManager.upLoadFile(Constant.COMM_POSTED, params, new RequestManager.ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(final Object result) {
                        // Both callbacks post to the UI thread before touching the dialog, the
                        // toast or finish().
                        ThreadUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("图片上传结果-----%s", result.toString());
                                promptDialog.dismiss();
                                ToastUtils.showToast(PostedActivity.this, "发布成功，等待后台审核");
                                // The screen closes only on success; on failure it stays open with
                                // the entered title, content and images, so the user can publish
                                // again.
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        ThreadUtil.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                promptDialog.dismiss();
                                ToastUtils.showToast(PostedActivity.this, "发布失败");
                            }
                        });
                    }
                });
            }
        });

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_posted;
    }
}
