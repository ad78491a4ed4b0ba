/*
 * Drives the parent app through its danger-zone, school-fence, quiet-hours and class-schedule
 * screens as a user would, then checks each outcome against the stub server's stored state. Every
 * test logs in with PHONE and IMEI, so device() reads the same per-device entry the UI writes to,
 * and zones() and periods() index into that entry. The touch helpers feed raw MotionEvents
 * straight to views and call sync() before the next check. api() signs and sends requests
 * directly, which changes server state behind the screen, so a list must be reopened before the UI
 * shows those changes.
 */
package com.fennovel.hddparent.jobs;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.contrarywind.view.WheelView;
import com.fennovel.hddparent.AppTest;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.SecurityGuardPagerAdapter;
import com.fennovel.hddparent.pages.main.mine.disturb.mobile.MobileDoNotDisturbActivity;
import com.fennovel.hddparent.pages.main.mine.disturb.mobile.add.AddOrEditMobileDoNotDisturbActivity;
import com.fennovel.hddparent.pages.main.mine.disturb.mobile.add.repeat.RepeatCycleActivity;
import com.fennovel.hddparent.pages.main.mine.schedule.ClassScheduleActivity;
import com.fennovel.hddparent.pages.main.mine.security.SecurityGuardActivity;
import com.fennovel.hddparent.pages.main.mine.security.custom.add.AddOrEditDangerZoneActivity;
import com.fennovel.hddparent.pages.main.mine.security.custom.add.select.SelectLocationActivity;
import com.fennovel.hddparent.pages.main.mine.security.school.fence.SchoolFenceActivity;
import com.fennovel.hddparent.tools.utils.SecurityUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** 危险区域、校园围栏、上课免打扰时段、课程表。 */
public class ZonesAndQuietHoursTest extends AppTest {

    /**
     * Login and device identity shared by every test; IMEI also keys the device entry in the stub
     * state and is sent as a parameter by api().
     */
    static final String PHONE = "13800138000", IMEI = "860000000000001";

