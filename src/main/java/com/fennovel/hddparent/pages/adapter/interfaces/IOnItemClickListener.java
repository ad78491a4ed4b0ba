/*
 * Callback for a tap on a list item, given its position and its data.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

public interface IOnItemClickListener<T> {
    void onItemClick(int position, T data);
}
