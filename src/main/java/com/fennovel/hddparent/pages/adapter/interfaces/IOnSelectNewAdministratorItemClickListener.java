/*
 * Member pick callback; onCandidateItemClick is an alias that forwards to the inherited
 * onItemClick with the same position and MemberBean.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.MemberBean;

public interface IOnSelectNewAdministratorItemClickListener extends IOnItemClickListener<MemberBean> {
    default void onCandidateItemClick(int position, MemberBean memberBean) { onItemClick(position, memberBean); }
}
