/*
 * Loads a device's family number parameters, shows them as editable name and number rows, and
 * saves them back. processLogic and onNetReload call querySosSetting, and the presenter answers
 * through showParamList, showLoadError, showPhoneList, showSaveSuccess or the failure callbacks.
 * showParamList keeps instructionId and paramList, which save later edits in place and sends. A
 * row's phone book button asks for the white list and fills that row from the chosen contact, and
 * a successful save reloads the list.
 */
package com.fennovel.hddparent.pages.main.mine.card.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.FamilyNumberRecyclerAdapter;
import com.fennovel.hddparent.pages.dialog.PhoneNumberDialog;
import com.fennovel.hddparent.pages.dialog.TipsDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.InstructionBean;
import com.fennovel.hddparent.pages.entity.PhoneBean;
import com.fennovel.hddparent.pages.main.mine.card.phone.PhoneBookActivity;
import com.fennovel.hddparent.pages.main.mine.card.sos.ISosSettingView;
import com.fennovel.hddparent.pages.main.mine.card.sos.SosSettingPresenter;
import com.fennovel.hddparent.tools.utils.RegexUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲情号码：服务器的参数表按 名称、号码 成对排列，每对显示为一行；保存时按原顺序写回（空位保留）
 */
public class FamilyNumberActivity extends BaseActivity<SosSettingPresenter> implements ISosSettingView {

    @BindView(R.id.rv_sos_setting_list)
    public RecyclerView rvFamilyNumberList;
    @BindView(R.id.btn_family_number_save)
    public AppCompatButton btnFamilyNumberSave;

