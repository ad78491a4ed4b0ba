/*
 * Reports delete or edit on a phone number row; both methods receive the row position and the
 * whole list, not a single entry.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.PhoneBean;

import java.util.List;

public interface IOnPhoneNumberItemClickListener {
    void onDeleteItemClick(int position, List<PhoneBean> phoneBeans);

    void onEditItemClick(int position, List<PhoneBean> phoneBeans);
}
