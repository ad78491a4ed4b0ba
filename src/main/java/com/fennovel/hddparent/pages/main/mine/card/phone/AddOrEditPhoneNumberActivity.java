/*
 * Lets the user add one entry to a device phone book, or edit or delete one entry in it; the
 * intent supplies the full list, the book's capacity and an instruction id. Startup reads token
 * and imei from Hawk, then the intent extras choose add or edit mode, and edit mode pre-fills the
 * form from the entry at the given position. The name comes back from a relationship picker
 * (request 1), and the number can be typed or taken from the system contacts once READ_CONTACTS is
 * granted (request 2). Save and delete each hand a whole list to the presenter, which sends it and
 * then calls onSave* or onDelete* here to close the screen or show the error.
 */
package com.fennovel.hddparent.pages.main.mine.card.phone;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.dialog.PermissionDialog;
import com.fennovel.hddparent.pages.dialog.PhoneChooseDialog;
import com.fennovel.hddparent.pages.dialog.TipsDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.dialog.WarningDialog;
import com.fennovel.hddparent.pages.entity.PhoneBean;
import com.fennovel.hddparent.pages.main.mine.card.phone.relationship.RelationshipChooseActivity;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 添加|编辑电话号码
 */
public class AddOrEditPhoneNumberActivity extends BaseActivity<AddOrEditPhoneNumberPresenter> implements IAddOrEditPhoneNumberView {

    @BindView(R.id.ll_add_phone_number_layout)
    public LinearLayout llAddPhoneNumberLayout;
    @BindView(R.id.ll_add_phone_number_name)
    public LinearLayout llAddPhoneNumberName;
    @BindView(R.id.tv_add_phone_number_name)
    public AppCompatTextView tvAddPhoneNumberName;
    @BindView(R.id.edt_add_phone_number_number)
    public AppCompatEditText edtAddPhoneNumberNumber;
    @BindView(R.id.iv_add_phone_number_contact)
    public AppCompatImageView ivAddPhoneNumberContact;
    @BindView(R.id.btn_add_phone_number_save)
    public AppCompatButton btnAddPhoneNumberSave;

    /**
     * Add mode is the default; processLogic overwrites it from the intent.
     */
    public boolean isAdd = true;
    /**
     * Holds the permission-request subscriptions so onDestroy can clear them.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public String token;
    public String imei;
    /**
     * Index into phoneBeans of the entry being edited or deleted; it is only read from the intent
     * in edit mode, so it stays 0 when adding.
     */
    public int position = 0;
    /**
     * The complete list passed in; save works on a copy, while delete writes into this list
     * directly.
     */
    public List<PhoneBean> phoneBeans;
    /**
     * Capacity of the phone book; the presenter pads the list out to this many slots and rejects a
     * list longer than it.
     */
    public int phoneSize = 0;
    /**
     * Currently chosen relationship name; it is passed to the picker as the preselection and
     * replaced by the picker's result.
     */
    public String name;
    public String instructionId;

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public AddOrEditPhoneNumberPresenter createPresenter() {
        return new AddOrEditPhoneNumberPresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_add_phone_number;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // The right text view is shown in both modes, but only edit mode gives it the delete label
        // in processLogic; the red color marks the action as destructive.
        titleBar.getRightCtv().setVisibility(View.VISIBLE);
        titleBar.getRightCtv().setTextSize(14);
        titleBar.getRightCtv().setTextColor(ContextCompat.getColor(this, R.color.text_general_dangerous_color));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Session values are read once here, and every presenter call passes them on.
        token = Hawk.get("token");
        imei = Hawk.get("imei");
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        Intent intent = getIntent();
        isAdd = intent.getBooleanExtra("com.zhonghuahe.moonparent.isAdd", true);
        instructionId = intent.getStringExtra("com.zhonghuahe.moonparent.instructionId");
        // This can be null when the extra is absent; edit mode checks for null before reading it.
        phoneBeans = intent.getParcelableArrayListExtra("com.zhonghuahe.moonparent.phoneBeanList");
        phoneSize = intent.getIntExtra("com.zhonghuahe.moonparent.phoneSize", 0);
        if (!isAdd) {
            mTitleBar.setTitleText(R.string.activity_edit_phone_title);
            mTitleBar.getRightCtv().setText(R.string.delete);
            position = intent.getIntExtra("com.zhonghuahe.moonparent.position", 0);
            if (phoneBeans != null && phoneBeans.size() > 0) {
                // An out-of-range position leaves the form empty and only shows a toast.
                if (position < phoneBeans.size()) {
                    name = phoneBeans.get(position).getName();
                    tvAddPhoneNumberName.setText(name);
                    edtAddPhoneNumberNumber.setText(phoneBeans.get(position).getPhone());
                    // Puts the cursor after the pre-filled number.
                    edtAddPhoneNumberNumber.setSelection(edtAddPhoneNumberNumber.length());
                } else {
                    ToastUtil.showShort(getResources().getString(R.string.activity_add_or_edit_phone_index_out_of_bounds));
                }
            }
        } else {
            mTitleBar.setTitleText(R.string.activity_add_phone_title);
        }
    }