    /**
     * Read from Hawk in initView and passed to every presenter call on this screen.
     */
    public String token;
    public String imei;
    /**
     * Set by showParamList and sent back as a string when saving.
     */
    public int instructionId;
    /**
     * The list from the server, kept so save can overwrite values in place. It is null until the
     * first load succeeds, and save does nothing while it is null or empty.
     */
    public List<InstructionBean.ParamListBean> paramList;
    public FamilyNumberRecyclerAdapter adapter;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_sos_setting;
    }

    @Override
    public SosSettingPresenter createPresenter() {
        SosSettingPresenter presenter = new SosSettingPresenter();
        // This screen shares its layout and presenter type with the SOS settings package. Setting
        // method here is the only change made to the presenter.
        presenter.method = "queryFamilyCard";
        return presenter;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(R.string.adapter_student_card_setting_family_number);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        imei = Hawk.get("imei");
        token = Hawk.get("token");
        adapter = new FamilyNumberRecyclerAdapter(this);
        rvFamilyNumberList.setLayoutManager(new LinearLayoutManager(this));
        rvFamilyNumberList.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        adapter.setOnPhoneBookClickListener(position -> {
            // The position goes with the request and comes back in showPhoneList, so the chosen
            // contact fills the row that was tapped. The wait dialog is closed in showPhoneList or
            // in a failure callback.
            WaitingDialog.getInstance().showWaitingDialog(this, getString(R.string.view_loading_callback_tv_message_text));
            mPresenter.queryWhiteList(token, imei, position);
        });
        setOnClick(btnFamilyNumberSave, v -> save());
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // Shows the loading layout first, so the list stays hidden until showParamList or
        // showLoadError swaps it out.
        showLayout(LoadingCallback.class);
        mPresenter.querySosSetting(token, imei);
    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        showLayout(LoadingCallback.class);
        mPresenter.querySosSetting(token, imei);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the wait dialog in case a request was still pending when the screen ended, so it
        // is not left showing.
        WaitingDialog.getInstance().dismiss();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Lets the presenter tie its subscriptions to this activity's lifecycle through
        // RxLifecycle.
        return bindToLifecycle();
    }

    @Override
    public void showParamList(int instructionId, List<InstructionBean.ParamListBean> paramList) {
        this.instructionId = instructionId;
        this.paramList = paramList;
        List<PhoneBean> rows = new ArrayList<>();
        // Walks the list two at a time while a full pair remains. With 5 entries it makes rows
        // from indexes 0-1 and 2-3 and leaves index 4 out; a null or empty list gives no rows.
        // Blank values still make a row, which keeps row i tied to entries 2i and 2i+1.
        for (int i = 0; paramList != null && i + 1 < paramList.size(); i += 2) {
            PhoneBean bean = new PhoneBean();
            bean.setName(paramList.get(i).getParamVals());
            bean.setPhone(paramList.get(i + 1).getParamVals());
            rows.add(bean);
        }
        adapter.setList(rows);
        showSuccess();
    }

    @Override
    public void showPhoneList(List<PhoneBean> phoneList, int position) {
        WaitingDialog.getInstance().dismiss();
        // An empty white list leads to a prompt offering to open the phone book screen instead of
        // a picker.
        if (phoneList.size() > 0) {
            PhoneNumberDialog phoneDialog = new PhoneNumberDialog(this, getString(R.string.dialog_phone_book));
            phoneDialog.setList(phoneList);
            // position is the row that started the request. pos is only the index within the
            // dialog's list.
            phoneDialog.setOnPhoneItemClickListener((pos, bean) -> adapter.updateItem(position, bean.getName(), bean.getPhone()));
            phoneDialog.show();
        } else {
            TipsDialog.getInstance().showTips(this, getString(R.string.dialog_add_contact_title),
                    getString(R.string.dialog_add_contact_content),
                    (dialog, which) -> dialog.cancel(),
                    (dialog, which) -> {
                        ActivityUtils.startActivity(PhoneBookActivity.class);
                        dialog.dismiss();
                    });
        }
    }

    @Override
    public void showLoadError(int errorCode, String errorMsg) {
        // A failed load swaps in the error layout and also shows the message as a toast.
        showLayout(ErrorCallback.class);
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void showSaveFailed(int errorCode, String errorMsg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(getString(R.string.dialog_waiting_setting_Failed, errorMsg));
    }

    @Override
    public void showErrorToast(int errorCode, String errorMsg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void showSaveSuccess() {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(getString(R.string.dialog_waiting_setting_success_refresh));
        // Reloads after a save, so the rows show the values read back from the server rather than
        // the local edits.
        showLayout(LoadingCallback.class);
        mPresenter.querySosSetting(token, imei);
    }

    /**
     * 校验后把每行的名称、号码写回参数表再发送
     */
    public final void save() {
        // Without a loaded list there are no slots to write into, so the button does nothing
        // before the first successful load.
        if (paramList == null || paramList.isEmpty()) {
            return;
        }
        List<PhoneBean> rows = adapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            // Null and empty values both become the empty string, so blank rows are sent as empty
            // slots instead of being dropped.
            String name = TextUtils.isEmpty(rows.get(i).getName()) ? "" : rows.get(i).getName();
            String phone = TextUtils.isEmpty(rows.get(i).getPhone()) ? "" : rows.get(i).getPhone();
            // Empty fields skip validation. The first invalid row stops the save with a toast
            // before anything is sent, but rows before it have already been written into
            // paramList.
            if (!phone.isEmpty() && !RegexUtil.isPhoneNumber(phone)) {
                ToastUtil.showShort(getString(R.string.all_invalid_phone));
                return;
            }
            if (!name.isEmpty() && !RegexUtil.isValidName(name)) {
                ToastUtil.showShort(getString(R.string.all_invalid_name));
                return;
            }
            // Row i maps back to entries 2i and 2i+1, the same pairing showParamList used, so row
            // 1 writes indexes 2 and 3.
            paramList.get(2 * i).setParamVals(name);
            paramList.get(2 * i + 1).setParamVals(phone);
        }
        // Shown with an empty message; showSaveSuccess or showSaveFailed closes it.
        WaitingDialog.getInstance().showWaitingDialog(this, "");
        mPresenter.saveSosNumbers(token, imei, paramList, String.valueOf(instructionId));
    }
}
