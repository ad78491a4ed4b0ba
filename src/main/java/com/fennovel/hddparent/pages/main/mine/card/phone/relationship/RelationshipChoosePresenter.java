package com.fennovel.hddparent.pages.main.mine.card.phone.relationship;

import com.fennovel.common.base.BasePresenter;

/**
 * 关系选择
 */
public class RelationshipChoosePresenter extends BasePresenter<IRelationshipView> {
}
