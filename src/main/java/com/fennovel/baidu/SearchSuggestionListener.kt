/*
 * Converts Baidu search suggestions into SearchLocationResult items for the caller's listener.
 * Suggestions without coordinates are skipped. The listener is not called at all when the result
 * or its list is null.
 */
package com.fennovel.baidu

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.fennovel.baidu.byo.MyLatLng
import com.fennovel.baidu.byo.SearchLocationResult
import com.fennovel.baidu.listener.JimiOnGetSuggestionResultListener

class SearchSuggestionListener(val listener: JimiOnGetSuggestionResultListener) :
    OnGetSuggestionResultListener {
    override fun onGetSuggestionResult(result: SuggestionResult?) {
        // In this case the caller is not notified, unlike an empty list, which still triggers a
        // call with no items.
        if (result == null || result.allSuggestions == null) return
        val allSuggestions = result.allSuggestions
        val searchLocationResults = ArrayList<SearchLocationResult>()
        if (allSuggestions != null && allSuggestions.size > 0) {
            for (suggestionInfo in allSuggestions) {
                // Suggestions without a point cannot be placed on the map, so they are dropped; if
                // all lack one, the listener gets an empty list.
                if (suggestionInfo.pt == null) {
                    continue
                }
                val searchLocationResult = SearchLocationResult()
                searchLocationResult.name = suggestionInfo.key
                // City and district are joined with no separator.
                searchLocationResult.address = suggestionInfo.city + suggestionInfo.district
                searchLocationResult.latLng =
                    MyLatLng(suggestionInfo.pt.latitude, suggestionInfo.pt.longitude)
                searchLocationResults.add(searchLocationResult)
            }
        }
        listener.onGetSuggestionResult(searchLocationResults)
    }
}
