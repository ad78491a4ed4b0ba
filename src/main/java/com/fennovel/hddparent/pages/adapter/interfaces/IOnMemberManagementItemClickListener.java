/*
 * Reports a tap on a member's delete control, with the row position and member.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.MemberBean;

public interface IOnMemberManagementItemClickListener {
    void onMemberDeleteClick(int position, MemberBean memberBean);
}
