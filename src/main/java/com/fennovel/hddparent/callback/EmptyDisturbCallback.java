package com.fennovel.hddparent.callback;

import com.fennovel.hddparent.R;
import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir 状态布局：暂无免打扰时段
 */
public class EmptyDisturbCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_empty_disturb;
    }
}
