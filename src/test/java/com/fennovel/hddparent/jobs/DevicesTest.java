/*
 * Tests the device list and card binding, mixing UI steps in the app with direct HTTP calls that
 * act as a second user on another phone. api() posts form fields to serverUrl + "/api", asserts
 * the reply's code is 0 and returns its data; token() and pendingApply() build on it so the admin
 * can approve, refuse or inspect applications between UI steps. Touch gestures are built from
 * MotionEvents (pullDown for swipe refresh, nextOnWheel for picker wheels), and scan() skips the
 * camera by calling the scanner's registered delegate through reflection. The tests rely on the
 * server's starting data: ADMIN already holds CARD1, and OTHER has a pending application on CARD1
 * that ADMIN can see.
 */
package com.fennovel.hddparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.hddparent.AppTest;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.device.DeviceListActivity;
import com.fennovel.hddparent.pages.device.bind.ManualEnterAddDeviceActivity;
import com.fennovel.hddparent.pages.device.bind.ScanCodeAddDeviceActivity;
import com.fennovel.hddparent.pages.device.refuse.RefuseApplyListActivity;
import com.fennovel.hddparent.pages.device.studentinfo.DeviceStudentInfoActivity;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.pages.start.login.LoginActivity;
import com.fennovel.hddparent.view.BarInputButtonView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * 设备：设备列表（选择、下拉刷新、退出登录）、扫码/手输绑定、向管理员申请、录入与修改学生资料、被拒绝的申请。
 */
public class DevicesTest extends AppTest {

    /**
     * ADMIN is CARD1's admin in the starting data; OTHER starts with no bound device and shows the
     * empty list.
     */
    static final String ADMIN = "13800138000", OTHER = "13900139000";
    /**
     * CARD2 binds straight to the main page, while CARD3 first asks for a student record.
     */
    static final String CARD1 = "860000000000001", CARD2 = "860000000000002", CARD3 = "860000000000003";

    /** 设备列表 → 添加设备（相机权限已给）→ 扫码页 */
    void openScanner() {
        // Granting first lets 添加设备 open the scanner with no system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click("添加设备");
        waitFor(ScanCodeAddDeviceActivity.class);
    }

    /** 摄像头认出一个码：扫码库把结果交给页面登记的 QRCodeView.Delegate */
    void scan(String code) throws Exception {
        // mDelegate is private in QRCodeView, so reflection fetches the delegate the page
        // registered; calling onScanQRCodeSuccess feeds it a decoded result the same way the
        // library does after a real scan.
        QRCodeView box = current().findViewById(R.id.zxv_scan_code_box);
        java.lang.reflect.Field f = QRCodeView.class.getDeclaredField("mDelegate");
        f.setAccessible(true);
        ((QRCodeView.Delegate) f.get(box)).onScanQRCodeSuccess(code);
        sync();
    }

