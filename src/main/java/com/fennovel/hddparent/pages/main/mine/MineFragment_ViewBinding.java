/*
 * Binds MineFragment's view fields to the views with the matching ids in the inflated layout and
 * clears them again on unbind, in ButterKnife's binding pattern. The constructor assigns each
 * field through Utils.findRequiredViewAsType, which throws when a view is missing or has another
 * type, so dropping one of these ids from the layout fails at bind time. unbind drops the stored
 * target first and then nulls every field, so it can run only once per binding.
 */
package com.fennovel.hddparent.pages.main.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.view.BarButtonView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a second call.
     */
    private MineFragment target;


    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        // The field names in the description strings appear in the exception message when a lookup
        // fails, so they should name the field each line assigns.
        this.target = target;

        // rv_mine_device_list
        target.rvMineDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_mine_device_list, "field 'rvMineDeviceList'", RecyclerView.class);
        // ll_mine_top
        target.llMineTop = Utils.findRequiredViewAsType(source, R.id.ll_mine_top, "field 'llMineTop'", LinearLayout.class);
        // bbv_mine_phone_book
        target.bbvMinePhoneBook = Utils.findRequiredViewAsType(source, R.id.bbv_mine_phone_book, "field 'bbvMinePhoneBook'", BarButtonView.class);
        // bbv_mine_family_number
        target.bbvMineFamilyNumber = Utils.findRequiredViewAsType(source, R.id.bbv_mine_family_number, "field 'bbvMineFamilyNumber'", BarButtonView.class);
        //bbv_mine_sos
        target.bbvMineSOS = Utils.findRequiredViewAsType(source, R.id.bbv_mine_sos, "field 'bbvMineSOS'", BarButtonView.class);
        //bbv_mine_ID_card
        target.bbvMineIDCard = Utils.findRequiredViewAsType(source, R.id.bbv_mine_ID_card, "field 'bbvMineIDCard'", BarButtonView.class);

        // bbv_mine_guardian_security
        target.bbvMineGuardianSecurity = Utils.findRequiredViewAsType(source, R.id.bbv_mine_guardian_security, "field 'bbvMineGuardianSecurity'", BarButtonView.class);
        // bbv_mine_do_not_disturb
        target.bbvMineDoNotDisturb = Utils.findRequiredViewAsType(source, R.id.bbv_mine_do_not_disturb, "field 'bbvMineDoNotDisturb'", BarButtonView.class);
        // bbv_mine_class_schedule
        target.bbvMineClassSchedule = Utils.findRequiredViewAsType(source, R.id.bbv_mine_class_schedule, "field 'bbvMineClassSchedule'", BarButtonView.class);
        // ll_mine_center
        target.llMineCenter = Utils.findRequiredViewAsType(source, R.id.ll_mine_center, "field 'llMineCenter'", LinearLayout.class);
        // ll_mine_more
        target.llMineMore = Utils.findRequiredViewAsType(source, R.id.ll_mine_more, "field 'llMineMore'", LinearLayout.class);
        // bbv_mine_more_setting
        target.bbvMineMoreSetting = Utils.findRequiredViewAsType(source, R.id.bbv_mine_more_setting, "field 'bbvMineMoreSetting'", BarButtonView.class);
        // bbv_mine_bound_member
        target.bbvMineBoundMember = Utils.findRequiredViewAsType(source, R.id.bbv_mine_bound_member, "field 'bbvMineBoundMember'", BarButtonView.class);
        // bbv_mine_student_card_unbinding
        target.bbvMineStudentCardUnbinding = Utils.findRequiredViewAsType(source, R.id.bbv_mine_student_card_unbinding, "field 'bbvMineStudentCardUnbinding'", BarButtonView.class);
        // bbv_mine_setting
        target.bbvMineSetting = Utils.findRequiredViewAsType(source, R.id.bbv_mine_setting, "field 'bbvMineSetting'", BarButtonView.class);
        // ll_mine_bottom
        target.llMineBottom = Utils.findRequiredViewAsType(source, R.id.ll_mine_bottom, "field 'llMineBottom'", LinearLayout.class);
        // srf_mine_device_refresh
        target.srfMineDeviceRefresh = Utils.findRequiredViewAsType(source, R.id.srf_mine_device_refresh, "field 'srfMineDeviceRefresh'", SmartRefreshLayout.class);
        // cardInfo_bar
        target.cardInfoBar = Utils.findRequiredViewAsType(source, R.id.cardInfo_bar, "field 'cardInfoBar'", BarButtonView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The fragment reference is dropped before its fields are cleared, so afterwards the
        // binding holds no link to the fragment.
        this.target = null;

        // Every field set in the constructor is nulled here so the views can be collected after
        // the fragment's view is gone; a field added to one list must be added to the other.
        target.rvMineDeviceList = null;
        target.llMineTop = null;
        target.bbvMinePhoneBook = null;
        target.bbvMineFamilyNumber = null;
        target.bbvMineSOS = null;
        target.bbvMineIDCard=null;
        target.bbvMineGuardianSecurity = null;
        target.bbvMineDoNotDisturb = null;
        target.bbvMineClassSchedule = null;
        target.llMineCenter = null;
        target.llMineMore = null;
        target.bbvMineMoreSetting = null;
        target.bbvMineBoundMember = null;
        target.bbvMineStudentCardUnbinding = null;
        target.bbvMineSetting = null;
        target.llMineBottom = null;
        target.srfMineDeviceRefresh = null;
        target.cardInfoBar=null;
    }
}
