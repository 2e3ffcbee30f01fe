/*
 * Lets the user edit one text value passed in through the "title" and "content" extras, and
 * returns it to the caller. initView fills the title bar and the editor from the intent. Tapping
 * the right-hand save text hides the keyboard. Only when the title is "姓名" does save do more: it
 * warns on blank input, or returns the text as the "content" extra with result code 10000 and
 * closes. For any other title, save does nothing beyond hiding the keyboard.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;

public class MyRenameActivity extends BaseActivity {

    private EaseTitleBar titleBar;
    private InputMethodManager imm;
    private EditText et_content;
    private String title;
    private String content;
    /**
     * Character limit for the editor. It is applied as a filter only in the "姓名" case, where it
     * becomes 5.
     */
    private int length = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_rename);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        et_content = (EditText) findViewById(R.id.activity_rename_case_editText);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        titleBar.setTitle(title == null ? "" : title);
        titleBar.leftBack(this);
        titleBar.setRightText("保存");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The blank check uses trimmed text, so input of only spaces counts as empty, but
                // the text returned below keeps its spaces.
                if ("".equals(et_content.getText().toString().trim())) {
                    if ("姓名".equals(title)) {
                        showToast("姓名不能为空！");
                    }
                } else {
                    if ("姓名".equals(title)) {
                        Intent intent = new Intent();
                        intent.putExtra("content", et_content.getText().toString());
                        // Callers must match result code 10000 to read the new value from the
                        // "content" extra.
                        setResult(10000, intent);
                        finish();
                    }
                }
            }
        });
        et_content.setText(content == null ? "" : content);
        // Places the cursor after the pre-filled text so typing appends to it.
        et_content.setSelection(et_content.length());
        if ("姓名".equals(title)) {
            length = 5;
            et_content.setInputType(InputType.TYPE_CLASS_TEXT);
            et_content.setHint("请输入姓名");
            // The filter is added after setText, so pre-filled text longer than five characters
            // stays intact; only later typing is limited.
            et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }
}
