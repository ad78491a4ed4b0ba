// Stand-in for the Baidu search SDK (not served): holds no place data; a keyword "lat,lng" finds
// that point (one result on page 0), any other keyword finds nothing. Results are posted to the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        PoiResult result = new PoiResult();
        // A keyword of "39.9, 116.4" on page 0 gives one place whose name and address are the
        // trimmed keyword. Page 1 or any other keyword gives RESULT_NOT_FOUND with a null list,
        // where the Baidu SDK searches its service.
        LatLng point = option.pageNum == 0 ? parse(option.keyword) : null;
        if (point == null) {
            result.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            PoiInfo info = new PoiInfo();
            info.name = option.keyword.trim();
            info.address = info.name;
            info.city = option.city;
            info.location = point;
            result.allPoi = new ArrayList<>();
            result.allPoi.add(info);
        }
        main.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }

    private static LatLng parse(String keyword) {
        String[] parts = keyword.split(",");
        if (parts.length != 2) return null;
        try {
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void destroy() {
        listener = null;
    }
}
