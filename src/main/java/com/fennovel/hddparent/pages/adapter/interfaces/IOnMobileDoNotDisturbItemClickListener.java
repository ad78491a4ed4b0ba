/*
 * Reports actions on do-not-disturb rows. Implementers supply confirmDelete and onItemEdit; the
 * onDeleteClick and onItemClick defaults forward to them with the same position and list entry.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.MobileDisturbBean;

public interface IOnMobileDoNotDisturbItemClickListener {
    void confirmDelete(int position, MobileDisturbBean.ListBean listBean);

    void onItemEdit(int position, MobileDisturbBean.ListBean listBean);

    default void onDeleteClick(int position, MobileDisturbBean.ListBean listBean) { confirmDelete(position, listBean); }

    default void onItemClick(int position, MobileDisturbBean.ListBean listBean) { onItemEdit(position, listBean); }
}
