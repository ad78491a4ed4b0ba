/*
 * Drives the location page, navigation, calling the card, footprint playback and report frequency
 * against positions and device states written with stub(). RxJava's computation scheduler is
 * replaced by a TestScheduler before each test, so polling and delayed fetches fire only when the
 * test moves the clock through tick(), advanceTimeBy or triggerActions. Results are read from the
 * Baidu map's overlays (circles, markers, polylines), from text views, from toasts and from
 * intents the app sent outward. Picker wheels and the seek bar are worked with synthetic touch
 * events, and wheelTexts reads the wheel labels by drawing the view onto a Canvas that records its
 * text.
 */
package com.fennovel.hddparent.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.fennovel.hddparent.AppTest;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.main.location.LocationActivity;
import com.fennovel.hddparent.pages.main.location.footprint.FootprintActivity;
import com.fennovel.hddparent.pages.main.location.frequency.FrequencyActivity;
import com.fennovel.hddparent.tools.utils.DateUtil;
import com.itheima.wheelpicker.WheelPicker;
import com.orhanobut.hawk.Hawk;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** 定位（#11）：实时位置、导航、拨打学生卡、足迹回放、定位频率。从首页“定位”磁贴进入。 */
public class LocationTest extends AppTest {
    /**
     * The card whose location every test reads and stubs.
     */
    static final String IMEI = "860000000000001";
    /** 轮询（interval）与“定位后 3 秒再取”（delay）走计算调度器：测试里由这只钟拨动 */
    final TestScheduler clock = new TestScheduler();

    @Before
    public void fakeClock() {
        // Must run before any page opens, so the app's interval and delay subscriptions pick up
        // the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void realClock() {
        // Restores the real schedulers so the next test does not inherit this clock.
        RxJavaPlugins.reset();
    }

