/*
 * Drives the "Mine" tab end to end through the UI and checks each result both on screen and in the
 * stub server's JSON state, which stub("state") returns. openMine logs in and lands on device card
 * 001, and openInfo goes one step further into the child-information page, so each test starts
 * from a known screen. The refused and save helpers type into the first EditText they find and
 * press the save button. The touch helpers dispatch raw MotionEvents for gestures that the shared
 * click helpers do not cover. The photo helpers answer the album and camera intents that the app
 * sends out, and then wait for the uploaded address to change on the server.
 */
package com.fennovel.hddparent.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.hddparent.AppTest;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.clipimage.ClipImageActivity;
import com.fennovel.hddparent.pages.adapter.MineCardRecyclerAdapter;
import com.fennovel.hddparent.pages.device.DeviceListActivity;
import com.fennovel.hddparent.pages.device.bind.ScanCodeAddDeviceActivity;
import com.fennovel.hddparent.pages.device.studentinfo.DeviceStudentInfoActivity;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.pages.main.mine.card.idCard.IdCardSettingActivity;
import com.fennovel.hddparent.pages.main.mine.info.BabyInformationActivity;
import com.fennovel.hddparent.pages.main.mine.info.BabyNameActivity;
import com.fennovel.hddparent.pages.main.mine.info.BabyPhoneNumberActivity;
import com.fennovel.hddparent.pages.main.mine.info.BabyStudentNameActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** 我的页：设备卡片、学生资料与证件、孩子信息（头像、昵称、姓名、学生卡号码、性别、班级）。 */
public class MineAndInfoTest extends AppTest {

    /**
     * IMEI1 is the card the parent picks at login, and IMEI3 is a second card that some tests bind
     * to the same phone.
     */
    static final String PHONE = "13800138000", IMEI1 = "860000000000001", IMEI3 = "860000000000003";

    @Test
    public void deviceCardsSwitchAddRefreshAndUnbind() throws Exception {
        // Binds a second card to the parent before the app starts, so the card list opens with
        // 001, 003 and the "add device" tile.
        stub("bind", "imei", IMEI3, "phone", PHONE);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        openMine();
        RecyclerView cards = view(R.id.rv_mine_device_list);
        assertNotNull(find("证件信息")); // 001 的证件状态为 3
        // Swiping the card list also switches the current device that is stored under the Hawk key
        // "imei".
        swipeLeft(cards);
        assertEquals(IMEI3, Hawk.get("imei"));
        assertNull(find("证件信息")); // 003 没有证件
        swipeLeft(cards); // 到“添加新设备”：它不成为当前设备
        assertEquals(IMEI3, Hawk.get("imei"));
        click("添加新设备");
        waitFor(ScanCodeAddDeviceActivity.class);
        back();
        click(R.id.menu_main_navigation_location); // 首页跟着换成 003
        waitForText("学生03");
        click(R.id.menu_main_navigation_mine);

        // 服务器上又绑了三张卡：下拉刷新后 5 张，添加卡只提示上限
        for (String imei : new String[]{"860000000000004", "860000000000005", "860000000000006"}) {
            // Each new card needs a device record and a binding to the parent's phone before the
            // pull-to-refresh can show it.
            stub("device", "imei", imei);
            stub("bind", "imei", imei, "phone", PHONE);
        }
        pullDown(view(R.id.srf_mine_device_refresh));
        // Six adapter items means five real cards plus the trailing "add new device" tile.
        waitUntil("5 cards", () -> cards.getAdapter().getItemCount() == 6, TIMEOUT);
        // Four more swipes move to the last real card. The "imei" check after them confirms that
        // the add tile never becomes the current device.
        for (int i = 0; i < 4; i++) swipeLeft(cards);
        assertEquals("860000000000006", Hawk.get("imei"));
        click("添加新设备");
        // At five bound cards, tapping the add tile only shows the limit toast, and the app stays
        // on MainActivity instead of opening the scanner.
        assertEquals("最多只能绑定5台设备", toast());
        assertTrue(current() instanceof MainActivity);

        click(scrollTo(R.id.bbv_mine_student_card_unbinding));
        click(R.id.tv_dialog_general_confirm);
        waitFor(DeviceListActivity.class);
        waitForText("IMEI: " + IMEI1);
        // After unbinding, the device list has to be the only activity left, so every earlier
        // screen was finished.
        assertEquals(1, stack.size());
        // Checks on the server that no binding for card 006, the one that was current and just
        // unbound, remains.
        for (JsonElement b : stub("state").getAsJsonObject().getAsJsonArray("bindings")) {
            assertNotEquals("860000000000006", b.getAsJsonObject().get("imei").getAsString());
        }
    }

