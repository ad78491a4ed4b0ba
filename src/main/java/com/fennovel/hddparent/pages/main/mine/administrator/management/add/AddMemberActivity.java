/*
 * Collects a new member's name and phone number and the devices to share, then asks the server to
 * link them. The phone can be typed or picked from the white list shown in a dialog. Choosing
 * devices first asks the presenter to validate the phone, then opens SelectDeviceActivity, whose
 * result fills selectedDevices. Editing the phone clears that selection, so the chosen devices
 * always go with the number in the field. Save checks the name, phone and selection locally, joins
 * the device IMEIs with commas and calls batchAddUserDeviceRelation; on success it opens
 * SuccessActivity and finishes this screen.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.management.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.dialog.PhoneNumberDialog;
import com.fennovel.hddparent.pages.dialog.TipsDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.BindDeviceBean;
import com.fennovel.hddparent.pages.entity.PhoneBean;
import com.fennovel.hddparent.pages.main.mine.administrator.management.add.device.SelectDeviceActivity;
import com.fennovel.hddparent.pages.main.mine.administrator.management.add.exit.SuccessActivity;
import com.fennovel.hddparent.pages.main.mine.card.phone.PhoneBookActivity;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class AddMemberActivity extends BaseActivity<AddMemberPresenter> implements IAddMemberView {

    @BindView(R.id.edt_add_member_name)
    public AppCompatEditText edtAddMemberName;
    @BindView(R.id.edt_add_member_phone)
    public AppCompatEditText edtAddMemberPhone;
    @BindView(R.id.ll_add_member_name)
    public LinearLayout llAddMemberName;
    @BindView(R.id.iv_add_member_phone_book)
    public AppCompatImageView ivAddMemberPhoneBook;
    @BindView(R.id.fl_add_member_select_device)
    public FrameLayout flAddMemberSelectDevice;
    @BindView(R.id.tv_add_member_device)
    public AppCompatTextView tvAddMemberDevice;
    @BindView(R.id.btn_add_member_save)
    public AppCompatButton btnAddMemberSave;

    /**
     * Created on first use and reused after that; onDestroy dismisses it and clears the field.
     */
    public PhoneNumberDialog dialog;

    /**
     * White-list entries from the last successful query; a null or empty list leads to the
     * add-contact prompt instead of the picker.
     */
    public List<PhoneBean> phoneList;

    public String token;
    public String imei;

    /**
     * Devices chosen for the current phone number; the selection screen's result replaces it
     * entirely, and any change to the phone text clears it.
     */
    public ArrayList<BindDeviceBean> selectedDevices = new ArrayList<>();

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_add_member;
    }

    @Override
    public AddMemberPresenter createPresenter() {
        return new AddMemberPresenter();
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(this.getResources().getString(R.string.activity_add_member_title));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // token is sent with every request on this screen, while imei is used only for the
        // white-list query.
        token = Hawk.get("token");
        imei = Hawk.get("imei");
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {

        // 监听输入手机号内容，如果手机号有修改，清除所选的设备
        edtAddMemberPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs when a contact is picked from the dialog, because that calls
                // setText, so picking a contact clears the chosen devices too.
                selectedDevices.clear();
                tvAddMemberDevice.setText("");

            }
        });
        // 电话本
        ivAddMemberPhoneBook.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The white list is fetched on each tap; showWhiteList then opens the dialog,
                // while a failed query only shows a toast.
                mPresenter.queryWhiteList(token, imei);
            }
        });

        // 选择设备
        flAddMemberSelectDevice.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                String phone = "";
                if (edtAddMemberPhone.getText() != null){
                    phone = edtAddMemberPhone.getText().toString().trim();
                }
                // Only a non-empty trimmed phone is sent for validation; either validation
                // callback closes the waiting dialog.
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.showShort(getResources().getString(R.string.all_no_null_phone_number));
                }else {
                    WaitingDialog.getInstance().showWaitingDialog(AddMemberActivity.this, "正在校验手机号....");
                    mPresenter.validatePhoneIsParent(token,phone);
                }
            }
        });
        // 保存
        btnAddMemberSave.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                String name = "";
                String phone = "";
                if (edtAddMemberName.getText() != null){
                    name = edtAddMemberName.getText().toString();
                }
                if (edtAddMemberPhone.getText() != null){
                    phone = edtAddMemberPhone.getText().toString();
                }

                // The checks run in the order name, phone, devices and stop at the first failure
                // with its own toast.
                if (TextUtils.isEmpty(name)){
                    ToastUtil.showShort(AddMemberActivity.this.getResources().getString(R.string.all_no_null_name));
                    return;
                }else if (!RegexUtil.isValidName(name)){
                    ToastUtil.showShort(AddMemberActivity.this.getResources().getString(R.string.all_invalid_name));
                    return;
                }
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.showShort(AddMemberActivity.this.getResources().getString(R.string.all_no_null_phone_number));
                    return;
                }else if (!RegexUtil.isValidPhone(phone)){
                    ToastUtil.showShort(AddMemberActivity.this.getResources().getString(R.string.all_invalid_phone));
                    return;
                }

                // selectedDevices can be null after onActivityResult when the result lacks the
                // list, which is why null is checked here.
                if (selectedDevices==null || selectedDevices.size()==0){
                    ToastUtil.showShort(AddMemberActivity.this.getResources().getString(R.string.main_add_member_edt_select_device_hint));
                    return;
                }

                // Builds the IMEI list: devices A and B give "A,B," and the last comma is then
                // removed, giving "A,B"; the size check above ensures there is a comma to remove.
                StringBuilder devices = new StringBuilder();
                for (BindDeviceBean bean : selectedDevices){
                    devices.append(bean.getImei()).append(",");
                }
                devices.deleteCharAt(devices.lastIndexOf(","));

                // Closed by onBatchAddSuccess or onBatchAddFailure.
                WaitingDialog.getInstance().showWaitingDialog(AddMemberActivity.this, AddMemberActivity.this.getResources().getString(R.string.dialog_waiting_add_member));
                mPresenter.batchAddUserDeviceRelation(token, name, phone, devices.toString());
            }
        });
    }


    // 展示所有的联系人对话框
    public final void showPhoneBookDialog() {
        // A non-empty list opens the picker; otherwise the user is offered PhoneBookActivity to
        // add contacts.
        if (phoneList != null && phoneList.size() > 0) {
            if (dialog == null) {
                String tips = this.getResources().getString(R.string.dialog_phone_book);
                dialog = new PhoneNumberDialog(this, tips);
            }
            // The dialog is reused, so the latest list and listener are set on each call before
            // showing it.
            dialog.setList(phoneList);
            dialog.setOnPhoneItemClickListener((position, phone) -> {
                // Entries with a null number or one shorter than 11 characters are rejected: a
                // 10-digit number shows the invalid-phone toast and leaves the fields untouched.
                if (phone.getPhone() == null || phone.getPhone().length() < 11) {
                    ToastUtil.showShort(AddMemberActivity.this.getResources().getString(R.string.all_invalid_phone));
                } else {
                    edtAddMemberName.setText(phone.getName());
                    edtAddMemberPhone.setText(phone.getPhone());
                }
            });
            dialog.show();
        } else {
            TipsDialog.getInstance().showTips(AddMemberActivity.this,
                    AddMemberActivity.this.getResources().getString(R.string.dialog_add_contact_title),
                    AddMemberActivity.this.getResources().getString(R.string.dialog_add_contact_content),
                    (dialog, which) -> dialog.cancel(),
                    (dialog, which) -> {
                        ActivityUtils.startActivity(PhoneBookActivity.class);
                        dialog.dismiss();
                    });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result keeps the current selection.
        if (resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            // Matches the request code that onValidatePhoneSuccess passes to
            // startActivityForResult.
            case 0x0001:
                if (data == null){
                    return;
                }
                // Replaces the whole selection, and the field becomes null if the extra is absent.
                selectedDevices = data.getParcelableArrayListExtra("com.zhonghuahe.moonparent.selectDevice");
                // Defaults to 0 when the extra is missing; it is shown together with the selection
                // count in the device label.
                int unbindSize = data.getIntExtra("com.zhonghuahe.moonparent.unbindSize", 0);
                if (selectedDevices == null || selectedDevices.isEmpty()){
                    tvAddMemberDevice.setText("");
                }else {
                    tvAddMemberDevice.setText(getResources().getString(R.string.activity_add_member_choose_device,selectedDevices.size(),unbindSize));
                }
                break;

            default:break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        // The waiting dialog is obtained through getInstance rather than owned here, so it is
        // closed in case a request is still pending.
        WaitingDialog.getInstance().dismiss();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void onQueryWhiteListFailure(int errorCode, String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void showWhiteList(List<PhoneBean> phoneBeanList) {
        this.phoneList = phoneBeanList;
        // Each successful query refreshes the cached list and then opens the picker or the
        // add-contact prompt.
        showPhoneBookDialog();
    }

    @Override
    public void onValidatePhoneFailure(int errorCode, String msg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(msg);
    }

    @Override
    public void onValidatePhoneSuccess(String phone) {
        WaitingDialog.getInstance().dismiss();
        // Passes the validated phone and the current selection, so the selection screen receives
        // what was already chosen.
        Intent intent = new Intent(AddMemberActivity.this,SelectDeviceActivity.class);
        intent.putExtra("com.zhonghuahe.moonparent.phone", phone);
        intent.putParcelableArrayListExtra("com.zhonghuahe.moonparent.selectDevice",selectedDevices);
        startActivityForResult(intent, 0x0001);
    }

    @Override
    public void onBatchAddSuccess() {
        WaitingDialog.getInstance().dismiss();
        // This screen is finished after SuccessActivity starts, so going back does not return to
        // the filled form.
        ActivityUtils.startActivity(SuccessActivity.class);
        finish();
    }

    @Override
    public void onBatchAddFailure(int errorCode, String msg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(msg);
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }
}
