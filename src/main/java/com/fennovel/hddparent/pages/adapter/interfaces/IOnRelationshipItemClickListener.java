/*
 * Reports a tapped relationship option with its row position and bean.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.RelationshipBean;

public interface IOnRelationshipItemClickListener {
    void onRelationshipClick(int position, RelationshipBean relationshipBean);
}
