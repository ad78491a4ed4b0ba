/*
 * Shows a non-cancelable consent dialog whose text embeds two tappable links, one for the privacy
 * policy and one for the user agreement. Both links open ClauseActivity and differ only in a
 * boolean extra. The cancel and confirm buttons go to the caller's listeners. A lazily created
 * shared instance holds the current dialog until dismiss releases it.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.start.clause.ClauseActivity;
import com.fennovel.hddparent.tools.utils.ViewUtil;

public class AgreementDialog {
    /**
     * Shared instance, created on the first call to getInstance.
     */
    public static AgreementDialog instance;
    public BaseDialog dialog;

    /**
     * Checks for null, then checks again under the class lock, so only one instance is created
     * even if several threads race on the first call.
     */
    public static AgreementDialog getInstance() {
        if (instance == null) {
            synchronized (AgreementDialog.class) {
                if (instance == null)
                    instance = new AgreementDialog();
            }
        }
        return instance;
    }

    /**
     * Each call builds and shows a new dialog and stores it in the shared field; a dialog from an
     * earlier call is not dismissed here.
     */
    public void show(Context context, DialogInterface.OnClickListener cancelClickListener, DialogInterface.OnClickListener confirmClickListener) {
        // Width is 67.2% of the screen width, rounded; for example a width of 1080 gives 725.76,
        // which rounds to 726.
        int width = Math.round(ViewUtil.getScreenWidth(context.getResources()) * 0.672f);
        dialog = new BaseDialog.Builder(context)
                .setWidth(width)
                .setContentView(R.layout.dialog_agree)
                .setCancelable(false)
                .setOnClickListener(R.id.tv_dialog_agree_cancel, cancelClickListener)
                .setOnClickListener(R.id.tv_dialog_agree_confirm, confirmClickListener)
                .show();
        // Read after show() has run on the builder, then filled with the linked text below.
        AppCompatTextView tv_agree_content = dialog.getView(R.id.tv_dialog_agree_content);

        String dialog_agree_content_first = context.getString(R.string.dialog_agree_content_first);
        String start_all_tv_privacy_policy_text = context.getString(R.string.start_all_tv_privacy_policy_text);
        String start_all_tv_and_text = context.getString(R.string.start_all_tv_and_text);
        String start_all_tv_user_agreement_text = context.getString(R.string.start_all_tv_user_agreement_text);
        String dialog_agree_content_end = context.getString(R.string.dialog_agree_content_end);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString privacyPolicySS = new SpannableString(start_all_tv_privacy_policy_text);
        SpannableString userAgreementSS = new SpannableString(start_all_tv_user_agreement_text);

        privacyPolicySS.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 打开隐私协议
                Intent intent = new Intent(context, ClauseActivity.class);
                // false marks the privacy-policy link; the user-agreement link passes true under
                // the same key.
                intent.putExtra("com.zhonghuahe.moonparent.clause", false);
                ActivityUtils.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link style first; the color and underline are then
                // overridden.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3D7DFF"));
                ds.setUnderlineText(false);
            }
        }, 0, start_all_tv_privacy_policy_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        userAgreementSS.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 打开用户协议
                Intent intent = new Intent(context, ClauseActivity.class);
                intent.putExtra("com.zhonghuahe.moonparent.clause", true);
                ActivityUtils.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3D7DFF"));
                ds.setUnderlineText(false);
            }
        }, 0, start_all_tv_user_agreement_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Order matters: intro text, privacy link, connector, agreement link, closing text. Each
        // span keeps its range relative to its own string, so appending moves it to the right
        // place.
        spannableStringBuilder.append(dialog_agree_content_first)
                .append(privacyPolicySS)
                .append(start_all_tv_and_text)
                .append(userAgreementSS)
                .append(dialog_agree_content_end);

        tv_agree_content.setText(spannableStringBuilder);
        // Without LinkMovementMethod, the ClickableSpans are drawn but never get taps.
        tv_agree_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Clears the field after dismissing, so a second call does nothing.
     */
    public synchronized void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
