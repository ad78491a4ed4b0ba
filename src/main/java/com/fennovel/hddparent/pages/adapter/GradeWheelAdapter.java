/*
 * Feeds a wheel picker from a list of grade or class beans: getItem shows the grade name or class
 * name for those bean types and the raw element for anything else. A null list reports zero items
 * and index -1.
 */
package com.fennovel.hddparent.pages.adapter;

import com.contrarywind.adapter.WheelAdapter;
import com.fennovel.hddparent.pages.entity.ClassChildeBean;
import com.fennovel.hddparent.pages.entity.GradeChildeBean;

import java.util.List;

/**
 * 年级/班级滚轮适配器，滚轮显示年级名或班级名。
 */
public class GradeWheelAdapter<T> implements WheelAdapter<Object> {

    private final List<T> items;

    public GradeWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        // There is no null or range guard here, so callers must stay below getItemsCount.
        T item = items.get(index);
        if (item instanceof GradeChildeBean) return ((GradeChildeBean) item).getGradeName();
        if (item instanceof ClassChildeBean) return ((ClassChildeBean) item).getClassName();
        return item;
    }

    @Override
    public int indexOf(Object o) {
        // Looks up the argument by equals against the list elements themselves, not against the
        // names getItem returns.
        return items == null ? -1 : items.indexOf(o);
    }
}
