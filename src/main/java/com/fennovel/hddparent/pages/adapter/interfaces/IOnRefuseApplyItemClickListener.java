/*
 * Reports actions on a refused application row: delete it or apply again, each given the position
 * and record.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.RefuseBean;

public interface IOnRefuseApplyItemClickListener {
    void onDeleteClick(int position, RefuseBean refuseBean);

    void onAgainApplyClick(int position, RefuseBean refuseBean);
}
