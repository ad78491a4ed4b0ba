// Stand-in for LoadSir's Callback (com.kingja.loadsir 1.3.8, not served by any registry here):
// a state page (loading / error / empty) whose layout id comes from onCreateView().
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {

    /** 状态页的布局 id */
    protected abstract int onCreateView();

    /** 为一个 LoadService 生成状态页视图 */
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(onCreateView(), null);
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
