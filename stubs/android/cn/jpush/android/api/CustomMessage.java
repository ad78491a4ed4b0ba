// Stand-in for the JPush Android client's CustomMessage (not served by any registry here).
package cn.jpush.android.api;

public class CustomMessage {

    public String title;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{title=" + title + ", message=" + message + ", extra=" + extra + "}";
    }
}
