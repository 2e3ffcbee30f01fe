/*
 * Exercises the personal card screens against the test backend. EditPersonalInfoActivity loads the
 * logged-in user's profile, edits it and saves it. PersonalInfoActivity shows the card with the
 * user's circles. ChangeMainCircleActivity, MyRenameActivity, LookCardFromWebActivity and
 * EditCompanyInfoActivity are opened from these screens. Screens started for a result get their
 * answer through receiveResult, because Robolectric does not run the started activity or return
 * its result by itself. Saves are checked on the user object built before each test, which
 * reflects what the backend stored.
 */
package com.zalbero.qilv.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.LookCardFromWebActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.view.CustomProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card (edit with a new avatar, view), the circles joined and the main one, and the company record. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    private Store store;
    private JSONObject user;

    /**
     * Each test starts with a fresh backend and the user 张三 logged in.
     */
    @Before
    public void logIn() throws Exception {
        StandIn.backend();
        store = StandIn.store();
        user = StandIn.user("张三");
        // Job, email and company are set before logging in, so the edit screen loads them as its
        // starting values.
        user.put("job", "律师");
        user.put("email", "zs@example.com");
        user.put("companyName", "甲公司");
        // Creates the user's own circle 甲圈. Later tests treat it as the user's main circle, read
        // through circleid, and as the circle whose company record the user may submit.
        StandIn.circle("甲圈", user);
        StandIn.logIn(user);
    }

    @After
    public void closeProgress() {
        // Closes a progress dialog a test may leave showing.
        CustomProgress.hideProgress();
    }

    @Test
    public void editTheCardWithANewAvatarAndSeeIt() throws Exception {
        Activity edit = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        EditText job = edit.findViewById(R.id.edt_personal_info_place);
        // The job text arriving shows that the profile has loaded into the form.
        StandIn.waitFor(() -> "律师".equals(job.getText().toString()));
        assertEquals("张三 13800000001", field(edit, R.id.edt_personal_info_name) + " " + field(edit, R.id.edt_personal_info_phone));
        job.setText("合伙人");
        ((EditText) edit.findViewById(R.id.edt_personal_info_company)).setText("乙公司");

        // The avatar: picked from the album, cropped, uploaded on save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.activity_personal_info_linearLayout_portrait).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择").performClick();
        Intent album = shadowOf(edit).getNextStartedActivity();
        // A 60 by 60 PNG written to the cache directory serves as the picked picture. Its path is
        // returned below under the "uri" extra with result code 23.
        File picture = new File(edit.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(album, 23, new Intent().putExtra("uri", picture.getPath()));
        // The picked picture makes the edit screen start the crop screen. After 确定, the crop
        // screen's result comes back the same way.
        Intent cropping = shadowOf(edit).getNextStartedActivity();
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        StandIn.find(crop.getWindow().getDecorView(), "确定").performClick();
        shadowOf(edit).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        edit.findViewById(R.id.btn_personal_info_save).performClick();
        StandIn.waitFor(edit::isFinishing);
        assertEquals("保存成功", StandIn.lastToast());
        // The save uploads the cropped picture. The avatar becomes a path under /upload/, the
        // store holds a file for it, and the preferences keep the same path.
        assertTrue(user.getString("avatar").startsWith("/upload/"));
        assertNotNull(store.file(user.getString("avatar")));
        assertEquals(user.getString("avatar"), MyApplication.getInstance().getBaseSharePreference().readAvatar());
        // The email was not touched and survives the save unchanged.
        assertEquals("合伙人 乙公司 zs@example.com", user.getString("job") + " " + user.getString("companyName") + " " + user.getString("email"));

        Activity card = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The card screen loads the saved profile, and its job field shows when that load has
        // finished.
        StandIn.waitFor(() -> "合伙人".equals(field(card, R.id.tv_place)));
        assertEquals("张三 乙公司 zs@example.com", field(card, R.id.tv_name) + " " + field(card, R.id.tv_personal_card_company)
                + " " + field(card, R.id.tv_personal_card_email));
    }

    @Test
    public void aCancelledOrUnwrittenPhotoLeavesTheAvatarAndTheSaveWorks() throws Exception {
        // The user already has an avatar, which neither failed photo may replace.
        user.put("avatar", "/upload/a.png");
        Activity edit = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        StandIn.waitFor(() -> "律师".equals(field(edit, R.id.edt_personal_info_place)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.activity_personal_info_linearLayout_portrait).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The first camera attempt is cancelled. The second returns OK with no data, as when no
        // photo was written.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_CANCELED, null);
        edit.findViewById(R.id.activity_personal_info_linearLayout_portrait).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, null);
        // Runs the work that the OK result posted to the main looper, then waits for any progress
        // dialog to close before saving.
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.waitFor(() -> !CustomProgress.dialogIshowing());

        edit.findViewById(R.id.btn_personal_info_save).performClick();
        StandIn.waitFor(edit::isFinishing);
        assertEquals("保存成功", StandIn.lastToast());
        // Neither attempt changed the stored avatar.
        assertEquals("/upload/a.png", user.getString("avatar"));
    }

    @Test
    public void theAvatarChoiceStillTakesAPhotoAfterARotation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller keeps hold of the activity so that recreate can replace it as a rotation
        // would. After that, controller.get() returns the new instance.
        ActivityController<EditPersonalInfoActivity> controller = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup();
        StandIn.waitFor(() -> "律师".equals(field(controller.get(), R.id.edt_personal_info_place)));
        controller.get().findViewById(R.id.activity_personal_info_linearLayout_portrait).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Recreated while the avatar dialog is open. The latest dialog is tapped only after the
        // new instance has loaded, and the camera intent must come from that new instance.
        controller.recreate();
        StandIn.waitFor(() -> "律师".equals(field(controller.get(), R.id.edt_personal_info_place)));
        StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void theNameRowRenamesTheCard() {
        user.put("avatar", "/upload/a.png");
        Activity edit = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        StandIn.waitFor(() -> "张三".equals(field(edit, R.id.edt_personal_info_name)));
        // The name row opens MyRenameActivity with the current name as its content.
        edit.findViewById(R.id.activity_personal_info_linearLayout_name).performClick();
        Intent renaming = shadowOf(edit).getNextStartedActivity();
        Activity rename = Robolectric.buildActivity(MyRenameActivity.class, renaming).setup().get();
        EditText name = rename.findViewById(R.id.activity_rename_case_editText);
        assertEquals("张三", name.getText().toString());
        // Gives the rename screen a focused view before confirming, as the rename test below also
        // does.
        shadowOf(rename).setCurrentFocus(name);
        name.setText("张三丰");
        right(rename);
        // The rename screen's result code and intent are passed back unchanged. The new name
        // reaches the user once the card is saved.
        shadowOf(edit).receiveResult(renaming, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        edit.findViewById(R.id.btn_personal_info_save).performClick();
        StandIn.waitFor(edit::isFinishing);
        assertEquals("张三丰", user.getString("realname"));
    }

    @Test
    public void theCardRefusesAnEmptyNameAndABadEmail() {
        user.put("avatar", "/upload/a.png");
        Activity edit = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.edt_personal_info_name);
        StandIn.waitFor(() -> "张三".equals(name.getText().toString()));
        // A single space counts as an empty name.
        name.setText(" ");
        edit.findViewById(R.id.btn_personal_info_save).performClick();
        StandIn.waitFor(() -> "请填写姓名".equals(StandIn.lastToast()));
        name.setText("张三丰");
        ((EditText) edit.findViewById(R.id.edt_personal_info_email)).setText("zs-example.com");
        edit.findViewById(R.id.btn_personal_info_save).performClick();
        StandIn.waitFor(() -> "邮箱格式不正确".equals(StandIn.lastToast()));
        assertFalse(edit.isFinishing());
        // Neither refused save reached the backend, so the name and email are still the ones set
        // up.
        assertEquals("张三 zs@example.com", user.getString("realname") + " " + user.getString("email"));
    }

    @Test
    public void renameKeepsFiveCharactersAndRefusesNone() {
        Activity rename = Robolectric.buildActivity(MyRenameActivity.class,
                new Intent().putExtra("title", "姓名").putExtra("content", "张三")).setup().get();
        EditText name = rename.findViewById(R.id.activity_rename_case_editText);
        shadowOf(rename).setCurrentFocus(name);
        name.setText("");
        right(rename);
        assertEquals("姓名不能为空！", StandIn.lastToast());
        // Six characters are cut to the first five, so 欧阳青青子衿 becomes 欧阳青青子, returned with result
        // code 10000.
        name.setText("欧阳青青子衿");
        right(rename);
        assertEquals(10000, shadowOf(rename).getResultCode());
        assertEquals("欧阳青青子", shadowOf(rename).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void pickAnotherMainCircle() throws Exception {
        JSONObject second = StandIn.circle("乙圈", StandIn.user("李四"));
        // The user joins 李四's circle 乙圈 with "0", and member holds that membership's utid.
        JSONObject member = StandIn.join(second, user, "0");
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        PersonalInfoActivity card = controller.get();
        LinearLayout circles = card.findViewById(R.id.ll_personal_card_circle);
        StandIn.waitFor(() -> circles.getChildCount() == 2);
        assertEquals("甲圈 乙圈", field(circles.getChildAt(0), R.id.personal_circle_name) + " " + field(circles.getChildAt(1), R.id.personal_circle_name));
        // The main-circle tag is hidden on 乙圈's row while 甲圈 is still the main circle.
        assertEquals(View.GONE, circles.getChildAt(1).findViewById(R.id.tv_main_circle_tag).getVisibility());

        card.findViewById(R.id.tv_personal_card_change_circle).performClick();
        Activity change = Robolectric.buildActivity(ChangeMainCircleActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        // The change screen counts the user's circles, here 甲圈 and 乙圈.
        assertEquals("你的账号加入了2个圈子", field(change, R.id.tv_main_circle_num));
        RecyclerView rows = change.findViewById(R.id.recycler_circle_list);
        StandIn.waitFor(() -> rows.getChildCount() == 2);
        // Choosing the second row, 乙圈, makes it the main circle and closes the screen.
        rows.getChildAt(1).findViewById(R.id.tv_change_circle).performClick();
        StandIn.waitFor(change::isFinishing);
        assertEquals("设置成功", StandIn.lastToast());
        // The user's circleid and utid now point at 乙圈 and at the membership made above.
        assertEquals(second.getString("teamid") + " " + member.getString("utid"), user.getString("circleid") + " " + user.getString("utid"));

        // Pausing and resuming reloads the card. The rows keep their order, the tag moves to 乙圈's
        // row, and the preferences keep the new utid.
        controller.pause().resume();
        StandIn.waitFor(() -> circles.getChildCount() == 2
                && circles.getChildAt(1).findViewById(R.id.tv_main_circle_tag).getVisibility() == View.VISIBLE);
        assertEquals(member.getString("utid"), MyApplication.getInstance().getBaseSharePreference().readUtid());
    }

    @Test
    public void aCircleRowOpensItsCardPage() throws Exception {
        Activity card = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        LinearLayout circles = card.findViewById(R.id.ll_personal_card_circle);
        StandIn.waitFor(() -> circles.getChildCount() == 1);
        // Tapping the only circle row opens the card page for the user's membership in a WebView.
        circles.getChildAt(0).performClick();
        Activity page = Robolectric.buildActivity(LookCardFromWebActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        // The page URL carries the membership's utid. Fetching that same URL from the backend
        // gives the user's name, job and company.
        assertEquals("https://app.server.example/index.php?m=h5.card&utid=" + user.getString("utid"),
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(StandIn.fetch(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl()).contains("<h1>张三</h1><p>律师</p><p>甲公司</p>"));
        // The share bar is shown on this page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_share).getVisibility());
    }

    @Test
    public void aRefusedCardLeavesNoCirclesToChange() {
        // These login details make the backend answer the card load with 请先登录.
        StandIn.loggedIn("99", "nobody");
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        StandIn.waitFor(() -> "请先登录".equals(StandIn.lastToast()));
        // Resuming runs the card load again, and the tap below waits until no progress dialog is
        // showing.
        controller.pause().resume();
        StandIn.waitFor(() -> !CustomProgress.dialogIshowing());
        controller.get().findViewById(R.id.tv_personal_card_change_circle).performClick();
        // With no circles loaded, the change button answers with a toast.
        assertEquals("您还未加入圈子", StandIn.lastToast());
    }

    @Test
    public void theManagerEditsTheCompanyRecord() throws Exception {
        JSONObject company = new JSONObject(true);
        // The company record is looked up by teamid, which is the user's main circle.
        company.put("teamid", user.getString("circleid"));
        company.put("enterprise_name", "甲公司");
        company.put("license_no", "91110000");
        store.table("companies").add(company);
        Activity edit = Robolectric.buildActivity(EditCompanyInfoActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.company_name_et);
        StandIn.waitFor(() -> "甲公司".equals(name.getText().toString()));
        assertEquals("91110000", field(edit, R.id.company_license_no_et));
        name.setText("");
        right(edit);
        // An empty company name is refused with a toast.
        assertEquals("请输入企业名称", StandIn.lastToast());
        name.setText("甲律师事务所");
        right(edit);
        StandIn.waitFor(edit::isFinishing);
        // The submitted record keeps its new name and gets authentication "0".
        assertEquals("甲律师事务所 0", company.getString("enterprise_name") + " " + company.getString("authentication"));

        // A plain member may look but not submit.
        JSONObject member = StandIn.user("王五");
        // 王五 joins the same circle with "0" and takes its utid and circleid, so the company screen
        // loads the same record for him.
        member.put("utid", StandIn.join(store.get("circles", "teamid", user.getString("circleid")), member, "0").getString("utid"));
        member.put("circleid", user.getString("circleid"));
        StandIn.logIn(member);
        Activity other = Robolectric.buildActivity(EditCompanyInfoActivity.class).setup().get();
        StandIn.waitFor(() -> "甲律师事务所".equals(field(other, R.id.company_name_et)));
        right(other);
        // Only the circle's manager may submit, and the refusal leaves the screen open.
        StandIn.waitFor(() -> "只有圈子管理员可以提交企业信息".equals(StandIn.lastToast()));
        assertFalse(other.isFinishing());
    }

    /**
     * Reads the text of the TextView with the given id. The overload below reads it from a view
     * instead, such as a circle row.
     */
    private static String field(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String field(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Taps the third child of the title bar, the right-hand text these screens use to confirm or
     * submit.
     */
    private static void right(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(2).performClick();
    }
}
