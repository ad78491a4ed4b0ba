/*
 * Shows one of three device commands, chosen by an integer id extra, and sends it when the button
 * is pressed. initView picks the title, image, tip and button texts for the id and reads the
 * stored token and imei. The click handler shows a waiting dialog and asks the presenter to send
 * the matching method name. The presenter answers with onCommandResult or showError, and each of
 * these dismisses the dialog.
 */
package com.fennovel.hddparent.pages.main.mine.card.alipay;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

public class InstructionActivity extends BaseActivity<InstructionPresenter> implements IInstructionView {
    @BindView(R.id.iv_instruction_img)
    public AppCompatImageView ivInstructionImg;
    @BindView(R.id.tb_instruction_tips)
    public AppCompatTextView tbInstructionTips;
    @BindView(R.id.btn_instruction_button)
    public AppCompatButton btnInstructionButton;

    /**
     * Selects one of the three cases in initView and in the click handler; both switches must list
     * the same ids.
     */
    public int instructionId;
    public String token;
    public String imei;
    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without the extra, the id defaults to 111330, the reset case. An id outside the three
        // cases leaves the layout's own title, image and texts in place, and the button then sends
        // nothing.
        instructionId=getIntent().getIntExtra("com.zhonghuahe.moonparent.instructionId",111330);
        switch (instructionId){
            case 111330:
                mTitleBar.setTitleText(R.string.activity_instruction_reset_title);
                ivInstructionImg.setImageResource(R.drawable.banner_reset_pay);
                tbInstructionTips.setText(R.string.mine_more_reset_tips);
                btnInstructionButton.setText(R.string.mine_more_reset);
                break;
            case 111331:
                mTitleBar.setTitleText(R.string.activity_instruction_close_title);
                ivInstructionImg.setImageResource(R.drawable.banner_close);
                tbInstructionTips.setText(R.string.mine_more_close_tips);
                btnInstructionButton.setText(R.string.activity_instruction_close_title);
                break;
            case 111332:
                mTitleBar.setTitleText(R.string.activity_instruction_reboot_title);
                ivInstructionImg.setImageResource(R.drawable.banner_reboot);
                tbInstructionTips.setText(R.string.mine_more_reboot_tips);
                btnInstructionButton.setText(R.string.activity_instruction_reboot_title);
                break;
        }
        // Read each time the screen is created and passed to each command; null when nothing is
        // stored under the key.
        token = Hawk.get("token");
        imei= Hawk.get("imei");
    }

    @Override
    public void setListener() {
        btnInstructionButton.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                switch (instructionId){
                    case 111330:
                        // The dialog stays up until the presenter reports back through
                        // onCommandResult or showError, and both of those dismiss it.
                        WaitingDialog.getInstance().showWaitingDialog(InstructionActivity.this,"正在重置密码...");
                        mPresenter.sendCommand(token,imei,"resetAlipay");
                        break;
                    case 111331:
                        WaitingDialog.getInstance().showWaitingDialog(InstructionActivity.this,"正在关机...");
                        mPresenter.sendCommand(token,imei,"sendShutDown");
                        break;
                    case 111332:
                        WaitingDialog.getInstance().showWaitingDialog(InstructionActivity.this,"正在重启...");
                        mPresenter.sendCommand(token,imei,"sendPowerOn");
                        break;
                }
            }
        });
    }

    @Override
    public InstructionPresenter createPresenter() {
        return new InstructionPresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_instruction;
    }

    @Override
    public void showError(int code, String desc) {
        // Dismissing first closes the waiting dialog opened by the click, whatever the error.
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(desc);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void onCommandResult(String method) {
        // method is the name the presenter was given, so the message matches the command that was
        // sent; an unknown name only dismisses the dialog.
        WaitingDialog.getInstance().dismiss();
        switch (method){
            case "resetAlipay":
                ToastUtil.showShort("密码重置成功！");
                break;
            case "sendShutDown":
                ToastUtil.showShort("关机成功！");
                break;
            case "sendPowerOn":
                ToastUtil.showShort("重启成功！");
                break;
        }
    }
}
