/*
 * Robolectric tests that drive the app through its UI, from launch, against a stub server. They
 * cover the main shell, a fresh bind by an administrator and the home page. Each test starts with
 * login(), which signs in and waits for the device list, and then clicks into the main screen.
 * device() takes one device's object out of the state JSON returned by stub("state"), so a test
 * can check what the app wrote to the server. The first test points "server.url" at an unreachable
 * address and later restores it, so its steps must run in the order written.
 */
package com.fennovel.hddparent.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.hddparent.AppTest;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.device.DeviceListActivity;
import com.fennovel.hddparent.pages.device.bind.ManualEnterAddDeviceActivity;
import com.fennovel.hddparent.pages.device.bind.ScanCodeAddDeviceActivity;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.pages.main.location.LocationActivity;
import com.fennovel.hddparent.pages.main.mine.administrator.BoundMemberActivity;
import com.fennovel.hddparent.pages.main.mine.card.alipay.InstructionActivity;
import com.fennovel.hddparent.pages.main.mine.card.family.FamilyNumberActivity;
import com.fennovel.hddparent.pages.main.mine.card.phone.PhoneBookActivity;
import com.fennovel.hddparent.pages.main.mine.card.sos.SosSettingActivity;
import com.fennovel.hddparent.pages.main.mine.disturb.mobile.MobileDoNotDisturbActivity;
import com.fennovel.hddparent.pages.main.mine.schedule.ClassScheduleActivity;
import com.fennovel.hddparent.pages.main.mine.security.SecurityGuardActivity;
import com.fennovel.hddparent.pages.main.mine.setting.SettingActivity;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;

/** #9 主框架与首页：三个标签与角标、权限、升级下载安装、网络恢复重载；管理员新绑定后的 SOS/电话本；首页设备卡、轮播、快捷入口 */
public class MainAndHomeTest extends AppTest {

    /**
     * IMEI1 is the card whose IMEI the home card shows after "明明" is picked. IMEI2 is typed in by
     * hand in the bind test.
     */
    static final String IMEI1 = "860000000000001", IMEI2 = "860000000000002";

    /** 新装的 App：看过引导，同意协议，用 13800138000 登录，停在设备列表 */
    void login() {
        // "isAgree" is not preset here, so the agreement dialog appears and is accepted by
        // clicking "同意".
        Hawk.put("first", false);
        launch();
        click(waitForText("同意"));
        type(R.id.edt_login_input_phone, "13800138000");
        type(R.id.edt_login_input_password, "123456");
        click(R.id.agree_check_box);
        click("登录");
        // Waiting for "明明" makes sure the list has loaded from the server before a test clicks
        // that entry.
        waitFor(DeviceListActivity.class);
        waitForText("明明");
    }

    /**
     * Returns null when the state has no object under that IMEI. Callers inside waitUntil lambdas
     * wrap its checked exception in a RuntimeException, because the lambda cannot throw it.
     */
    static JsonObject device(String imei) throws Exception {
        return stub("state").getAsJsonObject().getAsJsonObject("devices").getAsJsonObject(imei);
    }

