// Stand-in for the itheima WheelPicker (com.itheima.wheelpicker, not served by any registry
// here): the WheelView stand-in over a plain list, reporting (picker, item, position).
package com.itheima.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.List;

public class WheelPicker extends WheelView {

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<?> data) {
        setAdapter(new ArrayWheelAdapter<>(data));
    }

    public void setSelectedItemPosition(int position) {
        setCurrentItem(position);
    }

    public int getCurrentItemPosition() {
        return getCurrentItem();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnItemSelectedListener(position -> listener.onItemSelected(this, getAdapter().getItem(position), position));
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
