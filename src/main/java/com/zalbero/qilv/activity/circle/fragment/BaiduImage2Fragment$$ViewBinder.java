/*
 * Binds the fragment's annotated fields to views in its inflated layout and sends clicks on the
 * cancel view to the fragment's OnViewClick. bind must run before those fields are read, and
 * unbind clears the three field references afterwards.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;

public class BaiduImage2Fragment$$ViewBinder<T extends BaiduImage2Fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is missing, so the
        // layout must contain each of these three views.
        target.rl_helper = (RelativeLayout) finder.castView((View)finder.findRequiredView(source, R.id.fragment_baidu_image_rl, "field 'rl_helper'"), R.id.fragment_baidu_image_rl, "field 'rl_helper'");
        target.mRecyclerView = (RecyclerView) finder.castView((View)finder.findRequiredView(source, R.id.fragment_baidu_image_rv, "field 'mRecyclerView'"), R.id.fragment_baidu_image_rv, "field 'mRecyclerView'");
        target.et_search = (EditText) finder.castView((View)finder.findRequiredView(source, R.id.fragment_baidu_image_et, "field 'et_search'"), R.id.fragment_baidu_image_et, "field 'et_search'");
        View view;
        view = (View)finder.findRequiredView(source, R.id.fragment_baidu_image_tv_cancel, "method 'OnViewClick'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnViewClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listener set in bind stays attached to the
        // view.
        target.rl_helper = null;
        target.mRecyclerView = null;
        target.et_search = null;
    }
}
