/*
 * Drives the settings area and a few screens that have no menu entry, which are opened directly by
 * Intent. Each test signs in through start(), which seeds Hawk so launch goes to the login page,
 * then reaches settings by openSettings. Results are checked on screen, through toasts, Hawk, and
 * the stub server's JSON from state(). signIn, signInRefused and newPhone are flows that tests
 * chain together: changing the phone or password ends on the login page, and signIn then proves
 * which credentials work.
 */
package com.fennovel.hddparent.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.hddparent.AppTest;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.device.DeviceListActivity;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.pages.main.mine.alarm.AlarmMessageSettingActivity;
import com.fennovel.hddparent.pages.main.mine.card.instruction.CustomInstructionActivity;
import com.fennovel.hddparent.pages.main.mine.setting.ContactServiceActivity;
import com.fennovel.hddparent.pages.main.mine.setting.SettingActivity;
import com.fennovel.hddparent.pages.main.mine.setting.about.AboutActivity;
import com.fennovel.hddparent.pages.main.mine.setting.account.ChangeAccountActivity;
import com.fennovel.hddparent.pages.main.mine.setting.account.verification.VerificationActivity;
import com.fennovel.hddparent.pages.main.mine.setting.account.verification.account.ExitActivity;
import com.fennovel.hddparent.pages.main.mine.setting.account.verification.account.NewAccountActivity;
import com.fennovel.hddparent.pages.main.mine.setting.account.verification.message.MessageVerificationActivity;
import com.fennovel.hddparent.pages.main.mine.setting.account.verification.password.PasswordVerificationActivity;
import com.fennovel.hddparent.pages.main.mine.setting.feedback.FeedbackActivity;
import com.fennovel.hddparent.pages.main.mine.setting.modify.ModifyPasswordActivity;
import com.fennovel.hddparent.pages.main.mine.setting.notification.NotificationActivity;
import com.fennovel.hddparent.pages.main.mine.switching.SwitchDeviceListActivity;
import com.fennovel.hddparent.pages.main.mine.temperature.TemperatureActivity;
import com.fennovel.hddparent.pages.start.clause.ClauseActivity;
import com.fennovel.hddparent.pages.start.login.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 设置（#16）：通知与提醒开关、更换手机号、修改密码、缓存/反馈/关于/客服、退出与注销、没有入口的页面。 */
public class SettingsTest extends AppTest {
    /**
     * PHONE is the account the tests start from, and IMEI is the card that signIn picks on the
     * device list.
     */
    static final String PHONE = "13800138000", IMEI = "860000000000001";

    /** 登录页上登录，选卡 …001，进到主页 */
    void signIn(String phone, String pwd) {
        // The agreement box is ticked only when unchecked, because clicking a checked box would
        // clear it and block sign-in.
        waitFor(LoginActivity.class);
        type(R.id.edt_login_input_phone, phone);
        type(R.id.edt_login_input_password, pwd);
        if (!((CheckBox) view(R.id.agree_check_box)).isChecked()) click(R.id.agree_check_box);
        click(R.id.btn_login_sign_in);
        // A first login goes to the device list and a repeat login can go straight to the main
        // page, so either screen ends the wait.
        waitUntil("signed in", () -> sync() instanceof DeviceListActivity || current() instanceof MainActivity, TIMEOUT);
        if (current() instanceof DeviceListActivity) click(waitForText("IMEI: " + IMEI));
        waitFor(MainActivity.class);
    }

    void start() throws Exception {
        // Marks the guide as seen and the agreement as accepted, so launch goes straight to the
        // login page without either screen.
        stub("update", "ver", "236");
        Hawk.put("first", false);
        Hawk.put("isAgree", true);
        launch();
        signIn(PHONE, "123456");
    }

    /** 登录被拒：仍在登录页，提示原因 */
    void signInRefused(String phone, String pwd, String why) {
        // Ends by checking the app is still on LoginActivity, so a refused sign-in must not move
        // past the login page.
        type(R.id.edt_login_input_phone, phone);
        type(R.id.edt_login_input_password, pwd);
        if (!((CheckBox) view(R.id.agree_check_box)).isChecked()) click(R.id.agree_check_box);
        click(R.id.btn_login_sign_in);
        waitUntil(why, () -> why.equals(toast()), TIMEOUT);
        assertTrue(current() instanceof LoginActivity);
    }

    /**
     * Returns the stub server's whole state object. Each call reads it fresh.
     */
    static JsonObject state() throws Exception { return stub("state").getAsJsonObject(); }

