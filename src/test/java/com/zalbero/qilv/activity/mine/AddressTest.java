/*
 * Drives the address screens through their UI. AddressManageActivity lists the logged-in user's
 * addresses and starts EditAddressActivity. The edit screen's result is handed back with
 * receiveResult, and the list screen then sends it to the backend and reloads. Assertions check
 * both the visible rows and the store's "addresses" table. The region picker builds its columns
 * from the region data in the shared preferences, and each test starts with a fresh user logged
 * in.
 */
package com.zalbero.qilv.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.AddressBean;
import com.zalbero.qilv.view.CustomProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Addresses: the list, adding one with a region picked, editing, the default, deleting, and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * The user's memberid is the owner that the stored addresses carry.
     */
    private Store store;
    private JSONObject user;

    @Before
    public void logIn() throws Exception {
        StandIn.backend();
        store = StandIn.store();
        user = StandIn.user("张三");
        StandIn.logIn(user);
    }

    @After
    public void closeProgress() {
        // Closes a progress dialog a test may leave showing, so it does not carry into the next
        // test.
        CustomProgress.hideProgress();
    }

    @Test
    public void addAnAddressWithItsRegion() {
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        // The empty-list text appears once the first load has finished with no addresses.
        StandIn.waitFor(() -> StandIn.find(manage.getWindow().getDecorView(), "暂无收货地址") != null);
        // The title bar's right-hand text starts the edit screen for a new address.
        right(manage);
        Intent start = shadowOf(manage).getNextStartedActivity();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, start).setup().get();
        fill(edit, "李四", "13912345678", "建国路1号");
        // District index 1 under the first province and city gives 北京市 北京市 朝阳区, which is saved
        // below as the region ids 1, 2 and 4.
        pick(edit, 1);
        assertEquals("北京市 北京市 朝阳区", ((TextView) edit.findViewById(R.id.activity_editaddress_tv_address)).getText().toString());
        right(edit);
        // Robolectric does not return the edit screen's result on its own, so the test passes it
        // to the list screen, which saves the address and reloads.
        shadowOf(manage).receiveResult(start, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        StandIn.waitFor(() -> list(manage) != null && list(manage).getChildCount() == 1);
        assertEquals("添加成功", StandIn.lastToast());
        JSONObject saved = store.table("addresses").get(0);
        assertEquals("1 2 4 建国路1号 " + user.getString("memberid"), saved.getString("province") + " " + saved.getString("city")
                + " " + saved.getString("area") + " " + saved.getString("address") + " " + saved.getString("userid"));
        View row = list(manage).getChildAt(0);
        // A row keeps only the first three and last four digits of the phone, so 13912345678 shows
        // as 139****5678.
        assertEquals("139****5678", text(row, R.id.item_addressmanage_tv_phone));
        assertEquals("北京市北京市朝阳区建国路1号", text(row, R.id.item_addressmanage_tv_address));
    }

    @Test
    public void editSetTheDefaultAndDelete() {
        // Both addresses share the region ids 5, 6 and 7, which the edit screen shows joined with
        // 、. Home starts as the default.
        JSONObject home = address("家", "1");
        JSONObject office = address("公司", "0");
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        StandIn.waitFor(() -> list(manage) != null && list(manage).getChildCount() == 2);
        RecyclerView list = list(manage);

        // Edit the office: its street changes, its region stays.
        list.getChildAt(1).findViewById(R.id.item_addressmanage_ll_edit).performClick();
        Intent start = shadowOf(manage).getNextStartedActivity();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, start).setup().get();
        assertEquals("广东省、广州市、天河区", ((TextView) edit.findViewById(R.id.activity_editaddress_tv_address)).getText().toString());
        ((EditText) edit.findViewById(R.id.activity_editaddress_et_addressDetail)).setText("体育西路2号");
        right(edit);
        shadowOf(manage).receiveResult(start, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        StandIn.waitFor(() -> "修改成功".equals(StandIn.lastToast()));
        // The object returned by store.add is read again after the save and shows the backend's
        // update, with the area id 7 unchanged.
        assertEquals("体育西路2号 7", office.getString("address") + " " + office.getString("area"));
        assertEquals(2, store.table("addresses").size());

        // Waits for the reload after the edit before tapping the second row, the office.
        StandIn.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.item_addressmanage_ll_setmoren).performClick();
        StandIn.waitFor(() -> "设置成功".equals(StandIn.lastToast()));
        // Making the office the default clears the flag on home, giving 0 for home and 1 for
        // office.
        assertEquals("0 1", home.getString("isdefault") + " " + office.getString("isdefault"));

        list.getChildAt(0).findViewById(R.id.item_addressmanage_ll_delete).performClick();
        // The delete happens only after 确定 is tapped in the confirmation dialog.
        StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Waits on the adapter's item count as well as the toast, so the check covers the list's
        // data after the delete.
        StandIn.waitFor(() -> "删除成功".equals(StandIn.lastToast()) && list.getAdapter().getItemCount() == 1);
        assertEquals(1, store.table("addresses").size());
        assertNull(store.get("addresses", "id", home.getString("id")));
    }

    @Test
    public void theFormAndTheServerRefuseIncompleteAddresses() {
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class,
                new Intent().putExtra("type", true)).setup().get();
        // Each case fills whatever the earlier checks need, so one check fails per case, in this
        // order: empty name, empty phone, a ten-digit phone, a phone starting with 2, and no
        // region picked.
        String[][] cases = {{"", "13912345678", "x", "请填写姓名"}, {"李四", "", "x", "请填写手机号"},
                {"李四", "1391234567", "x", "手机号格式不正确"}, {"李四", "23912345678", "x", "手机号格式不正确"},
                {"李四", "13912345678", "x", "请填写地区信息"}};
        for (String[] c : cases) {
            fill(edit, c[0], c[1], c[2]);
            right(edit);
            assertEquals(c[3], StandIn.lastToast());
        }
        // The picker reads the region data saved in the shared preferences, so the test waits
        // until that data is there.
        StandIn.waitFor(() -> !"".equals(MyApplication.getInstance().getBaseSharePreference().readALLRegion()));
        pick(edit, 0);
        // A street of a single space counts as blank, and the refused form stays open.
        fill(edit, "李四", "13912345678", " ");
        right(edit);
        assertEquals("请填写街道门牌信息", StandIn.lastToast());
        assertFalse(edit.isFinishing());

        // The server refuses an address without its region, as the picker used to send them.
        AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        Intent start = new Intent(manage, EditAddressActivity.class);
        AddressBean bean = new AddressBean();
        bean.setName("李四");
        bean.setMobile("13912345678");
        bean.setProvinceId("");
        bean.setCityId("");
        bean.setAreaId("");
        bean.setIsdefault("0");
        bean.setAddress("建国路1号");
        // The list screen starts the edit screen for a result with request code 1, so the
        // hand-made result below has a matching intent.
        manage.startActivityForResult(start, 1);
        // The bean never passes the form's checks and reaches the backend with empty region ids.
        // The backend refuses it, and nothing is stored.
        shadowOf(manage).receiveResult(start, Activity.RESULT_OK, new Intent().putExtra("bean", bean));
        StandIn.waitFor(() -> "请选择所在地区".equals(StandIn.lastToast()));
        assertEquals(0, store.table("addresses").size());
    }

    @Test
    public void aCityWithoutDistrictsIsPicked() {
        // Region data with one province whose only city has no child list, so the district column
        // has nothing to pick.
        MyApplication.getInstance().getBaseSharePreference().saveALLRegion(
                "[{\"linkageid\":\"30\",\"title\":\"香港特别行政区\",\"child\":[{\"linkageid\":\"31\",\"title\":\"香港岛\"}]}]");
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class,
                new Intent().putExtra("type", true)).setup().get();
        edit.findViewById(R.id.activity_editaddress_tv_address).performClick();
        StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // With no district, the text ends in a space after the city, because province, city and an
        // empty district are joined by spaces.
        assertEquals("香港特别行政区 香港岛 ", ((TextView) edit.findViewById(R.id.activity_editaddress_tv_address)).getText().toString());
    }

    private static RecyclerView list(Activity manage) {
        return manage.findViewById(R.id.sctivity_addressmanage_rv);
    }

    /**
     * Writes an address for the logged-in user straight into the table, in region 5, 6, 7, with
     * isDefault set to "1" or "0". Returns the stored object, keyed by "id".
     */
    private JSONObject address(String street, String isDefault) {
        JSONObject address = new JSONObject(true);
        address.put("userid", user.getString("memberid"));
        address.put("name", "李四");
        address.put("mobile", "13912345678");
        address.put("province", "5");
        address.put("city", "6");
        address.put("area", "7");
        address.put("address", street);
        address.put("isdefault", isDefault);
        return store.add("addresses", "id", address);
    }

    /**
     * Types the name, phone and street into the form. The region is set only through pick.
     */
    private static void fill(Activity edit, String name, String phone, String street) {
        ((EditText) edit.findViewById(R.id.activity_editaddress_et_name)).setText(name);
        ((EditText) edit.findViewById(R.id.activity_editaddress_et_phone)).setText(phone);
        ((EditText) edit.findViewById(R.id.activity_editaddress_et_addressDetail)).setText(street);
    }

    /** Opens the region picker and takes the first province and city and the district at index district. */
    private static void pick(Activity edit, int district) {
        // Waits until the picker dialog and its 确定 button are up before reading the columns.
        edit.findViewById(R.id.activity_editaddress_tv_address).performClick();
        StandIn.waitFor(() -> StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> columns = new ArrayList<>();
        // Columns are collected in layout order, province then city then district, so index 2 is
        // the district column.
        collect(picker, columns);
        // These checks tie the picked indexes to the region data, and so to the region ids the
        // tests expect.
        assertEquals("北京市", columns.get(0).getDisplayedValues()[0]);
        assertEquals("广东省", columns.get(0).getDisplayedValues()[1]);
        columns.get(2).setValue(district);
        StandIn.find(picker, "确定").performClick();
    }

    /**
     * Gathers every NumberPicker under view, depth first, in child order.
     */
    private static void collect(View view, List<NumberPicker> columns) {
        if (view instanceof NumberPicker) {
            columns.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), columns);
            }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A tap on the title bar's right-hand text. */
    private static void right(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(2).performClick();
    }
}
