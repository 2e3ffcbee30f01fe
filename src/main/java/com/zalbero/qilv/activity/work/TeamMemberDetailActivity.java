/*
 * Shows one team member's details: a title bar, name, email, phone and avatar, over three tabs
 * that each switch to their own fragment. initView reads the member bean from the intent extras,
 * builds the tabs, then adds all three fragments to one container, with only the first visible.
 * Selecting a tab calls changeFragment, which shows the fragment at that tab's position and hides
 * the rest. initData then fills the header views from the same bean, drawing a coloured text badge
 * when there is no avatar.
 */
package com.zalbero.qilv.activity.work;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.fragment.circlefragment.MyFollowFragment;
import com.zalbero.qilv.fragment.work.WorkTeamMemberManageFragment;
import com.zalbero.qilv.fragment.work.WorkWordFragment;
import com.zalbero.qilv.view.CircleTextImageView;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bumptech.glide.Glide;

public class TeamMemberDetailActivity extends BaseActivity {
    private CircleTextImageView imageView;
    private TextView tvName, tvEmail, tvPhone;
    /**
     * Read from the "bean" extra in initView; every fragment and header view is built from it.
     */
    private MembersDetailBean detailBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_team_member_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        detailBean = (MembersDetailBean) getIntent().getExtras().getSerializable("bean");
        EaseTitleBar easeTitleBar = findViewById(R.id.title_bar);
        easeTitleBar.setTitle("成员详情");
        easeTitleBar.leftBack(this);
        // The tab layout must be found before initTab runs, since initTab adds tabs to it and
        // attaches the selection listener.
        mTabTitle = findViewById(R.id.member_tab_layout);
        initTab();
        initTabFragment();
        imageView = findViewById(R.id.civ_head);
        tvEmail = findViewById(R.id.tv_email);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);

    }

    private FragmentManager fragmentManager;
    /**
     * Indexed by tab position: slot i holds the fragment for tab i, added under the tag
     * String.valueOf(i).
     */
    private Fragment[] mFragments;

    private void initTabFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mFragments = new Fragment[3];
        for (int i = 0; i < mFragments.length; i++) {
            // Fragments from an earlier instance can still be attached under the same tags, for
            // example after recreation; they are removed in this same transaction so the container
            // does not end up with duplicates.
            Fragment restored = fragmentManager.findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        MyFollowFragment myFollowFragment = new MyFollowFragment();
        Bundle bundle1 = new Bundle();
        // This fragment gets only the member id and uuid, while the other two get the whole
        // serialized bean.
        bundle1.putString("memberid2", detailBean.getMemberid());
        bundle1.putString("uuid2", detailBean.getUuid());
        myFollowFragment.setArguments(bundle1);
        mFragments[0] = myFollowFragment;
        transaction.add(R.id.team_member_content, mFragments[0], String.valueOf(0));
        WorkWordFragment workWordFragment = new WorkWordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("bean", detailBean);
        workWordFragment.setArguments(bundle2);
        mFragments[1] = workWordFragment;
        // Fragments 1 and 2 start hidden, so fragment 0 is the one on screen, matching the first
        // tab.
        transaction.add(R.id.team_member_content, mFragments[1], String.valueOf(1)).hide(mFragments[1]);
        WorkTeamMemberManageFragment workTeamMemberManageFragment = new WorkTeamMemberManageFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("bean", detailBean);
        workTeamMemberManageFragment.setArguments(bundle3);
        mFragments[2] = workTeamMemberManageFragment;
        transaction.add(R.id.team_member_content, mFragments[2], String.valueOf(2)).hide(mFragments[2]);
        transaction.commit();
    }


    private TabLayout mTabTitle;

    private void initTab() {
        TabLayout.Tab consultTab = mTabTitle.newTab();
        consultTab.select();
        consultTab.setText("咨询记录");
        mTabTitle.addTab(consultTab);
        TabLayout.Tab workTabTab = mTabTitle.newTab();
        workTabTab.setText("文档管理");
        mTabTitle.addTab(workTabTab);
        TabLayout.Tab employeeBookTabTab = mTabTitle.newTab();
        employeeBookTabTab.setText("编辑成员");
        mTabTitle.addTab(employeeBookTabTab);
        // The listener is attached after all tabs are added, so the first tab's selection while
        // adding does not call changeFragment; fragment 0 is already visible from initTabFragment.
        mTabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Needs initTabFragment to have run, since it uses fragmentManager and mFragments. For index 2
     * it hides slots 0 and 1 and shows slot 2; an index outside 0..2 hides all three.
     */
    public void changeFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commit();
    }

    @Override
    public void initData() {
        // The list position passed by the caller only picks the badge colour below; it defaults to
        // 0.
        int position = getIntent().getIntExtra("position", 0);
        tvPhone.setText(detailBean != null ? detailBean.getMobile() : "");
        tvName.setText(detailBean.getFullName());
        tvEmail.setText(detailBean.getEmail());
        if (!TextUtils.isEmpty(detailBean.getAvatar())) {
            // Clears any initials so no text is drawn over the loaded avatar image.
            imageView.setText("");
            Glide.with(getApplicationContext()).load(BaseContent.getCompleteImageUrl(detailBean.getAvatar())).into(imageView);
        } else {
            // No avatar: show the last two characters of the name on a colour chosen by list position
            Glide.with(getApplicationContext()).load("").into(imageView);
            String imgTxt = detailBean.getFullName();
            if (!TextUtils.isEmpty(imgTxt)) {
                if (imgTxt.length() > 1) {
                    // Keeps the last two characters: a five-character name such as "abcde" becomes
                    // "de", and a one-character name is kept whole. An empty name sets no text.
                    imgTxt = imgTxt.substring(imgTxt.length() - 2);
                }
                imageView.setText(imgTxt);

            }
            imageView.setTextColor(0xffffffff);
            // The remainder picks one of five fill colours: position 7 gives 2, the third colour.
            // A negative position gives a negative remainder, so no case matches and the fill
            // colour is left unchanged.
            switch (position % 5) {
                case 0:
                    imageView.setFillColor(Color.parseColor("#16c294"));
                    break;
                case 1:
                    imageView.setFillColor(Color.parseColor("#4ea9ea"));
                    break;
                case 2:
                    imageView.setFillColor(Color.parseColor("#f9d73a"));
                    break;
                case 3:
                    imageView.setFillColor(Color.parseColor("#d188e2"));
                    break;
                case 4:
                    imageView.setFillColor(Color.parseColor("#f7b45d"));
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void addListener() {

    }
}