    @Test
    public void mainShellTabsBadgesPermissionsUpdateAndNetwork() throws Exception {
        login();
        // 进主页时没有网：角标和升级都取不到
        System.setProperty("server.url", "http://127.0.0.1:1");
        click("明明");
        MainActivity main = waitFor(MainActivity.class);
        // 新装的 App 向系统申请存储和电话权限；用户拒绝（第一次拒绝不必说明）
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE), answerPermissions(false));
        // Lets the failed requests finish before the real URL is restored. Restoring it earlier
        // could let them reach the server and fill in the badges.
        advance(1000);
        System.setProperty("server.url", serverUrl);
        assertNull(main.mineBadge);
        assertNull(find("发现新版本"));
        // 网络恢复：重新取角标（待审核的申请、未读消息）
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow keeps every registered network callback. Calling onAvailable on each one
        // imitates the network coming back, and that makes the activity fetch the badges again
        // with the restored URL.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        waitUntil("badges", () -> main.mineBadge != null && main.messageBadge != null, TIMEOUT);

        // 连按两次返回退出
        back();
        assertEquals("再按一次退出程序", toast());
        back();
        // After the second back press the test's activity stack is empty, so the app has finished.
        assertTrue(stack.isEmpty());

        // 再次打开：系统再问，又被拒绝，弹窗说明；去授权后允许；升级提示（服务器 237 > 236）
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        launch();
        MainActivity main2 = waitFor(MainActivity.class);
        answerPermissions(false);
        waitForText("应用运行需要存储和电话权限");
        click("去授权");
        answerPermissions(true);
        assertNull(find("应用运行需要存储和电话权限"));

        // No stub("update", "ver", "236") is set in this test, so the server's own version is used
        // and the prompt appears once the network works.
        waitForText("发现新版本");
        assertEquals(1, ((TextView) view("立即更新")).getLineCount()); // 按钮的字一行显示完整
        screenshot("main-update");
        // The download target in the app's external Downloads directory; its size is checked after
        // the install intent appears.
        File apk = new File(main2.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "hedingding.apk");
        // Registers a total, free and available block count of 1000 each for that directory, so a
        // free-space query there reports room.
        ShadowStatFs.registerStats(apk.getParentFile(), 1000, 1000, 1000); // 手机有空间
        click("立即更新");
        // external collects intents that leave the app. The first one must be the package-install
        // intent, sent after the progress dialog reaches 100% and the file is 4096 bytes.
        waitUntil("install", () -> !external.isEmpty(), TIMEOUT);
        Intent install = external.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("100%", main2.progressDialog.percentView.getText().toString());
        assertEquals(4096, apk.length());

        // 三个标签切换页面
        click("消息");
        waitForText("班级通知");
        // The device card belongs to the home tab. Its absence on the messages tab shows that the
        // home page is removed or hidden, not just covered.
        assertNull(find(R.id.current_bind_user_ll));
        click("我的");
        waitForText("学生资料");
        click("首页");
        waitForText("IMEI：" + IMEI1);
        assertNull(find("班级通知"));

        // 在“我的”时页面重建：恢复的旧页面撤下，只显示首页一页，标签也在首页
        click("我的");
        // Recreating the top activity while "我的" is selected imitates a configuration change;
        // sync() returns the new MainActivity.
        stack.get(stack.size() - 1).c.recreate();
        MainActivity main3 = (MainActivity) sync();
        // Counts the fragments in the main container that are not hidden. Restored old fragments
        // left visible would make the count greater than 1.
        long shown = main3.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_main_fragment && !f.isHidden()).count();
        assertEquals(1, shown);
        assertEquals(R.id.menu_main_navigation_location, main3.bnvMainNavigationBar.getSelectedItemId());
    }

    /**
     * Returns the first view with that id, or null, through the predicate overload of find.
     */
    View find(int id) { return find(v -> v.getId() == id); }

    @Test
    public void freshBindAsAdminWritesSosAndPhoneBook() throws Exception {
        // Pins the server's update version to 236 so that no update dialog covers the screens this
        // test clicks through.
        stub("update", "ver", "236");
        login();
        // Grants the camera permission up front, so no permission request stops the scan page
        // before "手动输入" is clicked.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click("添加设备");
        waitFor(ScanCodeAddDeviceActivity.class);
        click("手动输入");
        waitFor(ManualEnterAddDeviceActivity.class);
        type(R.id.edt_manual_enter_imei, IMEI2);
        click(R.id.btn_manual_enter_add);
        waitFor(MainActivity.class);
        // The app writes the numbers after it lands on MainActivity, so the test polls the server
        // state until slot "3" exists.
        waitUntil("phone book rewritten", () -> {
            try { return device(IMEI2).getAsJsonObject("slots").has("3"); } catch (Exception e) { throw new RuntimeException(e); }
        }, TIMEOUT);
        JsonObject slots = device(IMEI2).getAsJsonObject("slots");
        // After the bind, slot "2" holds the logged-in number, and slot "3" pairs the name "管理员"
        // with that same number.
        assertEquals("13800138000", slots.getAsJsonArray("2").get(0).getAsString());
        assertEquals("管理员", slots.getAsJsonArray("3").get(0).getAsString());
        assertEquals("13800138000", slots.getAsJsonArray("3").get(1).getAsString());
    }

    @Test
    public void homeCardBannerAndShortcuts() throws Exception {
        stub("update", "ver", "236");
        login();
        click("明明");
        waitFor(MainActivity.class);
        // Waiting for the online state makes sure the device data has loaded before the card's
        // fields are checked.
        waitForText("在线");
        assertNotNull(find("示范实验小学"));
        assertNotNull(find("IMEI：" + IMEI1));
        assertNotNull(find("85%"));
        screenshot("home");
        // 头像：服务器的照片（占位图是个灰色圆形）
        waitUntil("avatar", () -> ((ImageView) view(R.id.iv_mine_card_avatar)).getDrawable() instanceof BitmapDrawable, TIMEOUT);

        // 轮播：点开链接
        waitUntil("banner", () -> find(R.id.banner_pic) != null, TIMEOUT);
        click(R.id.banner_pic);
        // The banner click sends an intent outside the app; the first captured external intent
        // must carry the banner's link.
        assertEquals("https://www.edu.example/activity", external.get(0).getDataString());

        // 快捷入口
        Object[][] tiles = {{"电话本", PhoneBookActivity.class}, {"亲情号码", FamilyNumberActivity.class}, {"SOS号码", SosSettingActivity.class},
                {"安全守护", SecurityGuardActivity.class}, {"定位", LocationActivity.class}, {"上课免打扰", MobileDoNotDisturbActivity.class},
                {"课程表", ClassScheduleActivity.class}, {"绑定成员", BoundMemberActivity.class}, {"设置", SettingActivity.class}};
        for (Object[] t : tiles) {
            click((String) t[0]);
            waitFor((Class<? extends Activity>) t[1]);
            back();
            waitFor(MainActivity.class);
        }
        // Each row holds the button label, the command name that must appear in the device's
        // "commands" on the server, and the toast that shows success.
        for (String[] cmd : new String[][]{{"远程重启", "sendPowerOn", "重启成功！"}, {"远程关机", "sendShutDown", "关机成功！"}}) {
            click(cmd[0]);
            waitFor(InstructionActivity.class);
            click(R.id.btn_instruction_button);
            waitUntil(cmd[1], () -> {
                // Serialising the array to text and searching it matches the command whatever
                // shape each entry has.
                try { return device(IMEI1).getAsJsonArray("commands").toString().contains(cmd[1]); } catch (Exception e) { throw new RuntimeException(e); }
            }, TIMEOUT);
            waitUntil(cmd[2], () -> cmd[2].equals(toast()), TIMEOUT); // 等“正在…”的等待框关掉、结果提示出来再返回
            back();
            waitFor(MainActivity.class);
        }
        // 关机后回到首页显示离线；设备卡按 20 秒的定时刷新：电量变了
        waitForText("离线");
        // Changes the stub's battery level while the home page stays open. The 30-second wait
        // covers one 20-second refresh, with time to spare.
        stub("device", "imei", IMEI1, "electricity", "15");
        waitUntil("15%", () -> find("15%") != null, 30_000);
        assertNull(find("发现新版本")); // 服务器没有更新的版本
        // 点设备卡进设备列表
        click(R.id.current_bind_user_ll);
        waitFor(DeviceListActivity.class);
    }
}
