/*
 * Shows the parent home screen: an auto-advancing banner, a card for the bound device with its
 * online state and battery, and a list of menu shortcuts. The menu list is filled in onCreate,
 * handed to HomeItemAdapter in initView, and later edited in place from presenter callbacks. Each
 * time the fragment becomes visible it reads the stored imei and device from Hawk. It then either
 * redraws the card and checks the device, or fetches the device list, and it starts location
 * polling. HomePresenter answers through IHomeView on the main thread, and an InfoObservable reset
 * redraws the card.
 */
package com.fennovel.hddparent.pages.main.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.common.base.BaseFragment;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.BannerViewPagerAdapter;
import com.fennovel.hddparent.pages.adapter.HomeItemAdapter;
import com.fennovel.hddparent.pages.device.DeviceListActivity;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.BannerBean;
import com.fennovel.hddparent.pages.entity.DeviceBean;
import com.fennovel.hddparent.pages.entity.HomeMenuItem;
import com.fennovel.hddparent.pages.main.location.LocationActivity;
import com.fennovel.hddparent.pages.main.mine.administrator.BoundMemberActivity;
import com.fennovel.hddparent.pages.main.mine.card.alipay.InstructionActivity;
import com.fennovel.hddparent.pages.main.mine.card.family.FamilyNumberActivity;
import com.fennovel.hddparent.pages.main.mine.card.phone.PhoneBookActivity;
import com.fennovel.hddparent.pages.main.mine.card.sos.SosSettingActivity;
import com.fennovel.hddparent.pages.main.mine.disturb.mobile.MobileDoNotDisturbActivity;
import com.fennovel.hddparent.pages.main.mine.schedule.ClassScheduleActivity;
import com.fennovel.hddparent.pages.main.mine.security.SecurityGuardActivity;
import com.fennovel.hddparent.pages.main.mine.setting.SettingActivity;
import com.fennovel.hddparent.tools.Information;
import com.fennovel.hddparent.tools.observer.info.InfoObservable;
import com.fennovel.hddparent.tools.observer.info.InfoObserver;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomePresenter> implements IHomeView, InfoObserver {
    @BindView(R.id.iv_home_banner)
    public ViewPager2 ivHomeBanner;
    @BindView(R.id.menu_rv)
    public RecyclerView recyclerView;
    @BindView(R.id.current_bind_user_ll)
    public ConstraintLayout homeCard;
    @BindView(R.id.iv_mine_card_avatar)
    public CircleImageView homeCardAvatar;
    @BindView(R.id.tv_mine_card_name)
    public AppCompatTextView homeCardName;
    @BindView(R.id.tv_mine_card_school)
    public AppCompatTextView homeCardSchool;
    @BindView(R.id.online_tv)
    public AppCompatTextView onLineTv;
    @BindView(R.id.imei_tv)
    public AppCompatTextView imeiTv;
    @BindView(R.id.tv_location_battery)
    public AppCompatTextView batteryTv;
    @BindView(R.id.iv_location_battery_img)
    public AppCompatImageView ivLocationBatteryImg;
    public Context mContext;
    public HomeItemAdapter adapter;
    /**
     * The same list instance the adapter receives through setNewInstance, so entries added or
     * changed here are what the adapter shows once it is notified.
     */
    public List<HomeMenuItem> menuItems = new ArrayList<>();
    /**
     * Glide options built in onCreate: the avatar shows the default profile picture while loading
     * and when a load fails.
     */
    public RequestOptions options;
    public List<BannerBean> banners;
    public Handler mHandler = new Handler();
    public int bannerIndex;
    public String imei;
    public String token;
    /**
     * Cached copy of the device stored under imei_userinfo; null means no device is bound, which
     * hides the card.
     */
    public DeviceBean boundDevice;

    // Advances the banner every five seconds
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Moves one page forward with a smooth scroll and re-posts itself, so once onResume
            // schedules it the banner keeps turning until onPause removes the callback.
            ivHomeBanner.setCurrentItem(ivHomeBanner.getCurrentItem() + 1, true);
            mHandler.postDelayed(runnable, 5000);
        }
    };

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.fragment_parent_home;
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The token is read once here and reused for later requests rather than read again from
        // Hawk.
        token = Hawk.get("token");
        adapter = new HomeItemAdapter();
        adapter.setNewInstance(menuItems);
        adapter.setOnLocationItemClickListener(() -> ActivityUtils.startActivity(LocationActivity.class));
        InfoObservable.get().addObserver(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Re-reads the bound device from Hawk and either fills the card or hides it. The avatar falls
     * back to the default drawable when headimg is empty; otherwise headimg is parsed as a Uri.
     * The imei line prints the imei field, so that field must already be set. The menu adapter is
     * notified at the end in both branches, which makes earlier in-place edits to menuItems
     * visible.
     */
    public void refreshBoundCard() {
        boundDevice = Hawk.get("imei_userinfo");
        if (boundDevice != null) {
            homeCard.setVisibility(View.VISIBLE);
            final String headimg = boundDevice.getHeadimg();
            Glide.with(getContext())
                    .asBitmap()
                    .apply(options)
                    .load(TextUtils.isEmpty(headimg) ? (Object) R.drawable.icon_profile_picture_list : (Object) Uri.parse(headimg))
                    .into(homeCardAvatar);
            homeCardName.setText(boundDevice.getBabyname());
            homeCardSchool.setText(boundDevice.getSchoolName());
            imeiTv.setText(getString(R.string.home_imei, imei));
        } else {
            homeCard.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these adds is the display order. Each item either names an Activity class
        // to open or carries a prebuilt Intent.
        menuItems.add(new HomeMenuItem(R.string.main_mine_phone_book, R.drawable.home_contact, PhoneBookActivity.class));
        menuItems.add(new HomeMenuItem(R.string.adapter_student_card_setting_family_number, R.drawable.home_family, FamilyNumberActivity.class));
        menuItems.add(new HomeMenuItem(R.string.adapter_student_card_setting_sos_number, R.drawable.home_sos, SosSettingActivity.class));
        menuItems.add(new HomeMenuItem(R.string.activity_security_title, R.drawable.home_fence, SecurityGuardActivity.class));
        menuItems.add(new HomeMenuItem(R.string.main_location_tv_title_text, R.drawable.home_location, LocationActivity.class));
        menuItems.add(new HomeMenuItem(R.string.main_mine_not_disturb_text, R.drawable.home_disturb, MobileDoNotDisturbActivity.class));
        menuItems.add(new HomeMenuItem(R.string.home_class_schedule_title, R.drawable.home_schedule, ClassScheduleActivity.class));
        // The close and restart entries both open InstructionActivity and differ only in the id
        // that buildInstructionIntent puts into the Intent. requireContext() already works here
        // because the fragment is attached before onCreate.
        menuItems.add(new HomeMenuItem(R.string.activity_instruction_close_title, R.drawable.home_close, buildInstructionIntent(111331)));
        menuItems.add(new HomeMenuItem(R.string.activity_instruction_reboot_title, R.drawable.home_restart, buildInstructionIntent(111332)));
        menuItems.add(new HomeMenuItem(R.string.adapter_student_card_member, R.drawable.home_bind, BoundMemberActivity.class));
        menuItems.add(new HomeMenuItem(R.string.main_mine_setting_text, R.drawable.home_set, SettingActivity.class));

        options = new RequestOptions()
                .placeholder(R.drawable.icon_profile_picture_list)
                .error(R.drawable.icon_profile_picture_list);
        bannerIndex = 500;
    }

    @Override
    public void setListener() {
        ivHomeBanner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 更新上一次的位置为现在的位置
                bannerIndex = position;

            }

        });
        homeCard.setOnClickListener(v -> {
            ActivityUtils.startActivity(DeviceListActivity.class);
        });
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        imei = Hawk.get("imei");
        mPresenter.loadBanners(token, imei);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the five-second banner rotation; onPause removes the same callback, so the banner
        // only turns while the fragment is resumed.
        mHandler.postDelayed(runnable, 5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Builds an explicit Intent for InstructionActivity and adds the given id as an int extra.
     */
    public final Intent buildInstructionIntent(int cmd) {
        final Intent intent = new Intent(requireContext(), InstructionActivity.class);
        intent.putExtra("com.zhonghuahe.moonparent.instructionId", cmd);
        return intent;
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Stops the 20-second location polling while the fragment is hidden; onFragmentVisible
        // starts it again.
        mPresenter.stopLocationPolling();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        imei = Hawk.get("imei");
        boundDevice = Hawk.get("imei_userinfo");
        // With a bound device, the card is drawn at once from storage and the presenter checks the
        // device with type 2; the answer decides where the phone-book entry leads. Without one,
        // the device list is fetched, and its callback either picks the matching device or sends
        // the user to DeviceListActivity. Both paths show the waiting dialog, and each presenter
        // callback dismisses it.
        if (boundDevice != null) {
            refreshBoundCard();
            WaitingDialog.getInstance().showWaitingDialog(getContext(), "");
            mPresenter.checkDeviceThings(imei, 2);
        } else {
            WaitingDialog.getInstance().showWaitingDialog(getContext(), "");
            mPresenter.requestDeviceList(token);
        }
        // Polling starts in both cases with the imei just read, which is null when none is stored.
        mPresenter.startLocationPolling(imei, token);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InfoObservable.get().removeObserver(this);
        mPresenter.stopLocationPolling();
    }

    /**
     * Maps the presenter's code to text: 1 is offline, 2 is online and anything else is the
     * arrears string. showLocation sends 3 for any status other than offline or online; a status
     * of "stopped", for example, arrives here as 3.
     */
    @Override
    public void onOnlineStatus(int online) {
        if (online == 1) {
            onLineTv.setText(R.string.offline);
        } else if (online == 2) {
            onLineTv.setText(R.string.online);
        } else {
            onLineTv.setText(R.string.arrears);
        }

    }

    @Override
    public void clearOnlineState() {
        // Used when the location reply carries no status, which leaves the label empty.
        onLineTv.setText("");
    }

    @Override
    public void onBatteryUpdated(int batteryLevel, String power) {
        // The battery image chooses its drawable by level, and the presenter only sends 10, 20,
        // 50, 70, 90 or 100.
        ivLocationBatteryImg.setImageLevel(batteryLevel);
        batteryTv.setText(power);
    }

    @Override
    public void onBannersLoaded(List<BannerBean> banners) {
        // Each load replaces the adapter and jumps to position 498 without animation; the runnable
        // moves on from there.
        this.banners = banners;
        BannerViewPagerAdapter bannerVpAdapter = new BannerViewPagerAdapter(mContext, banners);
        ivHomeBanner.setAdapter(bannerVpAdapter);
        ivHomeBanner.setCurrentItem(498, false);
    }

    @Override
    public void onBannerLoadFailed(int errorCode, String msg) {

    }

    @Override
    public void onDeviceListLoaded(List<DeviceBean> devices) {
        WaitingDialog.getInstance().dismiss();
        // A null or empty list means no device is bound. The stored imei and device are deleted,
        // the shared Information holder is cleared, and the app switches to DeviceListActivity and
        // finishes the other activities.
        if (devices == null || devices.size() == 0) {
            Hawk.delete("imei");
            Hawk.delete("imei_userinfo");
            Information.getInfo().setAdminBean(null);
            Information.getInfo().setDeviceBean(null);
            ActivityUtils.startActivity(DeviceListActivity.class);
            ActivityUtils.finishOtherActivities(DeviceListActivity.class);
            return;
        }
        findBoundDevice(devices);
    }

    /**
     * Looks for the device whose imei equals the stored one, using TextUtils.equals, so two nulls
     * also match. It saves that device under imei_userinfo and then redraws the card. Only the
     * first match is used, and with no match nothing changes.
     */
    public final void findBoundDevice(List<DeviceBean> devices) {
        final String imei = Hawk.get("imei");
        for (DeviceBean deviceBean : devices) {
            if (TextUtils.equals(deviceBean.getImei(), imei)) {
                Hawk.put("imei_userinfo", deviceBean);
                refreshBoundCard();
                break;
            }
        }
    }

    @Override
    public void onDeviceListFailed(int errorCode, String msg) {
        WaitingDialog.getInstance().dismiss();
    }

    /**
     * Points the phone-book entry, found by its name resource id, either at the web Intent from
     * buildWechatIntent when the device has the resource or at PhoneBookActivity when it does not.
     * Only the first entry with that name is changed.
     */
    @Override
    public void onThingsJudged(boolean hasResource) {
        WaitingDialog.getInstance().dismiss();
        if (hasResource) {
            for (HomeMenuItem menuItem : menuItems) {
                if (menuItem.getName() == R.string.main_mine_phone_book) {
                    menuItem.setIntent(buildWechatIntent());
                    menuItem.setAClass(null);
                    break;
                }
            }
        } else {
            for (HomeMenuItem menuItem : menuItems) {
                if (menuItem.getName() == R.string.main_mine_phone_book) {
                    menuItem.setIntent(null);
                    menuItem.setAClass(PhoneBookActivity.class);
                    break;
                }
            }
        }
    }

    /**
     * Returns an ACTION_VIEW Intent for a fixed web address, so the system chooses the app that
     * opens it.
     */
    public final Intent buildWechatIntent() {
        final Uri uri = Uri.parse("https://www.partner.example/wechat/169");
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    @Override
    public void onThingsJudgeFailed(int errorCode, String msg) {
        // On failure the phone-book entry falls back to PhoneBookActivity, the same as when the
        // resource is absent.
        WaitingDialog.getInstance().dismiss();
        for (HomeMenuItem menuItem : menuItems) {
            if (menuItem.getName() == R.string.main_mine_phone_book) {
                menuItem.setIntent(null);
                menuItem.setAClass(PhoneBookActivity.class);
                break;
            }
        }
    }

    @Override
    public void onInfoChanged() {

    }

    @Override
    public void onInfoReset() {
        refreshBoundCard();
    }

}
