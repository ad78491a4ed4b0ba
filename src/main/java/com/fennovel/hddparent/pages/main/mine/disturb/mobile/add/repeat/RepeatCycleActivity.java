/*
 * Lets the user tick repeat-cycle entries handed in through the launching Intent and sends the
 * edited list back as the activity result. initView must run before processLogic, because
 * processLogic fills the adapter that initView attaches to the RecyclerView. Saving reads the
 * adapter's current data, which reflects the user's ticks. Save is refused with a toast unless
 * hasCheckedItem finds a checked entry; otherwise the list is returned with RESULT_OK under the
 * same extra key it arrived with.
 */
package com.fennovel.hddparent.pages.main.mine.disturb.mobile.add.repeat;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.RepeatCycleRecycleAdapter;
import com.fennovel.hddparent.pages.entity.RepeatBean;
import com.fennovel.hddparent.tools.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RepeatCycleActivity extends BaseActivity<RepeatCyclePresenter> implements IRepeatCycleView {

    @BindView(R.id.rv_repeat_cycle_list)
    public RecyclerView rvRepeatCycleList;
    @BindView(R.id.btn_repeat_cycle_save)
    public AppCompatButton btnRepeatCycleSave;
    public RepeatCycleRecycleAdapter adapter;

    @Override
    public RepeatCyclePresenter createPresenter() {
        return new RepeatCyclePresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_repeat_cycle;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        mTitleBar.setTitleText(getResources().getString(R.string.activity_do_not_disturb_title));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 重复周期Recycle适配器
        adapter = new RepeatCycleRecycleAdapter(this);
        // 设置布局管理器
        rvRepeatCycleList.setLayoutManager(new LinearLayoutManager(this));
        // 设置适配器
        rvRepeatCycleList.setAdapter(adapter);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The launcher must use this exact key; if the extra is absent the list is null and is
        // passed to the adapter as is.
        ArrayList<RepeatBean> repeatBeans = intent.getParcelableArrayListExtra("com.zhonghuahe.moonparent.repeatBeans");
        // 填充数据
        adapter.setList(repeatBeans);
    }

    @Override
    public void setListener() {
        setOnClick(btnRepeatCycleSave, view -> {
            // 检查是否至少有一个被选中
             if (hasCheckedItem()) {
                 List<RepeatBean> data = adapter.getData();
                 // 讲数据通过Intent返回
                 Intent intent = new Intent();
                 // Copies the adapter's list into a fresh ArrayList, so the result carries its own
                 // list object holding the same beans.
                 intent.putExtra("com.zhonghuahe.moonparent.repeatBeans", new ArrayList<>(data));
                 setResult(RESULT_OK, intent);
                 finish();
             } else {
                 ToastUtil.showShort(getResources().getString(R.string.activity_repeat_at_least_one_is_checked));
             }
        });
    }

    /**
     * 检查是否有被选中的项目
     * */
    public final boolean hasCheckedItem() {
        // Returns at the first checked entry; an empty list, or one with nothing ticked, yields
        // false and save shows the toast instead.
        List<RepeatBean> data = adapter.getData();
        for (RepeatBean bean : data) {
            if (bean.isChecked()) {
                return true;
            }
        }
        return false;
    }
}
