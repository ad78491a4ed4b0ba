/*
 * Shows relationship choices as a grid of icon-above-name cells in the shared menu item layout and
 * marks the selected one with the point view. setSelected maps a name to the label to mark, and
 * convert compares that label with each item's name. Clicks on the name view report the position
 * and the RelationshipBean.
 */
package com.fennovel.hddparent.pages.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnRelationshipItemClickListener;
import com.fennovel.hddparent.pages.entity.RelationshipBean;
import com.fennovel.hddparent.tools.factory.ProfilePhotoFactory;

/**
 * 关系选择网格：图标在上，名称在下，当前关系显示标记
 */
public class RelationshipListRecyclerAdapter extends BaseQuickAdapter<RelationshipBean, BaseViewHolder> {

    private IOnRelationshipItemClickListener itemClickListener;
    /**
     * Holds the label to mark, which may differ from the name passed to setSelected; null marks
     * nothing.
     */
    private String selected;

    public RelationshipListRecyclerAdapter() {
        super(R.layout.item_home_menu);
    }

    public void setOnRelationshipItemClickListener(IOnRelationshipItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 选中与 name 相同的关系；不在列表中的非空名称选中“自定义”
     */
    public void setSelected(String name) {
        // A non-empty name that ProfilePhotoFactory reports as custom is replaced by the fixed
        // label 自定义 so that cell is marked; empty or null names are stored as given.
        // notifyDataSetChanged then rebinds every cell to move the mark.
        this.selected = !TextUtils.isEmpty(name) && ProfilePhotoFactory.isCustomRelation(name) ? "自定义" : name;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, RelationshipBean item) {
        TextView tvName = holder.getView(R.id.menu_item);
        tvName.setText(item.getName());
        Drawable drawable = ContextCompat.getDrawable(getContext(), item.getIcon());
        if (drawable != null) {
            // setCompoundDrawables does not size the drawable, so its bounds are set to the
            // intrinsic size first; a null drawable is passed through and shows no icon.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        tvName.setCompoundDrawables(null, drawable, null, null);
        // setVisible toggles between visible and invisible, so the marker keeps its space in
        // unselected cells.
        holder.setVisible(R.id.point, TextUtils.equals(selected, item.getName()));
        tvName.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onRelationshipClick(holder.getAdapterPosition(), item);
            }
        });
    }
}
