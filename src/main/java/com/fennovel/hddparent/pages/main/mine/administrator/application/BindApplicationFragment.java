/*
 * Lists bind applications in a pull-to-refresh RecyclerView and lets each row be accepted,
 * rejected, re-sent or deleted. Loading starts lazily or on network reload, shows a loading
 * layout, and asks BindApplicationPresenter for the full list; the list callbacks end the refresh
 * and switch back with showSuccess. Row actions show a shared WaitingDialog before calling the
 * presenter, and each row-action result callback dismisses it; on success the row at the reported
 * position is removed, observers are told via AdminObservable.notifyLogout, and an emptied list
 * gets its empty layout.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.application;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseFragment;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.BindApplicationListRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.LinearLayoutDecoration;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnBindApplicationItemClickListener;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.BindBean;
import com.fennovel.hddparent.tools.observer.admin.AdminObservable;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public class BindApplicationFragment extends BaseFragment<BindApplicationPresenter> implements IBindApplicationView, IOnBindApplicationItemClickListener {

    public String token;
    /**
     * Set in onAttach, which runs before initView, so the header, adapter, decoration and layout
     * manager all get a non-null context.
     */
    public Context mContext;
    public BindApplicationListRecyclerAdapter adapter;

    @BindView(R.id.srl_bind_application_refresh)
    public SmartRefreshLayout srlBindApplicationRefresh;
    @BindView(R.id.rv_bind_application_list)
    public RecyclerView rvBindApplicationList;

    @Override
    public int getRootLayoutResID() {
        return R.layout.fragment_bind_application;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //初始化刷新
        srlBindApplicationRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        //初始化数据
        token = Hawk.get("token");
        //初始化列表
        adapter = new BindApplicationListRecyclerAdapter(mContext);
        // The fragment itself receives row clicks, through onAcceptApply and onRejectApply.
        adapter.setOnBindApplicationItemClickListener(this);
        LinearLayoutDecoration decoration = new LinearLayoutDecoration(mContext, 16, 0, 16, 12, 12);
        rvBindApplicationList.addItemDecoration(decoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvBindApplicationList.setLayoutManager(layoutManager);
        rvBindApplicationList.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        // A pull re-runs the full list query; the refresh animation stops in onApplyListLoaded or
        // onListLoadError.
        srlBindApplicationRefresh.setOnRefreshListener(refreshLayout -> mPresenter.queryAllApplies(token));
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The loading layout stays until onApplyListLoaded or onListLoadError calls showSuccess.
        showLayout(LoadingCallback.class);
        //查询申请列表
        mPresenter.queryAllApplies(token);
    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        showLayout(LoadingCallback.class);
        //查询申请列表
        mPresenter.queryAllApplies(token);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The waiting dialog is a singleton, so it is dismissed here in case a request was still
        // pending when the view went away.
        WaitingDialog.getInstance().dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void onAgainApplySuccess(int position) {
        // The position is the one captured when the row was clicked and carried through the
        // presenter unchanged.
        WaitingDialog.getInstance().dismiss();
        //通知刷新视图
        AdminObservable.get().notifyLogout();
        //删除元素
        adapter.remove(position);
        //列表为空时显示空布局
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(R.layout.view_bind_application_empty);
        }
    }

    @Override
    public void onAgainApplyError(int code, String msg) {
        WaitingDialog.getInstance().dismiss();
        //重新申请失败
        ToastUtil.showShort(msg);
    }

    @Override
    public void onApplyStatusUpdated(int position) {
        WaitingDialog.getInstance().dismiss();
        //通知刷新视图
        AdminObservable.get().notifyLogout();
        //删除数据
        adapter.remove(position);
        //列表为空时显示空布局
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(R.layout.view_bind_application_empty);
        }
    }

    @Override
    public void onUpdateStatusError(int code, String msg) {
        WaitingDialog.getInstance().dismiss();
        //更新申请状态失败
        ToastUtil.showShort(msg);
    }

    /**
     * 申请列表拉取错误
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void onListLoadError(int code, String msg) {
        // showSuccess leaves the loading layout even on error, so the list as it stood stays
        // visible and the error is only toasted.
        srlBindApplicationRefresh.finishRefresh();
        showSuccess();
        ToastUtil.showShort(msg);
    }

    @Override
    public BindApplicationPresenter createPresenter() {
        return new BindApplicationPresenter();
    }

    /**
     * 申请删除成功
     */
    @Override
    public void onApplyDeleted(int position) {
        WaitingDialog.getInstance().dismiss();
        //通知刷新视图
        AdminObservable.get().notifyLogout();
        //删除数据
        adapter.remove(position);
        //列表为空时显示空布局
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(R.layout.view_bind_application_empty);
        }
    }

    /**
     * 删除申请错误
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void onDeleteError(int code, String msg) {
        WaitingDialog.getInstance().dismiss();
        //删除申请失败
        ToastUtil.showShort(msg);
    }

    /**
     * 申请列表拉取成功
     */
    @Override
    public void onApplyListLoaded(List<BindBean> bindInfoList) {
        srlBindApplicationRefresh.finishRefresh();
        // setList runs before the checks, so a null or empty result clears the rows and then shows
        // the empty layout, while a non-empty result removes any empty view left from before.
        adapter.setList(bindInfoList);
        if (bindInfoList == null || bindInfoList.size() == 0) {
            adapter.setEmptyView(R.layout.view_bind_application_empty);
        } else {
            if (adapter.hasEmptyView()) {
                adapter.removeEmptyView();
            }
        }
        showSuccess();
    }

    @Override
    public void onAcceptApply(int position, BindBean bindBean) {
        WaitingDialog.getInstance().showWaitingDialog(mContext, "");
        // Rows of type 1 are accepted with status "1"; rows of any other type are re-sent instead.
        if (bindBean.getType() == 1) {
            //接受申请
            mPresenter.updateApplyStatus(token, "1", bindBean.getId(), position);
        } else {
            //重新申请
            mPresenter.reapply(token, bindBean.getId(), position);
        }
    }

    @Override
    public void onRejectApply(int position, BindBean bindBean) {
        WaitingDialog.getInstance().showWaitingDialog(mContext, "");
        // Same split as onAcceptApply: type 1 rejects with status "0", and any other type deletes
        // the application by id.
        if (bindBean.getType() == 1) {
            //拒绝申请
            mPresenter.updateApplyStatus(token, "0", bindBean.getId(), position);
        } else {
            //删除申请
            mPresenter.deleteApply(token, bindBean.getId(), position);
        }
    }
}
