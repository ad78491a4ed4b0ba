/*
 * Screen that loads a device's SOS number parameters, lets the user fill each row from the
 * device's contact list, and sends the edited rows back. The activity queries through the
 * presenter on each start and renders results through the view callbacks. Tapping a row's phone
 * book control starts a contact query, and its result opens a picker that writes the chosen number
 * into that row. Saving sends the adapter's current rows, and a successful save triggers a fresh
 * query. A shared WaitingDialog covers each contact query and each save, and the matching result
 * callback dismisses it.
 */
package com.fennovel.hddparent.pages.main.mine.card.sos;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.utils.ToastUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.SosSettingRecyclerAdapter;
import com.fennovel.hddparent.pages.dialog.PhoneNumberDialog;
import com.fennovel.hddparent.pages.dialog.TipsDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.InstructionBean;
import com.fennovel.hddparent.pages.entity.PhoneBean;
import com.fennovel.hddparent.pages.main.mine.card.phone.PhoneBookActivity;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/*******************
 *  SOS设置
 *******************/
public class SosSettingActivity extends BaseActivity<SosSettingPresenter> implements ISosSettingView {
    @BindView(R.id.rv_sos_setting_list)
    public RecyclerView rvSosSettingList;
    @BindView(R.id.btn_family_number_save)
    public AppCompatButton btnFamilyNumberSave;

    public SosSettingRecyclerAdapter adapter;
    /**
     * The last list received from the server; the save button checks this, not the adapter data,
     * before saving.
     */
    public List<InstructionBean.ParamListBean> paramList;
    public String token;
    public String imei;
    /**
     * The id returned with the loaded parameters, sent back as a string when saving.
     */
    public int instructionId;
    /**
     * Contacts from the latest white-list query, read by selectPhoneForItem.
     */
    public List<PhoneBean> phoneList;

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_sos_setting;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.activity_sos_setting_title));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read once here and reused by every request this screen sends.
        imei = Hawk.get("imei");
        token = Hawk.get("token");
        adapter = new SosSettingRecyclerAdapter(this);
        rvSosSettingList.setLayoutManager(new LinearLayoutManager(this));
        rvSosSettingList.setAdapter(adapter);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The waiting dialog is a shared instance, so it is dismissed here in case a request is
        // still pending when the screen goes away.
        WaitingDialog.getInstance().dismiss();
    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        showLayout(LoadingCallback.class);
        // Retries the same load that onStart runs, after the error layout was shown.
        mPresenter.querySosSetting(token, imei);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Querying on each start also refreshes the list after returning from the phone book
        // screen opened by selectPhoneForItem.
        showLayout(LoadingCallback.class);
        mPresenter.querySosSetting(token, imei);
    }

    @Override
    public void setListener() {
        adapter.setOnPhoneBookClickListener(position -> {
            // The dialog stays up until showPhoneList or showErrorToast dismisses it.
            WaitingDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.view_loading_callback_tv_message_text));
            mPresenter.queryWhiteList(token, imei, position);
        });
        setOnClick(btnFamilyNumberSave, (v) -> {
            // Saving is refused while no parameters were loaded, so the presenter only joins rows
            // after a non-empty load.
            if (paramList == null || paramList.size() == 0) {
                ToastUtil.showShort(getResources().getString(R.string.activity_sos_setting_empty_list));
            } else {
                save();
            }
        });
    }

    @Override
    public SosSettingPresenter createPresenter() {
        return new SosSettingPresenter();
    }

    @Override
    public void showParamList(int instructionId, List<InstructionBean.ParamListBean> paramList) {
        this.instructionId = instructionId;
        this.paramList = paramList;
        adapter.setList(paramList);
        // An empty or null list shows a placeholder layout, and a non-empty one removes any
        // placeholder left by an earlier empty load.
        if (this.paramList == null || this.paramList.size() == 0) {
            adapter.setEmptyView(R.layout.view_sos_setting_list_adapter_empty);
        } else {
            if (adapter.hasEmptyView()) adapter.removeEmptyView();
        }
        // Switches from the loading layout to the content.
        showSuccess();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void showPhoneList(List<PhoneBean> phoneList, int itemPosition) {
        WaitingDialog.getInstance().dismiss();
        this.phoneList = phoneList;
        selectPhoneForItem(itemPosition);
    }

    @Override
    public void showLoadError(int errorCode, String errorMsg) {
        String msg;
        // -1 is what the presenter reports when the response body is null, so a local message
        // replaces the empty errorMsg.
        if (errorCode == -1){
            msg = getResources().getString(R.string.activity_sos_setting_can_not_get_sos_setting_information);
        }else {
            msg = errorMsg;
        }
        showLayout(ErrorCallback.class);
        ToastUtil.showShort(msg);
    }

    @Override
    public void showSaveFailed(int errorCode, String errorMsg) {
        WaitingDialog.getInstance().dismiss();
        // The server's message is formatted into the failure string.
        ToastUtil.showShort(getResources().getString(R.string.dialog_waiting_setting_Failed, errorMsg));
    }

    @Override
    public void showErrorToast(int errorCode, String errorMsg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtils.showToast(errorMsg);
    }

    public final void save() {
        // Sends the adapter's rows, so numbers picked in the dialog are included.
        List<InstructionBean.ParamListBean> paramListBeans = adapter.getData();
        WaitingDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.dialog_waiting_update_sos_number_setting));
        mPresenter.saveSosNumbers(token, imei, paramListBeans, String.valueOf(instructionId));
    }

    @Override
    public void showSaveSuccess() {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(getResources().getString(R.string.dialog_waiting_setting_success_refresh));
        showLayout(LoadingCallback.class);
        // Reloads so the list shows the values as stored after the save.
        mPresenter.querySosSetting(token, imei);
    }

    public final void selectPhoneForItem(int position) {
        // With contacts, the picker writes the chosen phone into the row at position and ignores
        // the dialog's own index; with none, a tips dialog offers to open the phone book screen.
        if (phoneList.size() > 0) {
            PhoneNumberDialog phoneDialog = new PhoneNumberDialog(this, getResources().getString(R.string.dialog_phone_book));
            phoneDialog.setList(phoneList);
            phoneDialog.setOnPhoneItemClickListener((pos, bean) -> adapter.setText(position, bean.getPhone()));
            phoneDialog.show();
        } else {
            TipsDialog.getInstance().showTips(this, getResources().getString(R.string.dialog_add_contact_title),
                    getResources().getString(R.string.dialog_add_contact_content),
                    (dialog, which) -> dialog.cancel(),
                    (dialog, which) -> {
                        ActivityUtils.startActivity(PhoneBookActivity.class);
                        dialog.dismiss();
                    });
        }
    }
}
