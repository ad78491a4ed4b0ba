// Stand-in for the JPush Android client (cn.jpush.android, not served by any registry here): no
// push server is reached; the alias is only kept on this device and its result is sent to the
// app's JPushMessageReceiver as a local broadcast, like the real client's callback.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {

    /** 推送服务发给 JPushMessageReceiver 的广播（清单里 intent-filter 的 action） */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** 广播里的事件：alias / message / arrived / opened / dismissed */
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRAS = "extras";

    private static String alias;

    /** 没有推送服务器可连，无需初始化 */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        sendAliasResult(context, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        sendAliasResult(context, sequence);
    }

    private static void sendAliasResult(Context context, int sequence) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_KIND, "alias")
                .putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ALIAS, alias);
        context.sendBroadcast(intent);
    }
}
