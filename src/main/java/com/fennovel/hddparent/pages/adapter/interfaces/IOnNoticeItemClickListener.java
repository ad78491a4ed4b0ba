/*
 * Notice item callback built on the typed item listener; onNoticeItemClick only forwards to the
 * inherited onItemClick with the same arguments.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.NoticeBean;

public interface IOnNoticeItemClickListener extends IOnItemClickListener<NoticeBean> {
    default void onNoticeItemClick(int position, NoticeBean noticeBean) {
        onItemClick(position, noticeBean);
    }
}
