/*
 * Drives the parent app through the student card's phone book, family numbers, SOS numbers and
 * remote card commands, then checks what the server stored for the card. Each test starts with
 * openMine, which logs in and opens the "我的" page for IMEI. It then clicks, types and waits
 * through AppTest helpers, asserting on toasts, on-screen text and the server state read back by
 * device() and slot(). In the "slots" object, slot "1" is the phone book as name/number pairs, "3"
 * the family numbers as relationship/number pairs, and "2" the SOS numbers alone. The Contacts
 * provider is registered under the contacts authority so the pick-from-address-book step has a
 * contact to query.
 */
package com.fennovel.hddparent.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.hddparent.AppTest;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.main.mine.card.StudentCardSettingActivity;
import com.fennovel.hddparent.pages.main.mine.card.alipay.InstructionActivity;
import com.fennovel.hddparent.pages.main.mine.card.family.FamilyNumberActivity;
import com.fennovel.hddparent.pages.main.mine.card.phone.AddOrEditPhoneNumberActivity;
import com.fennovel.hddparent.pages.main.mine.card.phone.PhoneBookActivity;
import com.fennovel.hddparent.pages.main.mine.card.phone.relationship.RelationshipChooseActivity;
import com.fennovel.hddparent.pages.main.mine.card.sos.SosSettingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** #13 电话本、亲情号码、SOS 号码、学生卡指令（重置支付宝密码、关机、重启），从“我的”页和首页快捷入口进入。 */
public class CardNumbersTest extends AppTest {

    /**
     * Card every test works on: openMine logs in to it, and device() looks up its record in the
     * server state by this key.
     */
    static final String IMEI = "860000000000001";

