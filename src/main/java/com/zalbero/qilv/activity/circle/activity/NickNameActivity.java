/*
 * Edits one short text value, chosen by the int extra type, and returns it to the caller. initView
 * sets the title and input type for that type and fills the field from the primary_name extra. It
 * keeps a delete icon visible only while the field has text. The title bar's right text confirms
 * the edit: it puts the text under "name", sets a result code that depends on the type, and
 * finishes. Types 1 and 5 refuse blank input and stay open with a toast instead.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;

public class NickNameActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.et_nickname)
    EditText etNickname;
    @Bind(R.id.img_delete)
    ImageView imgDelete;
    /**
     * Starting text from the caller; null or empty means the field starts blank with the delete
     * icon hidden.
     */
    private String primary_name = null;
    /**
     * Selects the title, input type and result code; it is 0 when the extra is absent, which
     * matches no case.
     */
    private int type;
    /**
     * Result codes for type 1 and type 5. Every other type returns its own number as the result
     * code, so type 3 returns 3.
     */
    public static int resulteNikeCODE = 257;//昵称
    public static int resulteNameCODE = 258;//姓名

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_nickname);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleBar.leftBack(this);
        imgDelete.setOnClickListener(this);
        titleBar.setRightText("确定");

        Intent intent = getIntent();
        primary_name = intent.getStringExtra("primary_name");
        type = intent.getIntExtra("type", 0);
        // Types 4 to 8 also limit the field to one line, and type 4 uses the phone keypad. An
        // unknown type leaves the layout's own title and input type unchanged.
        switch (type) {
            case 1:
                etNickname.setInputType(InputType.TYPE_CLASS_TEXT);
                titleBar.setTitle("个人昵称");
                break;
            case 2:
                etNickname.setInputType(InputType.TYPE_CLASS_TEXT);
                titleBar.setTitle("企业名称");
                break;
            case 3:
                etNickname.setInputType(InputType.TYPE_CLASS_TEXT);
                titleBar.setTitle("详细地址");
                break;
            case 4:
                etNickname.setInputType(InputType.TYPE_CLASS_PHONE);
                etNickname.setMaxLines(1);
                titleBar.setTitle("联系电话");
                break;
            case 5:
                etNickname.setInputType(InputType.TYPE_CLASS_TEXT);
                etNickname.setMaxLines(1);
                titleBar.setTitle("姓名");
                break;

            case 6:
                etNickname.setInputType(InputType.TYPE_CLASS_TEXT);
                etNickname.setMaxLines(1);
                titleBar.setTitle("活动名称");
                break;

            case 7:
                etNickname.setInputType(InputType.TYPE_CLASS_TEXT);
                etNickname.setMaxLines(1);
                titleBar.setTitle("团队名称");
                break;
            case 8:
                etNickname.setInputType(InputType.TYPE_CLASS_TEXT);
                etNickname.setMaxLines(1);
                titleBar.setTitle("备注");
                break;
        }

        if (primary_name == null || primary_name.equals("")) {
            imgDelete.setVisibility(View.GONE);
            etNickname.setText("");
        } else {
            imgDelete.setVisibility(View.VISIBLE);
            etNickname.setText(primary_name);
            // Placing the cursor after the last character lets the user keep typing at the end of
            // an existing value; for a 5-character name, the selection is 5.
            etNickname.setSelection(primary_name.length());
        }
        // The watcher is added after the starting text is set, so that setText does not reach it.
        // From here on, each edit shows or hides the icon by whether the text is empty.
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().equals("")) {
                    imgDelete.setVisibility(View.GONE);
                } else {
                    imgDelete.setVisibility(View.VISIBLE);
                }

            }
        });

        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With type 0 or any unknown type no case matches, so the activity finishes
                // without calling setResult.
                switch (type) {
                    case 1:
                        // Trimming only decides validity. "  " counts as blank and shows the
                        // toast, while " abc " passes and is returned untrimmed.
                        if (!TextUtils.isEmpty(etNickname.getText().toString().trim())) {
                            Intent mIntent = new Intent();
                            mIntent.putExtra("name", etNickname.getText().toString());
                            // 设置结果，并进行传送
                            setResult(resulteNikeCODE, mIntent);
                        } else {

                            NickNameActivity.this.showToast("请完善您的昵称信息！");
                            // Returning here skips finish, so the user stays on the page to
                            // correct the input.
                            return;

                        }
                        break;
                    case 2:
                        // Types 2, 3, 4, 6, 7 and 8 accept any text, including an empty string.
                        Intent mIntent2 = new Intent();
                        mIntent2.putExtra("name", etNickname.getText().toString());
                        // 设置结果，并进行传送
                        setResult(2, mIntent2);
                        break;
                    case 3:
                        Intent mIntent3 = new Intent();
                        mIntent3.putExtra("name", etNickname.getText().toString());
                        // 设置结果，并进行传送
                        setResult(3, mIntent3);
                        break;
                    case 4:
                        Intent mIntent4 = new Intent();
                        mIntent4.putExtra("name", etNickname.getText().toString());
                        // 设置结果，并进行传送
                        setResult(4, mIntent4);
                        break;
                    case 5:
                        if (!TextUtils.isEmpty(etNickname.getText().toString().trim())) {
                            Intent mIntent5 = new Intent();
                            mIntent5.putExtra("name", etNickname.getText().toString());
                            // 设置结果，并进行传送
                            setResult(resulteNameCODE, mIntent5);

                        } else {
                            NickNameActivity.this.showToast("请完善您的姓名信息！");
                            return;
                        }
                        break;

                    case 6:

                        Intent mIntent6 = new Intent();
                        mIntent6.putExtra("name", etNickname.getText().toString());
                        // 设置结果，并进行传送
                        setResult(6, mIntent6);
                        break;
                    case 7:
                        Intent mIntent7 = new Intent();
                        mIntent7.putExtra("name", etNickname.getText().toString());
                        // 设置结果，并进行传送
                        setResult(7, mIntent7);
                        break;
                    case 8:
                        Intent mIntent8 = new Intent();
                        mIntent8.putExtra("name", etNickname.getText().toString());
                        // 设置结果，并进行传送
                        setResult(8, mIntent8);
                        break;
                }


                finish();
            }
        });
    }


    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delete:
                // Clearing the text fires the watcher, which hides the delete icon again.
                etNickname.setText("");
                break;

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        hideInputMethod();
    }

    @Override
    protected void onDestroy() {
        // Fields are unbound before super.onDestroy; after this they are null and must not be
        // touched by late callbacks.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
