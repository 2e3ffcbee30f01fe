/*
 * Three tests each post one word to the echo handler registered in @Before and expect "echo " plus
 * that word. The first posts through the static AsyncHttpUtil.post, the second through an
 * AsyncHttpUtil instance that reports to an IUpdateUI, and the third through
 * RequestUtils.sendPostRequest. Every callback writes into the shared answer field, and each test
 * waits until its callback has run.
 */
package com.zalbero.qilv.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.utils.http.ExceptionType;
import com.zalbero.qilv.utils.http.IUpdateUI;
import com.zalbero.qilv.utils.requestutils.RequestUtils;
import com.zalbero.qilv.utils.requestutils.ResultCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import standin.Backend;

import static org.junit.Assert.assertEquals;

/** The app's two HTTP clients reach a server and hand its answer to their callbacks. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /**
     * Failure callbacks also write here, so a wait still ends and the assertion shows what went
     * wrong.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();

    @Before
    public void echoServer() throws Exception {
        // Answers with "echo " and the word parameter; "loopj" gives "echo loopj".
        StandIn.backend().on("echo", req -> "echo " + req.p("word"));
    }

    @Test
    public void asyncHttpUtilPostsAndHandsOnTheAnswer() {
        RequestParams params = new RequestParams();
        params.put("word", "loopj");
        // The three tests post to different hosts with the same m=echo query and expect this same
        // handler's answer.
        AsyncHttpUtil.post("http://app.example/api.php?m=echo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, String content) {
                answer.set(content);
            }
        });
        StandIn.waitFor(() -> answer.get() != null);
        assertEquals("echo loopj", answer.get());
    }

    @Test
    public void asyncHttpUtilInstanceUpdatesItsScreen() {
        RequestParams params = new RequestParams();
        params.put("word", "screen");
        AtomicReference<String> finished = new AtomicReference<>();
        new AsyncHttpUtil<>(RuntimeEnvironment.getApplication(), String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String s) {
                answer.set(s);
            }

            @Override
            public void sendFail(ExceptionType type) {
                answer.set("failed " + type);
            }

            @Override
            public void finish() {
                finished.set("yes");
            }
        }).post("http://app.server.example/api.php?m=echo", params, false);
        // The test waits for finish, not for answer, so updata or sendFail must run before finish
        // for the assertion to see a value.
        StandIn.waitFor(() -> finished.get() != null);
        assertEquals("echo screen", answer.get());
    }

    @Test
    public void requestUtilsPostsAndHandsOnTheAnswer() {
        // Parameters go in as a map rather than as RequestParams.
        RequestUtils.sendPostRequest(RuntimeEnvironment.getApplication(), "http://api.example/api.php?m=echo",
                Collections.singletonMap("word", "okhttp"), new ResultCallBack() {
                    @Override
                    public void onNetWorkNo() {
                        answer.set("no network");
                    }

                    @Override
                    public void onSuccess(String resultDesc) {
                        answer.set(resultDesc);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        answer.set("failed " + e);
                    }
                });
        StandIn.waitFor(() -> answer.get() != null);
        assertEquals("echo okhttp", answer.get());
    }
}
