/*
 * Connects the views of a location screen's layout to fields of a LocationFragment and later
 * disconnects them. The constructor looks up each view by its resource id under the given source
 * view, checks its type, and stores it in the matching fragment field. unbind gives up the
 * fragment reference and sets every one of those fields back to null. The fields hold views only
 * between construction and the first unbind call, and a second unbind call is rejected.
 */
package com.fennovel.hddparent.pages.main.location;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.fennovel.hddparent.R;

public class LocationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as proof that the bindings
   * were already cleared.
   */
  public LocationFragment target;

  /**
   * The source view must contain every id listed below. ButterKnife's required lookups throw
   * IllegalStateException, quoting the given field description, when an id is missing or its view
   * has an unexpected type.
   */
  @UiThread
  public LocationFragment_ViewBinding(LocationFragment target, View source) {
    this.target = target;

    // Lookups run in order and this.target is already set, so if one lookup throws, the fields
    // assigned before it stay set on the fragment.
    target.mvLocationMap = Utils.findRequiredViewAsType(source, R.id.mv_location_map, "field 'mvLocationMap'", TextureMapView.class);
    target.rlLocationWarning = Utils.findRequiredViewAsType(source, R.id.rl_location_warning, "field 'rlLocationWarning'", RelativeLayout.class);
    target.ivLocationBatteryImg = Utils.findRequiredViewAsType(source, R.id.iv_location_battery_img, "field 'ivLocationBatteryImg'", AppCompatImageView.class);
    target.tvLocationBattery = Utils.findRequiredViewAsType(source, R.id.tv_location_battery, "field 'tvLocationBattery'", AppCompatTextView.class);
    target.ctvLocationLayer = Utils.findRequiredViewAsType(source, R.id.ctv_location_layer, "field 'ctvLocationLayer'", AppCompatCheckedTextView.class);
    target.tvLocationNavigation = Utils.findRequiredViewAsType(source, R.id.tv_location_navigation, "field 'tvLocationNavigation'", AppCompatTextView.class);
    target.tvLocationFootprint = Utils.findRequiredViewAsType(source, R.id.tv_location_footprint, "field 'tvLocationFootprint'", AppCompatTextView.class);
    target.tvLocationFrequency = Utils.findRequiredViewAsType(source, R.id.tv_location_frequency, "field 'tvLocationFrequency'", AppCompatTextView.class);
    target.cvLocationFunction = Utils.findRequiredViewAsType(source, R.id.cv_location_function, "field 'cvLocationFunction'", CardView.class);
    target.ibtnLocationZoomIn = Utils.findRequiredViewAsType(source, R.id.ibtn_location_zoom_in, "field 'ibtnLocationZoomIn'", AppCompatImageButton.class);
    target.ibtnLocationZoomOut = Utils.findRequiredViewAsType(source, R.id.ibtn_location_zoom_out, "field 'ibtnLocationZoomOut'", AppCompatImageButton.class);
    target.cvLocationZoom = Utils.findRequiredViewAsType(source, R.id.cv_location_zoom, "field 'cvLocationZoom'", CardView.class);
    target.ivLocationCall = Utils.findRequiredViewAsType(source, R.id.iv_location_call, "field 'ivLocationCall'", AppCompatImageButton.class);
    target.tvLocationName = Utils.findRequiredViewAsType(source, R.id.tv_location_name, "field 'tvLocationName'", AppCompatTextView.class);
    target.tvLocationStatus = Utils.findRequiredViewAsType(source, R.id.tv_location_status, "field 'tvLocationStatus'", AppCompatTextView.class);
    // The plain lookup skips the type check because this field receives a View of any subclass.
    target.vLocationDividingLine = Utils.findRequiredView(source, R.id.v_location_dividing_line, "field 'vLocationDividingLine'");
    target.ivLocationSignalImg = Utils.findRequiredViewAsType(source, R.id.iv_location_signal_img, "field 'ivLocationSignalImg'", AppCompatImageView.class);
    target.tvLocationType = Utils.findRequiredViewAsType(source, R.id.tv_location_type, "field 'tvLocationType'", AppCompatTextView.class);
    target.tvLocationTime = Utils.findRequiredViewAsType(source, R.id.tv_location_time, "field 'tvLocationTime'", AppCompatTextView.class);
    target.ivLocationSignalAddress = Utils.findRequiredViewAsType(source, R.id.iv_location_signal_address, "field 'ivLocationSignalAddress'", AppCompatImageView.class);
    target.tvLocationAddress = Utils.findRequiredViewAsType(source, R.id.tv_location_address, "field 'tvLocationAddress'", AppCompatTextView.class);
    target.tvLocationAddress1 = Utils.findRequiredViewAsType(source, R.id.tv_location_address1, "field 'tvLocationAddress1'", AppCompatTextView.class);
    target.ibtnFootstepsRefreshIcon = Utils.findRequiredViewAsType(source, R.id.ibtn_footsteps_refresh_icon, "field 'ibtnFootstepsRefreshIcon'", AppCompatImageButton.class);
    target.tvLocationRefreshLocation = Utils.findRequiredViewAsType(source, R.id.tv_location_refresh_location, "field 'tvLocationRefreshLocation'", AppCompatTextView.class);
    target.cvLocationLayer = Utils.findRequiredViewAsType(source, R.id.cv_location_layer, "field 'cvLocationLayer'", CardView.class);
    // Last binding; any field added to this constructor needs a matching null assignment in
    // unbind.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for the field clearing below after this.target
    // is nulled.
    LocationFragment target = this.target;
    // For example, calling unbind twice on one binding makes the second call fail here before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling first means a repeated call finds null and throws, instead of clearing the fields
    // again.
    this.target = null;

    // After this point, fragment code that reads these fields sees null and has to check for it
    // before using a view.
    target.mvLocationMap = null;
    target.rlLocationWarning = null;
    target.ivLocationBatteryImg = null;
    target.tvLocationBattery = null;
    target.ctvLocationLayer = null;
    target.tvLocationNavigation = null;
    target.tvLocationFootprint = null;
    target.tvLocationFrequency = null;
    target.cvLocationFunction = null;
    target.ibtnLocationZoomIn = null;
    target.ibtnLocationZoomOut = null;
    target.cvLocationZoom = null;
    target.ivLocationCall = null;
    target.tvLocationName = null;
    target.tvLocationStatus = null;
    target.vLocationDividingLine = null;
    target.ivLocationSignalImg = null;
    target.tvLocationType = null;
    target.tvLocationTime = null;
    target.ivLocationSignalAddress = null;
    target.tvLocationAddress = null;
    target.tvLocationAddress1 = null;
    target.ibtnFootstepsRefreshIcon = null;
    target.tvLocationRefreshLocation = null;
    target.cvLocationLayer = null;
    // Mirrors the constructor field for field, so no bound view remains referenced by the fragment
    // after unbinding.
    target.loading = null;
  }
}
