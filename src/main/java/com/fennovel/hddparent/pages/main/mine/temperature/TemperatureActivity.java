package com.fennovel.hddparent.pages.main.mine.temperature;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.TemperatureListRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.StickySectionDecoration;
import com.fennovel.hddparent.pages.adapter.decoration.TemperatureStickySectionHelper;
import com.fennovel.hddparent.pages.entity.TemperatureBean;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged temperature list with sticky section headers. The helper names each position's group, so
 * its list must line up with the adapter's items.
 */
public class TemperatureActivity extends BaseActivity<TemperaturePresenter>
        implements ITemperatureView, StickySectionDecoration.IOnGroupingCallback {
    @BindView(R.id.rv_temperature_list)
    public RecyclerView rvTemperatureList;
    @BindView(R.id.srl_temperature_layout)
    public SmartRefreshLayout srlTemperatureLayout;
    public String token;
    public String imei;
    /**
     * The last requested page, starting at 1. The result handlers use it to tell a refresh (1)
     * from a load-more (above 1).
     */
    public int pageNum = 1;

    public TemperatureListRecyclerAdapter adapter;
    public TemperatureStickySectionHelper helper;
    public List<TemperatureBean> temperatureList;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_temperature;
    }

    @Override
    public TemperaturePresenter createPresenter() {
        return new TemperaturePresenter();
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(R.string.activity_temperature_title);
    }

    @Override
    public <T> LifecycleTransformer<T> lifecycleTransformer() {
        return bindToLifecycle();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        srlTemperatureLayout.setRefreshHeader(new ClassicsHeader(this));
        srlTemperatureLayout.setRefreshFooter(new ClassicsFooter(this));
        token = Hawk.get("token");
        imei = Hawk.get("imei");

        adapter = new TemperatureListRecyclerAdapter();
        helper = new TemperatureStickySectionHelper(this);

        StickySectionDecoration decoration = new StickySectionDecoration(this);
        decoration.setOnGroupingCallback(this);

        rvTemperatureList.setLayoutManager(new LinearLayoutManager(this));
        rvTemperatureList.addItemDecoration(decoration);
        rvTemperatureList.setAdapter(adapter);
    }

    @Override
    public String getGroupName(int position) {
        // Reads the helper's list by adapter position, so every adapter update is paired with a
        // helper.setList.
        return helper.getGroupTitle(position);
    }

    @Override
    public void setListener() {
        srlTemperatureLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request. A 400 reply decrements it again, e.g. pages 1–3
                // loaded, 4 asked, 400 puts it back to 3.
                mPresenter.loadTemperatureList(token, imei, ++pageNum);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1 so the handlers replace the data instead of appending.
                pageNum = 1;
                mPresenter.loadTemperatureList(token, imei, pageNum);
            }
        });
    }


    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        showLayout(LoadingCallback.class);
        // Retries the page that was last requested.
        mPresenter.loadTemperatureList(token, imei, pageNum);
    }

    @Override
    public void onStart() {
        super.onStart();
        showLayout(LoadingCallback.class);
        // Back to page 1, as on refresh, so the reply replaces the list instead of appending.
        pageNum = 1;
        mPresenter.loadTemperatureList(token, imei, 1);
    }

    @Override
    public void showTemperatureError(int code, String msg) {
        // Code 400 is taken as "no data". On page 1 the list is emptied and the empty view shown.
        // On later pages the counter is rolled back and load-more is closed. Other codes stop
        // whichever indicator runs and show the error layout.
        if (code == 400) {
            if (pageNum == 1) {
                temperatureList = new ArrayList<>();
                adapter.setList(null);
                adapter.setEmptyView(R.layout.view_temperature_list_adapter_empty);
                helper.setList(new ArrayList<>());
                srlTemperatureLayout.finishRefresh();
            } else {
                --pageNum;
                srlTemperatureLayout.finishLoadMoreWithNoMoreData();
            }
            showSuccess();
        } else {
            if (pageNum == 1) {
                srlTemperatureLayout.finishRefresh();
            } else {
                srlTemperatureLayout.finishLoadMore();
            }
            showLayout(ErrorCallback.class);
        }
    }

    @Override
    public void showTemperatureList(List<TemperatureBean> temperatureBeans) {
        showSuccess();

        // Page 1 replaces the data in adapter and helper. Later pages append: the adapter gets
        // only the new page, and the helper gets the whole accumulated list.
        if (pageNum == 1) {
            if (temperatureBeans == null || temperatureBeans.size() == 0) {
                temperatureList = new ArrayList<>();
                helper.setList(new ArrayList<>());
                adapter.setList(temperatureBeans);
                adapter.setEmptyView(R.layout.view_temperature_list_adapter_empty);
            } else {
                // A copy, so appending later pages never changes the list the adapter and helper
                // were given.
                temperatureList = new ArrayList<>(temperatureBeans);
                helper.setList(temperatureBeans);
                adapter.setList(temperatureBeans);
            }
            srlTemperatureLayout.finishRefresh();
        } else {
            // After page 2 this holds 20 + 20 = 40 items, matching the adapter positions the
            // helper is queried with.
            temperatureList.addAll(temperatureBeans);
            helper.setList(temperatureList);
            adapter.addData(temperatureBeans);
            srlTemperatureLayout.finishLoadMore();
        }
    }
}
