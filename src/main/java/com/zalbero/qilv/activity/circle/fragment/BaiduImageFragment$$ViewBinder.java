/*
 * Connects BaiduImageFragment to its layout: bind looks up three views by id, casts them into the
 * fragment's fields and sends clicks on the cancel view to OnViewClick, while unbind clears those
 * fields. Every lookup is required, so a missing id makes binding fail with an error that names
 * the field or method from the description string.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;

public class BaiduImageFragment$$ViewBinder<T extends BaiduImageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_baidu_image_ll, "field 'll_helper'");
        target.ll_helper = finder.castView(view, R.id.fragment_baidu_image_ll, "field 'll_helper'");
        view = finder.findRequiredView(source, R.id.fragment_baidu_image_rv, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.fragment_baidu_image_rv, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.fragment_baidu_image_et, "field 'et_search'");
        target.et_search = finder.castView(view, R.id.fragment_baidu_image_et, "field 'et_search'");
        // Clicks pass through a debouncing listener, so a second tap that arrives right after the
        // first is dropped.
        view = finder.findRequiredView(source, R.id.fragment_baidu_image_tv_cancel, "method 'OnViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnViewClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listener set in bind stays on the view.
        target.ll_helper = null;
        target.mRecyclerView = null;
        target.et_search = null;
    }
}
