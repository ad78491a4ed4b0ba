/*
 * Robolectric tests of the map wrappers. The first test builds a MapView and wires it into Map. It
 * then checks that a marker added through the wrapper is the very overlay the map holds, at the
 * given point, and that removing it empties the overlays. The second test runs a reverse geocode
 * on the Baidu coder held by MyGeoCoder. It checks that the result reaches the listener as a
 * MyLatLng carrying both the address and the point.
 */
package com.fennovel.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.fennovel.baidu.byo.MyGeoCoder;
import com.fennovel.baidu.byo.MyLatLng;
import com.fennovel.baidu.byo.MyMarker;
import com.fennovel.baidu.listener.JimiGetGeoCodeResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 地图层：Map 加的 Marker 留在地图的覆盖物里；MyGeoCoder 的反地址解析按坐标算出地址
 */
@RunWith(RobolectricTestRunner.class)
public class MapLayerTest {

    @Test
    public void markerAddedThroughMapStandsInTheOverlaysAtItsPoint() {
        Context context = RuntimeEnvironment.getApplication();
        MapView mapView = new MapView(context);
        Map<MapView> map = new Map<>();
        map.initMap(context, mapView);

        MyMarker marker = map.addMarkerWithResId(new MyLatLng(22.5431, 114.0579), android.R.drawable.ic_menu_mylocation);

        assertNotNull(marker);
        List<Marker> markers = mapView.getMap().getOverlays(Marker.class);
        assertEquals(1, markers.size());
        // assertSame checks identity: the wrapper holds the Baidu Marker object the map lists, not
        // an equal one.
        assertSame(marker.baiduMarker, markers.get(0));
        assertEquals(new LatLng(22.5431, 114.0579), markers.get(0).getPosition());

        marker.remove();
        assertTrue(mapView.getMap().getOverlays().isEmpty());
    }

    @Test
    public void reverseGeocodeThroughMyGeoCoderGivesTheAddressOfThePoint() {
        MyGeoCoder geoCoder = new MyGeoCoder();
        // A one-element array lets the anonymous listener store the result while the local stays
        // effectively final.
        MyLatLng[] answer = new MyLatLng[1];
        geoCoder.setGeoCodeListener(new JimiGetGeoCodeResultListener() {
            @Override
            public void onGeoCodeResult(MyLatLng latLng) {
            }

            @Override
            public void onReverseGeoCodeResult(MyLatLng latLng) {
                answer[0] = latLng;
            }
        });

        geoCoder.getGeoCoder().reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(22.5431, 114.0579)));
        // Runs pending main-looper tasks so a result posted there reaches the listener before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(answer[0]);
        // The expected address is the query point's latitude and longitude printed to six
        // decimals.
        assertEquals("22.543100,114.057900", answer[0].getAddress());
        assertEquals(new LatLng(22.5431, 114.0579), answer[0].baiduLatLng);
    }
}