    void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // sync then runs the main-thread work that the fired actions queued.
        sync();
    }

    /** 登录 13800138000，选卡 …001，首页点“定位”，等第一次轮询画出位置 */
    void openLocation() throws Exception {
        logInTo("13800138000", IMEI);
        click(waitForText("定位"));
        waitFor(LocationActivity.class);
        // triggerActions runs only what is already due, such as the first poll at time zero,
        // without moving the clock; it is retried until a circle appears.
        waitUntil("first fix", () -> { clock.triggerActions(); return !circles().isEmpty(); }, TIMEOUT);
    }

    /**
     * The footprint page has its own map view id, so the id follows the current activity.
     */
    BaiduMap map() { return ((MapView) current().findViewById(current() instanceof FootprintActivity ? R.id.mv_footprint_map : R.id.mv_location_map)).getMap(); }
    List<Circle> circles() { return map().getOverlays(Circle.class); }
    String text(int id) { return ((TextView) current().findViewById(id)).getText().toString(); }

    /** 圆心是服务器为 (lat,lng) 给的百度坐标（约偏 +0.006,+0.0065） */
    boolean near(double lat, double lng) {
        // Both axes must be within 0.001 of the shifted value; for 22.5431 the circle's latitude
        // must be near 22.5491.
        return !circles().isEmpty() && Math.abs(circles().get(0).getCenter().latitude - lat - 0.006) < 0.001
                && Math.abs(circles().get(0).getCenter().longitude - lng - 0.0065) < 0.001;
    }

    @Test
    public void liveLocationPollsLocatesZoomsSwitchesLayerAndWarnsOffline() throws Exception {
        stub("location", "imei", IMEI, "lat", "22.5431", "lng", "114.0579", "posType", "gps");
        openLocation();
        // 点位、精度圈、图钉落在同一处；状态、电量、定位方式、地址（逆地理）、时间
        Circle c = circles().get(0);
        List<Marker> markers = map().getOverlays(Marker.class);
        // Two markers; the second sits on the circle's centre.
        assertEquals(2, markers.size());
        assertEquals(c.getCenter().latitude, markers.get(1).getPosition().latitude, 1e-9);
        assertTrue(near(22.5431, 114.0579));
        waitUntil("address", () -> text(R.id.tv_location_address).length() > 0, TIMEOUT);
        // The address must equal the circle's centre printed to six decimals with Locale.US, so
        // the decimal point is a dot.
        assertEquals(String.format(Locale.US, "%.6f,%.6f", c.getCenter().latitude, c.getCenter().longitude), text(R.id.tv_location_address));
        assertEquals("张小明", text(R.id.tv_location_name));
        assertEquals("在线", text(R.id.tv_location_status));
        assertEquals("85%", text(R.id.tv_location_battery));
        assertEquals("GPS定位", text(R.id.tv_location_type));
        assertTrue(text(R.id.tv_location_time).startsWith("今天 "));

        // 下一次轮询（20 秒）读到新位置
        stub("location", "imei", IMEI, "lat", "22.5333", "lng", "114.0555", "posType", "wifi");
        // The poll runs every 20 seconds, so one tick of 20 fetches the new wifi fix.
        tick(20);
        waitUntil("polled fix", () -> near(22.5333, 114.0555), TIMEOUT);
        waitForText("WiFi定位");

        // 立即定位：下发指令，3 秒后取回设备新报的位置
        stub("location", "imei", IMEI, "lat", "22.5400", "lng", "114.0500", "posType", "gps", "queue", "1");
        click(R.id.ibtn_footsteps_refresh_icon);
        // Moves the clock a second at a time until the new fix shows; staying under 40 s proves it
        // came from the 3-second fetch and not the next poll.
        waitUntil("new fix", () -> { clock.advanceTimeBy(1, TimeUnit.SECONDS); return near(22.5400, 114.0500); }, TIMEOUT);
        assertTrue("before the next poll", clock.now(TimeUnit.SECONDS) < 40);

        // 放大 / 缩小到头给提示；图层切换卫星图（缩放钮不被足迹卡片盖住）
        Rect zoomOut = new Rect(), card = new Rect();
        view(R.id.ibtn_location_zoom_out).getGlobalVisibleRect(zoomOut);
        view(R.id.cv_location_function).getGlobalVisibleRect(card);
        // Checks the zoom-out button is not covered by the function card.
        assertFalse(Rect.intersects(zoomOut, card));
        // Up to 20 taps, stopping once the max-zoom toast appears; the map then sits at 21, and
        // the same loop down stops at 4.
        for (int i = 0; i < 20 && !"已放大到最大级别".equals(toast()); i++) click(R.id.ibtn_location_zoom_in);
        assertEquals(21f, map().getMapStatus().zoom, 0);
        for (int i = 0; i < 20 && !"已缩小到最小级别".equals(toast()); i++) click(R.id.ibtn_location_zoom_out);
        assertEquals(4f, map().getMapStatus().zoom, 0);
        click("卫星图");
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map().getMapType());
        click("卫星图");
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map().getMapType());

        // 离线：横幅与说明弹窗；欠费
        stub("device", "imei", IMEI, "status", "offline");
        tick(20);
        waitForText("离线");
        click("设备已离线，点击查看原因");
        click(R.id.tv_dialog_disconnect_confirm);
        // The dialog's confirm view is gone once it is dismissed.
        assertNull(find(x -> x.getId() == R.id.tv_dialog_disconnect_confirm));
        stub("device", "imei", IMEI, "status", "arrears");
        tick(20);
        waitForText("欠费");
        stub("device", "imei", IMEI, "status", "online");
        tick(20);
        waitForText("在线");
        // Back online, the warning banner is hidden.
        assertEquals(View.GONE, current().findViewById(R.id.rl_location_warning).getVisibility());
    }

    @Test
    public void navigateHandsTheChildsPositionToTheChosenMapApp() throws Exception {
        stub("location", "imei", IMEI, "lat", "22.5431", "lng", "114.0579", "posType", "gps");
        // Permissions and a simulated GPS fix give the app a current position of its own before
        // navigating.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location me = new Location(LocationManager.GPS_PROVIDER);
        me.setLatitude(22.55);
        me.setLongitude(114.06);
        me.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(me);
        // Only the Gaode and Baidu map packages are installed, so 腾讯地图 ends in the not-installed
        // toast.
        for (String pkg : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(pi);
        }
        openLocation();
        click("导航");
        click(waitForText("高德地图"));
        Intent gaode = external.get(external.size() - 1);
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        // 高德：lat 纬度、lon 经度（火星坐标，离原值不远）
        assertEquals(22.543, Double.parseDouble(gaode.getData().getQueryParameter("lat")), 0.01);
        assertEquals(114.058, Double.parseDouble(gaode.getData().getQueryParameter("lon")), 0.01);
        click("百度地图");
        String baidu = external.get(external.size() - 1).getDataString();
        assertTrue(baidu, baidu.matches(".*destination=latlng:22\\.5\\d+,114\\.0\\d+.*"));
        assertTrue(baidu, baidu.contains("origin=我的位置&"));
        click("腾讯地图");
        assertEquals("未安装腾讯地图，无法进行导航!", toast());
    }

    @Test
    public void callTheCardDialsTheBoundSimOrShowsTheHint() throws Exception {
        openLocation();
        click(R.id.iv_location_call);
        click(waitForText("明明  13700000001"));
        waitForText("确定拨打 13700000001 吗？");
        click("确定");
        Intent dial = external.get(external.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());

        stub("device", "imei", IMEI, "sim", "");
        // Records the intent count so the check below proves no dial intent was sent when the SIM
        // is empty.
        int before = external.size();
        click(R.id.iv_location_call);
        click(waitForText("明明  "));
        waitForText("未设置宝贝的电话号码，无法拨打");
        click("我知道了");
        assertEquals(before, external.size());
    }

    @Test
    public void footprintDrawsTheDaysRouteAndPlaysItBack() throws Exception {
        // The date two days back, which the 前天 button loads.
        String day = DateUtil.formatDateAfterDays("yyyy-MM-dd", -2);
        String[][] pts = {{"22.5400", "114.0500", "gps"}, {"22.5410", "114.0520", "wifi"}, {"22.5415", "114.0530", "lbs"},
                {"22.5420", "114.0540", "gps"}, {"22.5431", "114.0579", "gps"}};
        stub("location", "imei", IMEI, "lat", "22.5431", "lng", "114.0579", "posType", "gps");
        openLocation();
        click("足迹");
        View console = waitFor(FootprintActivity.class).findViewById(R.id.fcv_footprint_console);
        waitUntil("today's route", () -> console.getVisibility() == View.VISIBLE, TIMEOUT);
        // 种子位置都在近几个小时内，到不了前天
        click("前天");
        waitUntil("no data", () -> "所选日期暂无足迹".equals(toast()), TIMEOUT);
        assertEquals(View.GONE, console.getVisibility());
        for (int i = 0; i < pts.length; i++) {
            // Each point gets a time of day + " 08:0i:00", so the five points run from 08:00 to
            // 08:04.
            stub("location", "imei", IMEI, "lat", pts[i][0], "lng", pts[i][1], "posType", pts[i][2], "time", day + " 08:0" + i + ":00");
        }
        // Switching to today and back to 前天 makes the page fetch that day again now that it has
        // data.
        click("今天");
        waitUntil("today's route", () -> console.getVisibility() == View.VISIBLE, TIMEOUT);
        click("前天");
        // 起点、终点标记；基站点被滤掉，中间两点待回放；控制台显示起点
        waitForText(day + " 08:00:00");
        List<Marker> ends = map().getOverlays(Marker.class);
        assertEquals(2, ends.size());
        assertEquals(22.5400, ends.get(0).getPosition().latitude, 1e-6);
        assertEquals(22.5431, ends.get(1).getPosition().latitude, 1e-6);
        SeekBar bar = (SeekBar) current().findViewById(R.id.sb_footprint_progress);
        // After the lbs point is dropped, 08:01 and 08:03 are the two middle points, so the bar's
        // maximum is 2.
        assertEquals(2, bar.getMax());

        // 速度：中速 → 快速；播放：立即到第一个中间点，200 ms 后到第二个
        click("中速");
        waitForText("快速");
        click(R.id.cb_footprint_play);
        waitForText(day + " 08:01:00");
        assertEquals(1, bar.getProgress());
        assertEquals(2, ((android.widget.ImageView) current().findViewById(R.id.iv_footprint_signal)).getDrawable().getLevel());
        advance(200);
        waitForText(day + " 08:03:00");
        List<Polyline> route = map().getOverlays(Polyline.class);
        assertFalse(route.isEmpty());
        // The last polyline's third point lies on the end marker's latitude.
        assertEquals(22.5431, route.get(route.size() - 1).getPoints().get(2).latitude, 1e-6);

        // 放完停下；拖动进度条回到起点，回放的点撤下
        advance(200);
        // Another 200 ms finishes playback, and the play box unchecks itself.
        assertFalse(((android.widget.CheckBox) current().findViewById(R.id.cb_footprint_play)).isChecked());
        // 放完再点播放：从头重放，先到第一个中间点，再放到底
        click(R.id.cb_footprint_play);
        waitForText(day + " 08:01:00");
        assertEquals(1, bar.getProgress());
        // 400 ms lets the replay run past both middle points before the drag.
        advance(400);
        drag(bar, 0);
        waitForText(day + " 08:00:00");
        waitUntil("markers removed", () -> map().getOverlays(Marker.class).size() == 2, TIMEOUT);
    }

    /** 手指按住进度条拖到 progress 处放开 */
    void drag(SeekBar bar, int progress) {
        float y = bar.getHeight() / 2f, x0 = bar.getWidth() / 2f;
        // Maps progress onto the track inside the padding; with max 2, progress 0 lands on
        // paddingLeft and progress 2 on the track's right edge.
        float x1 = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
        sync();
    }

    /** 滚轮上画出的字 */
    List<String> wheelTexts(View wheel) {
        List<String> out = new ArrayList<>();
        // The Canvas subclass keeps each drawText call's string in draw order; the bitmap only has
        // to match the wheel's size.
        wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) { out.add(text); }
        });
        return out;
    }

    /** 点滚轮中线上下第 rows 行 */
    void tapWheel(View wheel, int rows) {
        // Each row is taken as 36 dp, scaled by screen density; negative rows tap above the centre
        // line.
        float y = wheel.getHeight() / 2f + rows * 36 * app.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        sync();
    }

    @Test
    public void reportFrequencySavesTheChosenIntervalWithBatteryTipForShortOnes() throws Exception {
        openLocation();
        click("定位频率");
        waitFor(FrequencyActivity.class);
        WheelPicker wheel = view(R.id.time_picker);
        // 默认 30 分钟在中线，上两项下一项；点上面第二行选 5 分钟
        List<String> labels = java.util.Arrays.asList(app.getResources().getStringArray(R.array.time_pickStr));
        // The drawn labels start one entry into the array; after the tap they are expected to
        // start one entry earlier, at the first label.
        assertEquals(labels.subList(1, 5), wheelTexts(wheel));
        assertNull(find("定位频率越高，耗电越快"));
        tapWheel(wheel, -2);
        assertEquals(labels.subList(0, 4), wheelTexts(wheel));
        waitForText("定位频率越高，耗电越快");
        click("保存");
        waitUntil("saved", () -> "设置成功".equals(toast()), TIMEOUT);
        // The server stores the chosen interval as "5", and Hawk "frequency" keeps the same value
        // on the phone.
        assertEquals("5", stub("state").getAsJsonObject().getAsJsonObject("devices").getAsJsonObject(IMEI).get("invl").getAsString());
        assertEquals(5, (int) Hawk.get("frequency", 0));
        tapWheel(wheel, 2);
        // Tapping two rows below picks a longer interval, and the battery tip turns INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, current().findViewById(R.id.power_tip).getVisibility());
    }
}