    @Test
    public void notificationStateAndAlarmSwitches() throws Exception {
        start();
        openSettings();
        assertNotNull(find("已开启"));
        // The settings page has already shown "on". Notifications are turned off only now, and the
        // notification page then has to read the new state when it opens.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        click("消息通知");
        waitFor(NotificationActivity.class);
        assertNotNull(find("已关闭"));
        click("去设置");
        // Takes the most recent outgoing intent, which must be the system notification settings
        // for this app's own package.
        Intent sys = external.get(external.size() - 1);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, sys.getAction());
        assertEquals(app.getPackageName(), sys.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        back();
        assertNotNull(find("已关闭"));

        // 提醒开关：直接打开（没有入口）
        open(new Intent(app, AlarmMessageSettingActivity.class));
        waitForText("低电量提醒");
        RecyclerView list = view(R.id.rv_alarm_message_setting_list);
        // The alarm list has five switches. Three are toggled below, and the other three types are
        // checked for staying on.
        assertEquals(5, list.getAdapter().getItemCount());
        // Low-power is toggled twice and shutdown once, so low-power must end back on (1) and
        // shutdown off (0).
        for (String name : new String[]{"低电量提醒", "关机提醒", "低电量提醒"}) {
            View row = find(name);
            click(((View) row.getParent()).findViewById(R.id.cb_alarm_message_setting_switch));
            waitUntil("saved", () -> "设置成功".equals(toast()), TIMEOUT);
            // Clears the toast, so the next row's wait cannot be satisfied by the previous "saved"
            // toast.
            ShadowToast.reset();
        }
        JsonObject sw = state().getAsJsonObject("devices").getAsJsonObject(IMEI).getAsJsonObject("alarmSwitch");
        assertEquals(1, sw.get("lowPower").getAsInt());
        assertEquals(0, sw.get("shutdown").getAsInt());
        for (String t : new String[]{"sos", "in", "out"}) assertEquals(t, 1, sw.get(t).getAsInt());
        back(); // 再打开：开关读自服务器
        open(new Intent(app, AlarmMessageSettingActivity.class));
        waitForText("关机提醒");
        // After reopening, the boxes must come from the server: shutdown off and low-power on.
        assertFalse(((CheckBox) ((View) find("关机提醒").getParent()).findViewById(R.id.cb_alarm_message_setting_switch)).isChecked());
        assertTrue(((CheckBox) ((View) find("低电量提醒").getParent()).findViewById(R.id.cb_alarm_message_setting_switch)).isChecked());
    }

    /** 在“绑定新手机号”页换成 newPhone，随后退出并用新号登录 */
    void newPhone(String newPhone) throws Exception {
        // Requests a code for the new number, reads it back with captcha, and expects the success
        // page. The 3 s advance lets that page jump on to login by itself, leaving one activity.
        waitFor(NewAccountActivity.class);
        type(R.id.edt_new_account_phone, newPhone);
        click(R.id.tv_new_account_code);
        waitUntil("code", () -> "验证码已发送".equals(toast()), TIMEOUT);
        type(R.id.edt_new_account_code, captcha(newPhone));
        click(R.id.btn_new_account_next);
        waitFor(ExitActivity.class);
        assertNotNull(find("手机号更换成功，请重新登录"));
        advance(3000);
        waitFor(LoginActivity.class);
        assertEquals(1, stack.size());
    }

    @Test
    public void changeBoundPhoneBySmsThenByPassword() throws Exception {
        start();
        openSettings();
        click("更换手机号");
        waitFor(ChangeAccountActivity.class);
        // The current number is shown masked, with its middle four digits hidden.
        assertNotNull(find("138****8000"));
        click(R.id.btn_change_account_button);
        waitFor(VerificationActivity.class);
        click("通过短信验证码验证");
        waitFor(MessageVerificationActivity.class);
        click(R.id.tv_new_account_code);
        waitUntil("code", () -> "验证码已发送".equals(toast()), TIMEOUT);
        type(R.id.edt_new_account_code, captcha(PHONE));
        click(R.id.btn_new_account_next);
        // 新号与当前号相同、或已注册：不换；已注册时倒计时收起，可重新获取
        waitFor(NewAccountActivity.class);
        type(R.id.edt_new_account_phone, PHONE);
        click(R.id.tv_new_account_code);
        // Read with no wait, so the same-number check must happen before any request is sent.
        assertEquals("新手机号不能与当前手机号相同", toast());
        type(R.id.edt_new_account_phone, "13900139000");
        click(R.id.tv_new_account_code);
        waitUntil("refused", () -> "该手机号已注册".equals(toast()), TIMEOUT);
        // The number taken by another account only comes back from the server. The "get again"
        // button must be enabled at once rather than counting down.
        assertTrue(view("重新获取").isEnabled());
        newPhone("13700137000");
        // After the change the old number no longer exists on the server, and only the new one
        // signs in.
        signInRefused(PHONE, "123456", "该手机号未注册");
        signIn("13700137000", "123456");

        openSettings();
        click("更换手机号");
        click(R.id.btn_change_account_button);
        click("通过登录密码验证");
        waitFor(PasswordVerificationActivity.class);
        // The password field is found by its hint text. The wrong password is tried first, then
        // the right one on the same page.
        type("请输入当前登录密码", "000000");
        click("下一步");
        waitUntil("refused", () -> "密码错误".equals(toast()), TIMEOUT);
        type("请输入当前登录密码", "123456");
        click("下一步");
        newPhone("13600136000");
        signIn("13600136000", "123456");
        // Hawk's stored phone follows the latest successful sign-in.
        assertEquals("13600136000", Hawk.get("phone"));
    }

