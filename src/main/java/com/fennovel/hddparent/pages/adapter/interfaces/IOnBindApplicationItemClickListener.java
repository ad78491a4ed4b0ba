/*
 * Reports accept or reject on a bind application. Only onAcceptApply and onRejectApply must be
 * implemented; unless overridden, the two button defaults route straight to them.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.BindBean;

public interface IOnBindApplicationItemClickListener {
    void onAcceptApply(int position, BindBean bindBean);

    void onRejectApply(int position, BindBean bindBean);

    /** 左键：拒绝 / 删除 */
    default void onLeftButtonClick(int position, BindBean bindBean) { onRejectApply(position, bindBean); }

    /** 右键：同意 / 重新申请 */
    default void onRightButtonClick(int position, BindBean bindBean) { onAcceptApply(position, bindBean); }
}
