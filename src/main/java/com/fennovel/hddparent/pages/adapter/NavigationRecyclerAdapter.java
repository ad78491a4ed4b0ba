/*
 * Lists map apps as icon-and-name rows in the shared home menu item layout, with that layout's
 * point marker hidden. A row click passes its current adapter position and the MapAppBean to the
 * listener set through setOnNavigationItemClickListener; with no listener the click does nothing.
 */
package com.fennovel.hddparent.pages.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.MapAppBean;

/**
 * 导航地图应用列表（图标 + 名称）
 */
public class NavigationRecyclerAdapter extends BaseQuickAdapter<MapAppBean, BaseViewHolder> {

    public IOnNavigationItemClickListener navigationItemClickListener;

    public NavigationRecyclerAdapter() {
        super(R.layout.item_home_menu);
    }

    public void setOnNavigationItemClickListener(IOnNavigationItemClickListener listener) {
        this.navigationItemClickListener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MapAppBean item) {
        TextView tvName = holder.getView(R.id.menu_item);
        tvName.setText(item.getName());
        // item.getIcon() is used as a drawable resource id drawn left of the text; 0 for the other
        // sides means no drawable there.
        tvName.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        // The point marker belongs to the shared layout and is hidden on every bind so recycled
        // rows never show it.
        holder.setGone(R.id.point, true);
        holder.itemView.setOnClickListener(v -> {
            if (navigationItemClickListener != null) {
                navigationItemClickListener.onNavigationItemClick(holder.getAdapterPosition(), item);
            }
        });
    }

    public interface IOnNavigationItemClickListener {
        void onNavigationItemClick(int position, MapAppBean mapAppBean);
    }
}