    @Test
    public void dangerZonesAddByDragAndSearchEditDeleteUpToTwenty() throws Exception {
        openMain();
        click(R.id.menu_main_navigation_mine);
        click("安全守护");
        waitFor(SecurityGuardActivity.class);
        waitForText("家");

        // 添加：地图先到学生卡的位置，拖动地图选点，半径 300 米起，每点一次“+”加 50 米
        click("添加围栏");
        // Keeps the activity so its map and address label can be polled while it stays on screen.
        AddOrEditDangerZoneActivity add = waitFor(AddOrEditDangerZoneActivity.class);
        BaiduMap map = add.map;
        // The circle overlay and the activity's center appear asynchronously, so both must exist
        // before the starting center is captured.
        waitUntil("circle at the card", () -> circle(map) != null && add.center != null, TIMEOUT);
        LatLng before = circle(map).getCenter();
        // Drags 200 px down from the map's middle; the next wait expects the circle's center
        // latitude to rise as a result.
        drag(view(R.id.mv_add_danger_zone_map), 0, 200);
        waitUntil("map moved", () -> circle(map) != null && circle(map).getCenter().latitude > before.latitude, TIMEOUT);
        // The address label must equal the text the server's /poi endpoint returns for the
        // circle's new center.
        waitUntil("address", () -> add.tvAddDangerZoneAddress.getText().toString().equals(address(circle(map).getCenter())), TIMEOUT);
        // From the 300 m start, one "+" gives 300 + 50 = 350; dragging the seek bar far upward
        // pins it at 5000; one "−" then gives 4950, and the circle's radius must match.
        click(R.id.ibtn_add_danger_zone_large);
        assertNotNull(find("350米"));
        drag(view(R.id.sb_add_danger_zone_progress), 0, -1000); // 拉到顶
        assertNotNull(find("5000米"));
        click(R.id.ibtn_add_danger_zone_small);
        assertNotNull(find("4950米"));
        assertEquals(4950, circle(map).getRadius());
        // Captured after the radius changes, so the saved latitude can be compared with the exact
        // point that was picked.
        LatLng picked = circle(map).getCenter();
        type(R.id.edt_add_danger_zone_name, "网吧");
        click("保存");
        waitFor(SecurityGuardActivity.class);
        waitForText("网吧");
        // The new zone is expected at index 1 of the device's stored zones.
        JsonObject z = zones().get(1).getAsJsonObject();
        assertEquals("网吧", z.get("geozoneName").getAsString());
        assertEquals(4950, z.get("radius").getAsInt());
        assertEquals(picked.latitude, z.get("lat").getAsDouble(), 1e-6);

        // 编辑：搜索一个地点（“纬度,经度”），改名
        click("网吧");
        AddOrEditDangerZoneActivity edit = waitFor(AddOrEditDangerZoneActivity.class);
        assertEquals(4950, circle(edit.map).getRadius());
        click("搜索地点");
        waitFor(SelectLocationActivity.class);
        type(R.id.edt_select_location_input, "22.56,114.07");
        // The search box holds the same text as the result row, so EditText views are excluded to
        // avoid matching the typed query.
        java.util.function.Predicate<View> result = v -> !(v instanceof EditText) && label(v).equals("22.56,114.07");
        waitUntil("search result", () -> find(result) != null, TIMEOUT);
        click(find(result));
        waitFor(AddOrEditDangerZoneActivity.class);
        // Exact equality holds because the chosen result carries the typed coordinates, and the
        // circle is centered on them.
        waitUntil("circle at the place", () -> circle(edit.map) != null && circle(edit.map).getCenter().latitude == 22.56, TIMEOUT);
        type(R.id.edt_add_danger_zone_name, "网吧二");
        click("保存");
        waitFor(SecurityGuardActivity.class);
        waitForText("网吧二");
        z = zones().get(1).getAsJsonObject();
        assertEquals("网吧二", z.get("geozoneName").getAsString());
        assertEquals(22.56, z.get("lat").getAsDouble(), 1e-9);
        assertEquals(114.07, z.get("lng").getAsDouble(), 1e-9);

        // 服务器上已有 20 个：不能再加；删掉一个后又能加
        for (int i = 3; i <= 20; i++) {
            api("addGeozoneInfo", "geozoneName", "区域" + i, "lat", "22.5", "lng", "114.0", "radius", "300");
        }
        // Those zones were added outside the UI, so the screen is left and reopened to load the
        // full list.
        back();
        click("安全守护");
        waitFor(SecurityGuardActivity.class);
        waitForText("区域3");
        click("添加围栏");
        assertEquals("最多只能添加20个围栏", toast());
        // Zone rows are matched by the same delete-icon id as quiet-hour rows; deleteIcon climbs
        // from the row's label to find it.
        click(deleteIcon("网吧二"));
        click("确定");
        waitUntil("deleted", () -> zones().size() == 19, TIMEOUT);
        // Waits for both the removed row to disappear and another row to remain, so a list that is
        // still empty mid-reload does not pass.
        waitUntil("list reloaded", () -> find("网吧二") == null && find("区域3") != null, TIMEOUT);
        click("添加围栏");
        waitFor(AddOrEditDangerZoneActivity.class);
    }

    @Test
    public void schoolFencesOpenOnTheMap() throws Exception {
        openMain();
        click("安全守护"); // 首页的格子
        SecurityGuardActivity guard = waitFor(SecurityGuardActivity.class);
        // 代码里的第二页“上学守护”：给分页适配器两个标题
        ViewPager pager = guard.vpSecurityGuardPager;
        pager.setAdapter(guard.pagerAdapter = new SecurityGuardPagerAdapter(guard.getSupportFragmentManager(),
                new String[]{"自定义围栏", "上学守护"}));
        sync();
        click("上学守护");
        // 40 steps of 25 ms advance the clock by 1000 ms; computeScroll on each step moves the
        // pager's scroller toward the selected page.
        for (int i = 0; i < 40; i++) { // 没有绘制帧：替 draw() 推进翻页
            advance(25);
            pager.computeScroll();
        }
        waitForText("共2个校园围栏");
        // The school page offers no add button.
        assertNull(find("添加围栏"));

        click("校园电子围栏");
        SchoolFenceActivity fence = waitFor(SchoolFenceActivity.class);
        // Expected values come from the stub state's school s1, looked up by fence name.
        JsonObject f = fence("校园电子围栏");
        assertNotNull(find("半径：" + f.get("radius").getAsInt() + "米"));
        Circle c = circle(fence.baiduMap);
        assertEquals(f.get("radius").getAsInt(), c.getRadius());
        assertEquals(f.get("lat").getAsDouble(), c.getCenter().latitude, 1e-9);
        // Delta 0: the map zoom must equal the fence's stored scale exactly.
        assertEquals(f.get("scale").getAsFloat(), fence.baiduMap.getMapStatus().zoom, 0);
        back();
        click("校门口接送区");
        fence = waitFor(SchoolFenceActivity.class);
        // This fence is drawn as a polygon; element 0 of each stored point is compared with
        // latitude.
        Polygon p = fence.baiduMap.getOverlays(Polygon.class).get(0);
        f = fence("校门口接送区");
        JsonArray pts = f.getAsJsonArray("points");
        assertEquals(pts.size(), p.getPoints().size());
        assertEquals(pts.get(0).getAsJsonArray().get(0).getAsDouble(), p.getPoints().get(0).latitude, 1e-9);
        assertEquals(f.get("scale").getAsFloat(), fence.baiduMap.getMapStatus().zoom, 0);
    }

