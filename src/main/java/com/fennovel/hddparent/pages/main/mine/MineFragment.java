/*
 * Shows the parent's bound devices as a horizontally paged card strip with pull-to-refresh, with
 * bar buttons below it that open settings screens for the selected device. MinePresenter fetches
 * the device list and ID-card data and calls back through the IMineView methods; showDevices
 * rebuilds the strip and scrolls to the device whose IMEI is stored in Hawk under "imei". Swiping
 * to another card writes that device to Hawk and Information and notifies SwitchDevice observers,
 * so the Hawk "imei" key is the shared selection that the ID card button, the unbind action and
 * the student info screen all read. setListener and processLogic use the adapter, layout manager
 * and token that initView creates, so initView has to run first.
 */
package com.fennovel.hddparent.pages.main.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fennovel.common.base.BaseFragment;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.MineCardRecyclerAdapter;
import com.fennovel.hddparent.pages.adapter.decoration.LinearLayoutDecoration;
import com.fennovel.hddparent.pages.device.DeviceListActivity;
import com.fennovel.hddparent.pages.device.bind.ScanCodeAddDeviceActivity;
import com.fennovel.hddparent.pages.device.studentinfo.DeviceStudentInfoActivity;
import com.fennovel.hddparent.pages.dialog.PermissionDialog;
import com.fennovel.hddparent.pages.dialog.TipsDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.dialog.WarningDialog;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.fennovel.hddparent.pages.entity.IDCardBean;
import com.fennovel.hddparent.pages.entity.Id_card_list;
import com.fennovel.hddparent.pages.main.mine.administrator.BoundMemberActivity;
import com.fennovel.hddparent.pages.main.mine.card.StudentCardSettingActivity;
import com.fennovel.hddparent.pages.main.mine.card.family.FamilyNumberActivity;
import com.fennovel.hddparent.pages.main.mine.card.idCard.IdCardSettingActivity;
import com.fennovel.hddparent.pages.main.mine.card.phone.PhoneBookActivity;
import com.fennovel.hddparent.pages.main.mine.card.sos.SosSettingActivity;
import com.fennovel.hddparent.pages.main.mine.disturb.mobile.MobileDoNotDisturbActivity;
import com.fennovel.hddparent.pages.main.mine.info.BabyInformationActivity;
import com.fennovel.hddparent.pages.main.mine.schedule.ClassScheduleActivity;
import com.fennovel.hddparent.pages.main.mine.security.SecurityGuardActivity;
import com.fennovel.hddparent.pages.main.mine.setting.SettingActivity;
import com.fennovel.hddparent.tools.Information;
import com.fennovel.hddparent.tools.observer.badge.BadgeObservable;
import com.fennovel.hddparent.tools.observer.badge.BadgeObserver;
import com.fennovel.hddparent.tools.observer.change.SwitchDevice;
import com.fennovel.hddparent.tools.observer.info.InfoObservable;
import com.fennovel.hddparent.tools.observer.info.InfoObserver;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.tools.utils.ViewUtil;
import com.fennovel.hddparent.view.BarButtonView;
import com.fennovel.hddparent.view.CustomerPagerSnapHelper;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Acts as the view for MinePresenter and also listens for info changes, badge changes and card
 * taps; it registers with InfoObservable and BadgeObservable in initView and removes itself in
 * onDestroy.
 */
public class MineFragment extends BaseFragment<MinePresenter> implements IMineView, InfoObserver, BadgeObserver, MineCardRecyclerAdapter.IOnCardClickListener {


