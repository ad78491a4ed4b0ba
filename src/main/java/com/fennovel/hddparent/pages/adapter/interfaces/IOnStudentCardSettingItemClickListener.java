/*
 * Student card setting item callback: IOnItemClickListener typed with StudentCardSettingListBean,
 * with nothing added.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.StudentCardSettingListBean;

public interface IOnStudentCardSettingItemClickListener extends IOnItemClickListener<StudentCardSettingListBean> {
}