    @Test
    public void doNotDisturbSwitchAddEditDelete() throws Exception {
        openMain();
        click("上课免打扰"); // 首页的格子
        MobileDoNotDisturbActivity dnd = waitFor(MobileDoNotDisturbActivity.class);
        // The device starts with these two periods, and the switch starts off.
        waitForText("08:00-11:30");
        assertNotNull(find("14:00-16:30"));
        assertFalse(dnd.cbDoNotDisturbOnOff.isChecked());
        click(R.id.cb_do_not_disturb_on_off);
        waitUntil("switch toast", () -> "免打扰已开启".equals(toast()), TIMEOUT);
        // Turning the switch on stores stealthState "1" on the server.
        assertEquals("1", device().get("stealthState").getAsString());

        // 添加 19:00-21:00，周六、周日
        click("添加时段");
        waitFor(AddOrEditMobileDoNotDisturbActivity.class);
        pickTime("开始时间", 19, 0);
        pickTime("结束时间", 21, 0);
        click("重复");
        waitFor(RepeatCycleActivity.class);
        click("周六");
        click("周日");
        click("保存");
        waitFor(AddOrEditMobileDoNotDisturbActivity.class);
        assertNotNull(find("周六,周日"));
        click("保存");
        waitFor(MobileDoNotDisturbActivity.class);
        waitForText("19:00-21:00");
        // The new period follows the two existing ones, hence index 2.
        JsonObject pe = periods().get(2).getAsJsonObject();
        // Saturday and Sunday are stored as 6 and 7, comma-joined.
        assertEquals("6,7", pe.get("days").getAsString());
        assertEquals("21:00", pe.get("endTime").getAsString());

        // 编辑：结束改到 21:30，去掉周日
        click("19:00-21:00");
        waitFor(AddOrEditMobileDoNotDisturbActivity.class);
        assertNotNull(find("周六,周日"));
        pickTime("结束时间", 21, 30);
        click("重复");
        waitFor(RepeatCycleActivity.class);
        // Sunday was already selected, so clicking it again clears it and leaves "6".
        click("周日");
        click("保存");
        waitFor(AddOrEditMobileDoNotDisturbActivity.class);
        click("保存");
        waitFor(MobileDoNotDisturbActivity.class);
        waitForText("19:00-21:30");
        pe = periods().get(2).getAsJsonObject();
        assertEquals("6", pe.get("days").getAsString());
        assertEquals("21:30", pe.get("endTime").getAsString());

        // 删除
        click(deleteIcon("19:00-21:30"));
        click("确定");
        // Back to the two original periods once the server has removed the third.
        waitUntil("deleted", () -> periods().size() == 2, TIMEOUT);
        waitUntil("list reloaded", () -> find("19:00-21:30") == null && find("08:00-11:30") != null, TIMEOUT);
    }

    @Test
    public void classScheduleShowsTheServersTimetable() throws Exception {
        openMain();
        click(R.id.menu_main_navigation_mine);
        click(scrollTo(R.id.bbv_mine_class_schedule));
        waitFor(ClassScheduleActivity.class);
        // Reads the first course from the API so the expected label does not depend on fixed data;
        // the label has two spaces before the course name.
        JsonObject first = api("getClassSchedule").getAsJsonArray().get(0).getAsJsonObject();
        waitForText("周一 第1节  " + first.get("courseName").getAsString());
        assertNotNull(find("08:00-08:40"));
    }

    // ---------------------------------------------------------------- 用户的几步

    /** 家长登录，在设备列表选 001，进主页 */
    private void openMain() throws Exception {
        // Delegates to the shared login helper with this class's phone and device id.
        logInTo(PHONE, IMEI);
    }