    @BindView(R.id.rv_mine_device_list)
    RecyclerView       rvMineDeviceList;//设备展示
    @BindView(R.id.ll_mine_top)
    LinearLayout       llMineTop;//顶部工具
    @BindView(R.id.bbv_mine_phone_book)
    BarButtonView      bbvMinePhoneBook;//电话簿
    @BindView(R.id.bbv_mine_family_number)
    BarButtonView      bbvMineFamilyNumber;//亲情号码
    @BindView(R.id.bbv_mine_sos)
    BarButtonView      bbvMineSOS;//SOS
    @BindView(R.id.bbv_mine_ID_card)
    /**添加 身份证*/
    BarButtonView      bbvMineIDCard;//身份证
    @BindView(R.id.bbv_mine_guardian_security)
    BarButtonView      bbvMineGuardianSecurity;//安全守护
    @BindView(R.id.bbv_mine_do_not_disturb)
    BarButtonView      bbvMineDoNotDisturb;//免打扰模式
    @BindView(R.id.bbv_mine_class_schedule)
    BarButtonView      bbvMineClassSchedule;//上课时间表
    @BindView(R.id.ll_mine_center)
    LinearLayout       llMineCenter;//中间设置项
    @BindView(R.id.ll_mine_more)
    LinearLayout       llMineMore;//更多设置
    @BindView(R.id.bbv_mine_more_setting)
    BarButtonView      bbvMineMoreSetting;//更多设置
    @BindView(R.id.bbv_mine_bound_member)
    BarButtonView      bbvMineBoundMember;//绑定家庭成员
    @BindView(R.id.bbv_mine_student_card_unbinding)
    BarButtonView      bbvMineStudentCardUnbinding;//学生卡解绑
    @BindView(R.id.bbv_mine_setting)
    BarButtonView      bbvMineSetting;//设置
    @BindView(R.id.ll_mine_bottom)
    LinearLayout       llMineBottom;//底部设置项
    @BindView(R.id.srf_mine_device_refresh)
    SmartRefreshLayout srfMineDeviceRefresh;
    @BindView(R.id.cardInfo_bar)
    BarButtonView      cardInfoBar;//学生资料


    private PagerSnapHelper         pagerSnapHelper;//Recycle 支持 PageView 效果 的帮助类
    private LinearLayoutManager     layoutManager;//布局管理器
    private MineCardRecyclerAdapter adapter;//RecycleView适配器


    /**
     * Null while no badge is shown; showNewBadge and hideNewBadge use null as the "no badge"
     * state.
     */
    private Badge newBadge;//“NEW” 徽章

    /**
     * Starts with one default-constructed DeviceBean so the adapter has an entry before the first
     * response; showDevices replaces the whole list with the presenter's list.
     */
    private List<DeviceBean>         devices        = new ArrayList<DeviceBean>() {{
        add(new DeviceBean());
    }};
    Context mContext;

    /**
     * Read once from Hawk in initView and reused for every device-list and unbind request, so a
     * token stored after that is not picked up here.
     */
    private String token;

    // 记录当前展示的 Item 位置
    private int             currentPage;// 当前设备下标
    /**
     * Holds the camera permission subscriptions; it is cleared in onDestroyView, and because clear
     * is used rather than dispose, the same container can take new subscriptions if the view is
     * created again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 添加 身份证
     * */
    private Id_card_list currentIdCard;
    /**
     * Maps a device IMEI to its ID card entry; filled by showIdCard and saveIdCard and never
     * emptied, so an entry stays until the fragment itself is recreated.
     */
    private HashMap<String, Id_card_list> idCardMap = new HashMap<>();


