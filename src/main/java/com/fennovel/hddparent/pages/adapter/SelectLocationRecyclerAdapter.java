/*
 * Lists Baidu map PoiInfo entries, name over address, for either search results or history. The
 * mode flag plays no part in binding; it only goes to the click listener so the caller can tell
 * which kind of list was tapped.
 */
package com.fennovel.hddparent.pages.adapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 地点搜索结果 / 历史记录列表
 */
public class SelectLocationRecyclerAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {

    private boolean historyMode;
    private IOnSelectLocationItemClickListener itemClickListener;

    public SelectLocationRecyclerAdapter() {
        super(android.R.layout.simple_list_item_2);
    }

    public void setHistoryMode(boolean historyMode) {
        // Does not rebind rows; the click lambda reads the field when tapped, so a mode change
        // applies to rows already shown.
        this.historyMode = historyMode;
    }

    public boolean isHistoryMode() {
        return historyMode;
    }

    public void setOnSelectLocationItemClickListener(IOnSelectLocationItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, PoiInfo item) {
        holder.setText(android.R.id.text1, item.name);
        holder.setText(android.R.id.text2, item.address);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getAdapterPosition(), item, historyMode);
            }
        });
    }

    public interface IOnSelectLocationItemClickListener {
        void onItemClick(int position, PoiInfo poiInfo, boolean isHistory);
    }
}