    @Test
    public void changePassword() throws Exception {
        start();
        openSettings();
        click("修改密码");
        waitFor(ModifyPasswordActivity.class);
        // Each row holds the old password, the new password, the repeated new password and the
        // expected toast. Each row is refused on the page without leaving ModifyPasswordActivity.
        String[][] refused = {{"123456", "abc", "abc", "密码需为6-16位字母或数字"}, {"123456", "654321", "654320", "两次输入的新密码不一致"},
                {"123456", "123456", "123456", "新密码不能与旧密码相同"}};
        for (String[] r : refused) {
            type(R.id.edt_modify_password_old, r[0]);
            type(R.id.edt_modify_password_new, r[1]);
            type(R.id.edt_modify_password_new_again, r[2]);
            click(R.id.btn_modify_password_save);
            assertEquals(r[3], toast());
            assertTrue(current() instanceof ModifyPasswordActivity);
        }
        // The old-password field still holds "123456" from the last refused row, so only the two
        // new fields are retyped.
        type(R.id.edt_modify_password_new, "654321");
        type(R.id.edt_modify_password_new_again, "654321");
        click(R.id.btn_modify_password_save);
        waitFor(ExitActivity.class);
        assertNotNull(find("密码修改成功，请重新登录"));
        click(R.id.btn_exit_exit_login);
        waitFor(LoginActivity.class);
        // After the change the old password is refused by the server, and only the new one signs
        // in.
        signInRefused(PHONE, "123456", "密码错误");
        signIn(PHONE, "654321");
    }

    @Test
    public void clearCacheFeedbackAboutAndContactService() throws Exception {
        // Puts a 300 KB file in the cache directory before launch, so the cache row starts with a
        // size shown in KB.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "junk.bin"))) {
            out.write(new byte[300 * 1024]);
        }
        start();
        openSettings();
        View cache = view(R.id.bbv_setting_clear_cache);
        // Joins every text inside the cache row, because the size sits in a child TextView and not
        // in the row's title.
        String before = String.join("", textsIn(cache));
        assertTrue(before, before.contains("KB"));
        click("清除缓存");
        click(R.id.tv_dialog_general_confirm);
        assertEquals("清除缓存成功", toast());
        assertFalse(String.join("", textsIn(cache)).contains("KB"));
        // Clearing must delete the file itself, not just reset the label.
        assertFalse(new File(app.getCacheDir(), "junk.bin").exists());

        click("意见反馈");
        waitFor(FeedbackActivity.class);
        click("提交");
        assertEquals("请输入反馈内容", toast());
        // 表情被滤掉，其余的字都留下；输入法带下划线（样式）的文字也一样
        SpannableString typed = new SpannableString("定位有时😀不准");
        typed.setSpan(new UnderlineSpan(), 0, typed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        EditText content = view(R.id.edt_feedback_content);
        content.setText(typed);
        // Setting the text triggers the filter at once: it shows the toast and drops only the
        // emoji, keeping the text on both sides of it.
        assertEquals("不支持输入第三方表情符号！", toast());
        assertEquals("定位有时不准", content.getText().toString());
        click("提交");
        waitUntil("sent", () -> "提交成功，感谢您的反馈".equals(toast()), TIMEOUT);
        // The first feedback entry stored on the server must hold the filtered text.
        JsonElement fb = state().getAsJsonArray("feedback").get(0);
        assertEquals("定位有时不准", fb.getAsJsonObject().get("content").getAsString());
        sync();
        // The feedback page may already have closed itself after sending, so back is pressed only
        // if it is still on top.
        if (current() instanceof FeedbackActivity) back();

        waitFor(SettingActivity.class);
        assertNotNull(find("V2.3.8"));
        click("关于我们");
        waitFor(AboutActivity.class);
        click("用户协议");
        waitFor(ClauseActivity.class);
        // The default here is the opposite of the expected value, so a missing extra fails both
        // checks. The user agreement passes true and the privacy policy passes false.
        assertTrue(current().getIntent().getBooleanExtra("com.zhonghuahe.moonparent.clause", false));
        back();
        click("隐私政策");
        waitFor(ClauseActivity.class);
        assertFalse(current().getIntent().getBooleanExtra("com.zhonghuahe.moonparent.clause", true));
        back();
        back();
        click("联系客服");
        waitFor(ContactServiceActivity.class);
        assertNotNull(find("客服工作时间"));
    }

