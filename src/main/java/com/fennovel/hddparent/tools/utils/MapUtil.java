/*
 * Starts turn-by-turn navigation in an installed third-party map app and checks the device's
 * location switches. Each navigate method first asks PackageManager whether that app's package is
 * installed, and if not, it shows a short toast and returns. Otherwise it builds a URI in that
 * app's own scheme with the destination, and for one app also the start point, and starts an
 * activity for it. getMapApps builds a list of three entries, each a label, a drawable and an int.
 */
package com.fennovel.hddparent.tools.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.MapAppBean;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapUtil {

    /**
     * 检测指定应用包名是否未安装
     *
     * @param context     上下文
     * @param packageName 应用程序包名
     * @return true 表示未安装
     */
    public static boolean isAppNotInstalled(Context context, String packageName) {
        // Callers show the not-installed toast when it returns true.
        PackageInfo packageInfo = null;
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // leaves packageInfo null; flags 0 asks for no extra details.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo == null;
    }

    /**
     * @return 可选的地图集合
     */
    public static List<MapAppBean> getMapApps() {
        // The double-brace form creates an anonymous ArrayList subclass whose initializer adds the
        // three entries, and a new list is built on each call.
        return new ArrayList<MapAppBean>() {
            {
                add(new MapAppBean("百度地图", R.drawable.icon_baidu_map, 2));
                add(new MapAppBean("高德地图", R.drawable.icon_gaode_map, 3));
                add(new MapAppBean("腾讯地图", R.drawable.icon_tencent_map, 4));
            }
        };
    }

    /**
     * @param context 上下文
     * @param lat     目的地维度
     * @param lon     目的地经度
     */
    public static void navigateBaidu(Context context, double lat, double lon) {
        if (isAppNotInstalled(context, "com.baidu.BaiduMap")) {
            Toast.makeText(context, "未安装百度地图，无法进行导航!", Toast.LENGTH_SHORT).show();
            return;
        }
        // An intent: URI that Intent.parseUri turns into an Intent for the scheme and package
        // named after #Intent; mode=driving asks for a driving route.
        StringBuilder builder = new StringBuilder();
        // The origin is only named 我的位置, so Baidu starts the route at the phone's own position.
        builder.append("intent://map/direction?origin=")
                .append("我的位置")
                .append("&destination=latlng:")
                .append(lon)
                .append(",")
                .append(lat)
                .append("|name:")
                .append("导航")
                .append("&mode=driving")
                .append("&referer=Autohome|GasStation")
                .append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        Intent intent = null;
        try {
            intent = Intent.parseUri(builder.toString(), 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * @param context 上下文
     * @param lat     目的地维度
     * @param lon     目的地经度
     */
    public static void navigateGoogle(Context context, double lat, double lon) {
        if (isAppNotInstalled(context, "com.google.android.apps.maps")) {
            Toast.makeText(context, "未安装谷歌地图，无法进行导航!", Toast.LENGTH_SHORT).show();
            return;
        }
        String uriString = "daddr=" + lat + "," + lon;
        Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?" + uriString);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Naming the class pins the intent to that app's maps activity, so the URL is not handed
        // to a browser.
        mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        context.startActivity(mapIntent);
    }


    /**
     * 判断定位开关是否开启
     *
     * @return true 表示开启
     */
    public static boolean isLocationEnabled(Context context) {
        // A missing location service is treated as location being off.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either the GPS provider or the network provider is enough.
        return isGpsProvider || isNetworkProvider;
    }

    /**
     * 调高德地图进行导航
     *
     * @param context           上下文
     * @param sourceApplication 来源
     * @param poiName           终点名称
     * @param lat               目的地维度
     * @param lon               目的地经度
     * @param dev               坐标类型
     * @param style             导航方式
     */
    public static void navigateGaode(Context context, String sourceApplication, String poiName,
                                     String lat, String lon, String dev, String style) {
        if (isAppNotInstalled(context, "com.autonavi.minimap")) {
            Toast.makeText(context, "未安装高德地图，无法进行导航!", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder builder = new StringBuilder();
        // lat, lon, dev and style are inserted exactly as given, and poiname is added only when it
        // is non-empty.
        builder.append("androidamap://navi?sourceApplication=")
                .append(sourceApplication);
        if (!TextUtils.isEmpty(poiName)) {
            builder.append("&poiname=").append(poiName);
        }
        builder.append("&lat=")
                .append(lat)
                .append("&lon=")
                .append(lon)
                .append("&dev=")
                .append(dev)
                .append("&style=")
                .append(style);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()));
        // setPackage restricts resolution to that one app.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * 跳转腾讯地图进行导航
     *
     * @param context 上下文
     * @param fromLat 开始维度
     * @param fromLon 开始经度
     * @param toLat   结束维度
     * @param toLon   结束经度
     */
    public static void navigateTencent(Context context, double fromLat, double fromLon, double toLat, double toLon) {
        if (isAppNotInstalled(context, "com.tencent.map")) {
            Toast.makeText(context, "未安装腾讯地图，无法进行导航!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = null;
        try {
            // parseUri on a plain URI gives an ACTION_VIEW intent carrying it as data. Example:
            // fromLat 30.5 and fromLon 114.3 become fromcoord=30.5,114.3; the from and to labels
            // are fixed text.
            intent = Intent.parseUri("qqmap://map/routeplan?type=drive&from=这里&fromcoord="
                    + fromLat + "," + fromLon + "&to=那里&tocoord=" + toLat + "," + toLon, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        context.startActivity(intent);
    }

}