    /** 手指在控件上往下拉 */
    void pullDown(View v) {
        // Twenty moves of 40 px, 20 ms apart, drag from y=10 to y=810; advance(500) then lets the
        // refresh run and the list reload.
        float x = v.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, 810, 0));
        advance(500);
    }

    /** 另一部手机上的用户（如管理员）直接访问服务器，返回 data */
    static JsonElement api(String... kv) throws Exception {
        // Each key is followed by its value, URL-encoded as UTF-8; the loop needs i + 1 in range,
        // so an odd last key is dropped.
        StringBuilder body = new StringBuilder("ver=1");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl + "/api").openConnection();
        c.setDoOutput(true);
        // Closing the output stream finishes the request body before getInputStream reads the
        // reply.
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject env = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // The whole envelope is the failure message, so a server error shows its code and text.
        assertEquals(env.toString(), 0, env.get("code").getAsInt());
        return env.get("data");
    }

    static String token(String phone) throws Exception {
        // Every account logs in with 123456 here; only the token is kept for later calls.
        return api("method", "login", "phone", phone, "password", "123456").getAsJsonObject().get("token").getAsString();
    }

    /** 管理员看到的、别人申请绑定他设备的记录（type 1） */
    static JsonObject pendingApply(String adminToken) throws Exception {
        // Returns the first type-1 entry, or null when the admin has none.
        for (JsonElement e : api("method", "selectAllApplyList", "token", adminToken).getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsInt() == 1) return e.getAsJsonObject();
        }
        return null;
    }

    // J9/J10：空列表 → 管理员通过申请 → 下拉刷新出现设备 → 选中进主页 → 点设备卡回列表 → 退出登录
    @Test
    public void pickDeviceRefreshAndLogOut() throws Exception {
        logIn(OTHER);
        waitForText("暂无设备");
        String admin = token(ADMIN);
        // Status "1" approves OTHER's application; the list does not update by itself, hence the
        // pull-down that follows.
        api("method", "updateStatusById", "token", admin, "applyId", pendingApply(admin).get("id").getAsString(), "status", "1");

        pullDown(view(R.id.srl_device_list_load));
        click(waitForText("IMEI: " + CARD1));
        waitFor(MainActivity.class);
        // Hawk "imei" holds the card chosen as current.
        assertEquals(CARD1, Hawk.get("imei"));
        waitForText("明明");

        click(R.id.current_bind_user_ll);
        waitFor(DeviceListActivity.class);
        click("退出");
        click("确定");
        waitFor(LoginActivity.class);
        assertNull(Hawk.get("token"));
        assertNull(Hawk.get("imei"));
        // Logging out clears the token and card and leaves only the login page on the stack.
        assertEquals(1, stack.size());
    }

    // J11：扫码：认不出的码、?imei= 链接、数字串（截到 15 位）；5 台设备后不能再加
    @Test
    public void bindByScanningAndTheFiveDeviceLimit() throws Exception {
        logIn(ADMIN);
        waitForText("IMEI: " + CARD1);
        click("添加设备"); // 系统问相机权限：拒绝时 App 提示去设置开启，再点时允许
        // Denies the system prompt; the app answers with a dialog pointing to settings, which is
        // cancelled before trying again.
        answerPermissions(false);
        waitForText("相机权限已被拒绝");
        click("取消");
        click("添加设备");
        answerPermissions(true);
        waitFor(ScanCodeAddDeviceActivity.class);
        scan("hello");
        assertEquals("未识别到有效的设备IMEI", toast());
        // The imei query parameter is taken from the link; CARD1 is already ADMIN's, so it is
        // refused as already bound.
        scan("https://card.example/bind?imei=" + CARD1 + "&from=box");
        advance(100);
        waitUntil("already-bound toast", () -> "您已绑定该设备".equals(toast()), TIMEOUT);
        advance(1000);
        // 17 digits are cut to the first 15, giving CARD2, which then binds.
        scan(CARD2 + "99");
        waitFor(MainActivity.class);
        assertEquals(CARD2, Hawk.get("imei"));
        assertEquals("绑定成功", toast());

        String t = token(ADMIN);
        // Creates three more cards on the server and binds them through the API; with CARD1 and
        // CARD2 that makes five.
        for (String imei : new String[]{"860000000000004", "860000000000005", "860000000000006"}) {
            stub("device", "imei", imei);
            api("method", "addStudent", "token", t, "imei", imei, "schoolId", "s1", "classId", "c101", "name", "学生" + imei.charAt(14));
            api("method", "insertUserDeviceRelation", "token", t, "imei", imei);
        }
        click(R.id.current_bind_user_ll);
        waitFor(DeviceListActivity.class);
        RecyclerView list = view(R.id.rv_device_list);
        // The list loads asynchronously, so the count is awaited rather than read once.
        waitUntil("5 devices", () -> list.getAdapter().getItemCount() == 5, TIMEOUT);
        click("添加设备");
        assertEquals("最多只能绑定5台设备", toast());
        // At the limit, the button only shows a toast and the page stays the same.
        assertTrue(current() instanceof DeviceListActivity);
    }

    // J12：手输 IMEI：长度不对被拒；新卡绑定成功，本人成为管理员
    @Test
    public void bindByTypingTheImei() throws Exception {
        logIn(ADMIN);
        waitForText("IMEI: " + CARD1);
        openScanner();
        click("手动输入");
        waitFor(ManualEnterAddDeviceActivity.class);
        // Ten digits are not a known card; the server answers 设备不存在 and the page stays open.
        type(R.id.edt_manual_enter_imei, "8600000000");
        click("添加设备");
        waitUntil("refusal", () -> "设备不存在".equals(toast()), TIMEOUT);
        assertTrue(current() instanceof ManualEnterAddDeviceActivity);

        type(R.id.edt_manual_enter_imei, CARD2);
        click("添加设备");
        waitFor(MainActivity.class);
        assertEquals(CARD2, Hawk.get("imei"));
        JsonObject info = api("method", "getApplyUnreadList", "token", token(ADMIN), "imei", CARD2).getAsJsonObject();
        // isAdmin "1" for ADMIN on CARD2 shows the first binder of a card with no admin becomes
        // its admin.
        assertEquals("1", info.get("isAdmin").getAsString());
    }

    // J13：卡已有管理员：绑定提示框里填自己的名字发申请，服务器上有这条待审核申请
    @Test
    public void applyToTheCardsAdmin() throws Exception {
        // ADMIN binds CARD2 first so that OTHER's scan meets an existing admin.
        api("method", "insertUserDeviceRelation", "token", token(ADMIN), "imei", CARD2);
        logIn(OTHER);
        openScanner();
        scan(CARD2);
        waitForText("该设备已有管理员");
        click("确定");
        // Confirming with an empty name is refused with a toast, and the dialog stays up.
        assertEquals("请输入姓名", toast());
        type(R.id.edt_dialog_bind_tips_name, "小红妈妈");
        click("确定");
        waitUntil("apply toast", () -> "申请已发送，请等待管理员审核".equals(toast()), TIMEOUT);
        assertNull(find("该设备已有管理员"));

        JsonObject apply = pendingApply(token(ADMIN));
        assertEquals("小红妈妈", apply.get("applicantName").getAsString());
        assertEquals(CARD2, apply.get("imei").getAsString());
        assertEquals(OTHER, apply.get("phone").getAsString());
        // Status "2" marks the application as pending review.
        assertEquals("2", apply.get("status").getAsString());
    }

    /** 在滚轮上点中间下面一行（选下一项） */
    void nextOnWheel(int id) {
        View wheel = view(id);
        // Half the height plus a fifth is 70% down, one row below the centre line, so the wheel
        // moves to the next item.
        float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        sync();
    }

    void typeBar(int id, String text) {
        // BarInputButtonView wraps its own EditText; typing goes into that inner field.
        type(((BarInputButtonView) view(id)).getEditText(), text);
    }

    // J14/J15：卡没有学生资料：填学生资料 → 添加并绑定 → 首页卡片；再从“我的”修改资料，首页卡片跟着变
    @Test
    public void addTheStudentRecordThenEditIt() throws Exception {
        logIn(ADMIN);
        waitForText("IMEI: " + CARD1);
        openScanner();
        click("手动输入");
        type(R.id.edt_manual_enter_imei, CARD3);
        click("添加设备");
        waitFor(DeviceStudentInfoActivity.class);
        waitForText("示范实验小学");
        click("保存");
        // Saving before choosing a grade and class is refused.
        assertEquals("请选择班级", toast());

        click(R.id.grade_bar);
        // One step on each wheel picks 二年级 and 二(2)班, which the server stores as classId c202.
        nextOnWheel(R.id.wv_class_change_grade);
        nextOnWheel(R.id.wv_class_change_class);
        click("完成");
        view("二年级");
        view("二(2)班");
        typeBar(R.id.student_name, "王小华");
        click(R.id.student_sex);
        click("女");
        // The choice of 女 sticks after the dialog is closed with 取消, as the later server check
        // shows.
        click("取消");
        typeBar(R.id.student_num_bar, "20240301");
        typeBar(R.id.student_phone_bar, "13700000003");
        typeBar(R.id.guardian_bar, "王先生");
        typeBar(R.id.guardian_phone_bar, "13800138000");
        click("保存");
        waitFor(MainActivity.class);
        assertEquals(CARD3, Hawk.get("imei"));
        waitForText("王小华");

        JsonObject st = api("method", "getStudentByImei", "token", token(ADMIN), "imei", CARD3).getAsJsonObject();
        assertEquals("c202", st.get("classId").getAsString());
        assertEquals("女", st.get("sex").getAsString());
        assertEquals("20240301", st.get("studentNumber").getAsString());
        assertEquals("王先生", st.get("guardian").getAsString());

        click("我的");
        click("学生资料");
        waitFor(DeviceStudentInfoActivity.class);
        waitForText("二(2)班");
        typeBar(R.id.student_name, "王华华");
        click("保存");
        waitFor(MainActivity.class);
        assertEquals("修改成功", toast());
        waitForText("王华华"); // “我的”里的卡片先拿到新资料，用户这时才去首页
        click("首页");
        waitForText("王华华");
        assertEquals("王华华", api("method", "getStudentByImei", "token", token(ADMIN), "imei", CARD3).getAsJsonObject().get("studentName").getAsString());
    }

    // J16：被拒绝的申请：列表 → 重新申请；再被拒后删除
    @Test
    public void refusedApplicationsReapplyAndDelete() throws Exception {
        String admin = token(ADMIN);
        String id = pendingApply(admin).get("id").getAsString();
        // Status "0" refuses OTHER's pending application on CARD1, which makes the refusal banner
        // appear at login.
        api("method", "updateStatusById", "token", admin, "applyId", id, "status", "0");
        logIn(OTHER);
        click(waitForText("您有1条绑定申请被拒绝"));
        waitFor(RefuseApplyListActivity.class);
        waitForText("设备IMEI：" + CARD1);

        click("重新申请");
        waitUntil("reapplied", () -> "已重新提交申请".equals(toast()), TIMEOUT);
        waitForText("暂无数据");
        // Reapplying puts the same application back to pending ("2").
        assertEquals("2", pendingApply(admin).get("status").getAsString());

        // Refusing the same id again; the list only shows it after a pull-down refresh.
        api("method", "updateStatusById", "token", admin, "applyId", id, "status", "0");
        pullDown(view(R.id.srl_refuse_apply_refresh));
        waitForText("设备IMEI：" + CARD1);
        // On a refused entry, 取消 deletes it, which the 删除成功 toast confirms.
        click("取消");
        waitUntil("deleted", () -> "删除成功".equals(toast()), TIMEOUT);
        waitForText("暂无数据");
        JsonArray refused = api("method", "selectRefuseApplyList", "token", token(OTHER)).getAsJsonArray();
        assertEquals(0, refused.size());
        // The deleted application is gone from the admin's list as well.
        assertNull(pendingApply(admin));
    }
}
