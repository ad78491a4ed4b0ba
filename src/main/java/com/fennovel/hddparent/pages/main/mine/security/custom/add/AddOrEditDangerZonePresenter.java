/*
 * Builds signed requests that read a device's current location, reverse geocode a coordinate, and
 * create or update a circular geozone, then reports each outcome to the view interface. Each
 * method puts its fields into a map, derives a signature from them with SecurityUtil, and
 * subscribes on the io scheduler while delivering results on the Android main thread. Every chain
 * is composed with the view's bindRequestLifecycle transformer, which ties each response to the
 * view's lifecycle. The presenter keeps no state of its own between calls.
 */
package com.fennovel.hddparent.pages.main.mine.security.custom.add;

import com.baidu.mapapi.model.LatLng;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.LocationBean;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AddOrEditDangerZonePresenter extends BasePresenter<IAddOrEditDangerZoneView>
{
	/**
	 * 请求位置
	 */
	public void requestLocationInfo(String imei, String token)
	{
		Map<String, String> params = new HashMap<>();

		String ver = "1";
		String method = "getLocationInfo";

		params.put("ver", ver);
		params.put("method", method);
		params.put("token", token);
		params.put("imei", imei);

		// The signature covers only these four entries and is passed to getLocation as its own
		// argument rather than being added to the map.
		String sign = SecurityUtil.signParams(params);

		ApiManager.getInstance().getMainReq()
			.getLocation(ver, method, token, imei, sign)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.compose(get().bindRequestLifecycle())
			.subscribe(new AppRemoteSubscriber<LocationBean>()
			{
				@Override
				public void onNext(LocationBean locationBean)
				{
					get().onLocationSuccess(locationBean.getBd().getLat(), locationBean.getBd().getLng(),
						locationBean.getAddr());
				}

				@Override
				public void onFailure( int code, String msg)
				{
					get().onLocationFailed(code,msg);
				}
			});

	}

	/**
	 * 添加安全区域
	 *
	 * @param token    token标识
	 * @param imei     IMEI
	 * @param radius   半径
	 * @param mapScale 地图zoom
	 */
	public void addGeozone(String token, String imei, String geozoneName, LatLng latLng, int radius, int mapScale)
	{
		Map<String, String> params = new HashMap<>();
		params.put("ver", "1");
		params.put("token", token);
		params.put("method", "addGeozoneInfo");
		params.put("imei", imei);
		params.put("geozoneName", geozoneName);
		params.put("mapType", "baidu");
		params.put("scale", String.valueOf(mapScale));
		params.put("lat", String.valueOf(latLng.latitude));
		params.put("lng", String.valueOf(latLng.longitude));
		params.put("radius", String.valueOf(radius));
		params.put("alarmStatus", "all");
		// The signature is computed from the map as it stands, so every field must be put before
		// this line; sign itself is added afterwards and is not part of its own input.
		params.put("sign", SecurityUtil.signParams(params));
		// Add and update both go through submitFormFields; the method entry in params selects the
		// server operation.
		ApiManager.getInstance().getMainReq().submitFormFields(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
			.mainThread()).compose(get().bindRequestLifecycle()).subscribe(new AppRemoteSubscriber<Object>()
		{
			@Override
			public void onFailure( int code, String msg)
			{
				get().onSaveFailed( code, msg);
			}

			@Override
			public void onNext(Object t)
			{
				get().onSaveSuccess();
			}
		});
	}

	/**
	 * find the current address by coordinates (逆地理编码)
	 *
	 * @param latLng 经纬度坐标
	 */
	public void reverseGeocode(LatLng latLng)
	{
		// The coordinate is sent as one "lat,lng" string, for example latitude 22.5 and longitude
		// 114.1 give "22.5,114.1", and the language argument is the language of Locale.CHINA,
		// which is "zh".
		String location = latLng.latitude + "," + latLng.longitude;
		ApiManager.getInstance().getMainReq().reverseGeocode(location, Locale
			.CHINA.getLanguage()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(get()
			.bindRequestLifecycle()).subscribe(new AppRemoteSubscriber<String>()
		{
			@Override
			public void onFailure( int code, String msg)
			{
				get().onReverseGeocodeFailed(msg);
			}

			@Override
			public void onNext(String address)
			{
				get().onReverseGeocodeSuccess(address);
			}
		});
	}

	/**
	 * 更新安全区域
	 *
	 * @param token        token
	 * @param imei         IMEI
	 * @param radius       半径
	 * @param mapScale     地图zoom
	 */
	public void updateGeozone(String token, String imei, String geozoneId, String geozoneName, LatLng
		latLng, int radius, int mapScale)
	{
		Map<String, String> params = new HashMap<>();
		params.put("ver", "1");
		params.put("token", token);
		params.put("method", "updateGeozone");
		params.put("imei", imei);
		// Unlike addGeozone, the update sends geozoneId to pick the stored zone and uses the
		// updateGeozone method name; all other fields are built the same way.
		params.put("geozoneId", geozoneId);
		params.put("geozoneName", geozoneName);
		params.put("mapType", "baidu");
		params.put("scale", String.valueOf(mapScale));
		params.put("lat", String.valueOf(latLng.latitude));
		params.put("lng", String.valueOf(latLng.longitude));
		params.put("radius", String.valueOf(radius));
		params.put("alarmStatus", "all");
		// As in addGeozone, sign must be the last entry put so that the signature covers every
		// other field.
		params.put("sign", SecurityUtil.signParams(params));
		ApiManager.getInstance().getMainReq().submitFormFields(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
			.mainThread()).compose(get().bindRequestLifecycle()).subscribe(new AppRemoteSubscriber<Object>()
		{
			@Override
			public void onFailure( int code, String msg)
			{
				get().onUpdateFailed( code, msg);
			}

			@Override
			public void onNext(Object t)
			{
				get().onUpdateSuccess();
			}
		});
	}
}
