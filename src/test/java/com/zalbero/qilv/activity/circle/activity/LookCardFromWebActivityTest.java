/*
 * Opens a member's card web page as its owner and checks the screen around the page: the URL it
 * loads, how tel: links are handled, sharing to WeChat friends and the share count written to the
 * store. A second test opens the card with role "1", edits the owner's name from the title bar and
 * checks that the returning result reloads the page. Both tests set up the backend, a user with a
 * circle and a login before building the activity.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's card page: shown, its phone links dialled, shared with the card's share info, the share counted. */
@RunWith(RobolectricTestRunner.class)
public class LookCardFromWebActivityTest {

    @Test
    public void showsTheCardAndSharesIt() throws Exception {
        Store store = StandIn.backend().store;
        JSONObject boss = StandIn.user("王经理");
        StandIn.circle("旅游圈", boss);
        StandIn.logIn(boss);
        String url = "http://app.server.example/index.php?m=h5.card&utid=" + boss.getString("utid");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookCardFromWebActivity.class)
                .putExtra("url", url).putExtra("utid", boss.getString("utid"));
        LookCardFromWebActivity card = Robolectric.buildActivity(LookCardFromWebActivity.class, intent).setup().get();
        WebView web = card.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The WebViewClient handles tel: links itself and returns true, starting a dial intent
        // with the same URI instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13800000001"));
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13800000001"), dial.getData());

        // Sharing waits until the loading dialog is dismissed, the point by which the card's share
        // info is expected to have arrived.
        StandIn.waitFor(() -> {
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading != null && !loading.isShowing();
        });
        card.findViewById(R.id.ll_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.shape_wx).performClick();
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
        // The title is the owner's name followed by 的名片, the text is the circle name, and the link
        // is the card page URL with anything appended after it.
        assertEquals("王经理的名片", shared.getTitle());
        assertEquals("旅游圈", shared.getText());
        assertTrue(shared.getUrl().startsWith(url));
        StandIn.waitFor(() -> !store.table("counts").isEmpty());
        JSONObject count = store.table("counts").get(0);
        assertEquals("wxfriend", count.getString("channel"));
        // Member id and data id are joined so that one assertion checks both that the count names
        // the sharing member and that it names the card's utid.
        assertEquals(boss.getString("memberid") + " " + boss.getString("utid"), count.getString("memberid") + " " + count.getString("dataid"));
    }

    @Test
    public void theManagerEditsTheCardAndThePageReloads() throws Exception {
        StandIn.backend();
        JSONObject boss = StandIn.user("王经理");
        boss.put("avatar", "/upload/a.png");
        StandIn.circle("旅游圈", boss);
        StandIn.logIn(boss);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookCardFromWebActivity.class)
                .putExtra("url", "http://app.server.example/index.php?m=h5.card").putExtra("utid", boss.getString("utid")).putExtra("role", "1");
        // Opened with role "1", the card's title bar has an action at its third child that opens
        // EditPersonalInfoActivity.
        LookCardFromWebActivity card = Robolectric.buildActivity(LookCardFromWebActivity.class, intent).setup().get();
        ((ViewGroup) card.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        Intent editing = shadowOf(card).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(EditPersonalInfoActivity.class, editing).setup().get();
        EditText name = edit.findViewById(R.id.edt_personal_info_name);
        // The edit screen fills the name field asynchronously, so the test waits for the loaded
        // name before overwriting it.
        StandIn.waitFor(() -> "王经理".equals(name.getText().toString()));
        name.setText("王总");
        edit.findViewById(R.id.btn_personal_info_save).performClick();
        StandIn.waitFor(edit::isFinishing);
        // The saved name shows up in the user's own JSONObject, so the store holds that same
        // object.
        assertEquals("王总", boss.getString("realname"));
        // The edit screen's result code is handed back with no data, and the card must reload its
        // page exactly once.
        shadowOf(card).receiveResult(editing, shadowOf(edit).getResultCode(), null);
        assertEquals(1, shadowOf((WebView) card.findViewById(R.id.web_view)).getReloadInvocations());
    }
}
