/*
 * Shows a device's do-not-disturb periods with a master on/off switch and an add button, and
 * routes add, edit and delete actions. Token and imei are read from Hawk storage once in initView
 * and passed to every presenter call. onStart, a reload, a successful switch and a successful
 * delete each reissue loadDisturbList. showDisturb then refreshes the switch, the arrears flag,
 * the day options handed to the add/edit screen, and the adapter. LoadSir wraps the content layout
 * to swap between loading, empty and content states, while WaitingDialog covers the delete request
 * and the reload after a switch.
 */
package com.fennovel.hddparent.pages.main.mine.disturb.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.EmptyDisturbCallback;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.MobileDoNotDisturbListRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.LinearLayoutDecoration;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnMobileDoNotDisturbItemClickListener;
import com.fennovel.hddparent.pages.dialog.TipsDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.MobileDisturbBean;
import com.fennovel.hddparent.pages.main.mine.disturb.mobile.add.AddOrEditMobileDoNotDisturbActivity;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机免打扰设置
 */
public class MobileDoNotDisturbActivity extends BaseActivity<MobileDoNotDisturbPresenter> implements IMobileDoNotDisturbView, IOnMobileDoNotDisturbItemClickListener
{

    @BindView(R.id.ll_do_not_disturb_switch)
    public FrameLayout llDoNotDisturbSwitch;
    @BindView(R.id.cb_do_not_disturb_on_off)
    public AppCompatCheckBox cbDoNotDisturbOnOff;
    @BindView(R.id.iv_do_not_disturb_top_bg)
    public AppCompatImageView ivDoNotDisturbTopBg;
    @BindView(R.id.rv_do_not_disturb_list)
    public RecyclerView rvDoNotDisturbList;
    @BindView(R.id.btn_do_not_disturb_add)
    public AppCompatButton btnDoNotDisturbAdd;
    @BindView(R.id.ll_do_not_disturb_content)
    public LinearLayout llDoNotDisturbContent;

    public MobileDoNotDisturbListRecyclerAdapter adapter;
    public String token;
    public String imei;
    public LoadService loadService;
    /**
     * Set from usageStatus in showDisturb; while true, the add button only shows a toast.
     */
    public boolean isArrears = false;
    /**
     * Day options from the last list response, copied into the add/edit intents. They become null
     * when a response carries no day list.
     */
    public List<MobileDisturbBean.DayListBean> dayBeans;

    @Override
    public int getRootLayoutResID()
    {
        return R.layout.activity_do_not_disturb;
    }

    @Override
    public MobileDoNotDisturbPresenter createPresenter()
    {
        return new MobileDoNotDisturbPresenter();
    }

