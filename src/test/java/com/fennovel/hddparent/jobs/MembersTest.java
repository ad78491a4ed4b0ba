/*
 * Robolectric tests of the bound-member pages. Each drives the UI for one or two accounts, then
 * checks the stub server's state. login() pins the update version, presets the first-run and
 * agreement flags, and calls enter(), which signs in and opens CARD1's main page. signOut() walks
 * back to the main page and logs out, so a second account can enter in the same test. role() and
 * apply() read the JSON from stub("state"), map a phone to a user id through uid(), then scan
 * "bindings" or "applies". tab() steps the ViewPager's scroller by hand because no frames are
 * drawn.
 */
package com.fennovel.hddparent.jobs;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.hddparent.AppTest;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.device.DeviceListActivity;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.pages.main.mine.administrator.BoundMemberActivity;
import com.fennovel.hddparent.pages.main.mine.administrator.management.add.AddMemberActivity;
import com.fennovel.hddparent.pages.main.mine.administrator.management.add.SelectNewAdministratorActivity;
import com.fennovel.hddparent.pages.main.mine.administrator.management.add.device.SelectDeviceActivity;
import com.fennovel.hddparent.pages.main.mine.administrator.management.add.exit.SuccessActivity;
import com.fennovel.hddparent.pages.start.login.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.io.IOException;
import java.util.Map;

/** 绑定成员：成员列表与删除、邀请成员、转让管理员、绑定申请（同意、拒绝、重新申请、取消）。 */
public class MembersTest extends AppTest {

    /**
     * The tests expect ADMIN to be CARD1's administrator; OTHER is bound, invited, promoted or
     * applying as the second parent.
     */
    static final String ADMIN = "13800138000", OTHER = "13900139000";
    /**
     * waitText turns any string that starts with "86", such as these, into the "设备IMEI：" label
     * used on application rows.
     */
    static final String CARD1 = "860000000000001", CARD2 = "860000000000002", CARD3 = "860000000000003";

    // 1. 成员列表：成员看不到删除和按钮；管理员确认后删掉一个成员
    @Test
    public void membersAreListedAndOnlyTheAdminDeletes() throws Exception {
        // Binds OTHER to CARD1 on the server before login, so OTHER sees the member list as a
        // plain member.
        stub("bind", "imei", CARD1, "phone", OTHER);
        login(OTHER);
        openMembers();
        waitForText("家长（我）");
        assertNotNull(find(ADMIN));
        assertNotNull(row(ADMIN, R.id.tv_member_management_administrator));
        // The predicate matches a delete icon anywhere on screen, so a member sees none at all.
        assertNull(find(v -> v.getId() == R.id.iv_member_management_delete));
        assertNull(find("邀请成员"));

        // signOut followed by enter switches accounts without relaunching the app.
        signOut();
        enter(ADMIN);
        openMembers();
        waitForText(OTHER);
        // row() returns null for a control that is not shown, so this checks the icon is hidden on
        // the administrator's row.
        assertNull(row(ADMIN, R.id.iv_member_management_delete)); // 管理员那行没有删除
        // waitText returns the text of the row label it found; row() then finds that text again
        // and climbs to its row to reach the delete icon.
        click(row(waitText(OTHER), R.id.iv_member_management_delete));
        assertNotNull(find("确定要删除该成员吗？"));
        click(R.id.tv_dialog_general_confirm);
        waitUntil("row gone", () -> find(OTHER) == null, TIMEOUT);
        assertEquals("删除成功", toast());
        // A null role means OTHER no longer has any binding on CARD1.
        assertNull(role(CARD1, OTHER));
    }

    // 2. 邀请：从白名单选人（未注册被拒）、改号码、选设备、提交 → 成功页；服务器上有了新成员
    @Test
    public void adminInvitesAMemberToChosenDevices() throws Exception {
        // Binds ADMIN to CARD3 with role "1", so two cards are offered on the device page:
        // "共2台可选".
        stub("bind", "imei", CARD3, "phone", ADMIN, "role", "1");
        login(ADMIN);
        openMembers();
        click(waitForText("邀请成员"));
        waitFor(AddMemberActivity.class);
        click(R.id.iv_add_member_phone_book);
        waitUntil("whitelist", () -> find(v -> v.getId() == R.id.wv_picker_view) != null, TIMEOUT);
        tapBelowMiddle(view(R.id.wv_picker_view)); // 第二个：妈妈
        click("完成");
        assertEquals("妈妈", label(view(R.id.edt_add_member_name)));
        assertEquals("13700137000", label(view(R.id.edt_add_member_phone)));
        click(R.id.fl_add_member_select_device);
        // The number picked from the whitelist is not registered on the server, so opening device
        // selection is refused with a toast.
        waitUntil("unregistered", () -> "该手机号未注册".equals(toast()), TIMEOUT);

        type(R.id.edt_add_member_phone, OTHER);
        click("保存");
        // Saving with a registered number but no device chosen is refused.
        assertEquals("请选择设备", toast());
        click(R.id.fl_add_member_select_device);
        waitFor(SelectDeviceActivity.class);
        click(waitForText("学生03")); // 两台都预选，去掉 003
        click("保存");
        waitFor(AddMemberActivity.class);
        assertNotNull(find("已选择1台设备（共2台可选）"));
        click("保存");
        waitFor(SuccessActivity.class);
        click("我知道了");
        waitFor(BoundMemberActivity.class);
        waitForText(OTHER);
        // After CARD3 is unticked, OTHER becomes a member of CARD1 only.
        assertEquals("0", role(CARD1, OTHER));
        assertNull(role(CARD3, OTHER));
    }

