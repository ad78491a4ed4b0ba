// Stand-in for the Baidu search SDK (not served): the address of a point, computed from the point itself
// ("lat,lng", 6 decimals, as street); no POIs or regions are known.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final String address;
    private final AddressComponent addressDetail = new AddressComponent();

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
        if (location == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
            address = "";
        } else {
            // The address is the point's own coordinates as text, so (39.9, 116.4) gives
            // "39.900000,116.400000", where the Baidu SDK returns an address from its service.
            address = String.format(Locale.US, "%.6f,%.6f", location.latitude, location.longitude);
        }
        addressDetail.street = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        // Always a new empty list here, where the Baidu SDK lists nearby places.
        return new ArrayList<>();
    }

    public List<PoiRegionsInfo> getPoiRegionsInfoList() {
        return new ArrayList<>();
    }

    public String getSematicDescription() {
        return "";
    }

    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String streetNumber = "";
    }

    public static class PoiRegionsInfo {
        public String regionName;
        public String directionDesc;
    }
}
