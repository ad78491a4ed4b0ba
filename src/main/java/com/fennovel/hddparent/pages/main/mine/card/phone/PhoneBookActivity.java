/*
 * Shows the device's phone-number whitelist and lets the user delete an entry here, or open
 * another screen to add or edit one. On each start, on reload after a network error and after a
 * successful delete, it shows a loading layout and asks PhoneBookPresenter to query the list. The
 * presenter answers through onPhoneListLoaded or onQueryFailed. The loaded instruction id, slot
 * count and entries are kept in fields, passed to the add/edit screen as intent extras, and sent
 * back to the presenter on delete. A shared waiting dialog covers each save and is dismissed by
 * either save callback.
 */
package com.fennovel.hddparent.pages.main.mine.card.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.PhoneNumberRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.LinearLayoutDecoration;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnPhoneNumberItemClickListener;
import com.fennovel.hddparent.pages.dialog.TipsDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.PhoneBean;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookActivity extends BaseActivity<PhoneBookPresenter> implements IPhoneBookView, IOnPhoneNumberItemClickListener {

    @BindView(R.id.rv_phone_number_list)
    public RecyclerView rvPhoneNumberList;
    @BindView(R.id.btn_phone_number_add)
    public AppCompatButton btnPhoneNumberAdd;

    /**
     * Read from Hawk in initView and sent with every presenter request, together with token.
     */
    public String imei;
    /**
     * String form of the id from the last successful load; null until a list arrives, then passed
     * unchanged to save requests and to the add/edit screen.
     */
    public String instructionId;
    public String token;
    public PhoneNumberRecyclerAdapter adapter;
    /**
     * Number of contacts the device can hold, not the raw item count. It stays 0 until a list
     * loads, which makes the add button do nothing.
     */
    public int phoneSize = 0;
    public List<PhoneBean> phoneBeans = new ArrayList<>();

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_phone_number;
    }

    @Override
    public PhoneBookPresenter createPresenter() {
        return new PhoneBookPresenter();
    }

    @Override
    public void initTitleBar(TitleBar bar) {
        bar.setTitleText(R.string.activity_phone_book_title);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei = Hawk.get("imei");

        adapter = new PhoneNumberRecyclerAdapter();

        rvPhoneNumberList.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutDecoration linearLayoutDecoration = new LinearLayoutDecoration(this, 16, 0, 16, 8 + 4, 0);
        linearLayoutDecoration.setSpacing(8);
        rvPhoneNumberList.addItemDecoration(linearLayoutDecoration);
        rvPhoneNumberList.setAdapter(adapter);

    }

    @Override
    public void setListener() {
        adapter.setOnPhoneNumberItemClickListener(this);
        setOnClick(btnPhoneNumberAdd, o -> {

            // Zero means no list has loaded yet, or the load failed, so taps are ignored.
            if (phoneSize == 0) {
                return;
            }

            // The editor opens only while free slots remain: with phoneSize 5 and 3 entries it
            // opens; with 5 entries the limit toast is shown instead.
            if (phoneSize > phoneBeans.size()) {
                Intent intent = new Intent(this, AddOrEditPhoneNumberActivity.class);
                intent.putExtra("com.zhonghuahe.moonparent.instructionId", instructionId);
                intent.putExtra("com.zhonghuahe.moonparent.isAdd", true);
                intent.putExtra("com.zhonghuahe.moonparent.phoneSize", phoneSize);
                // A new ArrayList is built because the parcelable-list extra requires an ArrayList
                // and phoneBeans may be another List type.
                intent.putParcelableArrayListExtra("com.zhonghuahe.moonparent.phoneBeanList", new ArrayList<>(phoneBeans));
                ActivityUtils.startActivity(intent);
            } else {
                ToastUtil.showShort(getString(R.string.activity_phone_book_phone_size, (phoneSize)));
            }
        });
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void onStart() {
        // onStart also runs when returning from the add/edit screen, so changes made there show up
        // here without extra wiring.
        super.onStart();
        showLayout(LoadingCallback.class);
        mPresenter.queryPhoneBookList(token, imei);
    }

    @Override
    public void onNetReload(View v) {
        super.onNetReload(v);
        showLayout(LoadingCallback.class);
        mPresenter.queryPhoneBookList(token, imei);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void onPhoneListLoaded(int instructionId, int phoneSize, List<PhoneBean> phoneBeans) {

        this.instructionId = String.valueOf(instructionId);
        // 每个联系人占名称和号码两项
        this.phoneSize = (phoneSize / 2);
        this.phoneBeans = phoneBeans;
        adapter.setList(phoneBeans);

        // A null or empty list shows the empty view; otherwise any empty view left over from an
        // earlier empty load is removed.
        if (this.phoneBeans == null || this.phoneBeans.size() == 0) {
            adapter.setEmptyView(R.layout.view_phone_number_adapter_empty);
        } else {
            if (adapter.hasEmptyView()) {
                adapter.removeEmptyView();
            }
        }

        showSuccess();

    }

    @Override
    public void onQueryFailed(int code, String msg) {
        ToastUtil.showShort(msg);
        // The error layout's reload action comes back through onNetReload, which retries the
        // query.
        showLayout(ErrorCallback.class);
    }

    @Override
    public void onDeleteItemClick(int position, List<PhoneBean> phoneBeans) {
        // The delete is confirmed first. The positive button shows the waiting dialog and sends
        // the list with the deleted position; that dialog stays up until onSaveSuccess or
        // onSaveFailed.
        TipsDialog.getInstance().showTipsWithIcon(this, R.drawable.img_dialog_deleted,
                getResources().getString(R.string.dialog_deleted_phone_number_title),
                getResources().getString(R.string.dialog_deleted_phone_number_content),
                (dialog, which) -> dialog.cancel(),
                (dialog, which) -> {
                    WaitingDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.dialog_deleted_deleting));
                    mPresenter.updatePhoneBookList(token, imei, position, phoneBeans, instructionId);
                    dialog.dismiss();
                });
    }

    @Override
    public void onEditItemClick(int position, List<PhoneBean> phoneBeans) {
        Intent intent = new Intent(this, AddOrEditPhoneNumberActivity.class);
        // Edit passes the entry's position so the editor knows which entry to replace; add sends
        // isAdd true and no position.
        intent.putExtra("com.zhonghuahe.moonparent.isAdd", false);
        intent.putExtra("com.zhonghuahe.moonparent.position", position);
        intent.putExtra("com.zhonghuahe.moonparent.instructionId", instructionId);
        intent.putExtra("com.zhonghuahe.moonparent.phoneSize", phoneSize);
        intent.putParcelableArrayListExtra("com.zhonghuahe.moonparent.phoneBeanList", new ArrayList<>(phoneBeans));
        startActivity(intent);
    }

    @Override
    public void onSaveSuccess() {

        WaitingDialog.getInstance().dismiss();

        // Only the delete path on this screen triggers a save, hence the "deleted" toast. The list
        // is then queried again so it shows the server's state.
        ToastUtil.showShort(getResources().getString(R.string.activity_phone_book_deleted_success));
        showLayout(LoadingCallback.class);
        mPresenter.queryPhoneBookList(token, imei);
    }

    @Override
    public void onSaveFailed(int code, String msg) {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are shared instances that may still be showing for this activity, so they
        // are closed when it is destroyed.
        WaitingDialog.getInstance().dismiss();
        TipsDialog.getInstance().dismiss();
    }
}
