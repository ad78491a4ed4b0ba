/*
 * Shows a paged list of class notices for the device stored under the "imei" key, grouped under
 * time headers, with pull-to-refresh and load-more. The activity asks NoticePresenter for a page,
 * and the presenter calls back showNoticeList or onError on the main thread. Both callbacks read
 * the shared pageNum to decide whether to replace the list or append to it. Tapping a row opens
 * NoticeDetailActivity with the chosen NoticeBean.
 */
package com.fennovel.hddparent.pages.main.alarm.notice;

import android.content.Intent;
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
import com.fennovel.hddparent.pages.adapter.NoticeRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.NoticeTimeHeadItemHelper;
import com.fennovel.hddparent.pages.adapter.decoration.TimeHeadItemDecoration;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnNoticeItemClickListener;
import com.fennovel.hddparent.pages.entity.NoticeBean;
import com.fennovel.hddparent.pages.main.alarm.notice.detail.NoticeDetailActivity;
import com.fennovel.hddparent.tools.utils.ToastUtil;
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
 * Description:通知列表界面
 */
public class NoticeActivity extends BaseActivity<NoticePresenter> implements INoticeView, IOnNoticeItemClickListener, TimeHeadItemDecoration.IOnTimeHeadTitleCallback {


    @BindView(R.id.srf_notice_refresh)
    public SmartRefreshLayout srfNoticeRefresh;
    @BindView(R.id.rv_notice_list)
    public RecyclerView rvNoticeList;


    /**
     * Page last requested, starting at 1. Load-more raises it before the request, and a 400 on a
     * later page lowers it back.
     */
    public int pageNum = 1;

    // 请求数据时传入使用
    public String token;
    public String imei;
    // 通知类型："notice" 班级通知，HomeworkActivity 用 "homework"
    public String type = "notice";
    public NoticeRecyclerAdapter adapter;
    /**
     * Copy of every page loaded since the last first-page result. Load-more passes it to helper so
     * header times cover all rows.
     */
    public List<NoticeBean> noticeList;
    public NoticeTimeHeadItemHelper helper;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_notice;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar title) {
        // 设置标题栏内容
        title.setTitleText(R.string.activity_notice_title);
    }


    @Override
    public boolean isShowSuccess() {
        // 通知列表界面显示自定义布局
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");

        // 初始化刷新布局
        srfNoticeRefresh.setRefreshHeader(new ClassicsHeader(this));
        srfNoticeRefresh.setRefreshFooter(new ClassicsFooter(this));

        // 初始化者配置RecyclerView相关对象
        adapter = new NoticeRecyclerAdapter();
        adapter.setOnNoticeItemClickListener(this);
        // getTime reads helper when the decoration asks for a header, so helper is created before
        // any data arrives.
        helper = new NoticeTimeHeadItemHelper(this);
        TimeHeadItemDecoration decoration = new TimeHeadItemDecoration(this);
        rvNoticeList.addItemDecoration(decoration);
        decoration.setTitleCallback(this);

        // 绑定数据及布局管理器
        rvNoticeList.setLayoutManager(new LinearLayoutManager(this));
        rvNoticeList.setAdapter(adapter);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // 加载数据
        showLayout(LoadingCallback.class);
        mPresenter.loadNoticeList(token, imei, type, pageNum);
    }

    @Override
    public void setListener() {
        // 刷新加载相关监听设置
        srfNoticeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 加载更多
                mPresenter.loadNoticeList(token, imei, type, ++pageNum);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新
                pageNum = 1;
                mPresenter.loadNoticeList(token, imei, type, pageNum);
            }
        });
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void showNoticeList(List<NoticeBean> data) {
        // 隐藏现有的所有布局
        showSuccess();

        // Page 1 gives the adapter the new list and keeps a separate copy in noticeList. Later
        // pages give helper the whole accumulated list and the adapter only the new items.
        if (pageNum == 1) {
            // 第一页
            noticeList = new ArrayList<>(data);
            helper.setList(data);
            adapter.setNewData(data);
            srfNoticeRefresh.finishRefresh();
        } else {
            // 加载更多
            noticeList.addAll(data);
            helper.setList(noticeList);
            adapter.addData(data);
            srfNoticeRefresh.finishLoadMore();
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Code 400 means no data for this page rather than a failure. On page 1 the list is
        // cleared and the empty layout is shown. On a later page pageNum steps back, e.g. 3 to 2,
        // so the next load-more asks for 3 again, and the footer enters its no-more-data state.
        if (code == 400) {
            // 已经加载到最后一页或第一页 没有更多数据
            if (pageNum == 1) {
                noticeList = new ArrayList<>();
                helper.setList(new ArrayList<>());
                adapter.setNewData(null);
                adapter.setEmptyView(R.layout.view_empty_notice);
                srfNoticeRefresh.finishRefresh();
            } else {
                pageNum--;
                srfNoticeRefresh.finishLoadMoreWithNoMoreData();
            }
            // 隐藏加载页
            showSuccess();
            return;
        }

        // Other errors end the refresh or load-more animation that matches the current page before
        // the error layout is shown.
        if (pageNum == 1) {
            srfNoticeRefresh.finishRefresh();
        } else {
            srfNoticeRefresh.finishLoadMore();
        }

        // 显示错误布局
        showLayout(ErrorCallback.class);
        ToastUtil.showShort(msg);
    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        // 重新加载数据
        showLayout(LoadingCallback.class);
        // Retry reuses the current pageNum, so it repeats the page that failed.
        mPresenter.loadNoticeList(token, imei, type, pageNum);
    }

    @Override
    public NoticePresenter createPresenter() {
        // 一定要重写此方法 并且子类的类型一定要写对
        return new NoticePresenter();
    }

    @Override
    public void onItemClick(int position, NoticeBean data) {
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        // These keys must match what NoticeDetailActivity reads. False selects its notice title
        // and publisher layout.
        intent.putExtra("com.zhonghuahe.moonparent.isHomework", false);
        intent.putExtra("com.zhonghuahe.moonparent.noticeBean", data);
        startActivity(intent);
    }

    @Override
    public String getTime(int position) {
        // TimeHeadItemDecoration calls this for each position to get the header text. The answer
        // comes from the list last given to helper.
        return helper.getTime(position);
    }
}
