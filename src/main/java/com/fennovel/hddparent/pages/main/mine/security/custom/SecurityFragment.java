/*
 * Lists the device's security fences and lets the user edit or delete them. Token and IMEI are
 * read from Hawk in initView and passed to SecurityPresenter on every load and delete. Results
 * come back through the ISecurityView callbacks, which fill the adapter and switch the LoadSir
 * layout between loading, success and error. The list field keeps the last outcome: the fetched
 * list, an empty list on a 400 answer, or null before loading or after a failed load. getListSize
 * turns that into the count the host screen checks before adding a fence.
 */
package com.fennovel.hddparent.pages.main.mine.security.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseFragment;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.SecurityListRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.LinearLayoutDecoration;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnSecurityItemClickListener;
import com.fennovel.hddparent.pages.dialog.PermissionDialog;
import com.fennovel.hddparent.pages.dialog.TipsDialog;
import com.fennovel.hddparent.pages.dialog.WarningDialog;
import com.fennovel.hddparent.pages.entity.SecurityBean;
import com.fennovel.hddparent.pages.main.mine.security.custom.add.AddOrEditDangerZoneActivity;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：mine security fragment
 */
public class SecurityFragment extends BaseFragment<SecurityPresenter> implements ISecurityView, IOnSecurityItemClickListener {


    @BindView(R.id.iv_security_top_bg)
    public AppCompatImageView ivSecurityTopBg;
    @BindView(R.id.rv_security_safety_fence)
    public RecyclerView rvSecuritySafetyFence;

    public Context mContext;
    public String token;
    public String imei;

    public SecurityListRecyclerAdapter adapter;

    @Override
    public int getRootLayoutResID() {
        return R.layout.fragment_security;
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // The null check stops the RecyclerView from being registered with LoadSir a second time.
        // Retries from its error page go to onNetReload.
        if (mBaseLoadService == null) {
            mBaseLoadService = LoadSir.getDefault().register(rvSecuritySafetyFence, this::onNetReload);
        }
    }

    @Override
    public void onContentViewInitCompleted(View rootView) {

    }

    /**
     * Set only by showSecurityList and showLoadError, and read by getListSize.
     */
    public List<SecurityBean> list;

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");
        adapter = new SecurityListRecyclerAdapter(mContext);
        adapter.setOnSecurityItemClickListener(this);
        LinearLayoutDecoration decoration = new LinearLayoutDecoration(mContext, 16, 0, 16, 12, 12);
        rvSecuritySafetyFence.setLayoutManager(new LinearLayoutManager(mContext));
        rvSecuritySafetyFence.addItemDecoration(decoration);
        rvSecuritySafetyFence.setAdapter(adapter);
    }

    @Override
    public void setListener() {

    }

    // Reloads each time the list becomes visible, so a zone added or edited on the next screen
    // shows on return and the 20-zone limit counts it.
    @Override
    public void onVisible() {
        super.onVisible();
        showLayout(LoadingCallback.class);
        mPresenter.loadSecurityList(token, imei);
    }

    @Override
    public void onEditItem(int position, SecurityBean bean) {
        // Opens the shared add/edit screen with the add flag set to false and the selected bean
        // attached.
        Intent intent = new Intent(mContext, AddOrEditDangerZoneActivity.class);
        intent.putExtra("com.zhonghuahe.moonparent.isAdd", false);
        intent.putExtra("com.zhonghuahe.moonparent.securityBean", bean);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onDeleteItem(int position, SecurityBean bean) {
        // The first button only closes the dialog. The second sends the delete request by geozone
        // id. The list is refreshed later, in onDeleteSuccess, not here.
        TipsDialog.getInstance().showTips(mContext, getResources().getString(R.string.dialog_operation_prompt_title), getResources().getString(R.string.dialog_operation_prompt_content), (dialog, which) -> {
            dialog.cancel();
        }, (dialog, which) -> {
            mPresenter.deleteFence(bean.getGeozoneId(), token, imei);
            dialog.dismiss();
        });
    }

    @Override
    public void showSecurityList(List<SecurityBean> securityBeans) {
        // A null response stores null, so getListSize returns -1 and the host still treats the
        // list as loading. An empty response stores a list of size 0.
        list=securityBeans;
        adapter.setList(securityBeans);
        // Removes the empty view once rows exist and sets it back for a null or empty response, so
        // it does not linger above real data.
        if (securityBeans != null && securityBeans.size() != 0) {
            if (adapter.hasEmptyView()) {
                adapter.removeEmptyView();
            }
        } else {
            adapter.setEmptyView(R.layout.view_security_list_adapter_empty);
        }
        showSuccess();
    }

    @Override
    public void onDeleteSuccess() {
        // Reloads from the server rather than removing the row locally, so both the list and the
        // count match the server after a delete.
        showLayout(LoadingCallback.class);
        mPresenter.loadSecurityList(token, imei);
        ToastUtil.showShort(getResources().getString(R.string.activity_security_deleted_success));
    }

    @Override
    public void showLoadError(int code, String msg) {
        // Code 400 is treated as "no fences". It gives an empty list, so the count is 0 and adding
        // is allowed, plus the empty view and the success layout. Any other code sets the list to
        // null, so the count becomes -1, and shows the error page, from which onNetReload retries.
        if (code == 400) {
            list=new ArrayList<>();
            adapter.setList(null);
            adapter.setEmptyView(R.layout.view_security_list_adapter_empty);
            showSuccess();
        } else {
            list=null;
            ToastUtil.showShort(msg);
            showLayout(ErrorCallback.class);
        }
    }

    /**
     * @return 围栏数量，未加载完成时为 -1
     */
    public int getListSize(){
        // For example, three loaded fences return 3, while a fragment with no response yet or a
        // non-400 failure returns -1.
        if(list!=null){
            return list.size();
        }else {
            return -1;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are obtained through getInstance and are dismissed here so they do not stay
        // on screen after the fragment is destroyed.
        PermissionDialog.getInstance().dismiss();
        WarningDialog.getInstance().dismiss();
    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        showLayout(LoadingCallback.class);
        mPresenter.loadSecurityList(token, imei);
    }

    @Override
    public SecurityPresenter createPresenter() {
        return new SecurityPresenter();
    }

    @Override
    public void showDeleteError(int code, String msg) {
        // A failed delete only shows the message. The list is neither changed nor reloaded.
        ToastUtil.showShort(msg);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Gives the presenter the fragment's RxLifecycle binding, so its requests are tied to the
        // fragment's lifecycle.
        return bindToLifecycle();
    }
}
