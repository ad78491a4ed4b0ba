// Stand-in for the Baidu location SDK (not served): takes fixes from Android's LocationManager (GPS and/or
// network provider by mode), converts WGS-84 to the option's coordinate type and hands them to the listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener systemListener = this::deliver;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        List<String> providers = new ArrayList<>();
        if (option.openGps && option.mode != LocationClientOption.LocationMode.Battery_Saving) providers.add(LocationManager.GPS_PROVIDER);
        if (option.mode != LocationClientOption.LocationMode.Device_Sensors) providers.add(LocationManager.NETWORK_PROVIDER);
        Location last = null;
        for (String provider : providers) {
            try {
                manager().requestLocationUpdates(provider, option.minTime, option.minDistance, systemListener, Looper.getMainLooper());
                Location l = manager().getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            } catch (SecurityException | IllegalArgumentException e) {
                // 无定位权限或无此定位源：这一路没有定位结果
            }
        }
        if (last != null) {
            Location fix = last;
            main.post(() -> deliver(fix));
        }
    }

    public void stop() {
        started = false;
        manager().removeUpdates(systemListener);
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void deliver(Location fix) {
        if (!started) return;
        LatLng p = new LatLng(fix.getLatitude(), fix.getLongitude());
        if ("gcj02".equalsIgnoreCase(option.coorType)) {
            p = CoordinateConverter.wgs84ToGcj02(p);
        } else if ("bd09ll".equalsIgnoreCase(option.coorType)) {
            p = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(p).convert();
        }
        BDLocation location = new BDLocation();
        location.latitude = p.latitude;
        location.longitude = p.longitude;
        location.radius = fix.getAccuracy();
        // The address is only the converted coordinates written as "lat,lon" with six decimals,
        // unlike the Baidu SDK, which returns a street address.
        if (option.isNeedAddress) location.addrStr = String.format(Locale.US, "%.6f,%.6f", p.latitude, p.longitude);
        for (BDAbstractLocationListener l : listeners) l.onReceiveLocation(location);
    }
}
