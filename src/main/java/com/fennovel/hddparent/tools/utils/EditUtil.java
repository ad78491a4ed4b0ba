package com.fennovel.hddparent.tools.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class EditUtil {

    public static InputFilter getNoEmojiFilter() {
        // Returning buf replaces the typed text. Spans from the source are copied so styled input
        // keeps its styling, when no character was dropped and the ranges still match.
        return (source, start, end, dest, dstart, dend) -> {

            StringBuffer buf = new StringBuffer();
            for (int i = start; i < end; i++) {
                char codePoint = source.charAt(i);
                if (RegexUtil.containsEmoji(String.valueOf(codePoint))) {
                    ToastUtil.showShort("不支持输入第三方表情符号！");
                    ++i;
                } else {
                    buf.append(codePoint);
                }
            }

            if (source instanceof Spanned && buf.length() == end - start) {
                SpannableString sp = new SpannableString(buf);
                TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                return sp;
            } else {
                return buf;
            }
        };
    }
}