    @Override
    public void initTitleBar(TitleBar titleBar)
    {
        titleBar.setTitleText(getResources().getString(R.string.activity_do_not_disturb_title));
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        // Read only here, so a value changed in storage while the screen is open is not picked up
        // by later requests.
        token = Hawk.get("token");
        imei = Hawk.get("imei");
        dayBeans = new ArrayList<>();
        adapter = new MobileDoNotDisturbListRecyclerAdapter();

        LinearLayoutDecoration linearLayoutDecoration = new LinearLayoutDecoration(this,16,0,16,12);
        linearLayoutDecoration.setSpacing(12);
        rvDoNotDisturbList.addItemDecoration(linearLayoutDecoration);
        rvDoNotDisturbList.setLayoutManager(new LinearLayoutManager(this));
        rvDoNotDisturbList.setAdapter(adapter);

        // The retry listener runs when a LoadSir status view is tapped: it shows loading again and
        // refetches. Only the loading and empty callbacks are added to this builder.
        loadService = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyDisturbCallback())
                .build()
                .register(llDoNotDisturbContent, v -> {
                    loadService.showCallback(LoadingCallback.class);
                    mPresenter.loadDisturbList(token, imei);
                });

    }

    @Override
    public void processLogic(Bundle savedInstanceState)
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        WaitingDialog.getInstance().dismiss();
    }

    @Override
    public void onNetReload(View v)
    {
        super.onNetReload(v);
        // showSuccess from the base class runs first, then the content area is put back into
        // loading and the list is fetched again.
        showSuccess();
        loadService.showCallback(LoadingCallback.class);
        mPresenter.loadDisturbList(token, imei);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Refetching on every onStart reloads the list after returning from the add/edit screen,
        // which is started with startActivity and returns no result here.
        loadService.showCallback(LoadingCallback.class);
        mPresenter.loadDisturbList(token, imei);

    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void setListener()
    {
        // A click listener rather than a checked-change listener, so the setChecked calls in
        // showDisturb and onSwitchError send no request. The box has already toggled when this
        // runs, so isChecked is the requested new state.
        cbDoNotDisturbOnOff.setOnClickListener(v -> {
            boolean isChecked = cbDoNotDisturbOnOff.isChecked();
            mPresenter.setDisturbSwitch(token, imei, isChecked);
        });
        adapter.setOnMobileDoNotDisturbItemClickListener(this);
        setOnClick(btnDoNotDisturbAdd, v -> {
            // Adding is refused while in arrears, and also when no day options were loaded.
            if (isArrears)
            {
                ToastUtil.showShort(getString(R.string.all_is_arrears));
                return;
            }
            if (dayBeans != null && dayBeans.size() > 0)
            {
                Intent intent = new Intent(MobileDoNotDisturbActivity.this, AddOrEditMobileDoNotDisturbActivity.class);
                intent.putExtra("com.zhonghuahe.moonparent.isAdd", true);
                // Copied into a new ArrayList because putParcelableArrayListExtra takes an
                // ArrayList and dayBeans is only typed as List.
                intent.putParcelableArrayListExtra("com.zhonghuahe.moonparent.disturbDayBeans", new ArrayList<>(dayBeans));
                startActivity(intent);
            } else
            {
                ToastUtil.showShort("");
            }

        });
    }


    @Override
    public void confirmDelete(int position, MobileDisturbBean.ListBean listBean)
    {
        // The negative button only cancels. The positive button opens the waiting dialog, sends
        // the delete with this item's days and indexs, and closes the prompt. onDeleteSuccess or
        // onDeleteError later dismisses the waiting dialog.
        TipsDialog.getInstance().showTipsWithIcon(this,
                R.drawable.img_dialog_deleted,
                getResources().getString(R.string.dialog_operation_prompt_title),
                getResources().getString(R.string.dialog_operation_prompt_delete_interval),
                (dialog, which) -> dialog.cancel(),
                (dialog, which) -> {
                    WaitingDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.dialog_waiting_deleting_do_not_disturb));
                    mPresenter.deleteDisturb(token, imei, listBean.getDays(), listBean.getIndexs());
                    dialog.dismiss();
                });
    }

    @Override
    public void onDeleteSuccess()
    {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(getResources().getString(R.string.all_deleted_success));
        // The list is fetched again after a delete rather than removing the row locally, so the
        // adapter reflects the server's remaining periods.
        loadService.showCallback(LoadingCallback.class);
        mPresenter.loadDisturbList(token, imei);
    }

    @Override
    public void onItemEdit(int position, MobileDisturbBean.ListBean listBean)
    {
        Intent intent = new Intent(MobileDoNotDisturbActivity.this, AddOrEditMobileDoNotDisturbActivity.class);
        // isAdd false together with the chosen ListBean sends the add/edit screen into edit mode
        // for that entry.
        intent.putExtra("com.zhonghuahe.moonparent.isAdd", false);
        // The server's day list may be null; the edit screen then offers no days.
        intent.putParcelableArrayListExtra("com.zhonghuahe.moonparent.disturbDayBeans", dayBeans == null ? null : new ArrayList<>(dayBeans));
        intent.putExtra("com.zhonghuahe.moonparent.listDayBean", listBean);
        startActivity(intent);
    }

    @Override
    public void showError(int code, String msg)
    {
        // Reached when loading the list fails. It also dismisses the waiting dialog, which may
        // still be open from the reload after a switch.
        ToastUtil.showShort(msg);
        showLayout(ErrorCallback.class);
        WaitingDialog.getInstance().dismiss();
    }

    @Override
    public void onSwitchError(int code, String msg)
    {
        // Reverts the toggle the user's tap made, because the server did not accept the new state.
        cbDoNotDisturbOnOff.setChecked(!cbDoNotDisturbOnOff.isChecked());
        ToastUtil.showShort(msg);
    }

    @Override
    public void onSwitchSuccess(boolean isChecked)
    {
        ToastUtil.showShort("免打扰" + (isChecked ? "已开启" : "已关闭"));
        // The dialog stays up until showDisturb or showError dismisses it after this reload.
        WaitingDialog.getInstance().showWaitingDialog(this, "");
        mPresenter.loadDisturbList(token, imei);
    }

    @Override
    public void onDeleteError(int code, String msg)
    {
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(msg);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle()
    {
        // The RxLifecycle transformer from the base activity. The presenter composes it into every
        // request so that each one is tied to this screen's lifecycle.
        return bindToLifecycle();
    }


    @Override
    public void showDisturb(MobileDisturbBean mobileDisturbBean)
    {
        if (mobileDisturbBean != null)
        {
            loadService.showSuccess();
            // The value "1" means on. Any other value, including null, shows the switch as off,
            // because TextUtils.equals returns false when one side is null.
            boolean isOn = TextUtils.equals(mobileDisturbBean.getStealthState(), "1");//开启
            cbDoNotDisturbOnOff.setChecked(isOn);
            isArrears = TextUtils.equals(mobileDisturbBean.getUsageStatus(), "arrears");
            // Stored even when null. In that case the add button only shows a toast, and edit
            // passes null days.
            dayBeans = mobileDisturbBean.getDayList();
            List<MobileDisturbBean.ListBean> listBeans = mobileDisturbBean.getList();
            adapter.setList(listBeans);
            // The switch is made visible first and hidden again below when there are no periods.
            // With an empty list the empty state replaces the content.
            llDoNotDisturbSwitch.setVisibility(View.VISIBLE);
            if (listBeans == null || listBeans.size() == 0)
            {
                llDoNotDisturbSwitch.setVisibility(View.GONE);
                loadService.showCallback(EmptyDisturbCallback.class);
            }

        } else
        {
            llDoNotDisturbSwitch.setVisibility(View.GONE);
            adapter.setList(null);
            loadService.showCallback(EmptyDisturbCallback.class);
        }
        // Dismissed on both branches, which closes the dialog opened by onSwitchSuccess once the
        // reload arrives.
        WaitingDialog.getInstance().dismiss();
    }
}
