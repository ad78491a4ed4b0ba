/*
 * Robolectric tests of the messages tab and the pages it opens, driven with real touch gestures
 * and read back from list rows. openMessagesTab() signs in through logInTo and waits for the
 * unread header. row() flattens a row's visible TextViews into a string such as "a|b|", which
 * tests match by prefix or suffix. drag() feeds a synthetic swipe, then steps computeScroll by
 * hand because no frames are drawn. loadMore() repeats upward drags inside waitUntil until the
 * adapter grows. Most tests add notices or alarms through stub before opening the tab, so the
 * counts include them.
 */
package com.fennovel.hddparent.jobs;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.hddparent.AppTest;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.pages.main.alarm.device.DeviceReminderActivity;
import com.fennovel.hddparent.pages.main.alarm.notice.HomeworkActivity;
import com.fennovel.hddparent.pages.main.alarm.notice.NoticeActivity;
import com.fennovel.hddparent.pages.main.alarm.notice.detail.NoticeDetailActivity;
import com.fennovel.hddparent.pages.main.alarm.notice.detail.PhotosPreviewActivity;
import com.fennovel.hddparent.pages.main.alarm.safety.SafetyReminderActivity;
import com.fennovel.hddparent.pages.main.alarm.safety.SosActivity;
import com.fennovel.hddparent.pages.main.mine.schedule.ClassScheduleActivity;
import com.fennovel.hddparent.pages.main.mine.school.EnteringOrLeavingSchoolAlarmActivity;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

/**
 * 消息页（J20–J24、J30 与进出校提醒）：13800138000 登录、选学生卡“明明”，点底部“消息”。
 */
public class MessagesTest extends AppTest {

    static final String IMEI = "860000000000001";

    /** 登录，选卡进主页（不弹升级框），点“消息” */
    private void openMessagesTab() throws Exception {
        logInTo("13800138000", "860000000000001");
        click("消息");
        // The fragment matches the header "您有N条未读消息" whatever N is.
        waitForText("条未读消息");
    }

    /** 列表第 i 行上的字 */
    private String row(int listId, int i) {
        RecyclerView rv = view(listId);
        // findViewByPosition returns null for a row that is not laid out; the assertion then fails
        // and names the index.
        View v = rv.getLayoutManager().findViewByPosition(i);
        assertNotNull("row " + i, v);
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Hidden views are skipped together with their children. Each visible TextView adds its
        // text plus '|', so the notice row reads "班级通知|今天 …|春游通知|4|".
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        // Depth-first, in child order, so the fields follow the layout's order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    private int count(int listId) {
        // Counts adapter items, not laid-out views, so rows off screen count too.
        return ((RecyclerView) view(listId)).getAdapter().getItemCount();
    }

