/*
 * Screen where the current administrator hands the role to another member from a list passed in
 * through the intent. processLogic takes the member of type "1" out of that list and keeps its id
 * as the old administrator; the adapter shows the rest, and a tapped row becomes selectedMember.
 * The button sends both ids to SelectNewAdministratorPresenter.transferAdmin behind a waiting
 * dialog. On success the screen clears the local admin flag, notifies AdminObservable, sets
 * RESULT_OK and finishes.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.management.add;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.CandidateListRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.LinearLayoutDecoration;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnSelectNewAdministratorItemClickListener;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.MemberBean;
import com.fennovel.hddparent.tools.Information;
import com.fennovel.hddparent.tools.observer.admin.AdminObservable;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.Iterator;
import java.util.List;

public class SelectNewAdministratorActivity extends BaseActivity<SelectNewAdministratorPresenter> implements ISelectNewAdministratorView, IOnSelectNewAdministratorItemClickListener {

    @BindView(R.id.rv_select_new_administrator_list)
    public RecyclerView rvSelectNewAdministratorList;

    @BindView(R.id.btn_select_new_button)
    public AppCompatButton btnSelectNewButton;

    /**
     * Holds the selection highlight; it receives the candidate list in processLogic.
     */
    public CandidateListRecyclerAdapter adapter;
    public List<MemberBean> memberList;
    /**
     * Stays null until a row is tapped, and the button refuses to send a transfer while it is
     * null.
     */
    public MemberBean selectedMember;

    /**
     * Stays null if no member has type "1". If several do, the last one in the list wins.
     */
    public String adminId;
    public String token;
    public String imei;

    @Override
    public SelectNewAdministratorPresenter createPresenter() {
        return new SelectNewAdministratorPresenter();
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.activity_select_new_administrator));
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_select_new_administrator;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read once from Hawk storage and passed unchanged to transferAdmin.
        token = Hawk.get("token");
        imei = Hawk.get("imei");

        adapter = new CandidateListRecyclerAdapter();
        adapter.setOnNewAdministratorItemClick(this);
        rvSelectNewAdministratorList.setLayoutManager(new LinearLayoutManager(this));
        rvSelectNewAdministratorList.setAdapter(adapter);

        LinearLayoutDecoration decoration = new LinearLayoutDecoration(this, 14, 0, 14, 0);
        decoration.setSpacing(6);
        rvSelectNewAdministratorList.addItemDecoration(decoration);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // Null when the intent has no such extra. The null list is still handed to setList below.
        memberList = getIntent().getParcelableArrayListExtra("com.zhonghuahe.moonparent.memberBeans");

        // The current administrator (type "1") is remembered and removed from the candidates
        if (memberList != null) {
            // Iterator.remove allows removal during traversal without a
            // ConcurrentModificationException, which a for-each loop with memberList.remove would
            // throw.
            Iterator<MemberBean> iterator = memberList.iterator();
            while (iterator.hasNext()) {
                MemberBean memberBean = iterator.next();
                if (TextUtils.equals(memberBean.getType(), "1")) {
                    adminId = memberBean.getId();
                    iterator.remove();
                }
            }
        }

        adapter.setList(memberList);
    }

    @Override
    public void setListener() {
        setOnClick(btnSelectNewButton, v -> {
            // Without both ids the request could not name the old and the new administrator, so
            // the user gets a toast instead.
            if (TextUtils.isEmpty(adminId) || selectedMember == null) {
                ToastUtil.showShort(getResources().getString(R.string.activity_new_admin_empty_member));
                return;
            }
            // The dialog is dismissed in both onTransferFailure and onTransferSuccess, so each
            // outcome closes it.
            WaitingDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.dialog_waiting_transfer_admin));
            mPresenter.transferAdmin(token, imei, adminId, selectedMember.getId());
        });
    }

    @Override
    public void onTransferFailure(int errorCode, String errorMessage) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(errorMessage);
    }

    @Override
    public void onTransferSuccess() {
        // Set before finish so the calling screen sees RESULT_OK.
        setResult(Activity.RESULT_OK);

        // The cached admin flag is set to "0" and admin observers are told through notifyLogout,
        // so other screens react without reloading from the server.
        Information.getInfo().getAdminBean().setIsAdmin("0");
        AdminObservable.get().notifyLogout();

        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(getResources().getString(R.string.activity_new_admin_success));
        finish();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void onItemClick(int position, MemberBean member) {
        // Each tap replaces the highlight and the selection, so the last tapped member is the one
        // sent.
        adapter.setSelectedPosition(position);
        selectedMember = member;
    }
}
