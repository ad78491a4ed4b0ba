package com.fennovel.hddparent.pages.main.mine.setting.modify;

import android.view.View;

import com.fennovel.hddparent.MyApplication;
import com.fennovel.hddparent.tools.NonFastClickListener;

public class ModifyPasswordActivity$1 extends NonFastClickListener {
    public final ModifyPasswordActivity activity;

    ModifyPasswordActivity$1(ModifyPasswordActivity modifyPasswordActivity) {
        this.activity = modifyPasswordActivity;
    }

    @Override
    public void onSingleClick(View v) {
        this.activity.dialog.dismiss();
        this.activity.handler.removeCallbacksAndMessages(null);
        MyApplication.getInstance().clearUserSession();
    }
}
