package com.fennovel.hddparent.pages.main.mine.card.phone.relationship;

import com.fennovel.common.base.BaseView;

/**
 * 关系选择
 */
public interface IRelationshipView extends BaseView {
}
