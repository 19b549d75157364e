/*
 * Shows a swipeable guide of four full-screen images, chosen by the "isGuideImage" intent extra:
 * bitmaps loaded from nav01.jpg to nav04.jpg in the icon directory, or four bundled mipmap images.
 * Clicking the guide's start button opens MainActivity, finishes this screen and hands those four
 * files to the cleanup helper.
 */
package com.sylerex.henancxt.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sylerex.henancxt.BaseActivity;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.DataCleanManager;
import com.sylerex.henancxt.utils.FileUtils;
import com.sylerex.henancxt.utils.PictureManageUtil;
import com.sylerex.henancxt.view.GuideView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

	@Override
	protected void initBaseView() {
		Intent intent = getIntent();
		// A missing extra reads as false, so a plain launch shows the bundled images.
		boolean isGuideImage = intent.getBooleanExtra("isGuideImage", false);
		GuideView mGv_Guide = (GuideView) findViewById(R.id.gv_guide);

		// 本地引导图片路径
		String mImgpath01 = FileUtils.getIcon().getPath() + "/nav01.jpg";
		String mImgpath02 = FileUtils.getIcon().getPath() + "/nav02.jpg";
		String mImgpath03 = FileUtils.getIcon().getPath() + "/nav03.jpg";
		String mImgpath04 = FileUtils.getIcon().getPath() + "/nav04.jpg";

		// 从本地路径加载图片
		Bitmap[] mBitmaps = {
				PictureManageUtil.getLoacalBitmap(mImgpath01),
				PictureManageUtil.getLoacalBitmap(mImgpath02),
				PictureManageUtil.getLoacalBitmap(mImgpath03),
				PictureManageUtil.getLoacalBitmap(mImgpath04)};

		// 内置图片
		int[] mImgIds = {
				R.mipmap.guide_image1,
				R.mipmap.guide_image2,
				R.mipmap.guide_image3,
				R.mipmap.guide_image4};
		List<ImageView> mImgs = new ArrayList<ImageView>();

		// Both branches add one FIT_XY ImageView per entry, four in each case; the file branch
		// passes whatever getLoacalBitmap returned for each path straight to setImageBitmap.
		if (isGuideImage==true) {
			for (int i = 0; i < mBitmaps.length; i++) {
				ImageView iv = new ImageView(getApplicationContext());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageBitmap(mBitmaps[i]);
				mImgs.add(iv);
			}
		} else{
			for (int i = 0; i < mImgIds.length; i++) {
				ImageView iv = new ImageView(getApplicationContext());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageResource(mImgIds[i]);
				mImgs.add(iv);
			}
		}

		mGv_Guide.setImgs(mImgs);

		// The button is not wired here: its click listener is attached only when GuideView calls
		// clickStartExp with it.
		mGv_Guide.setOnStartExpClickListener(new GuideView.OnStartExpClickListener() {
			@Override
			public void clickStartExp(Button startExp) {
				startExp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(GuideActivity.this, MainActivity.class);
						startActivity(i);
						finish();
						//清理图片缓存
						File pgfile1 = new File(FileUtils.getIcon().getPath() + "/nav01.jpg");
						File pgfile2 = new File(FileUtils.getIcon().getPath() + "/nav02.jpg");
						File pgfile3 = new File(FileUtils.getIcon().getPath() + "/nav03.jpg");
						File pgfile4 = new File(FileUtils.getIcon().getPath() + "/nav04.jpg");
						// Cleanup runs after startActivity and finish(), so the files are released
						// only as this screen closes, not while their images are shown.
						DataCleanManager.deleteFilesByDirectory(pgfile1);
						DataCleanManager.deleteFilesByDirectory(pgfile2);
						DataCleanManager.deleteFilesByDirectory(pgfile3);
						DataCleanManager.deleteFilesByDirectory(pgfile4);
					};
				});
			}
		});
	}

	@Override
	protected int getLayoutView() {
		// This layout must contain the gv_guide view that initBaseView looks up.
		return R.layout.activity_guide;
	}
}
