/*
 * Connects SettingActivity's view fields to the views in its layout and later disconnects them.
 * The constructor looks up each id under the given root view and assigns it, cast to the field's
 * type, to the matching field. unbind drops the link to the activity and nulls every field. Both
 * run on the UI thread, and unbind may be called only once.
 */
package com.fennovel.hddparent.pages.main.mine.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.view.BarButtonView;

public class SettingActivity_ViewBinding implements Unbinder {
  public SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes findRequiredViewAsType
    // throw, and the quoted field name is what that error reports. Every field marked BindView in
    // SettingActivity must appear here with the same id and type.
    target.bbvSettingNotification = Utils.findRequiredViewAsType(source, R.id.bbv_setting_notification, "field 'bbvSettingNotification'", BarButtonView.class);
    target.bbvSettingChangeNumber = Utils.findRequiredViewAsType(source, R.id.bbv_setting_change_number, "field 'bbvSettingChangeNumber'", BarButtonView.class);
    target.bbvSettingChangePassword = Utils.findRequiredViewAsType(source, R.id.bbv_setting_change_password, "field 'bbvSettingChangePassword'", BarButtonView.class);
    target.llSettingTop = Utils.findRequiredViewAsType(source, R.id.ll_setting_top, "field 'llSettingTop'", LinearLayout.class);
    target.bbvSettingClearCache = Utils.findRequiredViewAsType(source, R.id.bbv_setting_clear_cache, "field 'bbvSettingClearCache'", BarButtonView.class);
    target.bbvSettingFeedback = Utils.findRequiredViewAsType(source, R.id.bbv_setting_feedback, "field 'bbvSettingFeedback'", BarButtonView.class);
    target.bbvSettingVersion = Utils.findRequiredViewAsType(source, R.id.bbv_setting_version, "field 'bbvSettingVersion'", BarButtonView.class);
    target.bbvSettingAbout = Utils.findRequiredViewAsType(source, R.id.bbv_setting_about, "field 'bbvSettingAbout'", BarButtonView.class);
    target.btnSettingSignOut = Utils.findRequiredViewAsType(source, R.id.btn_setting_sign_out, "field 'btnSettingSignOut'", AppCompatButton.class);
    target.tvSettingLogout = Utils.findRequiredViewAsType(source, R.id.tv_setting_logout, "field 'tvSettingLogout'", AppCompatTextView.class);
    target.llSettingCenter = Utils.findRequiredViewAsType(source, R.id.ll_setting_center, "field 'llSettingCenter'", LinearLayout.class);
    target.flSettingAbout = Utils.findRequiredViewAsType(source, R.id.fl_setting_about, "field 'flSettingAbout'", FrameLayout.class);
    target.bbvContactService = Utils.findRequiredViewAsType(source, R.id.bbv_contact_service, "field 'bbvContactService'", BarButtonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared before the fields, so this object stops pointing at the
    // activity; the fields are still nulled through the local copy.
    this.target = null;

    // Nulling the fields lets the views be released along with the layout; any code that reads
    // these fields after unbind gets null.
    target.bbvSettingNotification = null;
    target.bbvSettingChangeNumber = null;
    target.bbvSettingChangePassword = null;
    target.llSettingTop = null;
    target.bbvSettingClearCache = null;
    target.bbvSettingFeedback = null;
    target.bbvSettingVersion = null;
    target.bbvSettingAbout = null;
    target.btnSettingSignOut = null;
    target.tvSettingLogout = null;
    target.llSettingCenter = null;
    target.flSettingAbout = null;
    target.bbvContactService = null;
  }
}