    @Test
    public void studentRecordAndIdCard() throws Exception {
        openMine();
        click("学生资料");
        waitFor(DeviceStudentInfoActivity.class);
        waitForText("张小明");
        back();
        click("证件信息");
        waitFor(IdCardSettingActivity.class);
        // The seeded ID-card record fills the form, so its number is on screen before any edit.
        assertNotNull(find("440304201501011234"));
        // An empty name is checked before anything is sent, so the save is refused with a toast
        // and the screen stays open.
        type(R.id.edt_name, "");
        click("保存");
        assertEquals("请输入姓名", toast());
        type(R.id.edt_name, "张明");
        click(R.id.idcard_type_spinner);
        View item = view("护照");
        ListView list = (ListView) item.getParent();
        // Picks "Passport" the way a Spinner's popup does, by clicking an item in its ListView.
        // Clicking the row view alone would not reach the Spinner's item listener.
        list.performItemClick(item, list.getPositionForView(item), 0);
        type(R.id.edt_idcard_num, "E12345678");
        click("保存");
        waitFor(MainActivity.class);
        JsonObject card = device(IMEI1).getAsJsonObject("idCard");
        assertEquals("张明", card.get("name").getAsString());
        assertEquals("E12345678", card.get("number_id").getAsString());
        // On the server, choosing a passport is stored as type 2.
        assertEquals(2, card.get("type").getAsInt());
    }

