/*
 * Keeps the list of picked places in Hawk storage as one JSON string under the "history" key,
 * converted with Gson. getHistory returns a new empty list when nothing is stored. addHistory
 * reads the list, appends the item even if it is already present, and writes the list back.
 */
package com.fennovel.hddparent.pages.main.mine.security.custom.add.select;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.common.base.BasePresenter;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationPresenter extends BasePresenter<ISelectLocationView>
{
	/**
	 * 获取历史记录
	 *
	 * @return 列表
	 */
	public List<PoiInfo> getHistory()
	{
		List<PoiInfo> infoList = new ArrayList<>();
		String h = Hawk.get("history");
		if (h == null)
		{
			return infoList;
		}
		Gson gson = new Gson();
		infoList = gson.fromJson(h, new TypeToken<List<PoiInfo>>()
		{
		}.getType());
		return infoList;
	}

	/**
	 * 清除历史纪录
	 */
	public void clearHistory()
	{
		Hawk.delete("history");
	}

	/**
	 * 保存历史纪录
	 *
	 * @param infoList 历史实体类列表
	 */
	public final void saveHistory(List<PoiInfo> infoList)
	{
		// A null or empty list is not written, so removing history has to go through clearHistory.
		if (infoList != null && infoList.size() > 0)
		{
			Gson gson = new Gson();
			Hawk.put("history", gson.toJson(infoList));
		}
	}

	/**
	 * 添加历史纪录
	 *
	 * @param poiInfo poiInfo实体对象
	 */
	public void addHistory(PoiInfo poiInfo)
	{
		//获取历史纪录
		List<PoiInfo> history = getHistory();
		//历史纪录添加当前对象
		history.add(poiInfo);
		//保存当前历史纪录
		saveHistory(history);
	}
}
