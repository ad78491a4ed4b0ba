/*
 * Lets the user edit the student's name with the same checks as the nickname screen, but saving
 * makes no request. The save button calls onModifySuccess directly, which signals InfoObservable,
 * returns the name under the "name" extra and closes the screen. Sending the name anywhere is left
 * to the screen that receives the result.
 */
package com.fennovel.hddparent.pages.main.mine.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.tools.observer.info.InfoObservable;
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.view.BarInputButtonView;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

public class BabyStudentNameActivity extends BaseActivity<BabyStudentNamePresenter> implements IBabyNameView {
    @BindView(R.id.fl_baby_name_layout)
    public FrameLayout flBabyNameLayout;
    @BindView(R.id.bbv_baby_name_layout)
    public BarInputButtonView bbvBabyNameLayout;
    @BindView(R.id.btn_baby_name_save)
    public AppCompatButton btnBabyNameSave;


    public String token;
    public String imei;


    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // Only this title and the layout differ from BabyNameActivity's setup.
        titleBar.setTitleText(R.string.main_baby_tv_name_text);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");

        String name = getIntent().getStringExtra("com.zhonghuahe.moonparent.name");
        bbvBabyNameLayout.setEditText(name);
        bbvBabyNameLayout.getEditText().setMaxEms(10);
        bbvBabyNameLayout.getEditText().setSelection(bbvBabyNameLayout.getEditText().length());
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        setOnClick(btnBabyNameSave, v -> {
            Editable editable = bbvBabyNameLayout.getEditText().getText();
            String name = "";
            if (editable != null) {
                name = editable.toString();
            }
            // An empty field is accepted as "" and returned to the caller without validation.
            if (TextUtils.isEmpty(name)) {
                name = "";
            } else {
                if (!RegexUtil.isValidName(name)) {
                    ToastUtil.showShort(getResources().getString(R.string.all_invalid_name));
                    return;
                }
                // The same 6-char limit as the nickname screen applies, with the same toast text.
                if (name.length() > 6) {
                    ToastUtil.showShort("昵称过长！");
                    return;
                }
            }
            // The result is returned locally at once; no presenter call is made.
            onModifySuccess(name);
        });

    }

    @Override
    public BabyStudentNamePresenter createPresenter() {
        return new BabyStudentNamePresenter();
    }


    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_baby_studentname;
    }


    @Override
    public void onModifySuccess(String name) {
        // The reset notice goes out even though nothing has been saved remotely at this point.
        InfoObservable.get().notifyInfoReset();
        Intent intent = new Intent();
        intent.putExtra("com.zhonghuahe.moonparent.name", name);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onModifyFailed(int code, String message) {
        ToastUtil.showShort(this.getResources().getString(R.string.activity_baby_info_modify_failed) + message);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }
}
