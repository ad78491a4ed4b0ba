/*
 * Declares the view callbacks for a location screen: a student name, location data, device
 * details, a map point, a phone list, and errors, status codes and tagged prompts. Every method
 * returns void except provideLifecycle, which hands back a LifecycleTransformer.
 */
package com.fennovel.hddparent.pages.main.location;

import com.baidu.mapapi.model.LatLng;
import com.fennovel.common.base.BaseView;
import com.fennovel.hddparent.pages.entity.LocationBean;
import com.fennovel.hddparent.pages.entity.PhoneListBean;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.List;

public interface ILocationView extends BaseView {
    void showError(String msg);

    void showStudentName(String name);

    <T> LifecycleTransformer<T> provideLifecycle();

    void setLoading(boolean pullToRefresh);

    /**
     * Takes the same pullToRefresh flag as setLoading and showLocation, alongside a numeric state
     * and a message.
     */
    void showStatusDialog(int state, String message, boolean pullToRefresh);

    void showLocation(LocationBean locationBean, boolean pullToRefresh);

    /**
     * The location type is an int code, with the address split into a short and a detailed part.
     */
    void showDeviceInfo(int locationType, String address, String addressDetail);

    void showMapPoint(LatLng latLng);

    void showEmpty();

    void showPhoneList(List<PhoneListBean> phoneListBeans);

    void showRequestError(int errorCode, String info);

    /**
     * 状态码
     * @param statusCode 状态码
     */
    void showStatusCode(int statusCode);

    void refreshLocation();

    void showMessage(String message);

    /**
     * showWarning, showInfo and showTip share one signature: an int tag plus the text content.
     */
    void showWarning(int tag, String content);

    void showInfo(int tag, String content);

    void showTip(int tag, String content);
}
