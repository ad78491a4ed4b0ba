/*
 * Shows a device's location track for one of several recent days on a Baidu map and plays it back
 * step by step. Selecting a tab picks a date, and requestFootsteps asks FootprintPresenter for
 * that whole day; the presenter answers through showFootsteps or showError, and both dismiss the
 * loading dialog. showFootsteps keeps the first and last points as start and end, stores the
 * points between them in list, and hands them to MarkerToMapHelper and the console view. The
 * console then reports playback steps through onPlayPositionChanged and onPlayCompleted, which
 * move the helper and refresh the detail panel. processLogic starts a request only through the tab
 * listener added in setListener, so that listener must already be registered when processLogic
 * runs.
 */
package com.fennovel.hddparent.pages.main.location.footprint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.fennovel.baidu.Map;
import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.dialog.LoadingDialog;
import com.fennovel.hddparent.pages.entity.FootstepsBean;
import com.fennovel.hddparent.tools.HandlerThreadManager;
import com.fennovel.hddparent.tools.Information;
import com.fennovel.hddparent.tools.helper.MarkerToMapHelper;
import com.fennovel.hddparent.tools.utils.DateUtil;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.view.FootprintConsoleView;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class FootprintActivity extends BaseActivity<FootprintPresenter> implements IFootprintView, FootprintConsoleView.IOnPlayClickListener {

    /**
     * Wrapper around the bound MapView; initView replaces this instance, and the one made there is
     * used by every later call.
     */
    Map<MapView> mMapView = new Map<>();
    /**
     * Points between start and end that are played back; console step k shows the point at index k
     * - 1, and step 0 shows start.
     */
    List<FootstepsBean> list;
    FootstepsBean start;
    FootstepsBean end;
    MarkerToMapHelper helper;
    @BindView(R.id.tl_footprint_layout)
    TabLayout tlFootprintLayout;
    @BindView(R.id.mv_footprint_map)
    MapView mvFootprintMap;
    @BindView(R.id.cv_location_zoom)
    CardView cvLocationZoom;
    @BindView(R.id.btn_footprint_zoom_in)
    AppCompatImageButton btnFootprintZoomIn;
    @BindView(R.id.btn_footprint_zoom_out)
    AppCompatImageButton btnFootprintZoomOut;
    @BindView(R.id.fcv_footprint_console)
    FootprintConsoleView fcvFootprintConsole;

    private String coordSystem = "gps";

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.main_main_rbtn_footsteps_text));
        titleBar.setBackgroundResource(R.color.white);
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_footprint;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMapView = new Map<>();
        mMapView.initMap(this, mvFootprintMap);
        mMapView.hideZoomControls();
        // Tilt (overlooking) gestures are turned off, so the map can only be panned and zoomed.
        mvFootprintMap.getMap().getUiSettings().setOverlookingGesturesEnabled(false);
        // The helper is built on the same Map wrapper, so its markers and routes land on this map.
        helper = new MarkerToMapHelper(mMapView);
    }

    /**
     * With no position, only the zoom changes, to one level above the minimum, and the centre
     * stays put; otherwise the map centres on the point two levels below the maximum. If the
     * levels ran 4 to 21, that would give zoom 5 or zoom 19.
     */
    private void location(LatLng latLng) {
        if (latLng == null) {
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(mMapView.getMinZoomLevel() + 1);
            mvFootprintMap.getMap().animateMapStatus(msu);
        } else {
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, mMapView.getMaxZoomLevel() - 2);
            mvFootprintMap.getMap().animateMapStatus(msu);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // The stored position may be null, which takes the zoom-only branch of location.
        location(Information.getInfo().getLatLng());
        // Selecting the last tab loads that tab's day; with no tabs the index is -1, getTabAt
        // returns null, and nothing is requested.
        TabLayout.Tab tab = tlFootprintLayout.getTabAt(tlFootprintLayout.getTabCount() - 1);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public void setListener() {
        tlFootprintLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    String date;
                    // Position 0 is two days back and 1 is one day back; 2 and any other position
                    // fall through to today.
                    switch (tab.getPosition()) {
                        case 0:
                            date = DateUtil.formatDateAfterDays("yyyy-MM-dd", -2);
                            break;
                        case 1:
                            date = DateUtil.formatDateAfterDays("yyyy-MM-dd", -1);
                            break;
                        case 2:
                        default:
                            date = DateUtil.formatNow("yyyy-MM-dd");
                    }
                    requestFootsteps(date);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        fcvFootprintConsole.setOnPlayClickListener(this);
        btnFootprintZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMapView.getZoom() == mMapView.getMaxZoomLevel()) {
                    ToastUtil.showShort(getResources().getString(R.string.fragment_location_map_large_level));
                } else {
                    mMapView.zoomIn();
                }
            }
        });

        btnFootprintZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMapView.getZoom() == mMapView.getMinZoomLevel()) {
                    ToastUtil.showShort(getResources().getString(R.string.fragment_location_map_small_level));
                } else {
                    mMapView.zoomOut();
                }
            }
        });
        // The console view is registered to hear from the helper when it adds markers.
        helper.setOnAddMarkerListener(fcvFootprintConsole);
    }

    /**
     * Reads the token and IMEI stored in Hawk and asks for the whole day, from date + " 00:00:00"
     * to date + " 23:59:59".
     */
    private void requestFootsteps(String date) {
        String token = Hawk.get("token");
        String imei = Hawk.get("imei");
        LoadingDialog.getInstance().showWaitingDialog(this, getResources().getString(R.string.fragment_footsteps_loading_footsteps_list));
        mPresenter.queryPlaybackRecord(token, imei, date + " 00:00:00", date + " 23:59:59");
    }

    @Override
    public FootprintPresenter createPresenter() {
        return new FootprintPresenter();
    }

    /**
     * Code 400 is shown as "no data for the selected date", and the console is hidden; any other
     * code shows the server's message.
     */
    @Override
    public void showError(int code, String errorMsg) {
        LoadingDialog.getInstance().dismiss();
        if (code == 400) {
            if (fcvFootprintConsole.getVisibility() == View.VISIBLE) {
                fcvFootprintConsole.setVisibility(View.GONE);
            }
            errorMsg = getResources().getString(R.string.fragment_footsteps_select_date_no_data);
        }
        ToastUtil.showShort(errorMsg);
    }

    /**
     * With five points, start is index 0 and end is index 4, list keeps the three in between, and
     * the progress max is 3. With one point, start and end are the same bean, list is empty and
     * the max is 0. The list passed in is changed in place.
     */
    @Override
    public void showFootsteps(List<FootstepsBean> list) {
        if (list != null && list.size() > 0) {
            if (fcvFootprintConsole.getVisibility() == View.GONE) {
                fcvFootprintConsole.setVisibility(View.VISIBLE);
            }
            int count = list.size();
            start = list.get(0);
            end = list.get(count - 1);
            // start and end are drawn separately; only the points between them are played back
            if (count == 1) {
                this.list = new ArrayList<>();
            } else {
                // The last element is removed first, while count - 1 is still a valid index;
                // removing index 0 first would shift it out of range.
                list.remove(count - 1);
                list.remove(0);
                this.list = list;
            }
            // The map and the helper's markers and route lines are cleared before the new footsteps
            // and route are drawn, so nothing from the previous day remains.
            helper.clearMap();
            helper.setFootsteps(this.list);
            helper.drawRoute(start, end);
            // The console's old playback state is cleared before the new progress range is set,
            // and the detail panel starts at start.
            fcvFootprintConsole.clear();
            fcvFootprintConsole.setProgressMax(this.list.size());
            showStepDetail(start);
        } else {
            if (fcvFootprintConsole.getVisibility() == View.VISIBLE) {
                fcvFootprintConsole.setVisibility(View.GONE);
            }
            ToastUtil.showShort(getResources().getString(R.string.fragment_footsteps_date_no_data));
        }
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * A null bean clears the panel; otherwise null or empty time, type and address fields become
     * "" or type 0.
     */
    private void showStepDetail(FootstepsBean bean) {
        if (bean == null) {
            fcvFootprintConsole.clearData();
        } else {
            String dateTime = TextUtils.isEmpty(bean.getGpsTime()) ? "" : bean.getGpsTime();
            String type = bean.getPosType() != null ? bean.getPosType() : "";
            // A posType that is not an integer string shows no type (0).
            int locType = type.matches("\\d+") ? Integer.parseInt(type) : 0;
            // position types 2 and 3 are swapped for the console view
            locType = locType == 2 ? 3 : locType == 3 ? 2 : locType;
            String address = !TextUtils.isEmpty(bean.getAddr()) ? bean.getAddr() : "";
            fcvFootprintConsole.setDateAndTime(dateTime);
            fcvFootprintConsole.setLocationType(locType);
            fcvFootprintConsole.setAddress(address);
        }

    }

    /**
     * The helper's index always moves to step. A completed step hands the helper to
     * HandlerThreadManager.sendMarker; any other step redraws up to step directly. For example,
     * step 3 shows list.get(2), the third point between start and end.
     */
    @Override
    public void onPlayPositionChanged(int step, boolean isCompleted) {
        helper.setIndex(step);
        if (isCompleted) {
            HandlerThreadManager.getInstance().sendMarker(helper);
        } else {
            helper.updateToIndex(step);
        }
        if (list != null) {
            if (step == 0) {
                showStepDetail(start);
            } else {
                showStepDetail(list.get(step - 1));
            }
        }
    }

    /**
     * After playback, the map and the helper's overlays are wiped and only the start-to-end route
     * is drawn again.
     */
    @Override
    public void onPlayCompleted() {
        mMapView.clear();
        helper.clearMap();
        helper.drawRoute(start, end);
    }

    /**
     * The presenter composes its request with this transformer, so RxLifecycle ends the
     * subscription when the activity's lifecycle ends.
     */
    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }
}
