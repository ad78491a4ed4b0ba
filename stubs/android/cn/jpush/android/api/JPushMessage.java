// Stand-in for the JPush Android client's JPushMessage (not served by any registry here): the
// result of an alias operation.
package cn.jpush.android.api;

public class JPushMessage {

    private final int sequence;
    private final int errorCode;
    private final String alias;

    public JPushMessage(int sequence, int errorCode, String alias) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
    }

    public int getSequence() {
        return sequence;
    }

    /** 0 = 成功 */
    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    /** 只对标签检查有意义，别名操作为 false */
    public boolean getTagCheckStateResult() {
        return false;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias=" + alias + "}";
    }
}
