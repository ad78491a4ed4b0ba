/*
 * Fence item callback; it adds nothing to IOnItemClickListener typed with FenceBean.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.FenceBean;

public interface IOnSchoolFenceItemClickListener extends IOnItemClickListener<FenceBean> {
}
