/*
 * Lets the user enter or edit a person's name, ID card type and number, then sends them to the
 * server through IdCardSettingPresenter. initView reads the token and imei from Hawk storage and
 * fills the form from any Id_card_list passed in the intent. setListener tracks the spinner
 * position and checks the form when save is clicked. A valid click builds savedCard locally and
 * starts the request. When the presenter reports success, returnResult hands savedCard back to the
 * caller as the activity result and closes the screen.
 */
package com.fennovel.hddparent.pages.main.mine.card.idCard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.Id_card_list;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

public class IdCardSettingActivity extends BaseActivity<IdCardSettingPresenter> implements IIdCardSettingView {


    @BindView(R.id.btn_add_idcard_save)
    AppCompatButton btnAddIDCardSave;
    @BindView(R.id.edt_name)
    AppCompatEditText nameEdit;
    @BindView(R.id.edt_idcard_num)
    AppCompatEditText idcardNumEdit;
    @BindView(R.id.idcard_type_spinner)
    AppCompatSpinner idcardTypeSpinner;
    /**
     * Token and imei are read once in initView and passed unchanged into each save request.
     */
    private String token;
    private String imei;
    /**
     * This is the spinner position last reported by the listener. It stays 0 until the spinner
     * reports a selection, and the save check treats anything below 1 as no type chosen.
     */
    private int selectedType;
    private Id_card_list cardInfo;
    /**
     * It is rebuilt from the form on each valid save click and returned to the caller only after
     * the server call succeeds.
     */
    private Id_card_list savedCard;
    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.bind_idcard_title));
    }

    @Override
    public void returnResult() {
        // The caller reads the card under the key Id_card_list. It is the card built from the form
        // on the last valid click, not data read back from the server.
        Intent intent = new Intent();
        intent.putExtra("Id_card_list", savedCard);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(int code, String msg) {
        ToastUtil.showShort(msg);

    }

    @Override
    public <T> LifecycleTransformer<T> lifecycleTransformer() {
        return bindToLifecycle();
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");
        // Without extras the form stays empty. Token and imei are already loaded above, so saving
        // still works.
        if (getIntent() == null || getIntent().getExtras() == null) return;
        Bundle b = getIntent().getExtras();
        cardInfo = (Id_card_list) b.getSerializable("Id_card_list");
        if (cardInfo != null) {
            if (!TextUtils.isEmpty(cardInfo.getName())) {
                nameEdit.setText(cardInfo.getName());
            }
            if (!TextUtils.isEmpty(cardInfo.getNumber_id())) {
                idcardNumEdit.setText(cardInfo.getNumber_id());
            }
            // The stored type is used directly as the spinner position, so type values and list
            // positions must line up.
            idcardTypeSpinner.setSelection(cardInfo.getType());
        }
    }

    @Override
    public void setListener() {
        idcardTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position doubles as the type value sent to the server.
                selectedType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnAddIDCardSave.setOnClickListener(v -> {
            String nameText = nameEdit.getText().toString();
            // Checks run in the order name, type, number. The first failure shows its hint and
            // returns, so at most one message appears per click.
            if (TextUtils.isEmpty(nameText)) {
                ToastUtil.showShort(getString(R.string.name_hit));
                return;
            }
            // Position 0 counts as no type chosen. For example, a spinner left at position 0 stops
            // here even when name and number are filled.
            if (selectedType < 1) {
                ToastUtil.showShort(getString(R.string.idcard_type_hit));
                return;
            }
            String idCardNumText = idcardNumEdit.getText().toString();
            if (TextUtils.isEmpty(idCardNumText)) {
                ToastUtil.showShort(getString(R.string.idcard_num_hit));
                return;
            }
            // The card is built before the request so returnResult can send it back on success.
            // Status is fixed at 3, and imei comes from storage rather than from the form.
            savedCard = new Id_card_list();
            savedCard.setStatus(3);
            savedCard.setName(nameText);
            savedCard.setImei(imei);
            savedCard.setNumber_id(idCardNumText);
            savedCard.setType(selectedType);
            mPresenter.saveCard(nameText, idCardNumText, selectedType, token, imei);
        });
    }

    @Override
    public IdCardSettingPresenter createPresenter() {
        return new IdCardSettingPresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_add_idcardinfo;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }
}
