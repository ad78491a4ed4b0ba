/*
 * Shows the member list for the stored device and lets the user remove members, invite new ones
 * and hand the admin role to another member. Token and imei are read from Hawk in initView and
 * reused for every presenter call. Loads start on first logic, on pull-to-refresh, on network
 * reload, each time the fragment becomes visible, after a delete succeeds, and when the
 * new-administrator screen returns OK. Each result arrives through showMembers or showLoadFailed,
 * which stop the refresh header and swap the loading, error or content layout; the last good list
 * is cached for the transfer button.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.management;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseFragment;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.MemberManagementListRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.LinearLayoutDecoration;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnMemberManagementItemClickListener;
import com.fennovel.hddparent.pages.dialog.TipsDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.MemberBean;
import com.fennovel.hddparent.pages.main.mine.administrator.management.add.AddMemberActivity;
import com.fennovel.hddparent.pages.main.mine.administrator.management.add.SelectNewAdministratorActivity;
import com.fennovel.hddparent.tools.Information;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class MemberManagementFragment extends BaseFragment<MemberManagementPresenter> implements IMemberManagementView, IOnMemberManagementItemClickListener {

    @BindView(R.id.srl_member_management_refresh)
    public SmartRefreshLayout srlMemberManagementRefresh;
    @BindView(R.id.rv_member_management_list)
    public RecyclerView rvMemberManagementList;
    @BindView(R.id.ll_member_management_layout)
    public LinearLayout llMemberManagementLayout;
    @BindView(R.id.btn_member_management_transfer_manager)
    public AppCompatButton btnMemberManagementTransferManager;
    @BindView(R.id.btn_member_management_invite_members)
    public AppCompatButton btnMemberManagementInviteMembers;

    public MemberManagementListRecyclerAdapter adapter;
    public String token;
    public String imei;
    /**
     * Last list from a successful load; a failed load sets it to null, and the transfer button
     * then refuses to open the selection screen.
     */
    public List<MemberBean> list;
    /**
     * Assigned in onAttach, so it is only valid once the fragment is attached; initView and the
     * dialogs depend on that order.
     */
    public Context mContext;
    /**
     * Request code for the new-administrator screen; onActivityResult reloads the members only for
     * this code with RESULT_OK.
     */
    public final int requestCode = 0x1101;

    @Override
    public int getRootLayoutResID() {
        return R.layout.frament_member_management;
    }

    @Override
    public MemberManagementPresenter createPresenter() {
        return new MemberManagementPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read once here and reused unchanged by every load and delete request in this fragment.
        token = Hawk.get("token");
        imei = Hawk.get("imei");

        srlMemberManagementRefresh.setRefreshHeader(new ClassicsHeader(mContext));

        adapter = new MemberManagementListRecyclerAdapter();
        adapter.setOnMemberManagementItemClickListener(this);

        rvMemberManagementList.setLayoutManager(new LinearLayoutManager(mContext));
        rvMemberManagementList.setAdapter(adapter);

        LinearLayoutDecoration itemDecoration = new LinearLayoutDecoration(mContext, 16, 0, 16, 12);
        itemDecoration.setFirstItemTop(16);
        rvMemberManagementList.addItemDecoration(itemDecoration);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // The loading layout stays until showMembers or showLoadFailed replaces it.
        showLayout(LoadingCallback.class);

        // 加载数据
        mPresenter.loadMembers(token, imei);
    }

    @Override
    public void setListener() {
        // 刷新列表
        srlMemberManagementRefresh.setOnRefreshListener(refreshLayout -> mPresenter.loadMembers(token, imei));

        // 邀请成员
        setOnClick(btnMemberManagementInviteMembers, view -> ActivityUtils.startActivity(AddMemberActivity.class));

        // 转让管理员
        setOnClick(btnMemberManagementTransferManager, view -> {
            // The transfer is refused when no list is loaded, including after a failed load, or
            // when the list holds exactly one member whose type is "1".
            if(list == null || (list.size()==1 && TextUtils.equals(list.get(0).getType(),"1"))) {
                ToastUtil.showShort(this.getResources().getString(R.string.activity_member_management_empty_member));
                return;
            }
            Intent intent =new Intent(mContext, SelectNewAdministratorActivity.class);
            // The cached list is copied into an ArrayList because putParcelableArrayListExtra
            // takes that type; the selection screen reads it under this key.
            intent.putParcelableArrayListExtra("com.zhonghuahe.moonparent.memberBeans",new ArrayList<MemberBean>(list));
            // Started for a result so that onActivityResult can reload the list when this screen
            // returns RESULT_OK.
            startActivityForResult(intent,requestCode);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 关闭对话框
        TipsDialog.getInstance().dismiss();
        WaitingDialog.getInstance().dismiss();
    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        // 重新加载
        showLayout(LoadingCallback.class);
        // Runs from the error layout; it shows the loading layout first, as processLogic does.
        mPresenter.loadMembers(token, imei);
    }


    @Override
    public void onVisible() {
        super.onVisible();

        // Reloads each time the fragment becomes visible, so changes made on other screens show up
        // on return.
        mPresenter.loadMembers(token, imei);
        // The action buttons are shown only while the current user is admin; everyone else sees
        // the list alone.
        if(Information.getInfo().isAdmin()){
            llMemberManagementLayout.setVisibility(View.VISIBLE);
        }else{
            llMemberManagementLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showMembers(List<MemberBean> memberBeans) {
        this.list = memberBeans;
        adapter.setList(memberBeans);
        // Invitations are enabled only while fewer than five members are listed: 4 members enables
        // the button, 5 disables it, and a null list disables it too.
        if(memberBeans != null && memberBeans.size()<5){
            btnMemberManagementInviteMembers.setEnabled(true);
        }else{
            btnMemberManagementInviteMembers.setEnabled(false);
        }

        srlMemberManagementRefresh.finishRefresh();
        // Replaces the loading or error layout with the content.
        showSuccess();
    }

    @Override
    public void showLoadFailed(int errorCode, String msg) {
        // Clearing the cache makes the transfer button show the empty-member toast until a later
        // load succeeds.
        list = null;
        srlMemberManagementRefresh.finishRefresh();
        showLayout(ErrorCallback.class);
        ToastUtil.showShort(msg);
    }

    @Override
    public void onDeleteSuccess() {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(getResources().getString(R.string.all_deleted_success));
        // After a deletion the whole list is reloaded rather than the row being removed locally.
        showLayout(LoadingCallback.class);
        mPresenter.loadMembers(token, imei);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // The presenter composes every request with this transformer, so the subscriptions are
        // disposed at the matching lifecycle event of this fragment.
        return bindToLifecycle();
    }

    @Override
    public void onDeleteFailed(int errorCode, String msg) {
        // Only the waiting dialog is closed; the list stays as it was.
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, is ignored.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        // Compares against the field, because the parameter of the same name shadows it.
        if (requestCode == this.requestCode) {
            reloadMembers();
        }
    }

    /**
     * Shows the loading layout before the request so that showMembers or showLoadFailed can
     * replace it; onActivityResult calls this.
     */
    public final void reloadMembers() {
        // 重新查询
        showLayout(LoadingCallback.class);
        mPresenter.loadMembers(token, imei);
    }

    @Override
    public void onMemberDeleteClick(int position, MemberBean bean) {
        TipsDialog.getInstance().showTipsWithIcon(mContext,
                R.drawable.img_dialog_deleted,
                getResources().getString(R.string.dialog_tips),
                getResources().getString(R.string.dialog_tips_delete_member_content),
                (dialog, which) -> dialog.cancel(),
                (dialog, which) -> {
                    // The waiting dialog stays open until onDeleteSuccess or onDeleteFailed
                    // dismisses it.
                    WaitingDialog.getInstance().showWaitingDialog(mContext, getResources().getString(R.string.dialog_waiting_unbind));
                    mPresenter.deleteMember(token, imei, bean.getId());
                    dialog.dismiss();
                });
    }

}
