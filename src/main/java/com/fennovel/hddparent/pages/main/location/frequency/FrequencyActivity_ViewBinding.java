/*
 * Binds FrequencyActivity's picker, power tip and save button to their fields by view id. The
 * constructor looks up each view in source and checks its type. unbind sets the fields to null and
 * drops the target. A second unbind finds no target and throws IllegalStateException.
 */
package com.fennovel.hddparent.pages.main.location.frequency;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.itheima.wheelpicker.WheelPicker;
import com.fennovel.hddparent.R;

public class FrequencyActivity_ViewBinding implements Unbinder {
  private FrequencyActivity target;

  @UiThread
  public FrequencyActivity_ViewBinding(FrequencyActivity target, View source) {
    this.target = target;

    // A missing view, or one of the wrong class, makes ButterKnife throw, naming the field in the
    // message.
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", WheelPicker.class);
    target.powerTip = Utils.findRequiredViewAsType(source, R.id.power_tip, "field 'powerTip'", AppCompatTextView.class);
    target.saveFrequency = Utils.findRequiredViewAsType(source, R.id.save_frequency, "field 'saveFrequency'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrequencyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timePicker = null;
    target.powerTip = null;
    target.saveFrequency = null;
  }
}
