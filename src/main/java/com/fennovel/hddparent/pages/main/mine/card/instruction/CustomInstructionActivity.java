/*
 * Lets the user type a custom instruction text and send it for the device identified by the stored
 * imei. The send button is enabled or disabled as the text field gains or loses content. A click
 * passes the trimmed text, the token, the imei and an instruction id from the intent to
 * CustomInstructionPresenter. The outcome comes back as a toast through showSendSuccess or
 * showSendError, and the screen stays open either way.
 */
package com.fennovel.hddparent.pages.main.mine.card.instruction;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * @描述 添加自定义指令
 */
@Deprecated
public class CustomInstructionActivity extends BaseActivity<CustomInstructionPresenter> implements ICustomInstructionView {

    @BindView(R.id.edt_custom_instruction_name)
    EditText edtCustomInstructionName;
    @BindView(R.id.tv_custom_instruction_tips)
    TextView tvCustomInstructionTips;
    @BindView(R.id.btn_custom_instruction_send)
    AppCompatButton btnCustomInstructionSend;
    private String imei;
    private String token;
    /**
     * Read from the launching intent. It defaults to 0 when the extra is missing and is sent as
     * text, for example "0".
     */
    private int instructionId;

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text enables the button, and clearing the field disables it again.
            btnCustomInstructionSend.setEnabled(s.length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(R.string.adapter_student_card_setting_custom_instruction);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");
        instructionId = getIntent().getIntExtra("com.zhonghuahe.moonparent.instructionId", 0);
    }

    @Override
    public void setListener() {
        edtCustomInstructionName.addTextChangedListener(inputWatcher);
        // The text is trimmed when the button is clicked, so leading and trailing spaces are not
        // sent.
        setOnClick(btnCustomInstructionSend, v -> mPresenter.sendCustomInstruction(token, imei, edtCustomInstructionName.getText().toString().trim(), String.valueOf(instructionId)));
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }
    @Override
    public CustomInstructionPresenter createPresenter() {
        return new CustomInstructionPresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_custom_instruction;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void showSendSuccess() {
        ToastUtil.showShort(getResources().getString(R.string.activity_custom_instruction_send_success));
    }

    @Override
    public void showSendError(int code, String msg) {
        // The server message is appended directly after the localized failure text, with no
        // separator.
        ToastUtil.showShort(getResources().getString(R.string.activity_custom_instruction_send_failed) + msg);
    }

    @Override
    public <T> LifecycleTransformer<T> lifecycleTransformer() {
        return bindToLifecycle();
    }
}
