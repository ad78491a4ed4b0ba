/*
 * Covers everything before the main page: the first-run guide, the launch routing decided by the
 * Hawk keys first, isAgree, token, userId and imei, the agreement dialog on the login page, and
 * then login, registration, password recovery and the hidden server switch. Tests set Hawk values
 * and call relaunch to check where a cold start lands, and they drive the forms with type and
 * click. SMS codes are read back with captcha, and apiLogin asks the stub server directly to prove
 * which password works without going through the UI.
 */
package com.fennovel.hddparent.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.view.View;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennovel.hddparent.AppTest;
import com.fennovel.hddparent.MyApplication;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.pages.device.DeviceListActivity;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.pages.start.GoToLoginActivity;
import com.fennovel.hddparent.pages.start.clause.ClauseActivity;
import com.fennovel.hddparent.pages.start.guide.GuidePageActivity;
import com.fennovel.hddparent.pages.start.login.LoginActivity;
import com.fennovel.hddparent.pages.start.register.RegisterActivity;
import com.fennovel.hddparent.pages.start.reset.ResetPasswordActivity;
import com.fennovel.hddparent.pages.start.reset.RetrievePasswordActivity;
import com.fennovel.hddparent.pages.start.splash.SplashActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** 启动与账号：引导、启动分流、协议弹窗、登录、注册、找回密码、隐藏的服务器切换（J1–J8） */
public class StartAndAccountTest extends AppTest {

    /**
     * ADMIN has a bound card (CARD), and PENDING is a registered account with no bound device.
     */
    static final String ADMIN = "13800138000", PENDING = "13900139000", CARD = "860000000000001";

    /** 关掉 App 再从桌面图标打开 */
    void relaunch() { closeAll(); launch(); }

    /** 看过引导、同意过协议的用户打开 App，到登录页 */
    void toLogin() {
        // Sets the two flags before launch, so neither the guide nor the agreement dialog appears.
        Hawk.put("first", false);
        Hawk.put("isAgree", true);
        launch();
        waitFor(LoginActivity.class);
    }

    /**
     * Only submits the form and does not wait. Callers wait for a toast or the next screen.
     */
    void login(String phone, String password) {
        type(R.id.edt_login_input_phone, phone);
        type(R.id.edt_login_input_password, password);
        if (!this.<CheckBox>view(R.id.agree_check_box).isChecked()) click(R.id.agree_check_box);
        click(R.id.btn_login_sign_in);
    }

    /**
     * Matches the toast text exactly, waiting up to TIMEOUT.
     */
    void waitToast(String text) { waitUntil("toast " + text, () -> text.equals(toast()), TIMEOUT); }

