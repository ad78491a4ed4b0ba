// Stand-in for Umeng analytics' MobclickAgent (com.umeng; the served AAR fails bytecode
// verification on a desktop JVM): statistics are not collected, so every call does nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onKillProcess(Context context) {
    }
}