    @Test
    public void phoneBookAddEditDelete() throws Exception {
        openMine();
        click(scrollTo(R.id.bbv_mine_phone_book));
        waitFor(PhoneBookActivity.class);
        // 13700137000 is 妈妈's number, already on the server; seeing it means the list has loaded
        // before anything is added.
        waitForText("13700137000");

        // 添加：选关系“爷爷”，输入号码
        click("添加号码");
        waitFor(AddOrEditPhoneNumberActivity.class);
        click(R.id.ll_add_phone_number_name);
        waitFor(RelationshipChooseActivity.class);
        click("爷爷");
        waitFor(AddOrEditPhoneNumberActivity.class);
        type(R.id.edt_add_phone_number_number, "13600136000");
        click("保存");
        waitFor(PhoneBookActivity.class);
        waitForText("13600136000");

        // 添加：自定义关系名，号码从通讯录选（联系人 7 有两个号码，选其一）
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        click("添加号码");
        click(R.id.ll_add_phone_number_name);
        click("自定义");
        type(R.id.edt_dialog_custom_relationship_name, "小姨");
        click(R.id.tv_dialog_custom_relationship_save);
        waitFor(AddOrEditPhoneNumberActivity.class);
        click(R.id.iv_add_phone_number_contact);
        // external collects the intents the app sent outward; the newest one is the pick request,
        // which is answered below with a contact URI ending in 7, the id Contacts knows.
        Intent pick = external.get(external.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf((Activity) current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // Contact 7 offers two numbers; picking the mobile one shows the app stripping the +86
        // prefix, spaces and dashes, which yields the 13512345678 asserted next.
        click(waitForText("+86 135-1234-5678"));
        assertEquals("13512345678", ((android.widget.EditText) view(R.id.edt_add_phone_number_number)).getText().toString());
        click("保存");
        waitFor(PhoneBookActivity.class);
        waitForText("小姨");
        // Pairs keep their order: the two new entries take the third and fourth pairs after 爸爸 and
        // 妈妈.
        assertEquals(Arrays.asList("爸爸", "13800138000", "妈妈", "13700137000", "爷爷", "13600136000", "小姨", "13512345678"), slot("1").subList(0, 8));

        // 编辑妈妈的号码，再在编辑页删除爷爷
        click("妈妈");
        waitFor(AddOrEditPhoneNumberActivity.class);
        type(R.id.edt_add_phone_number_number, "13700137009");
        click("保存");
        waitFor(PhoneBookActivity.class);
        waitForText("13700137009");
        click("爷爷");
        waitFor(AddOrEditPhoneNumberActivity.class);
        click("删除");
        click(R.id.tv_dialog_general_confirm);
        waitFor(PhoneBookActivity.class);
        assertEquals("删除成功", toast());
        // 在列表上删除爸爸
        waitUntil("爷爷 gone", () -> find("爷爷") == null && find("小姨") != null, TIMEOUT);
        RecyclerView list = view(R.id.rv_phone_number_list);
        // Row 0 is 爸爸; this deletes from the list row's own icon rather than from the edit page.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_member_management_delete));
        click(R.id.tv_dialog_general_confirm);
        waitUntil("爸爸 gone", () -> find("爸爸") == null && find("小姨") != null, TIMEOUT);
        // After both deletes the first pair is blank, 小姨 sits in the third pair and the fourth
        // pair is blank, so the slot keeps its length.
        assertEquals(Arrays.asList("", "", "妈妈", "13700137009", "小姨", "13512345678", "", ""), slot("1").subList(0, 8));

        // 增、改、删发出的参数一样长：20 个位置
        int sent = 0;
        // Every command the device received is kept in "commands" as one string; only
        // "sendInstruction 1" ones belong to the phone book.
        for (JsonElement c : device().getAsJsonArray("commands")) {
            String s = c.getAsString();
            if (!s.startsWith("sendInstruction 1 ")) continue;
            // The 18 characters cut from the front are exactly the "sendInstruction 1 " prefix.
            String param = s.substring(18, s.length() - 20); // 去掉末尾的“ yyyy-MM-dd HH:mm:ss”
            // A limit of -1 keeps trailing empty fields, so blank slots still count toward the 20;
            // passing s as the message prints the whole command on failure.
            assertEquals(s, 20, param.split(";", -1).length);
            sent++;
        }
        // Five sends: two adds, one edit and two deletes.
        assertEquals(5, sent);
    }

    @Test
    public void familyNumbersShownEditedAndSaved() throws Exception {
        openMine();
        click(scrollTo(R.id.bbv_mine_family_number));
        waitFor(FamilyNumberActivity.class);
        waitForText("管理员");
        assertNotNull(find("13800138000"));
        // The family-number page reuses the SOS list's id; row 0 is the admin, row 1 is typed in,
        // row 2 comes from the phone book.
        RecyclerView rows = view(R.id.rv_sos_setting_list);
        type(row(rows, 1, R.id.edt_family_number_relationship), "奶奶");
        type(row(rows, 1, R.id.edt_family_number_phone), "13500135000");
        // 第三行从电话本选“妈妈”
        click(row(rows, 2, R.id.iv_family_book));
        // The second phone-book entry on the wheel is 妈妈, which is why 13700137000 ends up in the
        // third pair.
        pickSecond(waitFor(R.id.wv_picker_view));
        click("完成");
        click("保存");
        waitUntil("saved", () -> "设置成功".equals(toast()), TIMEOUT);
        assertEquals(Arrays.asList("管理员", "13800138000", "奶奶", "13500135000", "妈妈", "13700137000"), slot("3"));
    }

    @Test
    public void sosNumbersTypedOrFromPhoneBook() throws Exception {
        openMine();
        // Reaches SOS through the shortcut on the location tab instead of the "我的" list.
        click(R.id.menu_main_navigation_location); // 首页快捷入口
        click(waitForText("SOS号码"));
        waitFor(SosSettingActivity.class);
        waitForText("13800138000");
        RecyclerView rows = view(R.id.rv_sos_setting_list);
        type(row(rows, 1, R.id.edt_family_number_phone), "12#");
        click("保存");
        // "12#" is refused, and slot "2" still holding only the admin number shows nothing was
        // stored.
        waitUntil("refused", () -> "设置失败：号码格式错误".equals(toast()), TIMEOUT);
        assertEquals(Arrays.asList("13800138000"), slot("2"));

        type(row(rows, 1, R.id.edt_family_number_phone), "075512345678");
        click(row(rows, 2, R.id.iv_family_book));
        pickSecond(waitFor(R.id.wv_picker_view));
        click("完成");
        click("保存");
        waitUntil("saved", () -> "设置成功".equals(toast()), TIMEOUT);
        assertEquals(Arrays.asList("13800138000", "075512345678", "13700137000"), slot("2"));
    }

    @Test
    public void cardCommandsResetPowerOffReboot() throws Exception {
        openMine();
        click(scrollTo(R.id.bbv_mine_more_setting));
        waitFor(StudentCardSettingActivity.class);
        waitForText("重置支付宝密码");
        RecyclerView offered = view(R.id.rv_student_card_setting_list);
        // The list shows only what the server offers; three items here.
        assertEquals(3, offered.getAdapter().getItemCount()); // 服务器给的三项
        click("重置支付宝密码");
        waitFor(InstructionActivity.class);
        // Opening the instruction page must not send anything; the command log stays empty until
        // the button is pressed.
        assertTrue(device().getAsJsonArray("commands").size() == 0); // 打开页面不发指令，按按钮才发
        click("重置密码");
        waitUntil("reset", () -> "密码重置成功！".equals(toast()), TIMEOUT);
        back();

        click(R.id.bbv_student_card_close);
        waitFor(InstructionActivity.class);
        click(R.id.btn_instruction_button);
        waitUntil("off", () -> "关机成功！".equals(toast()), TIMEOUT);
        // The server marks the card offline after shutdown; the reboot below brings it back
        // online.
        assertEquals("offline", device().get("status").getAsString());
        back();
        // Two backs leave the instruction page and the card settings page, returning to the main
        // screen.
        back();

        click(R.id.menu_main_navigation_location); // 首页的“远程重启”
        click(waitForText("远程重启"));
        waitFor(InstructionActivity.class);
        click(R.id.btn_instruction_button);
        waitUntil("reboot", () -> "重启成功！".equals(toast()), TIMEOUT);
        assertEquals("online", device().get("status").getAsString());
        List<String> sent = new ArrayList<>();
        // split(" ")[0] keeps only the command name, dropping arguments and the timestamp.
        for (JsonElement c : device().getAsJsonArray("commands")) sent.add(c.getAsString().split(" ")[0]);
        assertEquals(Arrays.asList("resetAlipay", "sendShutDown", "sendPowerOn"), sent);
    }

    // ---------------------------------------------------------------- 用户的几步

    /** 通讯录：联系人 7 有两个号码 */
    public static class Contacts extends ContentProvider {
        /**
         * Reports a successful start so the provider can serve queries right away.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Phone-table URIs get numbers only when the selection ends in "=7", so contact 7 has two
         * numbers and any other id none; all other URIs return one contact row whose id is the
         * URI's last segment and HAS_PHONE_NUMBER is "1".
         */
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER, Phone.TYPE});
                if (sel.endsWith("=7")) c.addRow(new Object[]{"+86 135-1234-5678", Phone.TYPE_MOBILE});
                if (sel.endsWith("=7")) c.addRow(new Object[]{"0755 8888 1234", Phone.TYPE_WORK});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            c.addRow(new Object[]{uri.getLastPathSegment(), "1"});
            return c;
        }
        /**
         * The write and type operations do nothing: null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** 家长登录，在设备列表选 001，进“我的”页 */
    private void openMine() throws Exception {
        // logInTo chooses the card after login; waiting for "IMEI: " plus the card shows that card
        // is now current on the "我的" page.
        logInTo("13800138000", IMEI);
        click(R.id.menu_main_navigation_mine);
        waitForText("IMEI: " + IMEI);
    }

    private static View row(RecyclerView rv, int position, int id) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so position must be
        // on screen.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** 滚轮上点中间下面一行（第二项） */
    private void pickSecond(View wheel) {
        // 70% of the height lands one row below the wheel's centre line; a down and up 50 ms apart
        // at the same point reads as a tap, and sync lets the wheel settle on the new item.
        float y = wheel.getHeight() * 0.7f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        sync();
    }

    private static JsonObject device() throws IOException {
        // The "state" stub returns the whole server state; devices are keyed by IMEI.
        return stub("state").getAsJsonObject().getAsJsonObject("devices").getAsJsonObject(IMEI);
    }

    /**
     * Copies the slot array into a new list of strings so it can be compared with Arrays.asList.
     */
    private static List<String> slot(String id) throws IOException {
        List<String> out = new ArrayList<>();
        for (JsonElement e : device().getAsJsonObject("slots").getAsJsonArray(id)) out.add(e.getAsString());
        return out;
    }
}