    // 3. 转让管理员（从首页的“绑定成员”进）：没选人不能提交；转让后服务器与页面都换了管理员
    @Test
    public void adminTransfersTheRole() throws Exception {
        // OTHER must be bound to CARD1 so that the transfer page has a candidate.
        stub("bind", "imei", CARD1, "phone", OTHER);
        login(ADMIN);
        // Reaches the member page from the home shortcut instead of through openMembers().
        click(waitForText("绑定成员"));
        waitFor(BoundMemberActivity.class);
        waitForText(OTHER);
        click("转让管理员");
        waitFor(SelectNewAdministratorActivity.class);
        assertNull(find(ADMIN)); // 候选人不含自己
        click("确定");
        assertEquals("请选择新的管理员", toast());
        click(OTHER);
        click("确定");
        waitFor(BoundMemberActivity.class);
        assertEquals("管理员转让成功", toast());
        // Waits until the administrator tag has moved: shown on OTHER's row and gone from ADMIN's.
        waitUntil("new admin row", () -> row(OTHER, R.id.tv_member_management_administrator) != null
                && row(ADMIN, R.id.tv_member_management_administrator) == null, TIMEOUT);
        // The transfer button is gone because the logged-in account is no longer administrator.
        assertNull(find("转让管理员"));
        assertEquals("1", role(CARD1, OTHER));
        assertEquals("0", role(CARD1, ADMIN));
    }

    // 4. 申请：管理员见红点，同意一个、拒绝一个；申请人看到结果，重新申请，再被拒后取消
    @Test
    public void applicationsApprovedRejectedReappliedAndCancelled() throws Exception {
        stub("bind", "imei", CARD2, "phone", ADMIN, "role", "1");
        // Only the CARD2 application is added here, straight through the server API with OTHER's
        // token; the CARD1 row clicked below must already be in the server state.
        DevicesTest.api("method", "addBindApplyMember", "token", DevicesTest.token(OTHER), "imei", CARD2, "applicantName", "爸爸");
        login(ADMIN);
        openMembers();
        // The badge view is taken before the tab switch so its visibility can still be polled
        // after the lists change.
        View badge = view(R.id.iv_tab_custom_badge);
        tab("绑定申请");
        click(row(waitText(CARD2), R.id.tv_bind_application_left)); // 拒绝
        // Per these waits, status "0" marks rejected, "1" approved and "2" reapplied.
        waitUntil("rejected", () -> "0".equals(apply(CARD2, "status")), TIMEOUT);
        click(row(waitText(CARD1), R.id.tv_bind_application_right)); // 同意
        waitUntil("approved", () -> "0".equals(role(CARD1, OTHER)), TIMEOUT);
        assertEquals("1", apply(CARD1, "status"));
        waitUntil("badge off", () -> badge.getVisibility() == View.GONE, TIMEOUT);

        signOut();
        enter(OTHER);
        openMembers();
        // On OTHER's side no badge view exists at all, not even a hidden one.
        assertNull(find(v -> v.getId() == R.id.iv_tab_custom_badge));
        tab("绑定申请");
        waitText(CARD1);
        assertNotNull(find("您的绑定申请已通过"));
        assertNotNull(find("您的绑定申请已被拒绝"));
        assertNotNull(find("审核人：138****8000")); // 审核人是卡的管理员
        click(row(waitText(CARD2), R.id.tv_bind_application_right)); // 重新申请
        waitUntil("reapplied", () -> "2".equals(apply(CARD2, "status")), TIMEOUT);
        waitUntil("row moved", () -> find("设备IMEI：" + CARD2) == null, TIMEOUT); // 等 App 收到回复
        // 管理员在他的手机上又拒绝了；申请人重新进来，取消这条申请
        DevicesTest.api("method", "updateStatusById", "token", DevicesTest.token(ADMIN), "applyId", apply(CARD2, "applyId"), "status", "0");
        // Leaving and reopening the member page reloads the lists from the server.
        back();
        openMembers();
        tab("绑定申请");
        click(row(waitText(CARD2), R.id.tv_bind_application_left)); // 取消
        // A cancelled application is removed from the server state, so apply() returns null.
        waitUntil("cancelled", () -> apply(CARD2, "status") == null, TIMEOUT);
        waitUntil("row gone", () -> find("设备IMEI：" + CARD2) == null, TIMEOUT);
    }