    /** 手指在控件上竖直划过 dy 像素：正数下拉（刷新），负数上划（翻到底、加载更多） */
    private void drag(View v, float dy) {
        // Starts at 10% of the height for a pull down and at 90% for a swipe up, so the whole dy
        // fits inside the view. With a height of 1000 and dy -700, the swipe runs from 900 to 200.
        float x = v.getWidth() / 2f, y0 = dy > 0 ? v.getHeight() * 0.1f : v.getHeight() * 0.9f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // 20 MOVE events 40 ms apart spread dy evenly; UP comes at t+840 at the final position.
        for (int i = 1; i <= 20; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 840, MotionEvent.ACTION_UP, x, y0 + dy, 0));
        // 40 × 25 ms is 1 s of clock time; computeScroll after each step lets the refresh layout's
        // scroll animation finish.
        for (int i = 0; i < 40; i++) {
            advance(25);
            v.computeScroll();
        }
    }

    /** 划到底再往上拉，直到列表多出条目 */
    private void loadMore(int refreshId, int listId, int before) {
        // Checking the count before dragging stops a page that arrived during the last wait from
        // being dragged past.
        waitUntil("next page", () -> {
            if (count(listId) > before) return true;
            drag(view(refreshId), -view(refreshId).getHeight() * 0.7f);
            return count(listId) > before;
        }, TIMEOUT);
    }

    @Test
    public void tabListsCategoriesWithLastMessageTimeAndUnreadAndPullRefreshes() throws Exception {
        stub("notice", "imei", IMEI, "title", "春游通知", "content", "周五春游");
        openMessagesTab();
        // 班级通知 4（一(1)班 2 条 + 全校 1 条 + 新的 1 条）、作业 1、安全 3、设备 1、进出校 2
        assertNotNull(find("您有11条未读消息"));
        String notices = row(R.id.rv_alarm_list, 0);
        // Row 0 must show the category and today's time first, and end with the newest notice's
        // title and the category's unread count.
        assertTrue(notices, notices.startsWith("班级通知|今天 ") && notices.endsWith("|春游通知|4|"));
        assertTrue(row(R.id.rv_alarm_list, 1).startsWith("家庭作业|"));
        assertTrue(row(R.id.rv_alarm_list, 2).endsWith("|已到达学校|3|"));
        assertTrue(row(R.id.rv_alarm_list, 3).endsWith("|学生卡电量低于20%|1|"));

        // 新来一条 SOS，下拉刷新
        stub("alarm", "imei", IMEI, "alarmType", "sos", "title", "SOS求救", "content", "学生卡发出了SOS求救");
        // A positive drag of 700 px pulls the list down to refresh.
        drag(view(R.id.srl_alarm_load), 700);
        waitForText("您有12条未读消息");
        assertTrue(row(R.id.rv_alarm_list, 2).endsWith("|学生卡发出了SOS求救|4|"));
    }

    @Test
    public void classNoticesPageThenDetailThenPhotoPager() throws Exception {
        // Reuses the first server notice's "photoAddr", so the new notice has two photos for the
        // grid.
        String photos = stub("state").getAsJsonObject().getAsJsonArray("notices").get(0).getAsJsonObject().get("photoAddr").getAsString();
        stub("notice", "imei", IMEI, "title", "编程课通知", "content", "带上平板电脑", "courseName", "Scratch编程",
                "teacherName", "李老师", "photoAddr", photos);
        // 13 old notices dated March 1 to 13; with the new one and the three the tab already
        // counts, 17 in all, of which the first load shows 15.
        for (int i = 1; i <= 13; i++) stub("notice", "imei", IMEI, "title", "旧通知" + i, "time", String.format("2024-03-%02d 08:00:00", i));
        openMessagesTab();
        click("班级通知");
        NoticeActivity list = waitFor(NoticeActivity.class);
        waitForText("编程课通知");
        assertEquals(15, count(R.id.rv_notice_list));
        assertTrue(list.getTime(0).startsWith("今天"));
        // Newest first, so row 14 is March 3 and the next page brings March 2 and March 1.
        assertEquals("2024-03-03 08:00", list.getTime(14));

        click("编程课通知");
        waitFor(NoticeDetailActivity.class);
        for (String s : new String[]{"通知详情", "李老师（Scratch编程）", "接收班级：一(1)班", "带上平板电脑"}) assertNotNull(s, find(s));
        ViewGroup grid = view(R.id.ill_notice_detail_list);
        assertEquals(2, grid.getChildCount());
        // Opening the second photo must start the preview at index 1.
        click(grid.getChildAt(1));
        PhotosPreviewActivity preview = waitFor(PhotosPreviewActivity.class);
        assertEquals(2, preview.vpPreviewImage.getAdapter().getCount());
        assertEquals(1, preview.vpPreviewImage.getCurrentItem());
        // 点照片关闭预览
        click(find(v -> v instanceof ImageView && v.getParent() == preview.vpPreviewImage));
        waitFor(NoticeDetailActivity.class);
        back();
        waitFor(NoticeActivity.class);

        loadMore(R.id.srf_notice_refresh, R.id.rv_notice_list, 15);
        assertEquals(17, count(R.id.rv_notice_list));
        assertEquals("2024-03-01 08:00", list.getTime(16));
    }

    @Test
    public void homeworkListOpensHomeworkDetail() throws Exception {
        openMessagesTab();
        click("家庭作业");
        waitFor(HomeworkActivity.class);
        click(waitForText("语文作业"));
        waitFor(NoticeDetailActivity.class);
        for (String s : new String[]{"作业详情", "语文", "王老师", "抄写第三课生字两遍，朗读课文三遍。"}) assertNotNull(s, find(s));
    }

    @Test
    public void safetyRemindersByDayPagedAndAlarmPlaceOnMap() throws Exception {
        // 12 "out" alarms on 2024-03-01, one minute apart, then one dated today that carries a
        // position and address.
        for (int i = 1; i <= 12; i++) stub("alarm", "imei", IMEI, "alarmType", "out", "time", String.format("2024-03-01 08:%02d:00", i));
        stub("alarm", "imei", IMEI, "alarmType", "out", "lat", "22.55", "lng", "114.06", "address", "深圳市福田区莲花山公园", "content", "学生56于16:35离校");
        openMessagesTab();
        click("安全提醒");
        SafetyReminderActivity list = waitFor(SafetyReminderActivity.class);
        waitForText("深圳市福田区莲花山公园");
        assertNotNull(find("学生56于16:35离校")); // 告警自己的文字
        // 12 old, plus 1 new, plus the 3 safety alarms the tab already counts, makes 16; the first
        // load shows 15.
        assertEquals(15, count(R.id.rv_safety_reminder_list));
        assertEquals("今天", list.getDate(0));
        assertEquals("2024-03-01", list.getDate(14));
        assertEquals(list.getDate(13), list.getDate(14)); // 同一天一组

        click("深圳市福田区莲花山公园");
        SosActivity sos = waitFor(SosActivity.class);
        // The SOS page shows the push time of list entry 0, the alarm that was clicked.
        assertEquals(list.alarmList.get(0).getPushTime(), label(view(R.id.tv_sos_date)));
        assertEquals("深圳市福田区莲花山公园", label(view(R.id.tv_sos_address)));
        // The map must be centred on the alarm's coordinates, within 1e-9.
        assertEquals(22.55, sos.mvSosMap.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(114.06, sos.mvSosMap.getMap().getMapStatus().target.longitude, 1e-9);
        back();

        loadMore(R.id.srl_safety_reminder_load, R.id.rv_safety_reminder_list, 15);
        assertEquals(16, count(R.id.rv_safety_reminder_list));
    }

    @Test
    public void deviceMessagesList() throws Exception {
        openMessagesTab();
        click("设备消息");
        waitFor(DeviceReminderActivity.class);
        waitForText("学生卡电量低于20%");
        // The device page reuses the safety list's id; it holds the one low-battery message.
        assertEquals(1, count(R.id.rv_safety_reminder_list));
    }

    @Test
    public void enterLeaveSchoolAlarmsList() throws Exception {
        openMessagesTab();
        // 学校报了进出校，消息页多出这一类
        assertTrue(row(R.id.rv_alarm_list, 4).endsWith("|已离开学校|2|"));
        click("进出校提醒");
        waitFor(EnteringOrLeavingSchoolAlarmActivity.class);
        waitForText("进出校提醒");
        // The list loads asynchronously, so the test waits for its two rows.
        waitUntil("2 rows", () -> count(R.id.rv_safety_reminder_list) == 2, TIMEOUT);
    }

    @Test
    public void openedPushShowsTheMessagesTab() throws Exception {
        openMessagesTab();
        click("首页");
        click("课程表"); // 别的页面开着时点通知：回到原来的主页
        waitFor(ClassScheduleActivity.class);
        // A broadcast of kind "opened", sent explicitly to the app's package, imitates the user
        // opening a push notification.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_KIND, "opened").putExtra(JPushInterface.EXTRA_TITLE, "安全提醒"));
        // sync() lets the receiver run before the test waits for MainActivity.
        sync();
        MainActivity main = waitFor(MainActivity.class);
        waitForText("条未读消息");
        assertEquals(R.id.menu_main_navigation_message, main.bnvMainNavigationBar.getSelectedItemId());
        assertNotNull(find("班级通知"));
        // Exactly one MainActivity in the stack shows the existing one was reused, not a second
        // one stacked on top.
        assertEquals(1, stack.stream().filter(x -> x.c.get() instanceof MainActivity).count());
    }
}
