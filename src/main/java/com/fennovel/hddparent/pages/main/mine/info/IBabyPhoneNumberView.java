package com.fennovel.hddparent.pages.main.mine.info;

/**
 * 修改学生卡号码，回调与 IBabyNameView 相同
 */
public interface IBabyPhoneNumberView extends IBabyNameView {
}
