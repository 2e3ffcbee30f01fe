/*
 * Registers an echo handler and posts through the static AsyncHttpUtil.post with an inline handler
 * that the test keeps no reference to. It then loops for up to 15 seconds, sleeping, requesting
 * garbage collection and idling the main looper until the answer arrives. Finally it checks the
 * echoed text.
 */
package com.zalbero.qilv.utils;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbero.qilv.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpUtilTest {

    /** loopj holds the handler weakly once the request is done; the answer must still arrive after a collection. */
    @Test
    public void anAnswerSurvivesAGarbageCollection() throws Exception {
        StandIn.backend().on("echo", req -> "echo " + req.p("word"));
        AtomicReference<String> answer = new AtomicReference<>();
        RequestParams params = new RequestParams();
        params.put("word", "kept");
        // Nothing in the test holds this handler, so only references inside the HTTP client keep
        // it reachable.
        AsyncHttpUtil.post("http://app.example/api.php?m=echo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, String content) {
                answer.set(content);
            }
        });
        // Each round sleeps 100 ms, requests a collection, then runs queued main-looper work,
        // where a delivered answer would be handled.
        long end = System.currentTimeMillis() + 15000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            System.gc();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After a timeout, answer is still null and this assertion fails.
        assertEquals("echo kept", answer.get());
    }
}
