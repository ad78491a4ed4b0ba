/*
 * Reports edit or delete on a security entry, each given the row position and bean.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.SecurityBean;

public interface IOnSecurityItemClickListener {
    void onEditItem(int position, SecurityBean securityBean);

    void onDeleteItem(int position, SecurityBean securityBean);
}
