/*
 * Copies the "drr" list into a mutable list that the pager adapter reads directly. Deleting
 * removes the current entry and notifies the adapter, and the title shows position/total. The
 * title back button, system back and deleting the last picture all go through back. back puts the
 * remaining list in the result, so the caller gets it even when nothing changed.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.view.EaseTitleBar;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览: pages through the chosen pictures (extra "drr", a JSON array of paths or URLs, starting at
 * index "ID") and lets the user drop some; on leaving it returns 102 with the remaining "drr".
 */
public class PhotoActivity extends BaseActivity {

    private EaseTitleBar titleBar;
    private ViewPager viewPager;
    /**
     * Current picture list; the adapter, delete and back all read it.
     */
    private List<String> drr;
    private PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        viewPager = (ViewPager) findViewById(R.id.activity_photo_vp);
        titleBar.setRightText("删除");
    }

    @Override
    public void initData() {
        // Copied into an ArrayList so entries can be removed in delete.
        drr = new ArrayList<>(FastJsonUtils.getObjectsList(getIntent().getStringExtra("drr"), String.class));
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return drr.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(PhotoActivity.this).load(drr.get(position)).into(image);
                // Added with default layout params, which fill the page.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt after a deletion so each shows the picture now at its index.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
        // "ID" chooses the first page, 0 if absent.
        viewPager.setCurrentItem(getIntent().getIntExtra("ID", 0));
        showIndex();
    }

    @Override
    public void addListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back button returns the result instead of just finishing.
                back();
            }
        });
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /** Drops the shown picture; leaves the screen when none is left. */
    private void delete() {
        // After the notify the pager keeps the index if it is still in range. For example,
        // deleting the second of four shows what was the third, titled 2/3.
        drr.remove(viewPager.getCurrentItem());
        adapter.notifyDataSetChanged();
        if (drr.isEmpty()) {
            back();
        } else {
            showIndex();
        }
    }

    @Override
    public void onBackPressed() {
        // System back also returns the list.
        back();
    }

    private void showIndex() {
        // For example, the third of five shows "3/5".
        titleBar.setTitle((viewPager.getCurrentItem() + 1) + "/" + drr.size());
    }

    private void back() {
        Intent intent = new Intent();
        intent.putExtra("drr", new JSONArray(drr).toString());
        // 102 is set on every exit, with the list even when nothing was deleted.
        setResult(102, intent);
        finish();
    }
}
