/*
 * Shows a work document screen with two entries, each opening FileManageActivity in a different
 * mode. The fragment registers itself as click listener on both views, so OnViewClick receives the
 * clicks and forwards the "bean" object from this fragment's arguments.
 */
package com.zalbero.qilv.fragment.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.work.FileManageActivity;
import com.zalbero.qilv.base.BaseFragment;

public class WorkWordFragment extends BaseFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_word, container, false);

        // Both entries share one listener, so the switch on view id decides which mode is opened.
        view.findViewById(R.id.work_pact_manage).setOnClickListener(this);
        view.findViewById(R.id.work_book_manage).setOnClickListener(this);

        return view;
    }

    @Override
    public void OnViewClick(View v) {

        switch (v.getId()) {
            case R.id.work_pact_manage:
               Intent workPactIntent = new Intent(getActivity(), FileManageActivity.class);
                // The mode goes as the string "10", not a number; the manage entry below sends
                // "20".
                workPactIntent.putExtra("type","10");
                // getArguments() is used without a null check, so this fragment must be created
                // with an arguments Bundle.
                workPactIntent.putExtra("bean",getArguments().getSerializable("bean"));
                startActivity(workPactIntent);
                break;
            case R.id.work_book_manage:
                Intent workBookIntent = new Intent(getActivity(), FileManageActivity.class);
                workBookIntent.putExtra("type","20");
                workBookIntent.putExtra("bean",getArguments().getSerializable("bean"));
                startActivity(workBookIntent);
                break;
        }

    }

    /**
     * Left empty: this screen has nothing to load when it becomes visible.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }
}
