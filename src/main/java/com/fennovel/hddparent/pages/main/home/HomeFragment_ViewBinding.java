/*
 * Binds HomeFragment's view fields to views in the inflated layout and clears them again. The
 * constructor looks up each id in the source view and assigns the result to the matching public
 * field of the fragment. unbind drops the target and sets every one of those fields to null, so
 * any view access by the fragment after unbind meets null.
 */
package com.fennovel.hddparent.pages.main.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.hddparent.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type, so the layout must contain all ten ids.
    target.ivHomeBanner = Utils.findRequiredViewAsType(source, R.id.iv_home_banner, "field 'ivHomeBanner'", ViewPager2.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.menu_rv, "field 'recyclerView'", RecyclerView.class);
    target.homeCard = Utils.findRequiredViewAsType(source, R.id.current_bind_user_ll, "field 'homeCard'", ConstraintLayout.class);
    target.homeCardAvatar = Utils.findRequiredViewAsType(source, R.id.iv_mine_card_avatar, "field 'homeCardAvatar'", CircleImageView.class);
    target.homeCardName = Utils.findRequiredViewAsType(source, R.id.tv_mine_card_name, "field 'homeCardName'", AppCompatTextView.class);
    target.homeCardSchool = Utils.findRequiredViewAsType(source, R.id.tv_mine_card_school, "field 'homeCardSchool'", AppCompatTextView.class);
    target.onLineTv = Utils.findRequiredViewAsType(source, R.id.online_tv, "field 'onLineTv'", AppCompatTextView.class);
    target.imeiTv = Utils.findRequiredViewAsType(source, R.id.imei_tv, "field 'imeiTv'", AppCompatTextView.class);
    target.batteryTv = Utils.findRequiredViewAsType(source, R.id.tv_location_battery, "field 'batteryTv'", AppCompatTextView.class);
    target.ivLocationBatteryImg = Utils.findRequiredViewAsType(source, R.id.iv_location_battery_img, "field 'ivLocationBatteryImg'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeBanner = null;
    target.recyclerView = null;
    target.homeCard = null;
    target.homeCardAvatar = null;
    target.homeCardName = null;
    target.homeCardSchool = null;
    target.onLineTv = null;
    target.imeiTv = null;
    target.batteryTv = null;
    target.ivLocationBatteryImg = null;
  }
}
