package com.fennovel.hddparent.pages.adapter;

/**
 * 班级通知列表，与作业列表同一行布局
 */
public class NoticeRecyclerAdapter extends HomeworkRecyclerAdapter {
}
