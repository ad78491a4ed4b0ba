/*
 * Opens the app from its launcher entry on a fresh install and checks that the guide page shows.
 * It then swipes until the start button is visible and taps it. Finally it checks that the login
 * page is the only page left and that the first-run flag was stored as false.
 */
package com.fennovel.hddparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fennovel.hddparent.pages.start.guide.GuidePageActivity;
import com.fennovel.hddparent.pages.start.login.LoginActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

/**
 * 启动 App（README 的启动命令）：新装状态下从桌面入口打开，先是引导页，翻到最后一页点“立即体验”进入登录页。
 * 每个画面打印出来并截图到 <构建目录>/screenshots/。
 */
public class StartAppTest extends AppTest {

    @Test
    public void firstRunShowsTheGuideThenTheLoginScreen() throws Exception {
        System.out.println("stub server: " + serverUrl);
        launch();
        System.out.println(screen());
        System.out.println("screenshot: " + screenshot("start-guide"));
        assertTrue(current() instanceof GuidePageActivity);

        // 按钮只在最后一页出现
        View start = current().findViewById(R.id.btn_guide_page_start);
        // The start button is fetched before swiping, while it exists but is hidden; find sees
        // only visible views, so the button is not found yet.
        assertNull(find("立即体验"));
        View pager = view(R.id.vp_guide_page);
        swipeLeft(pager);
        System.out.println(screen());
        swipeLeft(pager);
        System.out.println(screen());
        assertEquals(View.VISIBLE, start.getVisibility());

        click("立即体验");
        waitFor(LoginActivity.class);
        System.out.println(screen());
        System.out.println("screenshot: " + screenshot("start-login"));
        // Hawk.get defaults to true here, so the check passes only when false was actually stored.
        assertFalse(Hawk.get("first", true));
        // The guide page was finished, which leaves the login page alone on the stack.
        assertEquals(1, stack.size());
    }
}
