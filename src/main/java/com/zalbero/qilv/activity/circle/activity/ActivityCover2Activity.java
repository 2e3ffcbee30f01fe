/*
 * Lets the user pick cover pictures from two tabs, a web search and a recommended set, each a
 * fragment given the same arguments from the intent. The chosen paths and their widths and heights
 * sit in three static, index-aligned lists; a preview screen can prune them, and the confirm
 * button returns all three with result code 8. A successful crop instead returns the single saved
 * file path. onDestroy empties the lists and resets the counters so the next launch starts fresh.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.coverfragment.MyFragmentAdapter;
import com.zalbero.qilv.activity.circle.fragment.BaiduImage2Fragment;
import com.zalbero.qilv.activity.circle.fragment.RecommendImage2Fragment;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.release.FileUtils;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActivityCover2Activity extends BaseActivity {

    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.activity_cover_ll_tl)
    TabLayout mTabLayout;
    @Bind(R.id.activity_cover2_vp)
    ViewPager mViewPager;

    private MyFragmentAdapter adapter;
    /**
     * One entry per tab; the fragments array is sized from it, so the tab count is fixed at two.
     */
    private String[] mTitles = new String[]{"网络搜图", "精选推荐图片"};
    private Fragment[] fragments = new Fragment[mTitles.length];
    private String search;
    private int width;
    private int height;
    /**
     * Fixed when the activity is created, with the current time in milliseconds as the file name;
     * the same path goes to both fragments and is returned after a successful crop.
     */
    private String mFilePath = FileUtils.SDPATH2 + "/" + System.currentTimeMillis() + ".jpg";
    //保存所有选中的图片
    public static ArrayList<String> list = new ArrayList<>();
    /**
     * Index i in list, widthList and heightList describes the same picture, which onActivityResult
     * relies on when it pulls sizes by a path's position in list.
     */
    public static ArrayList<Integer> widthList = new ArrayList<>();
    public static ArrayList<Integer> heightList = new ArrayList<>();
    private boolean isSingle;
    //选择图片的数量 默认为9张
    public static int size = 0;
    //添加图片的数量，默认为0
    public static int count = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the parent's onCreate runs.
        setContentView(R.layout.activity_cover2_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleBar.leftBack(this);
        // Uses the "title" extra when present and non-empty, otherwise a default title.
        titleBar.setTitle(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "添加封面图" : getIntent().getStringExtra("title"));
        titleBar.setRightText("预览");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview with request code 101, passing the selected paths as a JSON
                // array string under "drr"; with nothing selected it only shows a toast.
                if (list != null && list.size() > 0) {
                    Intent intent = new Intent(ActivityCover2Activity.this, PhotoActivity.class);
                    intent.putExtra("ID", 0);
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        array.put(list.get(i));
                    }
                    intent.putExtra("drr", array.toString());
                    startActivityForResult(intent, 101);
                } else {
                    showToast("请先选择图片");
                }
            }
        });
        search = getIntent().getStringExtra("search");
        // Width and height are -1 when the intent leaves them out; isSingle defaults to true, size
        // to 9 and count to 0.
        width = getIntent().getIntExtra("width", -1);
        height = getIntent().getIntExtra("height", -1);
        isSingle = getIntent().getBooleanExtra("isSingle", true);
        size = getIntent().getIntExtra("size", 9);
        count = getIntent().getIntExtra("count", 0);
    }

    @Override
    public void initData() {
        // Every tab fragment gets identical arguments; position 0 gets the web search fragment and
        // every other position the recommended one.
        for (int i = 0; i < mTitles.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("path", mFilePath);
            bundle.putString("search", search);
            bundle.putInt("width", width);
            bundle.putInt("height", height);
            bundle.putBoolean("isSingle", isSingle);
            bundle.putInt("size", size);
            Fragment fragment;
            if (i == 0) {
                fragment = new BaiduImage2Fragment();
            } else {
                fragment = new RecommendImage2Fragment();
            }
            fragment.setArguments(bundle);
            fragments[i] = fragment;
        }
        adapter = new MyFragmentAdapter(getSupportFragmentManager(), mTitles, fragments);
        mViewPager.setAdapter(adapter);
        // With two pages, a limit of 3 keeps both fragments alive, so the fragments array can be
        // cast and refreshed on any tab change.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式，当前为系统默认模式
        mTabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来。
        mTabLayout.setTabsFromPagerAdapter(adapter);//给Tabs设置适配器
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Refreshes the fragment of the newly selected tab so it reflects selections made
                // on the other tab.
                if (tab.getPosition() == 0) {
                    ((BaiduImage2Fragment) fragments[0]).notifyData();
                } else {
                    ((RecommendImage2Fragment) fragments[1]).notifyData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick({R.id.activity_cover2_btn})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_cover2_btn) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("list", list);
            intent.putIntegerArrayListExtra("width", widthList);
            intent.putIntegerArrayListExtra("height", heightList);
            // Returns the three aligned lists with result code 8 and closes the screen.
            setResult(8, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // A 102 from the preview replaces the whole selection, keeping each kept picture's
                // width and height; a null or empty "drr" list leaves it empty.
                if (resultCode == 102) {
                    List<String> plist = FastJsonUtils.getObjectsList(data.getStringExtra("drr"),
                            String.class);
                    ArrayList<Integer> widths = new ArrayList<>(), heights = new ArrayList<>();
                    for (int i = 0; plist != null && i < plist.size(); i++) {
                        // Each kept path's size is taken from its old position, e.g. list [a, b,
                        // c], widthList [10, 20, 30] and plist [c, a] give widths [30, 10].
                        widths.add(widthList.get(list.indexOf(plist.get(i))));
                        heights.add(heightList.get(list.indexOf(plist.get(i))));
                    }
                    // The clear comes only after the loop above, because the size lookups need the
                    // old list.
                    list.clear();
                    if (plist != null && plist.size() > 0) {
                        list.addAll(plist);
                    }
                    widthList.clear();
                    widthList.addAll(widths);
                    heightList.clear();
                    heightList.addAll(heights);
                    ((BaiduImage2Fragment) fragments[0]).notifyData();
                    ((RecommendImage2Fragment) fragments[1]).notifyData();
                }

                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // A successful crop returns mFilePath under "IMG_CODE" with result code 8 and
                // closes; on the crop error code the error is read and nothing else happens.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("IMG_CODE", mFilePath);
                    setResult(8, intent);
                    finish();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists and counters are static and outlive the activity, so they are reset here.
        size = 0;
        count = 0;
        list.clear();
        widthList.clear();
        heightList.clear();
    }

}
