/*
 * Sets up five lists and a menu row, then sends four independent POST requests whose responses may
 * arrive in any order; each response fills only its own section. onCreateView creates the adapters
 * and click handlers first and calls load() last, so every response finds its target ready. The
 * ads, circles and linkages fields start as empty lists and are replaced as a whole when their
 * responses arrive. Click handlers read these fields at tap time, so a tap indexes the list most
 * recently loaded.
 */
package com.zalbero.qilv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.CircleInviteWebActivity;
import com.zalbero.qilv.activity.circle.adapter.HomeFragmentPromotionAdapter;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.activity.common.CommonWebActivity;
import com.zalbero.qilv.activity.main.GovernmentJobActivity;
import com.zalbero.qilv.activity.main.MoreLawInfoActivity;
import com.zalbero.qilv.activity.main.NeedActivity;
import com.zalbero.qilv.activity.main.NewsListActivity;
import com.zalbero.qilv.activity.service.ServiceQuizActivity;
import com.zalbero.qilv.adapter.HomeMessageListAdapter;
import com.zalbero.qilv.adapter.circle.HomeHotCircleAdapter;
import com.zalbero.qilv.adapter.work.MainFlGwAdapter;
import com.zalbero.qilv.adapter.work.MainGetServiceAdapter;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.HomeBean;
import com.zalbero.qilv.bean.HomeLinkageBean;
import com.zalbero.qilv.bean.main.BannerBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The home tab: the menu of get.getAppMenu (news lists, law knowledge, government categories, publishing a
 * need), the sections of index.index_action (legal advisers, recommended services, promoted activities, hot
 * circles) and the news ads of data.ad. The categories of linkage.all are what a government entry opens.
 */
public class MainFragment extends BaseFragment {

