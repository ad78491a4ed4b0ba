/*
 * Lists the map apps returned by MapUtil.getMapApps in a dialog 70% of the screen width and passes
 * the tapped app to a callback. show builds the dialog into the shared field, fills a RecyclerView
 * adapter and then displays it. dismiss closes and clears that field. Tapping an app does not
 * close the dialog, so the caller closes it through dismiss.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.adapter.NavigationRecyclerAdapter;
import com.fennovel.hddparent.pages.entity.MapAppBean;
import com.fennovel.hddparent.tools.utils.MapUtil;

import java.util.List;

public class NavigationDialog {

    public static NavigationDialog instance;
    public BaseDialog dialog;

    /**
     * One lazily created instance is shared, so the field always refers to the dialog from the
     * latest show call.
     */
    public static NavigationDialog getInstance() {
        if (instance == null) {
            synchronized (NavigationDialog.class) {
                if (instance == null) {
                    instance = new NavigationDialog();
                }
            }
        }
        return instance;
    }

    public void show(Context mContext, IOnMapItemClickListener onMapItemClickListener) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        dialog = new BaseDialog.Builder(mContext)
                .setWidth((int) (metrics.widthPixels * 0.7))
                .setContentView(R.layout.dialog_navigation_app_list)
                .setCancelable(false)
                .setOnClickListener(R.id.tv_navigation_cancel, (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .create();
        RecyclerView recyclerView = dialog.getView(R.id.rv_navigation_app_list);

        List<MapAppBean> mapApps = MapUtil.getMapApps();
        NavigationRecyclerAdapter adapter = new NavigationRecyclerAdapter();
        // The adapter position is dropped and only the bean is forwarded. Nothing happens when no
        // callback was passed.
        adapter.setOnNavigationItemClickListener((position, mapAppBean) -> {
            if (onMapItemClickListener != null) {
                onMapItemClickListener.onMapItemClick(mapAppBean);
            }
        });
        adapter.setList(mapApps);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        dialog.show();
    }

    public synchronized void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface IOnMapItemClickListener {
        void onMapItemClick(MapAppBean mapApp);
    }
}
