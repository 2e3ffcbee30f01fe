/*
 * Connects a SuggestionActivity's title bar, content and contact inputs and commit button to their
 * layout views by resource id, and later releases them. bind must run after the activity's layout
 * is set, since it looks the views up in source.
 */
package com.zalbero.qilv.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

public class SuggestionActivity$$ViewBinder<T extends SuggestionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field text if the id is missing from source, and
        // castView casts the view to the field's type.
        target.titleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.et_content = finder.castView((View) finder.findRequiredView(source, R.id.activity_suggestion_editText_content, "field 'et_content'"), R.id.activity_suggestion_editText_content, "field 'et_content'");
        target.et_mobile = finder.castView((View) finder.findRequiredView(source, R.id.edt_contact, "field 'et_mobile'"), R.id.edt_contact, "field 'et_mobile'");
        target.bt_commit = finder.castView((View) finder.findRequiredView(source, R.id.activity_suggestion_button_commit, "field 'bt_commit'"), R.id.activity_suggestion_button_commit, "field 'bt_commit'");
    }

    @Override
    public void unbind(T target) {
        // Once unbind runs, these fields read as null until bind runs again.
        target.titleBar = null;
        target.et_content = null;
        target.et_mobile = null;
        target.bt_commit = null;
    }
}
