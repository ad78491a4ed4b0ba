/*
 * Connects the four @BindView fields of IdCardSettingActivity to views found in the inflated
 * layout, and clears them again on unbind.
 */
package com.fennovel.hddparent.pages.main.mine.card.idCard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.hddparent.R;

public class IdCardSettingActivity_ViewBinding implements Unbinder {
  private IdCardSettingActivity target;

  @UiThread
  public IdCardSettingActivity_ViewBinding(IdCardSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type, so
    // the layout and the field types must match.
    target.btnAddIDCardSave = Utils.findRequiredViewAsType(source, R.id.btn_add_idcard_save, "field 'btnAddIDCardSave'", AppCompatButton.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'nameEdit'", AppCompatEditText.class);
    target.idcardNumEdit = Utils.findRequiredViewAsType(source, R.id.edt_idcard_num, "field 'idcardNumEdit'", AppCompatEditText.class);
    target.idcardTypeSpinner = Utils.findRequiredViewAsType(source, R.id.idcard_type_spinner, "field 'idcardTypeSpinner'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdCardSettingActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once it is unbound.
    target.btnAddIDCardSave = null;
    target.nameEdit = null;
    target.idcardNumEdit = null;
    target.idcardTypeSpinner = null;
  }
}