    @Override
    public int getRootLayoutResID() {
        return R.layout.fragment_mine;
    }

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Hands the fragment's lifecycle transformer to the presenter side through IMineView.
        return bindToLifecycle();
    }

    @Override
    public void showError(int errorCode, String message) {
        // Ends both loading states a device request can start, the pull-to-refresh header and the
        // waiting dialog, before the toast; showMessage only shows the toast.
        srfMineDeviceRefresh.finishRefresh();
        WaitingDialog.getInstance().dismiss();
        ToastUtil.showShort(message);
    }

    @Override
    public void onBadgeChanged() {
        // Same rule as processLogic: any positive unaudited count shows the NEW badge, zero or
        // less removes it.
        int unauditedTotalCount = Information.getInfo().getUnauditedTotalCount();
        if (unauditedTotalCount > 0) {
            showNewBadge();
        } else {
            hideNewBadge();
        }
    }

    /**
     * 初始化当前界面控件
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 添加信息及徽章观察者
        InfoObservable.get().addObserver(this);
        // Removed again in onDestroy, so these callbacks can reach this fragment until it is
        // destroyed.
        BadgeObservable.get().addObserver(this);

        // 配置刷新头
        srfMineDeviceRefresh.setRefreshHeader(new ClassicsHeader(mContext));

        token = Hawk.get("token");

        // 自定义配置 Recycle
        //适配器配置
        adapter = new MineCardRecyclerAdapter(mContext);
        // Gives the placeholder list to the adapter; showDevices calls the same method again with
        // the fetched list.
        adapter.addAddDeviceItem(devices);

        // 关联 RecyclerView
        pagerSnapHelper = new CustomerPagerSnapHelper(mContext);
        // The snap helper makes each fling stop on a single card; the scroll listener in
        // setListener asks it which card is showing.
        pagerSnapHelper.attachToRecyclerView(rvMineDeviceList);

        //布局管理器配置
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        //条目偏移配置
        LinearLayoutDecoration decoration = new LinearLayoutDecoration(mContext, RecyclerView.HORIZONTAL);
        decoration.setSpacing(16);
        decoration.setOffset(-4);
        //组装配置到设备列表
        rvMineDeviceList.setLayoutManager(layoutManager);
        rvMineDeviceList.addItemDecoration(decoration);
        rvMineDeviceList.setHasFixedSize(true);
        rvMineDeviceList.setAdapter(adapter);
    }

    /**
     * 查找当前设备IMEI
     * @return 设备下标
     */
    private int findCurrentDeviceIndex() {
        // The stored IMEI is compared with TextUtils.equals, so a missing key (null) only matches
        // an entry whose IMEI is also null.
        String imei = Hawk.get("imei");
        // Without a match the result is size minus 2, floored at 0: for 4 entries it returns 2,
        // for 1 or 0 entries it returns 0.
        for (int i = 0; i < devices.size(); i++) {
            if (TextUtils.equals(devices.get(i).getImei(), imei)) {
                return i;
            }
        }
        // The last entry is the add-device card, so fall back to the last real device.
        return Math.max(devices.size() - 2, 0);
    }

    /**
     * fragment界面处理逻辑
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void processLogic(Bundle savedInstanceState) {
        //信息徽章提示
        int unauditedTotalCount = Information.getInfo().getUnauditedTotalCount();
        if (unauditedTotalCount > 0) {
            showNewBadge();
        } else {
            hideNewBadge();
        }
        // 申请设备列表
        WaitingDialog.getInstance().showWaitingDialog(mContext, "");
        // The waiting dialog shown just before is dismissed by showDevices or showError when the
        // request answers.
        mPresenter.requestDeviceList(token);
    }

    @Override
    public void setListener() {
        //设备点击监听
        adapter.setOnCardClickListener(this);
        // 设备列表刷新控件监听
        srfMineDeviceRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pulling to refresh shows no waiting dialog; the refresh header is ended by
                // showDevices or showError.
                mPresenter.requestDeviceList(token);
            }
        });

        // 添加滚动监听实现切换设备
        rvMineDeviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only once scrolling has stopped, so the device switches once per swipe
                // rather than on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取滚动控件
                    View snapView = pagerSnapHelper.findSnapView(layoutManager);
                    // findSnapView can return null, and nothing is switched then.
                    if (snapView == null) {
                        return;
                    }
                    // 计算当前选择的位置
                    int position = layoutManager.getPosition(snapView);
                    // 设置位置
                    if (currentPage != position) {
                        // Reached only when the snapped page differs from currentPage, so settling
                        // back on the same card fires no switch.
                        DeviceBean currentDevice = adapter.getItem(position);
                        // 不是添加设备的卡片
                        if (!currentDevice.isAdd) {
                            // The add-device card never becomes currentPage, so swiping onto it
                            // keeps the previous device selected. Hawk must hold the new IMEI
                            // before updateIdCardVisibility runs, because that method reads it
                            // back from Hawk.
                            currentPage = position;
                            Hawk.put("imei", currentDevice.getImei());
                            Hawk.put("imei_userinfo", currentDevice);
                            Information.getInfo().setDeviceBean(currentDevice);
                            // Observers are told only after Hawk and Information hold the new
                            // device, so they read the new selection.
                            SwitchDevice.get().notifySwitchDevice();
                            updateIdCardVisibility();
                        }
                    }
                }
            }
        });

        // 电话簿点击事件
        setOnClick(bbvMinePhoneBook, v -> ActivityUtils.startActivity(PhoneBookActivity.class));

        // 亲情号码点击事件
        setOnClick(bbvMineFamilyNumber, v -> ActivityUtils.startActivity(FamilyNumberActivity.class));

        // SOS 设置点击事件
        setOnClick(bbvMineSOS, v -> ActivityUtils.startActivity(SosSettingActivity.class));

        // 更多设置点击事件
        setOnClick(bbvMineMoreSetting, v -> ActivityUtils.startActivity(StudentCardSettingActivity.class));

        // 安全守护点击事件
        setOnClick(bbvMineGuardianSecurity, v -> ActivityUtils.startActivity(SecurityGuardActivity.class));

        // 免打扰模式点击事件
        setOnClick(bbvMineDoNotDisturb, v -> ActivityUtils.startActivity(MobileDoNotDisturbActivity.class));

        // 上课表模式点击事件
        setOnClick(bbvMineClassSchedule, v -> ActivityUtils.startActivity(ClassScheduleActivity.class));

        // 绑定防护人点击事件
        setOnClick(bbvMineBoundMember, v -> ActivityUtils.startActivity(BoundMemberActivity.class));

        // 解绑设备点击事件
        setOnClick(bbvMineStudentCardUnbinding, v -> requestUnbind());

        // 设置点击事件
        setOnClick(bbvMineSetting, v -> ActivityUtils.startActivity(SettingActivity.class));

        // 学生资料的点击事件
        setOnClick(cardInfoBar, v -> {
            // Sends the IMEI as saved in Hawk with isadd false; it uses request code 1000, the
            // same code as the ID card screen, and onActivityResult reads any OK result for 1000
            // as an ID card.
            Intent intent = new Intent();
            intent.setClass(requireContext(), DeviceStudentInfoActivity.class);
            intent.putExtra("isadd", false);
            intent.putExtra("imei", (String) Hawk.get("imei"));
            startActivityForResult(intent, 1000);
        });

        setOnClick(bbvMineIDCard,v->{
            Intent intent = new Intent();
            intent.setClass(requireContext(), IdCardSettingActivity.class);
            // Passes the ID card of the selected device, which is null when idCardMap has no entry
            // for that IMEI.
            intent.putExtra("Id_card_list",currentIdCard);
            startActivityForResult(intent, 1000);
        });


    }

    /**
     * 显示获取到的设备列表
     * @param deviceBeanList 设备列表
     */
    @Override
    public void showDevices(List<DeviceBean> deviceBeanList) {
        // Both loading indicators are ended first, whatever the list holds.
        WaitingDialog.getInstance().dismiss();
        srfMineDeviceRefresh.finishRefresh();
        // A null or empty list means no device is bound: the stored selection and Information
        // state are cleared, the device list screen is opened and every other activity is
        // finished, exactly as resetDeviceSelection does.
        if (deviceBeanList == null || deviceBeanList.size() == 0) {
            Hawk.delete("imei");
            Hawk.delete("imei_userinfo");
            Information.getInfo().setAdminBean(null);
            Information.getInfo().setDeviceBean(null);
            ActivityUtils.startActivity(DeviceListActivity.class);
            ActivityUtils.finishOtherActivities(DeviceListActivity.class);
        } else {
            // The presenter's list object itself becomes devices and is handed to the adapter in
            // place of the placeholder list.
            devices = deviceBeanList;
            adapter.addAddDeviceItem(devices);

            // 自定义平滑滚动控件，实现滚动到指定项，即选中指定的设备
            RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(mContext) {
                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            // 滚动到当前设备
            currentPage = findCurrentDeviceIndex();
            // currentPage is set before the scroll starts, so when the scroll comes to rest on
            // this card the idle callback finds no change and does not announce a device switch.
            scroller.setTargetPosition(currentPage);
            // 保存当前的设备信息
            if (devices.get(findCurrentDeviceIndex()) == null) {
                // When the entry at the found index is null the first entry is stored instead; the
                // Hawk "imei" key itself is not changed here.
                Hawk.put("imei_userinfo", devices.get(0));
            } else {
                Hawk.put("imei_userinfo", devices.get(findCurrentDeviceIndex()));
            }
            layoutManager.startSmoothScroll(scroller);
        }
    }

    /**
     * 因设备被解绑，重新选择设备
     */
    @Override
    public void resetDeviceSelection() {
        Hawk.delete("imei");
        Hawk.delete("imei_userinfo");
        Information.getInfo().setAdminBean(null);
        Information.getInfo().setDeviceBean(null);
        ActivityUtils.startActivity(DeviceListActivity.class);
        ActivityUtils.finishOtherActivities(DeviceListActivity.class);
    }

    @Override
    public void showMessage(int errorCode, String message) {
        ToastUtil.showShort(message);
    }


    @Override
    public void onInfoReset() {
        // Reloads without the waiting dialog, while onInfoChanged shows it first; both reuse the
        // token read in initView.
        mPresenter.requestDeviceList(token);
    }

    @Override
    public void onInfoChanged() {
        WaitingDialog.getInstance().showWaitingDialog(mContext, "");
        mPresenter.requestDeviceList(token);
    }

    /**
     * 设备点击事件，启动新的二维码扫描界面
     * @param index index
     * @param isAdd isAdd
     */
    @Override
    public void onCardClick(int index, boolean isAdd) {
        // Tapping the add card with more than 5 entries in devices shows the limit toast,
        // otherwise the camera permission flow starts: 6 entries shows the toast, 5 goes on to the
        // scanner.
        if (isAdd) {
            //判断宝贝数量，不能超过5个设备
            if (devices.size() > 5) {
                ToastUtil.showShort(getResources().getString(R.string.activity_device_list_up_to_5_device));
            } else {
                //跳扫描二维码界面，方法内包含检查权限
                requestCameraPermission();
            }
        } else {
            // The tapped index is not passed on to the information screen.
            ActivityUtils.startActivity(BabyInformationActivity.class);
        }
    }

    /**
     * 申请摄像头权限
     */
    private void requestCameraPermission() {
        // requestEach emits one result for CAMERA; the three branches are granted, refused but
        // still askable, and refused with no further prompts allowed.
        Disposable disposable = new RxPermissions(this).requestEach(Manifest.permission.CAMERA).subscribe(permission -> {
            if (permission.granted) {
                // 用户已经同意该权限
                Intent intent = new Intent(mContext, ScanCodeAddDeviceActivity.class);
                // Tells the scan screen it was opened from this main flow.
                intent.putExtra("com.zhonghuahe.moonparent.fromMain", true);
                ActivityUtils.startActivity(intent);
            } else if (permission.shouldShowRequestPermissionRationale) {
                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                //自定义权限申请说明
                showCameraPermissionDialog();
            } else {
                // 用户拒绝了该权限，并且选中『不再询问』
                //弹出警告提示框
                WarningDialog.getInstance().showWarningDialog(mContext, getResources().getString(R.string.dialog_permission_warning_scan_code_by_use_camera));
            }
        });
        // Kept so onDestroyView can drop the subscription along with the view.
        disposables.add(disposable);
    }

    /**
     * 显示摄像头权限申请说明对话框
     */
    private void showCameraPermissionDialog() {
        // Cancel only closes the dialog; confirm asks for the permission again, which brings this
        // dialog back if the user refuses once more while still askable.
        PermissionDialog.getInstance().showPermissionDialog(mContext,
                getResources().getString(R.string.dialog_permission_add_device_by_use_camera),
                (dialog, which) -> dialog.cancel(),
                (dialog, which) -> {
                    //打开摄像头权限
                    requestCameraPermission();
                    dialog.dismiss();
                });
    }

    /**
     * 解绑设备
     */
    private void requestUnbind() {
        TipsDialog.getInstance().showTipsWithIcon(mContext,
                R.drawable.img_dialog_unbind,
                getResources().getString(R.string.dialog_unbind_title),
                getResources().getString(R.string.dialog_unbind_content),
                (dialog, which) -> dialog.cancel(),
                (dialog, which) -> {
                    // The IMEI is read when the user confirms, so the device selected at that
                    // moment is the one unbound.
                    String imei = Hawk.get("imei");
                    mPresenter.unbindDevice(token, imei);
                    dialog.dismiss();

                });
    }

    /**
     * 隐藏提醒徽章
     */
    private void hideNewBadge() {
        // Setting newBadge to null lets the next showNewBadge build a fresh badge.
        if (newBadge != null) {
            newBadge.hide(false);
            newBadge = null;
        }
    }

    /**
     * 显示提醒徽章
     */
    private void showNewBadge() {
        int drawableWidth = ViewUtil.getDrawableWidth(getResources(), R.drawable.icon_go_right);
        // A badge is built only when none exists, so repeated calls do not stack badges; it sits
        // at the end of the bound-member button, shifted in by the icon_go_right drawable's width
        // plus 16, with the dp flag set.
        if (newBadge == null) {
            newBadge = new QBadgeView(mContext).bindTarget(bbvMineBoundMember).setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL).setGravityOffset(drawableWidth + 16, 0, true).setBadgeText("NEW");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is set here, before initView and the other callbacks that use it for the
        // refresh header, adapter and dialogs.
        mContext = context;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除观察者
        InfoObservable.get().removeObserver(this);
        BadgeObservable.get().removeObserver(this);
        // WaitingDialog is a shared instance, so it is dismissed here in case a request was still
        // pending.
        WaitingDialog.getInstance().dismiss();
    }

    //生命周期销毁，清除资源
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending permission subscriptions so their callbacks do not run after the views are
        // gone.
        disposables.clear();
    }

    @Override
    public void showIdCard(IDCardBean idCardBean){
        List<Id_card_list> id_card_list = idCardBean.getId_card_list();
        // A null card list leaves the map and the button as they were.
        if (id_card_list == null) return;
        for (Id_card_list card_list:id_card_list){
            // Keyed by IMEI; a later card with the same IMEI replaces the earlier one.
            idCardMap.put(card_list.getImei(),card_list);
        }
        updateIdCardVisibility();
    }

    /**
     * 根据当前显示的设备更新“身份证”卡的可见性
     */
    private void updateIdCardVisibility() {
        String imei = Hawk.get("imei");
        // With no selected device the button keeps its current visibility.
        if (TextUtils.isEmpty(imei)) {
            return; // 如果没有选定设备，直接返回
        }
        currentIdCard = idCardMap.get(imei);
        // Shown only for an entry whose status is above 0; a missing entry or a status of 0 or
        // below hides the button.
        if (currentIdCard != null && currentIdCard.getStatus() > 0) {
            bbvMineIDCard.setVisibility(View.VISIBLE);
        } else {
            bbvMineIDCard.setVisibility(View.GONE);
        }
    }

    private void saveIdCard(Id_card_list currentIdCard) {
        // With no selected IMEI nothing is stored; otherwise the card replaces that device's
        // entry, null included, and the button's visibility is not recomputed here.
        String imei = Hawk.get("imei"); // 获取当前选定的设备IMEI
        if (TextUtils.isEmpty(imei)) {
            return; // 如果没有选定设备，不保存信息
        }
        // 更新idCardMap中当前设备的IDCard信息
        idCardMap.put(imei, currentIdCard);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens started with code 1000 land here, and an OK result is read through the
        // "Id_card_list" extra and stored for the selected IMEI.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // 从返回的Intent中取出Id_card_list对象
            currentIdCard = (Id_card_list) data.getSerializableExtra("Id_card_list");
            // 更新当前设备的IDCard信息到idCardMap
            saveIdCard(currentIdCard);
        }
    }
}
