package com.fennovel.hddparent.pages.main.mine.info;

/**
 * 学生姓名页不自行提交，由宝贝资料页统一更新
 */
public class BabyStudentNamePresenter extends BabyNamePresenter {
}