    /** 手指在控件中间按下，移动 (dx,dy) 后抬起 */
    private void drag(View v, float dx, float dy) {
        // Coordinates are local to v because events go straight to its dispatchTouchEvent, so the
        // gesture starts at the view's center.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten MOVE events, 20 ms apart, each a tenth further along; e.g. dy = 200 reaches y + 20,
        // y + 40, … y + 200.
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        // UP comes 20 ms after the last MOVE (at 200 ms) and lands on the final point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        sync();
    }

    /** 点开时间行，把两个滚轮拨到 hour:minute，点“完成” */
    private void pickTime(String row, int hour, int minute) {
        click(row);
        spin(view(R.id.hourView), hour);
        spin(view(R.id.minuteView), minute);
        click("完成");
        // Confirms the chosen time shows zero-padded, e.g. 9 and 5 give "09:05".
        assertNotNull(find(String.format("%02d:%02d", hour, minute)));
    }

    /** 一格一格往上拨，直到选中 target */
    private void spin(View v, int target) {
        // Each pass sends a press and release a quarter of the wheel's height higher, 100 ms
        // apart.
        WheelView w = (WheelView) v;
        float y = w.getHeight() / 2f;
        // Stops as soon as the wheel shows the target; it gives up after 60 gestures, and the
        // assert below then fails.
        for (int i = 0; i < 60 && w.getCurrentItem() != target; i++) {
            long t = SystemClock.uptimeMillis();
            w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            w.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - w.getHeight() / 4f, 0));
        }
        sync();
        assertEquals(target, w.getCurrentItem());
    }

    /** 列表行（名称为 text）的删除图标 */
    private View deleteIcon(String text) {
        // Precondition: some ancestor of the label must contain the delete icon, because each step
        // up casts the parent to View.
        View v = view(text);
        while (v.findViewById(R.id.iv_do_not_disturb_deleted) == null) v = (View) v.getParent();
        return v.findViewById(R.id.iv_do_not_disturb_deleted);
    }

    private static Circle circle(BaiduMap map) {
        // Returns the first circle overlay, or null when none is drawn yet; callers poll until it
        // appears.
        return map.getOverlays(Circle.class).isEmpty() ? null : map.getOverlays(Circle.class).get(0);
    }

    private static JsonObject device() {
        try {
            // IOException becomes an AssertionError so callers can use this inside lambdas that
            // cannot throw checked exceptions.
            return stub("state").getAsJsonObject().getAsJsonObject("devices").getAsJsonObject(IMEI);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonArray zones() { return device().getAsJsonArray("zones"); }

    private static JsonArray periods() { return device().getAsJsonArray("periods"); }

    private static JsonObject fence(String name) throws IOException {
        // Searches only school s1's fences and fails the test when the name is absent.
        for (JsonElement f : stub("state").getAsJsonObject().getAsJsonObject("schools").getAsJsonObject("s1").getAsJsonArray("fences"))
            if (name.equals(f.getAsJsonObject().get("geozoneName").getAsString())) return f.getAsJsonObject();
        throw new AssertionError("no fence " + name);
    }

    /** 服务器给这一点的地址 */
    private static String address(LatLng p) {
        // Asks the server's /poi endpoint for the address at "lat,lng" and returns its data field.
        try (Reader in = new InputStreamReader(new URL(serverUrl + "/poi?latlng=" + p.latitude + "," + p.longitude).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("data").getAsString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** 以这位家长的身份直接调服务器（像另一台手机那样） */
    private static JsonElement api(String method, String... kv) throws IOException {
        Map<String, String> p = new HashMap<>();
        p.put("ver", "1");
        p.put("method", method);
        p.put("imei", IMEI);
        // Uses the token the app stored at login, so the requests act as the logged-in parent.
        p.put("token", Hawk.get("token"));
        // Adds key–value pairs; a trailing key without a value is ignored because i + 1 must stay
        // below the length.
        for (int i = 0; i + 1 < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        // The signature covers every parameter added before it, so it must be computed after all
        // pairs are in.
        p.put("sign", SecurityUtil.signParams(p));
        StringBuilder url = new StringBuilder(serverUrl + "/api?");
        // Values are URL-encoded; the trailing '&' is left in place.
        for (Map.Entry<String, String> e : p.entrySet()) url.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
        try (Reader in = new InputStreamReader(new URL(url.toString()).openStream(), StandardCharsets.UTF_8)) {
            JsonObject env = JsonParser.parseReader(in).getAsJsonObject();
            // Fails with the whole envelope as the message unless code is 0; only the data part is
            // returned.
            assertEquals(env.toString(), 0, env.get("code").getAsInt());
            return env.get("data");
        }
    }
}
