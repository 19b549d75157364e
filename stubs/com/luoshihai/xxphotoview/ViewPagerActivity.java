/*
 * Stand-in for xxphotoview's ViewPagerActivity (com.luoshihai:xxphotoview), which is not served
 * here. Written from the app's caller: it pages through the photos whose URLs or paths come in
 * the "mDatas" extra (ArrayList<String>), starting at the "position" extra, loading each with
 * Glide; "n/total" shows which photo is up, and a tap on a photo closes the viewer. It must be
 * declared in the manifest.
 */
package com.luoshihai.xxphotoview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Builds a black frame with a ViewPager and a bottom-centred index label from the intent extras,
 * and updates the label on each onPageSelected. A missing list becomes empty, which leaves the
 * label blank; a position outside the list is skipped, so the viewer opens on the first photo and
 * shows 1/n. Each page is a new ImageView that Glide fills.
 */
public class ViewPagerActivity extends Activity {
    private ArrayList<String> mDatas;
    private TextView mIndexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatas = getIntent().getStringArrayListExtra("mDatas");
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndexView = new TextView(this);
        mIndexView.setTextColor(Color.WHITE);
        mIndexView.setTextSize(16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = (int) (30 * getResources().getDisplayMetrics().density);
        root.addView(mIndexView, indexParams);
        setContentView(root);

        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        if (position >= 0 && position < mDatas.size()) {
            viewPager.setCurrentItem(position, false);
        }
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        mIndexView.setText(mDatas.isEmpty() ? "" : (position + 1) + "/" + mDatas.size());
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ViewPagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(ViewPagerActivity.this).load(mDatas.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
