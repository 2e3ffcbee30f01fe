package com.zalbero.qilv.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史: the last searched keywords, newest first and without repeats, kept in the user prefs
 * as a JSON array of strings.
 */
public class SearchHistoryUtils {

    /**
     * Upper limit on stored keywords; older ones are dropped from the end.
     */
    private static final int MAX = 10;

    public List<SearchHistoryBean> getSearchHistory() {
        List<SearchHistoryBean> list = new ArrayList<>();
        for (String keyword : parse(MyApplication.getInstance().getBaseSharePreference().getSearchHistory())) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.setTitle(keyword);
            list.add(bean);
        }
        return list;
    }

    /**
     * Puts keyword first in the stored history.
     *
     * @param history the stored history, as read from the prefs
     * @param keyword the keyword searched
     * @param unused  not read; callers pass ""
     */
    public void saveSingleHistory(String history, String keyword, String unused) {
        List<String> keywords = parse(history);
        // Removing the keyword first keeps the list free of repeats, so a search that is done
        // again moves to the front instead of appearing twice.
        keywords.remove(keyword);
        keywords.add(0, keyword);
        // Keeps the 10 newest: when 10 are already stored, a new keyword pushes out the oldest.
        if (keywords.size() > MAX) {
            keywords = keywords.subList(0, MAX);
        }
        save(keywords);
    }

    public void delSearchHistory(String keyword) {
        List<String> keywords = parse(MyApplication.getInstance().getBaseSharePreference().getSearchHistory());
        keywords.remove(keyword);
        save(keywords);
    }

    public void clearSearchHistory() {
        // An empty string reads back as an empty history in parse.
        MyApplication.getInstance().getBaseSharePreference().saveSearchHistory("");
    }

    private static List<String> parse(String history) {
        if (TextUtils.isEmpty(history)) {
            return new ArrayList<>();
        }
        // The result is copied into an ArrayList so that remove and add work whatever list type
        // fastjson returns. Malformed stored text throws.
        return new ArrayList<>(JSON.parseArray(history, String.class));
    }

    private static void save(List<String> keywords) {
        MyApplication.getInstance().getBaseSharePreference().saveSearchHistory(JSON.toJSONString(keywords));
    }
}
