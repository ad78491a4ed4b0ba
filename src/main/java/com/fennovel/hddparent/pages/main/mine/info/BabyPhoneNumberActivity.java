/*
 * Lets the user edit the phone number stored for the baby's device and saves it through
 * BabyPhoneNumberPresenter. It reads token and imei from Hawk storage and prefills the field from
 * the intent extra. On save it rejects an empty or invalid number. Otherwise it sends the number,
 * and on success returns it as the activity result and closes.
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
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.view.BarInputButtonView;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

public class BabyPhoneNumberActivity extends BaseActivity<BabyPhoneNumberPresenter> implements IBabyPhoneNumberView {
    @BindView(R.id.fl_baby_phone_layout)
    public FrameLayout flBabyPhoneLayout;
    @BindView(R.id.bbv_baby_phone_layout)
    public BarInputButtonView bbvBabyPhoneLayout;
    @BindView(R.id.btn_baby_phone_save)
    public AppCompatButton btnBabyPhoneSave;


    public String token;
    public String imei;

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(R.string.main_baby_tv_phone_number_text);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");

        String phone = getIntent().getStringExtra("com.zhonghuahe.moonparent.phone");

        // Here the width limit is set before the text; setMaxEms limits width in ems and does not
        // cap the number of digits.
        bbvBabyPhoneLayout.getEditText().setMaxEms(11);
        bbvBabyPhoneLayout.setEditText(phone);
        bbvBabyPhoneLayout.getEditText().setSelection(bbvBabyPhoneLayout.getEditText().length());
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        setOnClick(btnBabyPhoneSave, v -> {
            Editable editable = bbvBabyPhoneLayout.getEditText().getText();
            String phone = "";
            if (editable != null) {
                phone = editable.toString();
            }

            // Unlike the name screens, an empty number is never sent; the user only sees a toast.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(this.getResources().getString(R.string.all_no_null_phone_number));
            } else {
                // RegexUtil.isValidPhone decides validity, and an invalid number stops the save
                // with a toast.
                if (!RegexUtil.isValidPhone(phone)) {
                    ToastUtil.showShort(getResources().getString(R.string.all_invalid_phone));
                    return;
                }

                // The phone number is passed as the presenter's sim argument.
                mPresenter.updatePhoneBySimByImei(token, imei, phone);
            }
        });

    }

    @Override
    public BabyPhoneNumberPresenter createPresenter() {
        return new BabyPhoneNumberPresenter();
    }


    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_baby_phone;
    }


    /**
     * No InfoObservable reset is sent here; the caller learns the new number only through the
     * "phone" result extra.
     */
    @Override
    public void onModifySuccess(String phone) {
        Intent intent = new Intent();
        intent.putExtra("com.zhonghuahe.moonparent.phone", phone);
        setResult(Activity.RESULT_OK, intent);
        ToastUtil.showShort(this.getResources().getString(R.string.activity_baby_info_modify_success));
        finish();
    }

    @Override
    public void onModifyFailed(int code, String message) {
        // The server message is appended to the localized failure text.
        ToastUtil.showShort(this.getResources().getString(R.string.activity_baby_info_modify_failed) + message);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }
}
