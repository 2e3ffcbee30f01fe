/*
 * Reads a JSON array of picture entries from the intent, turns each "image" value into a full URL
 * and pages through them in a ViewPager. The pager's adapter builds one ImageView per page. The
 * counter label is set for the first picture and again on each page change. Every page sends its
 * click to onClick, which closes the screen.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer: pages through the pictures it is given, starting at the tapped one,
 * with a "n/total" counter. A tap on a picture closes it.
 */
public class BigImageActivity extends BaseActivity {

    /**
     * Keys shared by startImagePagerActivity and initData.
     */
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_INDEX = "index";

    private ViewPager pager;
    private TextView indicator;
    /**
     * Filled once in initData before the adapter is attached; the adapter reads it directly.
     */
    private final List<String> images = new ArrayList<>();

    /**
     * Opens the viewer.
     *
     * @param jsonArray the pictures as a JSON array of {"image": path or url}
     * @param index     position of the first picture to show
     */
    public static void startImagePagerActivity(Context context, String jsonArray, int index) {
        Intent intent = new Intent(context, BigImageActivity.class);
        intent.putExtra(EXTRA_IMAGES, jsonArray);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before the content view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_big_image);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        pager = (ViewPager) findViewById(R.id.big_image_pager);
        indicator = (TextView) findViewById(R.id.big_image_indicator);
    }

    @Override
    public void initData() {
        try {
            // A parse error stops at the failing entry; pictures read before it are still shown.
            JSONArray array = new JSONArray(getIntent().getStringExtra(EXTRA_IMAGES));
            for (int i = 0; i < array.length(); i++) {
                // optString returns "" when an entry lacks "image".
                images.add(BaseContent.getCompleteImageUrl(array.getJSONObject(i).optString("image")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pager.setAdapter(new ImagePagerAdapter());
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // ViewPager clamps an index beyond the last page.
        pager.setCurrentItem(index);
        showIndicator(index);
    }

    @Override
    public void addListener() {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void showIndicator(int position) {
        // For example, position 0 of 5 shows "1/5"; with no pictures the label stays empty.
        indicator.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    /**
     * One full-screen ImageView per picture, loaded with Glide.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(BigImageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The activity is the click listener, so tapping a picture calls onClick, which calls
            // finish.
            imageView.setOnClickListener(BigImageActivity.this);
            Glide.with(BigImageActivity.this).load(images.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
