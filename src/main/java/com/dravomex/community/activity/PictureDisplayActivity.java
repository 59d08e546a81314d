/*
 * Shows a full-screen, swipeable pager of images whose addresses come from the launching intent.
 * It starts on a chosen page and shows the poster's name and a "current/total" counter. getData
 * must run before initUI, because the adapter, the start page and the counter all read
 * list_images, pos and name. Each page is a plain ImageView that Glide loads and that is removed
 * from the pager when the page is destroyed. Tapping the back area or any image finishes the
 * activity.
 */
package com.dravomex.community.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravomex.community.R;
import com.dravomex.community.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 看大图：全屏左右翻看一组图片。
 * 参数：images（Serializable 的图片地址列表）、pos（先显示第几张，从 0 开始）、name（发布人的名字）
 */
public class PictureDisplayActivity extends BaseActivity {
    private ViewPager vp_picture_display;
    private LinearLayout lin_picture_display_back;
    private TextView tv_picture_display_name, tv_picture_display_index;

    private List<String> list_images = new ArrayList<>();
    private int pos = 0;
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        setContentView(R.layout.activity_picture_display);
        getData();
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressWarnings("unchecked")
    private void getData() {
        // Only a List extra is accepted; any other value, or no extra, leaves list_images empty.
        // Each element is stored as its toString, and null elements become "" so the indexes still
        // match the pager pages.
        Object images = getIntent().getSerializableExtra("images");
        if (images instanceof List) {
            for (Object o : (List<Object>) images) {
                list_images.add(o == null ? "" : o.toString());
            }
        }
        pos = getIntent().getIntExtra("pos", 0);
        // An out-of-range start page falls back to the first page. For example, pos 5 with 3
        // images becomes 0, and with an empty list every pos becomes 0.
        if (pos < 0 || pos >= list_images.size()) {
            pos = 0;
        }
        name = getIntent().getStringExtra("name");
        // The literal text "null" is treated the same as a missing extra.
        if (name == null || "null".equals(name)) {
            name = "";
        }
    }

    private void initUI() {
        vp_picture_display = (ViewPager) findViewById(R.id.vp_picture_display);
        lin_picture_display_back = (LinearLayout) findViewById(R.id.lin_picture_display_back);
        tv_picture_display_name = (TextView) findViewById(R.id.tv_picture_display_name);
        tv_picture_display_index = (TextView) findViewById(R.id.tv_picture_display_index);

        tv_picture_display_name.setText(name);
        vp_picture_display.setAdapter(new ImageAdapter());
        vp_picture_display.setCurrentItem(pos);
        // The page listener is added after setCurrentItem, so it does not report the starting page
        // and the counter is set directly here.
        showIndex(pos);
        vp_picture_display.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        lin_picture_display_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //第几张/共几张
    private void showIndex(int position) {
        // With no images the counter is blank rather than showing "1/0".
        if (list_images.size() == 0) {
            tv_picture_display_index.setText("");
        } else {
            // position is zero-based, so the third of five images shows "3/5".
            tv_picture_display_index.setText((position + 1) + "/" + list_images.size());
        }
    }

    /**
     * 每页一张图，点一下关闭
     */
    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list_images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is built for each page with no recycling; destroyItem removes it again
            // when the pager drops the page.
            ImageView img = new ImageView(PictureDisplayActivity.this);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(PictureDisplayActivity.this).load(list_images.get(position)).into(img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
