/*
 * Maps family-relation labels to avatar drawables through a static map of nine entries, filled
 * when the class loads. getIconResId falls back to icon_custom for any label not in the map.
 * isCustomRelation tells whether a non-empty label is outside that fixed set.
 */
package com.fennovel.hddparent.tools.factory;

import android.text.TextUtils;

import com.fennovel.hddparent.R;

import java.util.HashMap;
import java.util.Map;

public class ProfilePhotoFactory {
    public static Map<String, Integer> iconMap = new HashMap<>();

    static{

        iconMap.put("爸爸", R.drawable.icon_dad);
        iconMap.put("妈妈", R.drawable.icon_mother);
        iconMap.put("爷爷", R.drawable.icon_grandfather);
        iconMap.put("奶奶", R.drawable.icon_grandmother);
        iconMap.put("外公", R.drawable.icon_grandfa);
        iconMap.put("外婆", R.drawable.icon_grandma);
        iconMap.put("哥哥", R.drawable.icon_brother);
        iconMap.put("姐姐", R.drawable.icon_sister);
        iconMap.put("班主任", R.drawable.icon_teacher);
    }
    /**
     * 根据关系文本获取对应的图标资源 ID
     *
     * @param relation 关系文本（如“爸爸”、“妈妈”等）
     * @return 对应的图标资源 ID，若未找到则返回默认图标
     */
    public static int getIconResId(String relation) {
        // A null or unknown relation misses the map and gets icon_custom.
        if (iconMap.containsKey(relation)) {
            Integer resId = iconMap.get(relation);
            if (resId != null) {
                return resId;
            }
        }
        return R.drawable.icon_custom;
    }

    public static boolean isCustomRelation(String relation) {
        if (TextUtils.isEmpty(relation)) {
            return false;
        }

        // Same test as containsKey: "爸爸" gives false and "Coach" gives true. Null or empty gives
        // false, even though getIconResId shows the custom icon for them.
        for (String key : iconMap.keySet()) {
            if (TextUtils.equals(key, relation)) {
                return false;
            }
        }
        return true;
    }
}
