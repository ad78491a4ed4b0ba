/*
 * Reports a tapped message list entry. onMessageItemClick is an alias that forwards to
 * onMessageListItemClick, which implementers must supply.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.MessageBean;

public interface IOnMessageListItemClickListener {
    void onMessageListItemClick(int position, MessageBean messageBean);

    default void onMessageItemClick(int position, MessageBean messageBean) {
        onMessageListItemClick(position, messageBean);
    }
}
