package com.zalbero.qilv.activity.service;

import com.zalbero.qilv.activity.circle.activity.QuizActivity;

/**
 * 在线咨询: sends a consultation to the service desk, the way QuizActivity asks a question. The optional extra
 * "title" is the support category picked before; it names the screen and goes with the consultation as its title.
 */
public class ServiceQuizActivity extends QuizActivity {

    @Override
    public void initData() {
        extraKey = "consult_title";
        // Without a "title" extra, extraValue stays null; only the screen title falls back.
        extraValue = getIntent().getStringExtra("title");
        titleBar.setTitle(extraValue != null ? extraValue : "在线咨询");
    }
}
