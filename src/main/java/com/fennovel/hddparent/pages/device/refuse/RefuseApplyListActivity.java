/*
 * Shows a pull-to-refresh list of refused applications, with delete and reapply actions on each
 * row. The login token is read from Hawk in initView and passed to every presenter call. The list
 * reloads on each onStart, on pull, on network retry and after a delete or reapply succeeds. Row
 * taps open the shared WaitingDialog, and each delete or reapply callback dismisses it, as does
 * onDestroy.
 */
package com.fennovel.hddparent.pages.device.refuse;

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
import com.fennovel.hddparent.pages.adapter.RefuseApplyListRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnRefuseApplyItemClickListener;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.RefuseBean;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public class RefuseApplyListActivity extends BaseActivity<RefuseApplyListPresenter> implements IRefuseListApplyView, IOnRefuseApplyItemClickListener {
	/**
	 * Read once in initView and sent with each list, delete and reapply request.
	 */
	public String token;

	@BindView(R.id.srl_refuse_apply_refresh)
	public SmartRefreshLayout srlRefuseApplyRefresh;
	@BindView(R.id.rv_refuse_apply_list)
	public RecyclerView rvRefuseApplyList;

	public RefuseApplyListRecyclerAdapter adapter;

	@Override
	public RefuseApplyListPresenter createPresenter() {
		return new RefuseApplyListPresenter();
	}

	@Override
	public int getRootLayoutResID() {
		return R.layout.activity_refuse_apply_list;
	}

	@Override
	public void processLogic(Bundle savedInstanceState) {

	}

	@Override
	public void setListener() {
		// A pull only refetches; onRefuseListLoaded or onListLoadError calls finishRefresh, so the
		// spinner stops whichever way the request ends.
		srlRefuseApplyRefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				//刷新回调
				mPresenter.loadRefuseApplyList(token);
			}
		});
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
		titleBar.setTitleText(getResources().getString(R.string.activity_refuse_apply_title));
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// Pull-down refresh only; load-more is off because the presenter requests the list without
		// paging.
		srlRefuseApplyRefresh.setRefreshHeader(new ClassicsHeader(this));
		srlRefuseApplyRefresh.setEnableLoadMore(false);
		token = Hawk.get("token");
		adapter = new RefuseApplyListRecyclerAdapter();
		// Row delete and reapply taps come back to onDeleteClick and onAgainApplyClick.
		adapter.setOnRefuseApplyItemClickListener(this);
		rvRefuseApplyList.setLayoutManager(new LinearLayoutManager(this));
		rvRefuseApplyList.setAdapter(adapter);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WaitingDialog is a shared instance, so it is dismissed here in case the activity
        // closes while a delete or reapply is still pending.
        WaitingDialog.getInstance().dismiss();
    }

    @Override
	public void onNetReload(View v) {
		super.onNetReload(v);
		// Switch to the loading layout before refetching; the result callbacks replace it with the
		// list or the error layout.
		showLayout(LoadingCallback.class);
		mPresenter.loadRefuseApplyList(token);
	}


	@Override
	public boolean isBarDarkFont() {
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads every time the activity becomes visible, so returning from another screen shows
		// fresh data.
		showLayout(LoadingCallback.class);
		mPresenter.loadRefuseApplyList(token);
	}

	@Override
	public void onRefuseListLoaded(List<RefuseBean> list) {
		showSuccess();
		// A null or empty result shows the empty view; a non-empty one removes any empty view left
		// from an earlier empty load before the rows are set.
		if(list == null || list.size() == 0) {
			adapter.setEmptyView(R.layout.view_empty_callback);
		} else {
			if(adapter.hasEmptyView()) {
				adapter.removeEmptyView();
			}
		}
		srlRefuseApplyRefresh.finishRefresh();
		adapter.setList(list);
	}

	@Override
	public void onListLoadError(int errCode, String errMsg) {
		// The error layout replaces the list and the pull spinner is stopped.
		showLayout(ErrorCallback.class);
		srlRefuseApplyRefresh.finishRefresh();
		ToastUtil.showShort(errMsg);
	}

	@Override
	public void onDeleteSuccess() {
		WaitingDialog.getInstance().dismiss();
		ToastUtil.showShort(getResources().getString(R.string.all_deleted_success));
		// After a delete the whole list is fetched again from the server instead of removing the
		// row locally, so the display matches the server.
		showLayout(LoadingCallback.class);
		mPresenter.loadRefuseApplyList(token);
	}

	@Override
	public void onDeleteError(int errCode, String errMsg) {
		WaitingDialog.getInstance().dismiss();
		ToastUtil.showShort(errMsg);
	}

	@Override
	public void onAgainApplySuccess() {
		WaitingDialog.getInstance().dismiss();
		ToastUtil.showShort(getResources().getString(R.string.activity_refuse_apply_list_refuse));
		showLayout(LoadingCallback.class);
		mPresenter.loadRefuseApplyList(token);
	}

	@Override
	public void onAgainApplyError(int errCode, String errMsg) {
		WaitingDialog.getInstance().dismiss();
		ToastUtil.showShort(errMsg);
	}

	@Override
	public <T> LifecycleTransformer<T> bindLifecycle() {
		// Requests composed with this are disposed by the activity lifecycle, so callbacks do not
		// reach a destroyed screen.
		return bindToLifecycle();
	}

	@Override
	public void onDeleteClick(int position, RefuseBean data) {
		// Only the row's id is sent; position is not used.
		WaitingDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.all_was_deleting));
		mPresenter.deleteApply(token, data.getId());
	}

	@Override
	public void onAgainApplyClick(int position, RefuseBean data) {
		// Same flow as delete: the dialog stays up until onAgainApplySuccess or onAgainApplyError.
		WaitingDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.all_was_handling));
		mPresenter.applyAgain(token, data.getId());
	}

}
