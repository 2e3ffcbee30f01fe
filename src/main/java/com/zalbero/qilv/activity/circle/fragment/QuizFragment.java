/*
 * Shows one team's paged list of questions in a RecyclerView and sends taps to the details and
 * answer screens. OnActCreate reads the team, user, role and comment flag from the arguments,
 * builds the list and adapter, and then calls getData for page one. getData posts the current page
 * to the question list endpoint, then appends rows or shows the empty view, the error view or a
 * toast. The page counter is shared by setData, which a host calls to refresh or load more, by the
 * empty-page handling and by the EventBus handlers. The fragment registers with EventBus when its
 * view is created and unregisters in onDestroy.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.AnswerActivity;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.activity.circle.adapter.QuizAdapter;
import com.zalbero.qilv.activity.circle.bean.QuizBean;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.event.AnswerEvent;
import com.zalbero.qilv.event.DeleteQuestionEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizFragment extends BaseFragment {

    /**
     * Not private, so the ButterKnife binder in this package can assign it.
     */
    @Bind(R.id.fragment_quiz_rv)
    RecyclerView mRecyclerView;
    private QuizAdapter adapter;

    private String teamid;
    private String utid;
    private String role;
    /**
     * This is the 1-based page number sent to the list endpoint. It moves forward before a
     * load-more request and moves back when a page comes back empty.
     */
    private int page = 1;

    private boolean refreshByActivity = false;
    private VaryViewHelper2 helper;

    /**
     * Handed unchanged to the details screen as the isComment extra.
     */
    private String isComment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment's view is added to the
        // container by the fragment manager.
        View view = inflater.inflate(R.layout.fragment_quiz, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below run only
        // between those two points.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

        // An arguments bundle is required here. A missing key leaves the field null, and that null
        // is then sent to the server and to the screens this fragment starts.
        teamid = getArguments().getString("teamid");
        utid = getArguments().getString("utid");
        role = getArguments().getString("role");
        isComment = getArguments().getString("isComment");
        // The helper swaps the RecyclerView for loading, error and empty views, so it must exist
        // before getData(-1) calls showLoadingView.
        helper = new VaryViewHelper2(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        // 增加item之间的空隙大小
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the bottom edge gets the 10dp gap, so the last row also has space below it.
                outRect.bottom = UIUtils.dp2px(10);
            }
        });
        adapter = new QuizAdapter();
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // 点击事件，跳转到问答详情
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), QuizDetailsActivity.class);
                intent.putExtra("teamid", teamid);
                intent.putExtra("utid", utid);
                // The row is read from this fragment's adapter at the tapped position to get the
                // question id that the details screen loads.
                intent.putExtra("dynamicid", ((QuizBean) QuizFragment.this.adapter.getData().get(position)).getDynamicid());
                intent.putExtra("role", role);
                intent.putExtra("isComment", isComment);
                startActivity(intent);
                // 统计问答的浏览量
                BaseMethod.goStatistics("circleQuestionViewNum", ((QuizBean) QuizFragment.this.adapter.getItem(position)).getDynamicid());
            }
        });
        // 点击事件，帮他解答
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the solve area of a row opens the answer screen. Clicks on any other child
                // view are ignored here.
                if (view.getId() == R.id.item_quiz_ll_solve) {
                    Intent intent = new Intent(getActivity(), AnswerActivity.class);
                    intent.putExtra("teamid", teamid);
                    intent.putExtra("utid", utid);
                    intent.putExtra("dynamicid", ((QuizBean) QuizFragment.this.adapter.getData().get(position)).getDynamicid());
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        // -1 marks the first load, which is the only case that shows the full loading view.
        getData(-1);
    }

    /**
     * The host calls this method. true clears the list and restarts at page 1, and false asks for
     * the next page. Either way the request uses -2, so the loading view is not shown.
     */
    public void setData(boolean isRefresh) {
        refreshByActivity = true;
        if (isRefresh) {
            // The rows are cleared before the request, so on a refresh the old rows are gone even
            // if the request then fails.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            page = 1;
        } else {
            page++;
        }
        getData(-2);
    }

    /**
     * type only decides whether the loading view appears: -1 shows it, and any other value, such
     * as -2, leaves the current view.
     */
    private void getData(final int type) {
        if (type == -1) {
            helper.showLoadingView();
        }
        // 问答列表接口
        OkHttpUtils.post()
                .url("https://app.example/api.php?m=circle.questionList")
                .params(Z_RequestParams.getQuizListParams(teamid, utid, String.valueOf(page)))
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // page is not changed on failure, so the retry button asks for the same
                        // page again.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData(-1);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtils.e("问答列表的数据", response);
                            // The data view is shown before errno is checked, so a server error
                            // leaves the list visible with only a toast.
                            helper.showDataView();
                            // An errno of "0" means success, and rst then holds the array of
                            // questions. Any other errno shows errmsg as a toast.
                            if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                                List<QuizBean> objectsList = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), QuizBean.class);
                                if (objectsList != null && objectsList.size() > 0) {
                                    helper.showDataView();
                                    adapter.addData(objectsList);
                                } else {
                                    // An empty page undoes the earlier increment. For example, an
                                    // empty page 3 sets page back to 2, so the next load-more asks
                                    // for page 3 again rather than page 4.
                                    page--;
                                    // 当总页数等于0时显示空页面 大于零时着吐丝没有更多数据
                                    if (page == 0) {
                                        helper.showEmptyView("暂无问答数据", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // page was left at 0 above, so a retry from the
                                                // empty view resets it to 1 first.
                                                page = 1;
                                                getData(-1);
                                            }
                                        });
                                    } else {
                                        showToast("没有更多数据了！");
                                    }
                                }
                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is only printed. If the first parse fails, the
                            // loading view stays up.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * No thread mode is given, so this runs on the thread that posted the event, and it changes
     * the adapter. It reloads the whole list from page 1 without the loading view.
     */
    @Subscribe
    public void onMainThread(AnswerEvent event) {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getData(-2);
    }

    /**
     * Removes only the first row whose dynamicid equals the event's question id. If no row
     * matches, the list is unchanged.
     */
    @Subscribe
    public void onMainThread(DeleteQuestionEvent event) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (TextUtils.equals(event.getQuestionid(), adapter.getData().get(i).getDynamicid())) {
                adapter.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void OnViewClick(View view) {

    }

    /**
     * No click handling and no lazy loading here; the list loads from OnActCreate.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (helper != null) {
            // The null check covers a fragment destroyed before OnActCreate created the helper.
            helper.releaseVaryView();
        }
    }
}
