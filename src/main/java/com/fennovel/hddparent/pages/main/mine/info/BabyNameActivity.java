/*
 * Lets the user edit the baby's nickname and saves it through BabyNamePresenter. initView reads
 * token and imei from Hawk storage and fills the input from the intent extra. The save button
 * validates the text, then asks the presenter to send it. On success the screen signals
 * InfoObservable, returns the name as the activity result and closes.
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

public class BabyNameActivity extends BaseActivity<BabyNamePresenter> implements IBabyNameView {
    @BindView(R.id.fl_baby_name_layout)
    public FrameLayout flBabyNameLayout;
    @BindView(R.id.bbv_baby_name_layout)
    public BarInputButtonView bbvBabyNameLayout;
    @BindView(R.id.btn_baby_name_save)
    public AppCompatButton btnBabyNameSave;


    /**
     * Both values come from Hawk storage in initView and are passed on every save.
     */
    public String token;
    public String imei;


    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(R.string.main_baby_tv_nickname_text);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");

        // The same extra key carries the saved name back in onModifySuccess.
        String name = getIntent().getStringExtra("com.zhonghuahe.moonparent.name");
        bbvBabyNameLayout.setEditText(name);
        // setMaxEms bounds the field's width in ems, not the number of characters; the character
        // limit is checked on save.
        bbvBabyNameLayout.getEditText().setMaxEms(10);
        // Moves the cursor to the end of the prefilled name.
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
            // An empty field skips both checks and is sent as "", which clears the nickname.
            if (TextUtils.isEmpty(name)) {
                name = "";
            } else {
                if (!RegexUtil.isValidName(name)) {
                    ToastUtil.showShort(getResources().getString(R.string.all_invalid_name));
                    return;
                }
                // Length counts UTF-16 chars, so a 7-character name is rejected while a
                // 6-character one passes.
                if (name.length() > 6) {
                    ToastUtil.showShort("昵称过长！");
                    return;
                }
            }
            mPresenter.updateStudentName(token, imei, name);
        });

    }

    @Override
    public BabyNamePresenter createPresenter() {
        return new BabyNamePresenter();
    }


    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_baby_name;
    }


    @Override
    public void onModifySuccess(String name) {
        // Observers are told to reset their info before the result is set and the screen finishes.
        InfoObservable.get().notifyInfoReset();
        Intent intent = new Intent();
        intent.putExtra("com.zhonghuahe.moonparent.name", name);
        setResult(Activity.RESULT_OK, intent);
        ToastUtil.showShort(this.getResources().getString(R.string.activity_baby_info_modify_success));
        finish();
    }

    @Override
    public void onModifyFailed(int code, String message) {
        // The server message is appended directly to the localized failure text.
        ToastUtil.showShort(this.getResources().getString(R.string.activity_baby_info_modify_failed) + message);
    }

    /**
     * Supplies the transformer the presenter composes into each request, so a pending call is tied
     * to this activity's lifecycle.
     */
    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }
}
