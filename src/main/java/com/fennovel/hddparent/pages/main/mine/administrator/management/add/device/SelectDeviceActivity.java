/*
 * Screen that loads the devices bound to a phone number, preselects some of them, and returns the
 * chosen ones to the caller. initView reads the phone and any earlier selection from the intent
 * and the token from Hawk storage, shows the loading layout and asks the presenter to load. The
 * presenter answers through showDevices or showLoadError, which switch the page between list,
 * empty and error layouts. The save button packs the adapter's selection into the result intent
 * and closes the screen.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.management.add.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.callback.EmptyCallback;
import com.fennovel.hddparent.callback.ErrorCallback;
import com.fennovel.hddparent.callback.LoadingCallback;
import com.fennovel.hddparent.pages.adapter.BindDeviceRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.LinearLayoutDecoration;
import com.fennovel.hddparent.pages.entity.BindDeviceBean;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceActivity extends BaseActivity<SelectDevicePresenter> implements ISelectDeviceView {
    @BindView(R.id.rv_select_device_list) public RecyclerView rvSelectDeviceList;
    @BindView(R.id.btn_select_device_save) public AppCompatButton btnSelectDeviceSave;

    public BindDeviceRecyclerAdapter adapter;
    /**
     * Phone and token are kept in fields so that a reload from the error layout can send the same
     * request again.
     */
    public String phone;
    public String token;
    /**
     * Earlier selection passed in by the caller. It is null when the intent carries no such extra.
     */
    public List<BindDeviceBean> selectedDevices;

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public boolean isShowSuccess() {
        // The page is switched to the success layout only from showDevices, after data has
        // arrived.
        return false;
    }

    @Override
    public void showDevices(List<BindDeviceBean> devices) {
        // The list is replaced first, and then the selection is applied to it.
        adapter.setList(devices);
        // Preselect the devices passed in by the caller, otherwise all loaded devices
        if (selectedDevices != null && selectedDevices.size() != 0) {
            adapter.selectDevices(selectedDevices);
        } else {
            adapter.selectDevices(devices);
        }
        showSuccess();
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(R.string.activity_select_device_title);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        phone = intent.getStringExtra("com.zhonghuahe.moonparent.phone");
        selectedDevices = intent.getParcelableArrayListExtra("com.zhonghuahe.moonparent.selectDevice");

        // Read from Hawk rather than the intent. The load request and its signature are built from
        // this value.
        token = Hawk.get("token");

        adapter = new BindDeviceRecyclerAdapter();
        LinearLayoutDecoration decoration = new LinearLayoutDecoration(this, 16, 0, 16, 12);
        decoration.setSpacing(8);
        rvSelectDeviceList.setLayoutManager(new LinearLayoutManager(this));
        rvSelectDeviceList.setAdapter(adapter);
        rvSelectDeviceList.addItemDecoration(decoration);

        // The loading layout is shown before the request starts, so the old content is not visible
        // while it runs.
        showLayout(LoadingCallback.class);
        mPresenter.loadBindDevices(token, phone);
    }

    @Override
    public void showLoadError(int code, String msg) {
        // 400 is treated as an empty result
        if (code == 400) {
            showLayout(EmptyCallback.class);
        } else {
            showLayout(ErrorCallback.class);
            // Only the error path shows the server message. A 400 shows the empty layout silently.
            ToastUtil.showShort(msg);
        }
    }

    @Override
    public void onNetReload(View v) {
        // Mirrors initView: the loading layout is shown again and the same token and phone are
        // re-sent.
        super.onNetReload(v);
        showLayout(LoadingCallback.class);
        mPresenter.loadBindDevices(token, phone);
    }

    @Override
    public void setListener() {
        btnSelectDeviceSave.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent();
                // putParcelableArrayListExtra needs an ArrayList, so the adapter's selection is
                // copied into one.
                intent.putParcelableArrayListExtra("com.zhonghuahe.moonparent.selectDevice", new ArrayList<>(adapter.getSelectedDevices()));
                // The unbound count is returned alongside the selection. The caller reads both
                // extras only when the result is RESULT_OK.
                intent.putExtra("com.zhonghuahe.moonparent.unbindSize", adapter.countUnbound());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public SelectDevicePresenter createPresenter() {
        return new SelectDevicePresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_select_device;
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // RxLifecycle's bindToLifecycle ends the presenter's subscription when the activity's
        // lifecycle ends. This stops callbacks from reaching a destroyed screen.
        return bindToLifecycle();
    }
}