    // ---------------------------------------------------------------- 用户的几步

    /** 从桌面图标登录，选 001 进主页（已看过引导、已同意协议；不弹升级） */
    void login(String phone) throws Exception {
        // Pins the update version to 236 so that no update dialog covers the login or main page.
        stub("update", "ver", "236");
        Hawk.put("first", false);
        // Presetting "isAgree" means launch goes straight to the login page without the agreement
        // dialog.
        Hawk.put("isAgree", true);
        launch();
        enter(phone);
    }

    /**
     * Requires the login page to be showing, whether after launch or after signOut. Always ends on
     * CARD1's main page, whichever account signs in.
     */
    void enter(String phone) {
        waitFor(LoginActivity.class);
        type(R.id.edt_login_input_phone, phone);
        type(R.id.edt_login_input_password, "123456");
        // The checkbox may still be ticked from an earlier login in the same test, and clicking a
        // ticked box would untick it.
        if (!((CompoundButton) view(R.id.agree_check_box)).isChecked()) click(R.id.agree_check_box);
        click("登录");
        waitFor(DeviceListActivity.class);
        click(waitForText("IMEI: " + CARD1));
        waitFor(MainActivity.class);
    }

    /** 回到主页 → 点设备卡进设备列表 → 退出登录 */
    void signOut() {
        while (!(current() instanceof MainActivity)) back();
        // Selects the home tab, which holds the device card.
        click(R.id.menu_main_navigation_location);
        click(R.id.current_bind_user_ll);
        waitFor(DeviceListActivity.class);
        // Confirming logout leaves the login page that enter() waits for.
        click("退出");
        click("确定");
    }

    /** 我的 → 绑定成员 */
    void openMembers() {
        click(R.id.menu_main_navigation_mine);
        // The entry may be below the visible area of the mine page, so it is scrolled into view
        // before the click.
        click(scrollTo(R.id.bbv_mine_bound_member));
        waitFor(BoundMemberActivity.class);
    }

    /** 点页签；没有真的绘制帧：替 draw() 推进 ViewPager 的平滑滚动 */
    void tab(String name) {
        click(name);
        View pager = view(R.id.vp_bound_member_layout);
        // 40 steps of 25 ms give 1 s of clock time; computeScroll after each step advances the
        // pager's scroller as drawing frames would.
        for (int i = 0; i < 40; i++) {
            advance(25);
            pager.computeScroll();
        }
    }

    /** 列表里含这段字的那一行上、看得见的 id 控件（没有为 null） */
    View row(String text, int id) {
        // Climbs from the matched text up to the view whose parent is the RecyclerView, which is
        // the list row.
        View v = find(text);
        if (v == null) return null;
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        View found = v.findViewById(id);
        // Controls that are hidden, whether GONE or INVISIBLE, count as absent, so role-dependent
        // buttons read as null.
        return found != null && found.isShown() ? found : null;
    }

    String waitText(String text) {
        // Strings that start with "86" are IMEIs, which rows show as "设备IMEI：" followed by the
        // IMEI. Returns the found label's text for use with row().
        return label(waitForText(text.startsWith("86") ? "设备IMEI：" + text : text));
    }

    /** 滚轮上点中间下面的一行 */
    void tapBelowMiddle(View wheel) {
        // 70% of the height lies below the centre selection line, so a down and up 50 ms apart at
        // one point taps the row under the middle; sync() lets the picker settle.
        float y = wheel.getHeight() * 0.7f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        sync();
    }

    static JsonObject state() {
        try {
            // An IOException becomes an AssertionError, so callers inside lambdas and assertions
            // need no throws clause.
            return stub("state").getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static String uid(JsonObject st, String phone) {
        // Account keys are user ids; returns null for a phone with no account.
        for (Map.Entry<String, JsonElement> e : st.getAsJsonObject("accounts").entrySet()) {
            if (phone.equals(e.getValue().getAsJsonObject().get("phone").getAsString())) return e.getKey();
        }
        return null;
    }

    /** 服务器上 phone 在这张卡的角色："1" 管理员、"0" 成员、null 未绑定 */
    static String role(String imei, String phone) {
        // Reads the state once per call, so every comparison sees one snapshot; an unknown phone
        // gives a null uid, so nothing matches and the result is null.
        JsonObject st = state();
        for (JsonElement e : st.getAsJsonArray("bindings")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("imei").getAsString().equals(imei) && b.get("userId").getAsString().equals(uid(st, phone))) return b.get("role").getAsString();
        }
        return null;
    }

    /** 服务器上 13900139000 对这张卡的申请的某个字段（没有申请为 null） */
    static String apply(String imei, String field) {
        JsonObject st = state();
        for (JsonElement e : st.getAsJsonArray("applies")) {
            JsonObject a = e.getAsJsonObject();
            // Returns the requested field of the first application by OTHER for that card.
            if (a.get("imei").getAsString().equals(imei) && a.get("userId").getAsString().equals(uid(st, OTHER))) return a.get(field).getAsString();
        }
        return null;
    }
}