    /**
     * Keeps a TextView when walking up its parents reaches root. The walk stops at the first
     * parent that is not a View, such as the window root.
     */
    java.util.List<String> textsIn(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // views() is scanned in its own order, so the texts come out in that order.
        for (View v : views()) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
                if (p == root && v instanceof android.widget.TextView) { out.add(label(v)); break; }
        }
        return out;
    }

    @Test
    public void signOutAndDeleteAccount() throws Exception {
        start();
        openSettings();
        click("退出登录");
        click(R.id.tv_dialog_general_confirm);
        waitFor(LoginActivity.class);
        assertEquals(1, stack.size());
        // Signing out must drop the stored token, while the same password still signs back in.
        assertNull(Hawk.get("token"));
        signIn(PHONE, "123456");

        openSettings();
        click("注销账号");
        click(R.id.tv_dialog_general_confirm);
        waitFor(LoginActivity.class);
        // Account deletion also finishes every other screen, and afterwards the server no longer
        // knows the number.
        assertEquals(1, stack.size()); // 只剩一个登录页
        assertEquals("账号已注销", toast());
        signInRefused(PHONE, "123456", "该手机号未注册");
    }

    @Test
    public void screensNothingOpensWorkWhenOpenedDirectly() throws Exception {
        // Seeds one temperature record before sign-in, so the temperature page has a first row to
        // show.
        stub("temperature", "imei", IMEI, "temperature", "37.8");
        start();
        // 切换设备：列出绑定的卡，点一张即成为当前设备
        stub("bind", "imei", "860000000000003", "phone", PHONE);
        // Opened directly by Intent. Picking a listed card makes it the current Hawk "imei" and
        // returns to MainActivity.
        open(new Intent(app, SwitchDeviceListActivity.class));
        click(waitForText("860000000000003"));
        waitFor(MainActivity.class);
        assertEquals("860000000000003", Hawk.get("imei"));
        // Switches back to card 001, because the temperature and instruction stubs below are keyed
        // to IMEI.
        Hawk.put("imei", IMEI);

        TemperatureActivity temps = (TemperatureActivity) open(new Intent(app, TemperatureActivity.class));
        waitForText("37.8");
        // 又有 20 条新记录；加载第 2 页后离开再回来：从第 1 页（20 条）重新取，不重复
        int first = temps.adapter.getData().size();
        for (int i = 0; i < 20; i++) stub("temperature", "imei", IMEI, "temperature", "36.5");
        temps.srlTemperatureLayout.autoLoadMore();
        waitUntil("page 2", () -> temps.adapter.getData().size() > first, TIMEOUT);
        open(new Intent(app, CustomInstructionActivity.class));
        back();
        settle();
        // Coming back reloads from page one, which holds 20 rows. The new size is exactly 20, not
        // the earlier rows plus a reloaded page.
        assertEquals(20, temps.adapter.getData().size());
        back();

        // The instruction id comes in as an Intent extra. The last command queued on the server
        // must start with that id and the typed text.
        open(new Intent(app, CustomInstructionActivity.class).putExtra("com.zhonghuahe.moonparent.instructionId", 9));
        type(R.id.edt_custom_instruction_name, "pw,123456#");
        click(R.id.btn_custom_instruction_send);
        waitUntil("sent", () -> "发送成功".equals(toast()), TIMEOUT);
        com.google.gson.JsonArray cmds = state().getAsJsonObject("devices").getAsJsonObject(IMEI).getAsJsonArray("commands");
        String cmd = cmds.get(cmds.size() - 1).getAsString();
        assertTrue(cmd, cmd.startsWith("sendInstruction 9 pw,123456#"));
    }
}
