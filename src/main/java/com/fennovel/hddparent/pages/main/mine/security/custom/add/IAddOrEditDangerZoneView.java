/*
 * Callbacks that the geozone editing presenter invokes on the main thread after its location,
 * reverse geocoding, add and update requests finish, plus the lifecycle transformer it composes
 * into each request.
 */
package com.fennovel.hddparent.pages.main.mine.security.custom.add;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface IAddOrEditDangerZoneView extends BaseView
{
	<T> LifecycleTransformer<T> bindRequestLifecycle();

	/**
	 * 请求当前位置详细信息 地理坐标
	 *
	 * @param lat 纬度
	 * @param lng 经度
	 * @param address 区县以及详细地址
	 */
	void onLocationSuccess(double lat, double lng, String address);

	/**
	 * 请求当前位置详细信息 失败
	 */
	void onLocationFailed(int code,String msg);


	void onSaveSuccess();

	void onSaveFailed(int code, String msg);

	void onUpdateFailed(int code, String msg);

	void onReverseGeocodeFailed(String msg);

	void onUpdateSuccess();

	void onReverseGeocodeSuccess(String address);
}