    @Test
    public void avatarFromAlbumAndCameraIsCroppedAndUploaded() throws Exception {
        openInfo();
        // Keeps the seeded photo address, so the upload that follows can be detected as a change.
        String seed = student("photoAddr");
        // 相册：Android 13 起无需存储权限
        click("头像");
        click("从相册选择");
        // Answers the app's ACTION_PICK with a file Uri that points to a solid red 300x200 JPEG.
        answer(Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(photo(0xFFFF0000))));
        waitFor(ClipImageActivity.class);
        click("确定");
        waitFor(BabyInformationActivity.class);
        String first = waitForPhotoChange(seed);
        // 相机：照片写到 EXTRA_OUTPUT
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click("头像");
        click("拍照");
        Intent camera = sent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The app reads the taken picture back through the Uri it put in EXTRA_OUTPUT. Registering
        // a blue JPEG stream for that Uri has to happen before the result is delivered.
        shadowOf(app.getContentResolver()).registerInputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new FileInputStream(photo(0xFF0000FF)));
        answer(MediaStore.ACTION_IMAGE_CAPTURE, null);
        waitFor(ClipImageActivity.class);
        click("确定");
        waitFor(BabyInformationActivity.class);
        // This waits against the first upload's address, not the seed, so the second crop and
        // upload must produce yet another address.
        String second = waitForPhotoChange(first);
        back();
        RecyclerView cards = view(R.id.rv_mine_device_list);
        // Going back to the Mine tab, the first card in the adapter must show the new avatar
        // address that the second upload left on the server.
        waitUntil("new avatar on the card", () -> second.equals(((MineCardRecyclerAdapter) cards.getAdapter()).getItem(0).getHeadimg()), TIMEOUT);
    }

    @Test
    public void nicknameStudentNameAndSimAreCheckedAndSaved() throws Exception {
        openInfo();
        click("宝贝昵称");
        waitFor(BabyNameActivity.class);
        refused("小明!", "名称格式不正确");
        // A nickname of seven characters is already refused as too long.
        refused("小明小明小明小", "昵称过长！");
        save("小明");
        waitFor(BabyInformationActivity.class);
        shows("小明");
        assertEquals("小明", student("nickName"));
        click("宝贝昵称"); // 昵称可以清空
        save("");
        waitFor(BabyInformationActivity.class);
        // serverStudent is used here because the wait lambda cannot throw the IOException that
        // student declares.
        waitUntil("nickname cleared", () -> serverStudent("nickName").isEmpty(), TIMEOUT);

        click("学生卡号码");
        waitFor(BabyPhoneNumberActivity.class);
        refused("", "请输入手机号");
        // An 11-digit requirement is not the only check: this 10-digit number that starts with 2
        // is refused as malformed.
        refused("2371234567", "请输入正确的手机号");
        save("13712345678");
        waitFor(BabyInformationActivity.class);
        shows("13712345678");
        assertEquals("13712345678", student("sim"));

        click("学生姓名");
        waitFor(BabyStudentNameActivity.class);
        refused("张 明", "名称格式不正确");
        save("张晓明");
        waitFor(BabyInformationActivity.class);
        shows("张晓明");
        assertEquals("张晓明", student("studentName"));
        // Saving a new student name must not send the phone number that was held before the edit,
        // so the number stored a step earlier survives.
        assertEquals("13712345678", student("sim")); // 改名不把旧号码发回
    }

    @Test
    public void genderAndClassDialogsSave() throws Exception {
        openInfo();
        click("性别");
        click("女");
        waitUntil("sex", () -> "女".equals(serverStudent("sex")), TIMEOUT);
        shows("女");

        click("年级班级");
        // grade and klass are the two wheel views of the grade/class dialog. The class wheel is
        // looked up only after the grade wheel has appeared.
        View grade = waitFor(R.id.wv_class_change_grade), klass = view(R.id.wv_class_change_class);
        tapBelowMiddle(grade); // 二年级（服务器的年级表）
        tapBelowMiddle(klass); // 二(2)班
        click(R.id.btn_class_change_done);
        shows("二(2)班");
        // The server stores the class by id, and "c202" is the id behind the chosen grade and
        // class.
        assertEquals("c202", student("classId"));
        assertEquals("女", student("sex")); // 班级单独保存

        click("学生姓名"); // 改名不把旧的性别、班级发回
        save("张晓明");
        waitFor(BabyInformationActivity.class);
        shows("张晓明");
        assertEquals("女", student("sex"));
        assertEquals("c202", student("classId"));
    }

    @Test
    public void classRowWithoutServerClassListClosesTheWaitingDialog() throws Exception {
        // Re-registers card 001 under a school with no class list, so the class request finds
        // nothing to show.
        stub("device", "imei", IMEI1, "schoolId", "s9"); // 学校没有班级表
        openInfo();
        click("年级班级");
        // One window root means only the activity is left, so the waiting dialog was dismissed
        // even though the class list never loaded.
        waitUntil("waiting dialog closed", () -> roots().size() == 1, TIMEOUT);
        click("性别");
        // The page stays usable after that: the gender dialog still opens and shows its options.
        assertNotNull(find("女"));
    }

    // ---------------------------------------------------------------- 用户的几步

    /** 家长登录，在设备列表选 001，进“我的”页 */
    private void openMine() throws Exception {
        // logInTo signs in as PHONE and picks IMEI1. The final wait on the card text makes sure
        // the card list has loaded before a test starts tapping.
        logInTo(PHONE, IMEI1);
        click(R.id.menu_main_navigation_mine);
        waitForText("IMEI: " + IMEI1);
    }

    /** 点卡片上的“修改资料”进宝贝信息 */
    private void openInfo() throws Exception {
        // Waits for the student name so the information page has finished loading its data, not
        // just its layout.
        openMine();
        click("修改资料");
        waitFor(BabyInformationActivity.class);
        waitForText("张小明");
    }

    /**
     * The same Activity instance must still be current after the toast, proving the value was
     * refused locally and the editor page did not finish.
     */
    private void refused(String value, String message) {
        Activity screen = current();
        type(find(v -> v instanceof EditText), value);
        click("保存");
        assertEquals(message, toast());
        assertSame(screen, current());
    }

    /**
     * Does no waiting or checking. Callers wait for the next screen or check a toast themselves.
     */
    private void save(String value) {
        type(find(v -> v instanceof EditText), value);
        click("保存");
    }

    /** 屏幕上出现字完全相同的控件 */
    private void shows(String text) {
        // Requires a view whose label is exactly the text, so a longer label that merely contains
        // it does not count.
        waitUntil("\"" + text + "\"", () -> find(v -> label(v).equals(text)) != null, TIMEOUT);
    }

    private void pullDown(View v) {
        // The drag starts near the top, at 10% of the height, and goes down to 60%. For a view
        // 1000 px high it runs from y 100 to y 600.
        float x = v.getWidth() / 2f, y0 = v.getHeight() * 0.1f, y1 = v.getHeight() * 0.6f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Ten MOVE events, 30 ms apart, each 1/10 of the distance further down (50 px per step in
        // that example). A single jump could be read as something other than a pull.
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, y1, 0));
        // Lets the refresh listener fire and the list reload within half a second of test time.
        advance(500);
    }

    /** 滚轮上点中间下面的一行 */
    private void tapBelowMiddle(View wheel) {
        // At 70% of the height the tap falls on the row just below the wheel's centred row.
        float y = wheel.getHeight() * 0.7f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // DOWN and UP come 50 ms apart at the same spot, so the wheel sees a tap, not a drag or
        // fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        sync();
    }

    /** App 发给相册/相机的 Intent */
    private Intent sent(String action) {
        // Scans from the newest intent backwards, so the latest one with that action wins when the
        // same action was sent twice, as "avatar" is tapped twice.
        for (int i = external.size() - 1; i >= 0; i--) if (action.equals(external.get(i).getAction())) return external.get(i);
        throw new AssertionError("no " + action + " sent\n" + screen());
    }

    /** 相册/相机应用答复 RESULT_OK */
    private void answer(String action, Intent data) {
        // Delivers RESULT_OK for the app's most recent intent with this action to whichever
        // activity is on top, then syncs so the result handler runs.
        shadowOf((Activity) current()).receiveResult(sent(action), Activity.RESULT_OK, data);
        sync();
    }

    private File photo(int color) throws IOException {
        // 300x200 ARGB_8888 filled with one colour. The colour only tells the two uploads apart.
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // The file is created in the app's cache directory, so it is readable through a file Uri.
        File f = File.createTempFile("photo", ".jpg", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private String waitForPhotoChange(String old) throws Exception {
        // The first wait is for the server copy to change. Reading student() directly would throw
        // out of the lambda, so serverStudent is used.
        waitUntil("uploaded photo", () -> !old.equals(serverStudent("photoAddr")), TIMEOUT);
        // The second wait is for the waiting dialog to close, so the page has reloaded before the
        // address is read and returned.
        waitUntil("info reloaded", () -> roots().size() == 1, TIMEOUT); // 等待框收起
        String now = student("photoAddr");
        assertTrue(now, now.endsWith(".jpg")); // 裁剪后的 JPEG
        return now;
    }

    private static JsonObject device(String imei) throws IOException {
        // Reads devices[imei] out of the stub server's state on every call, so it always reflects
        // the latest writes.
        return stub("state").getAsJsonObject().getAsJsonObject("devices").getAsJsonObject(imei);
    }

    private static String student(String field) throws IOException {
        // Always reads card IMEI1's student record, because every info test works on that card.
        return device(IMEI1).getAsJsonObject("student").get(field).getAsString();
    }

    /**
     * Turns the checked IOException into an AssertionError, so this can be used inside wait
     * lambdas.
     */
    private static String serverStudent(String field) {
        try {
            return student(field);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