    private LinearLayout menuLayout;
    private MainFlGwAdapter flgwAdapter;
    private MainGetServiceAdapter serviceAdapter;
    private HomeFragmentPromotionAdapter promotionAdapter;
    private HomeHotCircleAdapter circleAdapter;
    private HomeMessageListAdapter messageAdapter;
    /**
     * Empty until GO_AD answers; it is then replaced by the parsed list, which is the same object
     * handed to messageAdapter.
     */
    private List<BannerBean> ads = new ArrayList<>();
    private List<CircleListBean> circles = new ArrayList<>();
    /**
     * Empty until linkage.all answers, so government menu entries open nothing before then.
     */
    private List<HomeLinkageBean.DataBean> linkages = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        menuLayout = (LinearLayout) view.findViewById(R.id.ll_main_menu);
        // Both adapters start on empty lists and receive their data through setNewData when
        // index.index_action answers.
        flgwAdapter = new MainFlGwAdapter(new ArrayList<>());
        serviceAdapter = new MainGetServiceAdapter(new ArrayList<>());
        promotionAdapter = new HomeFragmentPromotionAdapter(getActivity());
        circleAdapter = new HomeHotCircleAdapter(getActivity());
        messageAdapter = new HomeMessageListAdapter(getActivity());
        messageAdapter.setOnClickCallBack(pos -> {
            // pos indexes ads, the list last given to messageAdapter, so the tapped row and the ad
            // match.
            BannerBean ad = ads.get(pos);
            if ("1".equals(ad.getType())) {
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("url", ad.getHttp());
                intent.putExtra("title", ad.getTitle());
                startActivity(intent);
            }
        });
        // The name of the tapped adviser or service becomes the title of the quiz screen.
        flgwAdapter.setOnItemClickListener((adapter, v, position) -> openQuiz(flgwAdapter.getItem(position).getName()));
        serviceAdapter.setOnItemClickListener((adapter, v, position) -> openQuiz(serviceAdapter.getItem(position).getName()));
        promotionAdapter.setOnClickCallBack(position -> {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            // Unlike ads and circles, promotions are read back from the adapter's own list.
            intent.putExtra("url", promotionAdapter.getList().get(position).getHttp());
            intent.putExtra("title", promotionAdapter.getList().get(position).getTitle());
            startActivity(intent);
        });
        // This is an anonymous class rather than a lambda because the callback has two methods;
        // onAddClick is left empty here.
        circleAdapter.setOnClickCallBack(new HomeHotCircleAdapter.OnClickCallBack() {
            @Override
            public void onItemClick(int position) {
                CircleListBean circle = circles.get(position);
                Intent intent = new Intent(getActivity(), CircleInviteWebActivity.class);
                intent.putExtra("logourl", circle.getLogoUrl());
                intent.putExtra("circleName", circle.getTeamName());
                intent.putExtra("url", circle.getHttp());
                startActivity(intent);
            }

            @Override
            public void onAddClick(int position) {
            }
        });
        // Advisers are shown in two columns and services in three; promotions scroll sideways, and
        // circles and messages stack vertically.
        list(view, R.id.rv_main_flgw, new GridLayoutManager(getActivity(), 2), flgwAdapter);
        list(view, R.id.rv_main_service, new GridLayoutManager(getActivity(), 3), serviceAdapter);
        list(view, R.id.rv_main_promotion, new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false), promotionAdapter);
        list(view, R.id.rv_main_circle, new LinearLayoutManager(getActivity()), circleAdapter);
        list(view, R.id.rv_main_message, new LinearLayoutManager(getActivity()), messageAdapter);
        load();
        return view;
    }

    private void list(View view, int id, RecyclerView.LayoutManager manager, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void load() {
        post(BaseContent.MAIN_MENU, rst -> {
            // Cleared first, so a repeated response replaces the menu entries instead of adding a
            // second set.
            menuLayout.removeAllViews();
            for (HomeBean.MenuBean menu : FastJsonUtils.getObjectsList(rst, HomeBean.MenuBean.class)) {
                TextView entry = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_main_menu, menuLayout, false);
                entry.setText(menu.getName());
                // The lambda captures this entry's menu, so each view opens its own item.
                entry.setOnClickListener(v -> openMenu(menu));
                menuLayout.addView(entry);
            }
        });
        post(BaseContent.HOME_DETAIL, rst -> {
            HomeBean home = FastJsonUtils.parseObject(rst, HomeBean.class);
            flgwAdapter.setNewData(home.getFlgw());
            serviceAdapter.setNewData(home.getService());
            promotionAdapter.setList(home.getActivity());
            // Kept in a field so that the circle click handler can look up the tapped circle by
            // position.
            circles = home.getCircle();
            circleAdapter.setList(circles);
        });
        post(BaseContent.GO_AD, rst -> {
            ads = FastJsonUtils.getObjectsList(rst, BannerBean.class);
            messageAdapter.setList(ads);
        });
        // linkages is read only by the government case in openMenu.
        post(BaseContent.Poster_Linkage, rst -> linkages = FastJsonUtils.parseObject(rst, HomeLinkageBean.class).getData());
    }

    private void openMenu(HomeBean.MenuBean menu) {
        // Types other than the four cases fall through, and the tap does nothing.
        switch (menu.getType()) {
            case "news":
                Intent news = new Intent(getActivity(), NewsListActivity.class);
                news.putExtra("title", menu.getName());
                news.putExtra("linkageid", menu.getLinkageid());
                startActivity(news);
                break;
            case "law":
                startActivity(MoreLawInfoActivity.class);
                break;
            case "government":
                // Guards the index. With three categories loaded, positions 0 to 2 open the screen
                // and 3 does nothing. Before linkage.all answers, the list is empty and every
                // non-negative position fails the check.
                if (menu.getPosition() < linkages.size()) {
                    Intent government = new Intent(getActivity(), GovernmentJobActivity.class);
                    // The cast selects the Serializable overload of putExtra. The screen receives
                    // the whole category list plus the position of the one to show.
                    government.putExtra("list", (Serializable) linkages);
                    government.putExtra("position", menu.getPosition());
                    startActivity(government);
                }
                break;
            case "need":
                startActivity(NeedActivity.class);
                break;
        }
    }

    private void openQuiz(String title) {
        Intent intent = new Intent(getActivity(), ServiceQuizActivity.class);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /** Posts one of the home requests and hands its rst to the section when errno is "0". */
    private void post(String url, Section section) {
        // All four requests send the same uuid, memberid and cid "1". They are tagged with this
        // fragment so they can be matched by tag.
        OkHttpUtils.post().url(url).tag(this)
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("cid", "1")
                .build().execute(new StringCallback() {
                    // Failures are dropped, leaving the section as it was, which is empty on first
                    // load.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Any errno other than "0" shows nothing. A missing errno or rst key
                            // throws JSONException, which is caught and printed.
                            if ("0".equals(object.getString("errno"))) {
                                // rst is passed on still as a JSON string, and each section parses
                                // it into its own bean type.
                                section.show(object.getString("rst"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The interface has a single abstract method, so load() can pass each section as a lambda.
     */
    private interface Section {
        void show(String rst);
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
    }

    @Override
    public void OnViewClick(View v) {
    }

    /**
     * Everything loads from onCreateView, so these base hooks stay empty.
     */
    @Override
    protected void lazyLoad() {
    }
}
