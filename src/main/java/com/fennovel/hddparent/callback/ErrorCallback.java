package com.fennovel.hddparent.callback;

import com.fennovel.hddparent.R;
import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir 状态布局：加载失败，点击重试
 */
public class ErrorCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_error;
    }
}