    /** 点弹窗正文里的链接文字 */
    void clickLink(TextView tv, String link) {
        // Runs every ClickableSpan whose covered text equals the link, then syncs so an activity
        // it starts is created.
        Spanned s = (Spanned) tv.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(link)) span.onClick(tv);
        }
        sync();
    }

    /** 绕过界面向桩服务器登录，拿 userId 和 token */
    static JsonObject apiLogin(String phone) throws Exception {
        // A plain GET to the stub server, always with password 123456. Its "data" object carries
        // the userId and token the UI would store.
        URL url = new URL(serverUrl + "/api?ver=1&method=login&phone=" + phone + "&password=123456");
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void launchSkipsTheGuideAfterFirstRunAndRoutesByStoredLogin() throws Exception {
        stub("update", "ver", "236");
        launch();
        View pager = view(R.id.vp_guide_page);
        // Two swipes reach the guide's last page, where the "try now" button is.
        swipeLeft(pager);
        swipeLeft(pager);
        click("立即体验");
        waitFor(LoginActivity.class);

        relaunch(); // 第二次启动：启动页，不再有引导；没有 token → 登录
        assertTrue(current() instanceof SplashActivity);
        // The second launch goes through SplashActivity, and with no token it routes to login as
        // the only activity.
        waitFor(LoginActivity.class);
        assertEquals(1, stack.size());

        JsonObject user = apiLogin(ADMIN);
        // A token alone, with no chosen device, sends the launch to the device list.
        Hawk.put("token", user.get("token").getAsString()); // 有 token、没选过设备 → 设备列表
        relaunch();
        waitFor(DeviceListActivity.class);

        Hawk.put("userId", user.get("userId").getAsString());
        Hawk.put("imei", CARD); // token、userId、imei 都有 → 主界面，并且留在那里
        relaunch();
        waitFor(MainActivity.class);
        // Runs two more seconds so a delayed redirect away from the main page would show up.
        advance(2000);
        assertTrue(screen(), current() instanceof MainActivity);
    }

    @Test
    public void agreementLinksOpenTheClausesAcceptStartsSdksRefuseCloses() {
        // Only the guide flag is set and isAgree is left unset, so the login page opens with the
        // agreement dialog.
        Hawk.put("first", false);
        launch();
        waitFor(LoginActivity.class);
        TextView content = view(R.id.tv_dialog_agree_content);
        clickLink(content, "《用户协议》");
        ClauseActivity clause = waitFor(ClauseActivity.class);
        assertNotNull(screen(), find("用户协议"));
        assertTrue(shadowOf(clause.wvClauseView).getLastLoadedUrl().endsWith("parentAgreement.html"));
        back();
        clickLink(content, "《隐私政策》");
        clause = waitFor(ClauseActivity.class);
        assertNotNull(screen(), find("隐私政策"));
        assertTrue(shadowOf(clause.wvClauseView).getLastLoadedUrl().endsWith("parentPrivacyPolicy.html"));
        back();

        // MyApplication.isInit records SDK start-up and must stay false until the user accepts.
        assertFalse(MyApplication.isInit);
        click(R.id.tv_dialog_agree_confirm); // 同意：SDK 初始化，留在登录页，下次不再问
        assertTrue(MyApplication.isInit);
        assertTrue(current() instanceof LoginActivity);
        assertNull(screen(), find(x -> x.getId() == R.id.tv_dialog_agree_confirm));
        relaunch();
        waitFor(LoginActivity.class);
        assertNull(screen(), find(x -> x.getId() == R.id.tv_dialog_agree_confirm));

        Hawk.delete("isAgree");
        // isInit is a static flag that keeps its value across relaunch in the same test process,
        // so it is reset by hand along with the stored agreement.
        MyApplication.isInit = false;
        relaunch();
        waitFor(LoginActivity.class);
        click(R.id.tv_dialog_agree_cancel); // 不同意：登录页关闭，SDK 不初始化
        // Declining closes the login page, so no activity is left, and the SDKs stay off.
        assertTrue(stack.isEmpty());
        assertFalse(MyApplication.isInit);
    }

    @Test
    public void logInRefusesBadInputShowsServerErrorRoutesAndPrefillsThePhone() throws Exception {
        stub("update", "ver", "236");
        toLogin();
        TextView signIn = view(R.id.btn_login_sign_in);
        assertFalse(signIn.isEnabled()); // 空的
        type(R.id.edt_login_input_phone, ADMIN);
        type(R.id.edt_login_input_password, "12345");
        // A five-character password keeps the sign-in button disabled, like empty fields do.
        assertFalse(signIn.isEnabled()); // 密码太短
        login("23800138000", "123456");
        // A number starting with 2 is refused on the page before any request.
        waitToast("请输入正确的手机号");
        // The trailing space makes six characters, yet it is refused as shorter than six, so the
        // space is not counted.
        login(ADMIN, "12345 ");
        waitToast("密码不能少于6位");
        assertTrue(current() instanceof LoginActivity);

        login(ADMIN, "654321");
        // This refusal comes from the server, and the app shows the server's message.
        waitToast("密码错误"); // 服务器的话
        assertTrue(current() instanceof LoginActivity);

        login(ADMIN, "123456"); // 第一次登录：选设备
        waitFor(DeviceListActivity.class);
        click(waitForText("IMEI: " + CARD));
        waitFor(MainActivity.class);

        // 我的 → 设置 → 退出登录；再来时：号码已填好，同一号码且选过设备 → 直接主界面
        openSettings();
        // After signing out the phone is pre-filled, and the same number with a device already
        // chosen goes straight to the main page.
        click("退出登录");
        click(R.id.tv_dialog_general_confirm);
        waitFor(LoginActivity.class);
        assertEquals(1, stack.size());
        assertEquals(ADMIN, this.<TextView>view(R.id.edt_login_input_phone).getText().toString());
        login(ADMIN, "123456");
        waitFor(MainActivity.class);

        // Drops the token so the next start needs a login. PENDING has no cards, so the device
        // list shows its title and no IMEI row.
        Hawk.delete("token"); // 没有绑定设备的用户 → 设备列表（空）
        relaunch();
        waitFor(LoginActivity.class);
        login(PENDING, "123456");
        waitFor(DeviceListActivity.class);
        waitForText(app.getString(R.string.activity_device_list_title));
        assertNull(screen(), find("IMEI: "));
    }

    @Test
    public void registerWithSmsCodeThenLogInAndExistingPhoneShowsItsDialog() {
        String phone = "13700001111";
        toLogin();
        click("立即注册");
        waitFor(RegisterActivity.class);
        type(R.id.edt_register_input_phone, ADMIN); // 已注册的号码
        // A code is still sent for an already registered number. The refusal only comes when
        // registering, as a dialog with a link to login.
        click(R.id.tv_register_get_verification_code);
        waitToast("验证码已发送");
        type(R.id.edt_register_input_verification_code, captcha(ADMIN));
        type(R.id.edt_register_input_password, "abc123");
        click(R.id.btn_register_register);
        waitForText("该手机号已注册，请直接登录");
        click("去登录");
        waitFor(LoginActivity.class);

        click("立即注册");
        waitFor(RegisterActivity.class);
        type(R.id.edt_register_input_phone, phone);
        click(R.id.tv_register_get_verification_code);
        // The code reaches the stub asynchronously, so the test waits for it before typing.
        waitUntil("SMS code", () -> captcha(phone) != null, TIMEOUT);
        type(R.id.edt_register_input_verification_code, captcha(phone));
        type(R.id.edt_register_input_password, "abc123");
        click(R.id.btn_register_register);
        waitFor(GoToLoginActivity.class);
        assertNotNull(screen(), find("注册成功"));
        click(R.id.btn_go_to_login_button);
        waitFor(LoginActivity.class);
        // Returning from the success page lands on the first login page, with the register screens
        // finished.
        assertEquals(1, stack.size()); // 原来的登录页，注册的几页都已关闭
        login(phone, "abc123");
        waitFor(DeviceListActivity.class);
    }

    @Test
    public void retrievePasswordWithSmsCodeThenOnlyTheNewOneLogsIn() {
        toLogin();
        click(R.id.tv_login_retrieve_password);
        waitFor(RetrievePasswordActivity.class);
        type(R.id.edt_retrieve_input_phone, ADMIN);
        click(R.id.tv_retrieve_get_verification_code);
        waitUntil("SMS code", () -> captcha(ADMIN) != null, TIMEOUT);
        type(R.id.edt_retrieve_input_verification_code, captcha(ADMIN));
        click(R.id.btn_retrieve_next);
        waitFor(ResetPasswordActivity.class);
        type(R.id.edt_reset_input_password, "newpass1");
        type(R.id.edt_reset_input_password_again, "newpass1");
        click(R.id.btn_reset_done);
        waitFor(GoToLoginActivity.class);
        assertNotNull(screen(), find("密码重置成功"));
        click(R.id.btn_go_to_login_button);
        waitFor(LoginActivity.class);
        // After the reset the old password is refused, and only the new one signs in.
        login(ADMIN, "123456");
        waitToast("密码错误");
        login(ADMIN, "newpass1");
        waitFor(DeviceListActivity.class);
    }

    @Test
    public void wrongSmsCodeAndBadNewPasswordsAreRefused() throws Exception {
        toLogin();
        click("立即注册");
        waitFor(RegisterActivity.class);
        type(R.id.edt_register_input_phone, "13700002222");
        click(R.id.tv_register_get_verification_code);
        waitUntil("SMS code", () -> captcha("13700002222") != null, TIMEOUT);
        // wrong() gives a code that differs from the real one, so the server refuses it.
        type(R.id.edt_register_input_verification_code, wrong(captcha("13700002222")));
        type(R.id.edt_register_input_password, "abc123");
        click(R.id.btn_register_register);
        waitToast("验证码错误或已过期");
        click(R.id.ll_register_login_layout);
        waitFor(LoginActivity.class);

        click(R.id.tv_login_retrieve_password);
        waitFor(RetrievePasswordActivity.class);
        type(R.id.edt_retrieve_input_phone, ADMIN);
        click(R.id.tv_retrieve_get_verification_code);
        waitUntil("SMS code", () -> captcha(ADMIN) != null, TIMEOUT);
        type(R.id.edt_retrieve_input_verification_code, wrong(captcha(ADMIN)));
        click(R.id.btn_retrieve_next);
        waitToast("验证码错误或已过期");
        assertTrue(current() instanceof RetrievePasswordActivity);
        // The page keeps the phone after a wrong code, so retyping the right code is enough to go
        // on.
        type(R.id.edt_retrieve_input_verification_code, captcha(ADMIN));
        click(R.id.btn_retrieve_next);
        waitFor(ResetPasswordActivity.class);
        type(R.id.edt_reset_input_password, "newpass1");
        type(R.id.edt_reset_input_password_again, "newpass2");
        click(R.id.btn_reset_done);
        waitToast("两次输入的密码不一致");
        // Matching passwords are still refused because the underscore is not a letter or digit.
        type(R.id.edt_reset_input_password, "new_pass");
        type(R.id.edt_reset_input_password_again, "new_pass");
        click(R.id.btn_reset_done);
        waitToast("密码需为6-16位字母或数字");
        assertTrue(current() instanceof ResetPasswordActivity);
        // No reset went through, so the original password 123456 still logs in on the server.
        assertNotNull(apiLogin(ADMIN)); // 旧密码仍然有效
    }

    /**
     * Always returns a six-digit code other than the given one: "000000" gives "111111", and
     * anything else gives "000000".
     */
    static String wrong(String code) { return code.equals("000000") ? "111111" : "000000"; }

    @Test
    public void fiveQuickTapsOnTheTipsSwitchTheServerAndRequestsStillReachTheStub() {
        toLogin();
        View tips = view(R.id.tv_login_tips);
        // Taps made through click() do not switch the server. Only the five direct performClick
        // calls in a row below do.
        for (int i = 0; i < 5; i++) click(tips); // 慢慢点：不切换
        assertFalse(ApiManager.getInstance().isBackupServer());
        // Each burst of five taps flips between the backup and the live server, so three bursts
        // end on the backup one.
        for (int i = 0; i < 5; i++) tips.performClick();
        assertEquals("已为你切换为测试专用服务器！", toast());
        assertTrue(ApiManager.getInstance().isBackupServer());
        for (int i = 0; i < 5; i++) tips.performClick();
        assertEquals("已为你切换为线上专用服务器！", toast());
        assertFalse(ApiManager.getInstance().isBackupServer());
        for (int i = 0; i < 5; i++) tips.performClick();
        assertTrue(ApiManager.getInstance().isBackupServer());
        // Even with the backup server selected, the login still reaches the stub, because the test
        // server URL takes precedence.
        login(ADMIN, "123456"); // server.url 设着：请求仍到桩服务器
        waitFor(DeviceListActivity.class);
        waitForText("IMEI: " + CARD);
    }
}
