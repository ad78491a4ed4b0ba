/*
 * Shows a student card's settings as a list and opens the command screen from it. initView reads
 * the stored token and imei and wires up the adapter. Every onStart asks the presenter to load the
 * settings, and the result arrives in showCardSettings or showError. The close and reboot buttons,
 * and the list entry whose type name matches one literal, each open InstructionActivity with an id
 * that picks which command that screen sends.
 */
package com.fennovel.hddparent.pages.main.mine.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.StudentCardSettingRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.LinearLayoutDecoration;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnStudentCardSettingItemClickListener;
import com.fennovel.hddparent.pages.entity.StudentCardSettingListBean;
import com.fennovel.hddparent.pages.main.mine.card.alipay.InstructionActivity;
import com.fennovel.hddparent.tools.NonFastClickListener;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.view.BarButtonView;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public class StudentCardSettingActivity extends BaseActivity<StudentCardSettingPresenter> implements IStudentCardSettingView,IOnStudentCardSettingItemClickListener {
    @BindView(R.id.rv_student_card_setting_list)
    public RecyclerView rvStudentCardSettingList;
    @BindView(R.id.ll_student_card_instruction)
    public LinearLayout llStudentCardInstruction;
    @BindView(R.id.bbv_student_card_close)
    public BarButtonView bbvStudentCardClose;
    @BindView(R.id.bbv_student_card_reboot)
    public BarButtonView bbvStudentCardReboot;

    /**
     * Login token and device imei read from Hawk in initView and passed unchanged to every load;
     * either is null if nothing was stored under its key.
     */
    public String token;
    public String imei;
    public StudentCardSettingRecyclerAdapter adapter;
    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
       titleBar.setTitleText(getResources().getString(R.string.activity_student_card_setting_title));
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        token = Hawk.get("token");
        imei= Hawk.get("imei");
        adapter=new StudentCardSettingRecyclerAdapter();
        adapter.setOnStudentCardSettingItemClickListener(this);
        LinearLayoutDecoration linearLayoutDecoration = new LinearLayoutDecoration(this, 0, 0, 0, 8);
        linearLayoutDecoration.setSpacing(12);
        rvStudentCardSettingList.addItemDecoration(linearLayoutDecoration);
        rvStudentCardSettingList.setLayoutManager(new LinearLayoutManager(this));
        rvStudentCardSettingList.setAdapter(adapter);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Loading here rather than once in initView runs the request again each time the screen
        // becomes visible, so the list is refreshed after returning from InstructionActivity; the
        // presenter binds the request to this lifecycle.
        mPresenter.loadPagePower(token,imei);
    }
    @Override
    public void setListener() {
        bbvStudentCardClose.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent=new Intent(StudentCardSettingActivity.this,InstructionActivity.class);
                // With 111331, InstructionActivity shows the close texts and sends "sendShutDown";
                // the 111332 below gives the reboot texts and "sendPowerOn".
                intent.putExtra("com.zhonghuahe.moonparent.instructionId",111331);
                ActivityUtils.startActivity(intent);
            }
        });
        bbvStudentCardReboot.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent=new Intent(StudentCardSettingActivity.this,InstructionActivity.class);
                intent.putExtra("com.zhonghuahe.moonparent.instructionId",111332);
                ActivityUtils.startActivity(intent);
            }
        });
    }

    @Override
    public StudentCardSettingPresenter createPresenter() {
        return new StudentCardSettingPresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_student_card_setting;
    }

    @Override
    public void showError(int code, String desc) {
        // Only the message is shown; the code is ignored.
        ToastUtil.showShort(desc);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void showCardSettings(List<StudentCardSettingListBean> settingListBeans) {
        // Receives the list already reduced by the presenter to one entry per type name; an empty
        // or missing server list arrives here as an empty list.
        adapter.setList(settingListBeans);
    }

    @Override
    public void onItemClick(int position, StudentCardSettingListBean bean) {
        // Matching is by exact type name text, so only that one entry opens the screen, with id
        // 111330 for the reset command, and any other entry is ignored. Calling equals on the
        // literal keeps a null type name from throwing.
        if (("重置支付宝密码").equals(bean.getTypeName())){
            Intent intent = new Intent(this, InstructionActivity.class);
            intent.putExtra("com.zhonghuahe.moonparent.instructionId", 111330);
            ActivityUtils.startActivity(intent);
        }
    }
}
