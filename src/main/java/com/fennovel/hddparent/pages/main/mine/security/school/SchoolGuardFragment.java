/*
 * Shows the school fences for the stored user and device. It reads token and imei from Hawk, asks
 * the presenter to query fences, and renders the list, an empty layout or an error layout. Tapping
 * a fence opens a detail activity carrying that fence. setListener and processLogic rely on the
 * adapter and token created in initView, so initView must run first.
 */
package com.fennovel.hddparent.pages.main.mine.security.school;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseFragment;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.SchoolFenceRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.LinearLayoutDecoration;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnSchoolFenceItemClickListener;
import com.fennovel.hddparent.pages.entity.FenceBean;
import com.fennovel.hddparent.pages.main.mine.security.school.fence.SchoolFenceActivity;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

/**
 * ================================================
 * 描    述：安全守护-上学守护
 * ================================================
 */
public class SchoolGuardFragment extends BaseFragment<SchoolGuardPresenter> implements ISchoolGuardView,
        IOnSchoolFenceItemClickListener {

    @BindView(R.id.fl_security_guard_layou)
    public FrameLayout flSecurityGuardLayou;
    @BindView(R.id.iv_security_guard_top_bg)
    public AppCompatImageView ivSecurityGuardTopBg;
    @BindView(R.id.tv_school_guard_tips)
    public AppCompatTextView tvSchoolGuardTips;
    @BindView(R.id.rv_security_guard_list)
    public RecyclerView rvSecurityGuardList;
    public SchoolFenceRecyclerAdapter adapter;
    public Context mContext;
    public String token;
    public String imei;

    @Override
    public void onContentViewInitCompleted(View contentView) {

    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.fragment_school_guard;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both values are null if nothing was stored; they are passed unchanged into the query and
        // its signature.
        token=Hawk.get("token");
        imei=Hawk.get("imei");
        adapter = new SchoolFenceRecyclerAdapter();
        // mContext is set in onAttach, so the fragment must be attached before this runs.
        rvSecurityGuardList.setLayoutManager(new LinearLayoutManager(mContext));
        rvSecurityGuardList.addItemDecoration(new LinearLayoutDecoration(mContext, 16, 0, 16, 12));
        rvSecurityGuardList.setAdapter(adapter);
    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        // Swaps in the loading layout before re-querying; the reply then lands in showFences or
        // showQueryResult.
        showLayout(LoadingCallback.class);
        mPresenter.queryFences(token,imei);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // The null check registers the list with LoadSir only once, so running processLogic again
        // keeps the same load service, whose retry action is onNetReload.
        if (mBaseLoadService == null) {
            mBaseLoadService = LoadSir.getDefault().register(rvSecurityGuardList, this::onNetReload);
        }
        mPresenter.queryFences(token,imei);
    }

    @Override
    public void setListener() {
        adapter.setOnSchoolFenceItemClickListener(this);
    }

    @Override
    public SchoolGuardPresenter createPresenter() {
        return new SchoolGuardPresenter();
    }

    @Override
    public void showQueryResult(int code, String cause) {
        // Code 400 is treated as an empty result: the list is cleared and the empty view shown
        // instead of the error layout. Any other code shows the error layout, whose reload goes
        // back through onNetReload.
        if (code == 400) {
            showSuccess();
            adapter.setList(null);
            adapter.setEmptyView(R.layout.view_school_fence_adapter_empty);
        }else{
            showLayout(ErrorCallback.class);
        }
    }

    @Override
    public void onItemClick(int position, FenceBean fenceBean) {
        Intent intent = new Intent(mContext, SchoolFenceActivity.class);
        // The key must match the one SchoolFenceActivity reads, and FenceBean must be Serializable
        // or Parcelable for putExtra to accept it.
        intent.putExtra("com.zhonghuahe.moonparent.schoolFence", fenceBean);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void showFences(List<FenceBean> dataList) {
        showSuccess();
        // The tip is formatted with the fence count, e.g. three fences fill its placeholder with
        // 3; a null dataList would throw here.
        tvSchoolGuardTips.setText(getString(R.string.activity_school_guard_tips, dataList.size()));
        adapter.setList(dataList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Hands the presenter this fragment's RxLifecycle binding so the fence request ends with
        // the fragment's lifecycle.
        return bindToLifecycle();
    }

}
