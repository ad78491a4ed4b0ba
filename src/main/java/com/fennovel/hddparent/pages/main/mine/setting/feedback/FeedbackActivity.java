/*
 * Shows a feedback form where the user picks a category with a radio group, types up to 100
 * characters, and submits from the title bar's right text. The chosen category lives in the type
 * field and is updated by onCheckedChanged, while the login token is read once in initView. submit
 * passes both, with the trimmed text, to FeedbackPresenter. The presenter reports back through
 * onSubmitSuccess or onSubmitFailed, which close the shared waiting dialog that submit opened;
 * success also closes the screen.
 */
package com.fennovel.hddparent.pages.main.mine.setting.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.tools.utils.EditUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * desc   : 意见反馈
 */

public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements IFeedbackView, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.rg_feedback_group)
    public RadioGroup rgFeedbackGroup;
    @BindView(R.id.rbtn_feedback_feedback)
    public AppCompatRadioButton rbtnFeedbackFeedback;
    @BindView(R.id.rbtn_feedback_suggestions)
    public AppCompatRadioButton rbtnFeedbackSuggestions;
    @BindView(R.id.edt_feedback_content)
    public AppCompatEditText edtFeedbackContent;
    @BindView(R.id.tv_feedback_count)
    public AppCompatTextView tvFeedbackCount;
    @BindView(R.id.ll_feedback_content)
    public LinearLayout llFeedbackContent;
    /**
     * Read from Hawk under the key token in initView and passed unchanged to the presenter on
     * submit.
     */
    public String token;
    /**
     * Category sent with the feedback; starts as problem_feedback and is changed only by
     * onCheckedChanged, so submitting without touching the radio group sends problem_feedback.
     */
    public String type = "problem_feedback";

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_feedback;
    }


    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.activity_feedback_title));
        titleBar.getRightCtv().setText(R.string.main_feedback_btn_submit_text);
        titleBar.getRightCtv().setTextSize(14);
        titleBar.getRightCtv().setTextColor(ContextCompat.getColor(this, R.color.text_general_link_color));
        // The right text of the title bar acts as the submit button: a tap reaches
        // onClickRightCtv, which calls submit.
        titleBar.getRightCtv().setVisibility(View.VISIBLE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read once here, so a token stored later while this screen is open is not seen by submit.
        token = Hawk.get("token");
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }


    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        // The watcher only updates the counter label; the 100-character limit itself comes from
        // the length filter installed next.
        edtFeedbackContent.addTextChangedListener(textCountWatcher);
        setMaxLength(edtFeedbackContent, 100);
        rgFeedbackGroup.setOnCheckedChangeListener(this);
    }

    public TextWatcher textCountWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length against the fixed limit, for example 12 characters typed
            // gives 12/100字. The length is taken before trimming, so spaces are counted; because
            // the length filter caps input, the shown number stays at or below 100 while typing.
            String content = String.format("%s/100字", s.length());
            tvFeedbackCount.setText(content);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void setMaxLength(EditText view, int maxLength) {
        // setFilters replaces any filters already on the view, so a limit set in the layout is
        // dropped. The emoji filter runs first, and the length filter then cuts whatever it lets
        // through to maxLength characters.
        view.setFilters(new InputFilter[]{EditUtil.getNoEmojiFilter(), new InputFilter.LengthFilter(maxLength)});
        //可以设置多个过滤器,效果就是一个过滤器起作用后，一起作用
    }


    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }


    @Override
    public void onSubmitSuccess() {
        // The waiting dialog is a shared instance opened by submit, so it is closed here before
        // the toast and finish.
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(getResources().getString(R.string.activity_feedback_submit_successful));
        finish();
    }

    @Override
    public void onSubmitFailed(int errorCode, String message) {
        // Only the message text is shown; the screen stays open with the typed content, so the
        // user can submit again.
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(message);
    }

    @Override
    public void onClickRightCtv() {
        // Runs the base handling first, then validation and sending in submit.
        super.onClickRightCtv();
        submit();
    }

    public final void submit() {
        //获取内容
        Editable contentEdt = edtFeedbackContent.getText();
        // Falls back to an empty string when the field has no text, so the empty check below also
        // covers that case.
        String content = "";
        if (contentEdt != null) {
            content = contentEdt.toString().trim();
        }
        //内容为空判断
        if (TextUtils.isEmpty(content)) {
            // Whitespace-only input trims to empty and is rejected here: three spaces become "",
            // the hint text is toasted, and no request is sent.
            ToastUtil.showShort(getString(R.string.main_feedback_edt_content_hint_text));
            return;
        }
        //请求
        WaitingDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.dialog_waiting_submitting));
        // The dialog is shown before the call, so it is already up when the presenter's callbacks
        // dismiss it; the trimmed text, not the raw field, is what gets sent.
        mPresenter.submitFeedback(token, content, type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the shared waiting dialog in case the screen closes while a request is still
        // pending.
        WaitingDialog.getInstance().dismiss();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Handed to the presenter, which composes it into the request so the subscription is tied
        // to this activity's lifecycle.
        return bindToLifecycle();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to the type sent with the feedback; any other id leaves type as
        // it was.
        switch (checkedId) {
            case R.id.rbtn_feedback_feedback:
                type = "problem_feedback";
                break;
            case R.id.rbtn_feedback_suggestions:
                type = "product_suggestion";
                break;
        }
    }
}