    @Override
    public void setListener() {
        setOnClick(llAddPhoneNumberName, v -> {
            Intent intent = new Intent(this, RelationshipChooseActivity.class);
            // Sends an empty string rather than null when no name has been chosen yet.
            intent.putExtra("com.zhonghuahe.moonparent.name", TextUtils.isEmpty(name) ? "" : name);
            startActivityForResult(intent, 1);
        });
        // The contact icon only starts the permission check; the contact picker opens from the
        // permission result once READ_CONTACTS is granted.
        ivAddPhoneNumberContact.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                requestPermission();
            }
        });
        btnAddPhoneNumberSave.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                save();
            }
        });
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Used by the presenter to bind its network calls to this activity's lifecycle through
        // RxLifecycle.
        return bindToLifecycle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without changing the form.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        name = data.getStringExtra("com.zhonghuahe.moonparent.relationship");
                        tvAddPhoneNumberName.setText(name);
                    }
                    break;
                case 2:
                    if (data != null) {
                        // The picked contact's URI is resolved into its distinct number strings.
                        List<String> contactList = queryContactPhones(data.getData());
                        if (contactList.isEmpty()) {
                            ToastUtil.showShort("该联系人号码为空!");
                        } else if (contactList.size() == 1) {
                            // Spaces and hyphens are stripped, and a number containing "+" loses
                            // its first three characters; for example, "+86 138-0000-0000" becomes
                            // "+8613800000000" and then "13800000000".
                            String phone = contactList.get(0).replaceAll(" ", "").replaceAll("-", "");
                            if (phone.contains("+")) {
                                phone = phone.substring(3, phone.length());
                            }
                            if (TextUtils.isEmpty(phone)) {
                                ToastUtil.showShort("该联系人号码为空!");
                            }
                            edtAddPhoneNumberNumber.setText(phone);
                            edtAddPhoneNumberNumber.setSelection(edtAddPhoneNumberNumber.length());
                        } else {
                            // When the contact has several numbers, the user picks one in a
                            // dialog, and the chosen string gets the same cleaning before it fills
                            // the field.
                            PhoneChooseDialog.getInstance().show(this, contactList, s -> {
                                String phone = s.replaceAll(" ", "").replaceAll("-", "");
                                if (phone.contains("+")) {
                                    phone = phone.substring(3, phone.length());
                                }
                                edtAddPhoneNumberNumber.setText(phone);
                                edtAddPhoneNumberNumber.setSelection(edtAddPhoneNumberNumber.length());
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClickRightCtv() {
        super.onClickRightCtv();
        TipsDialog.getInstance().showTipsWithIcon(this, R.drawable.img_dialog_deleted,
                getResources().getString(R.string.dialog_deleted_phone_number_title),
                getResources().getString(R.string.dialog_deleted_phone_number_content),
                (dialog, which) -> dialog.cancel(),
                (dialog, which) -> {
                    PhoneBean phoneBean = new PhoneBean();
                    if (position < phoneBeans.size()) {
                        // This writes into the field list itself, not into a copy.
                        phoneBeans.set(position, phoneBean);
                        WaitingDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.dialog_deleted_deleting));
                        mPresenter.deletePhoneBook(token, imei, phoneSize, phoneBeans, instructionId);
                        dialog.dismiss();
                    } else {
                        ToastUtil.showShort(getResources().getString(R.string.activity_add_or_edit_phone_index_out_of_bounds));
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing pending permission subscriptions keeps their callbacks from opening dialogs or
        // the picker after destruction. The dialogs are shared getInstance objects, so each one is
        // dismissed here.
        disposables.clear();
        WaitingDialog.getInstance().dismiss();
        PermissionDialog.getInstance().dismiss();
        WarningDialog.getInstance().dismiss();
        TipsDialog.getInstance().dismiss();
    }

    /**
     * 显示读取联系人权限申请框
     */
    public final void showContactPermissionDialog() {
        // Shown after a denial that can still be retried; confirming requests the permission
        // again, and a second denial can lead back here.
        PermissionDialog.getInstance().show(this, getResources().getString(R.string.dialog_permission_app_read_contacts),
                (dialogInterface, i) -> dialogInterface.cancel(),
                (dialogInterface, i) -> {
                    requestPermission();
                    dialogInterface.dismiss();
                });
    }

    /**
     * 申请权限
     */
    public final void requestPermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        Disposable disposable = rxPermission
                .requestEachCombined(Manifest.permission.READ_CONTACTS)
                .subscribe(permission -> {
                    if (!permission.granted) {
                        if (permission.shouldShowRequestPermissionRationale) {
                            // 拒绝了权限申请，仍可再次申请
                            showContactPermissionDialog();
                        } else {
                            // 拒绝权限申请，并勾选了不再询问
                            WarningDialog.getInstance().showWarningDialog(this, getResources().getString(R.string.dialog_permission_warning_read_contact));
                        }
                    } else {
                        // 已授权，打开联系人
                        startContactPicker();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * 打开联系人
     */
    public final void startContactPicker() {
        Intent pickContent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(pickContent, 2);
    }

    /**
     * The checks run in order (name empty, name pattern via RegexUtil, number empty, number
     * length) and stop at the first failure with a toast. The length check only caps the number at
     * 11 characters: a 12-digit number is rejected and any shorter one is accepted.
     */
    public final void save() {
        CharSequence name = tvAddPhoneNumberName.getText();
        CharSequence phone = edtAddPhoneNumberNumber.getText();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(getResources().getString(R.string.all_no_null_name));
            return;
        }

        if (!RegexUtil.isValidName(name)) {
            ToastUtil.showShort(getResources().getString(R.string.all_invalid_name));
            return;
        }

        if (phone == null || TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(getResources().getString(R.string.all_no_null_phone));
            return;
        }

        if (phone.length() > 11) {
            ToastUtil.showShort(getString(R.string.all_invalid_phone_number));
            return;
        }

        // The waiting dialog is closed by onSaveSuccess or onSaveFailed.
        WaitingDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.activity_add_or_edit_phone_saving_phone));
        // Working on a copy leaves the list from the intent unchanged; add mode appends the new
        // entry at the end, and edit mode replaces the entry at position.
        List<PhoneBean> phoneBeans = new ArrayList<>(this.phoneBeans);
        if (isAdd) {
            PhoneBean phoneBean = new PhoneBean();
            phoneBean.setName(name.toString());
            phoneBean.setPhone(phone.toString());

            phoneBeans.add(phoneBean);
        } else {
            PhoneBean phoneBean = new PhoneBean();
            phoneBean.setName(name.toString());
            phoneBean.setPhone(phone.toString());
            if (position < phoneBeans.size()) {
                phoneBeans.set(position, phoneBean);
            } else {
                ToastUtil.showShort(getResources().getString(R.string.activity_add_or_edit_phone_index_out_of_bounds));
                return;
            }
        }

        // The presenter checks the new length against phoneSize, and a list longer than that comes
        // back as code -1.
        mPresenter.updatePhoneBook(token, imei, phoneSize, phoneBeans, instructionId);
    }


    @Override
    public void onSaveSuccess() {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(getResources().getString(R.string.activity_add_or_edit_phone_setting_success));
        finish();
    }

    @Override
    public void onSaveFailed(int code, String failedMsg) {
        // Code -1 is the presenter's own result for a list longer than the capacity, and it
        // carries an empty message, so a resource text replaces it.
        if (code == -1) {
            failedMsg = getResources().getString(R.string.activity_add_or_edit_phone_list_size_was_zero);
        }
        WaitingDialog.getInstance().dismiss();
        // The failure message is inserted into the formatted "setting failed" string.
        ToastUtil.showShort(getString(R.string.dialog_waiting_setting_Failed, failedMsg));
    }

    @Override
    public void onDeleteSuccess() {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(getResources().getString(R.string.activity_phone_book_deleted_success));
        finish();
    }

    @Override
    public void onDeleteFailed(int code, String failedMsg) {
        // failedMsg is shown as is; for code -1 the presenter passes an empty string.
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(failedMsg);
    }

    /**
     * 获取手机联系人的号码。一个联系人可能有多个号码
     *
     * @param contactUrl 联系人的Uri
     * @return 返回读取到的手机联系人
     */
    public final List<String> queryContactPhones(Uri contactUrl) {
        // Returns an empty list when the query gives no cursor or no row, or when HAS_PHONE_NUMBER
        // is 0. Otherwise it reads the contact's _ID and fetches every Phone row with that
        // CONTACT_ID.
        List<String> contacts = new ArrayList<>();

        Cursor cursor;
        if ((cursor = getContentResolver().query(contactUrl, null, null, null, null)) != null) {
            if (cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // HAS_PHONE_NUMBER is read as a string and parsed to an int; a value above 0 means
                // the contact has at least one number.
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                    if (phones != null) {
                        while (phones.moveToNext()) {
                            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            int phoneType = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                            Log.d("TAG", "getPhoneContacts: " + phoneNumber + "type: " + phoneType);
                            // Only empty numbers and exact duplicates are skipped; "138 0000" and
                            // "1380000" are both kept, because the comparison is on raw strings.
                            if (!TextUtils.isEmpty(phoneNumber) && !contacts.contains(phoneNumber)) {
                                contacts.add(phoneNumber);
                            }
                        }
                        phones.close();
                    }
                }
            }
            // The outer cursor is closed after the inner phones cursor.
            cursor.close();
        }

        return contacts;
    }
}
