/*
 * Lets the user search for places by keyword and pick one, then returns the chosen PoiInfo to the
 * caller as an OK result. An optional LatLng in the starting intent is reverse geocoded once to
 * set mCity, the city that later POI searches use; until that answer arrives, the default value of
 * mCity applies. While the input is empty, the list shows search history kept by the presenter.
 * Each text change or keyboard search runs a POI search, and a picked item is added to history
 * when the adapter reports that it did not come from history.
 */
package com.fennovel.hddparent.pages.main.mine.security.custom.add.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.SelectLocationRecyclerAdapter;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.view.CleanableEditText;

import java.util.List;

public class SelectLocationActivity extends BaseActivity<SelectLocationPresenter> implements ISelectLocationView,
	TextWatcher
{
	public static final String TAG = "SelectLocationActivity";
	@BindView(R.id.tv_select_location_back)
	public AppCompatTextView tvSelectLocationBack;
	@BindView(R.id.edt_select_location_input)
	public CleanableEditText edtSelectLocationInput;
	@BindView(R.id.rv_select_location_list)
	public RecyclerView rvSelectLocationList;
	@BindView(R.id.tv_select_location_clean)
	public AppCompatTextView tvSelectLocationClean;

	public SelectLocationRecyclerAdapter adapter; //适配器
	public PoiSearch poiSearch; //poi 检索
	/**
	 * Page index passed to searchInCity; only the keyboard search action resets it to 0.
	 */
	public int pageNum = 0;//当前页码
	/**
	 * City used for POI searches; the reverse geocode callback overwrites it when that call
	 * succeeds.
	 */
	public String mCity = "深圳";
	public GeoCoder geoCoder; //地理编码

	/**
	 * POI检索监听器
	 */
	public OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener()
	{
		@Override
		public void onGetPoiResult(PoiResult poiResult)
		{
			Log.d(TAG, "onGetPoiResult: " + poiResult.getAllPoi());
			List<PoiInfo> allPoi = poiResult.getAllPoi();
			// A null result list shows the empty-points view; otherwise any empty view left from
			// an earlier state is removed before the new list is set.
			if (allPoi == null)
			{
				adapter.setEmptyView(R.layout.view_empty_points);
			}
			else
			{
				if (adapter.hasEmptyView())
				{
					adapter.removeEmptyView();
				}
			}
			adapter.setList(allPoi);
			// Flagging the list as non-history keeps the clean button from blanking these search
			// results.
			adapter.setHistoryMode(false);
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult detailResult)
		{

		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult result)
		{

		}

		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult detailSearchResult)
		{

		}
	};

	/**
	 * 地理编码监听器
	 */
	public OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener()
	{
		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult)
		{

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult)
		{
			if (reverseGeoCodeResult != null)
			{
				// On a null result or an error, mCity keeps its earlier value; on success with no
				// city in the address detail, it is reset to the default.
				if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR)
				{
					String city = "深圳";
					if (reverseGeoCodeResult.getAddressDetail() != null && !TextUtils.isEmpty
						(reverseGeoCodeResult.getAddressDetail().city))
					{
						city = reverseGeoCodeResult.getAddressDetail().city;
						// drop the last character (city suffix)
						city = city.substring(0, city.length() - 1);
					}
					mCity = city;
				}
			}
		}
	};

	@Override
	public boolean isBarDarkFont()
	{
		return true;
	}

	@Override
	public int getStatusBarColor()
	{
		return R.color.white;
	}

	@Override
	public TopBarType getTopBarType()
	{
		return TopBarType.None;
	}

	@Override
	public int getRootLayoutResID()
	{
		return R.layout.activity_select_location;
	}

	@Override
	public void initView(Bundle savedInstanceState)
	{
		adapter = new SelectLocationRecyclerAdapter();
		rvSelectLocationList.setAdapter(adapter);
		rvSelectLocationList.setLayoutManager(new LinearLayoutManager(SelectLocationActivity.this));

		//地理编码
		geoCoder = GeoCoder.newInstance();
		// The listener is set before reverseGeoCode is called so that the result reaches
		// geoCoderListener.
		geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);

		//得到当前位置
		LatLng latLng = getIntent().getParcelableExtra("com.zhonghuahe.moonparent.latlng");
		if (latLng != null)
		{
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		}

		//搜索
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		poiSearch.destroy();
		geoCoder.destroy();
	}

	@Override
	public void processLogic(Bundle savedInstanceState)
	{
		showHistory();
	}

	@Override
	public SelectLocationPresenter createPresenter()
	{
		return new SelectLocationPresenter();
	}

	@Override
	public void setListener()
	{
		setOnClick(tvSelectLocationBack, v -> onBackPressed());
		//列表点击事件
		adapter.setOnSelectLocationItemClickListener((position, poiInfo, isHistory) ->
		{
			if (!isHistory)
			{
				mPresenter.addHistory(poiInfo);
			}
			Intent intent = new Intent();
			intent.putExtra("com.zhonghuahe.moonparent.poiInfo", poiInfo);
			setResult(Activity.RESULT_OK, intent);
			finish();
		});

		//edt添加监听器
		edtSelectLocationInput.addTextChangedListener(this);
		//监听软键盘
		edtSelectLocationInput.setOnEditorActionListener((v, actionId, event) ->
		{
			// The event is consumed only for a non-empty search query; otherwise false leaves the
			// default editor handling in place.
			if (actionId == EditorInfo.IME_ACTION_SEARCH)
			{
				pageNum = 0;
				String s = v.getText().toString();
				if (!TextUtils.isEmpty(s))
				{
					request(s);
					return true;
				}
			}
			return false;
		});

		setOnClick(tvSelectLocationClean, v ->
		{
			// Clearing always empties stored history, but the visible list is cleared only if it
			// is showing history, so any current search results stay on screen.
			if (!mPresenter.getHistory().isEmpty())
			{
				mPresenter.clearHistory();
				if (adapter.isHistoryMode())
				{
					adapter.setList(null);
					adapter.setEmptyView(R.layout.view_empty_history_points);
				}
				ToastUtil.showShort("搜索记录已经清空");
			}
			else
			{
				ToastUtil.showShort("没有搜索记录");
			}

		});


	}

	//=== Helps start=====

	/**
	 * 显示历史列表
	 */
	public final void showHistory()
	{
		List<PoiInfo> history = mPresenter.getHistory();
		// Empty history shows the empty-history view, otherwise any leftover empty view is
		// removed; the list is then flagged as history so the clean button may blank it.
		if (history.isEmpty())
		{
			adapter.setEmptyView(R.layout.view_empty_history_points);
		}
		else
		{
			if (adapter.hasEmptyView())
			{
				adapter.removeEmptyView();
			}
		}
		adapter.setList(history);
		adapter.setHistoryMode(true);
	}

	/**
	 * 执行poi检索查询
	 *
	 * @param input 输入的关键字
	 */
	public final void request(String input)
	{
		//执行poi检索查询
		poiSearch.searchInCity(new PoiCitySearchOption().city
			(mCity).keyword(input).cityLimit(false).scope(2).pageNum
			(pageNum).pageCapacity
				(15));
	}

	//=== Helps end=====

	//=== Textwatcher Begin=====

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Every keystroke updates the clean icon, and clearing the text to empty switches the list
		// back to history.
		boolean hasInput = s.length() > 0;
		edtSelectLocationInput.setCleanDrawable(hasInput);
		if (hasInput)
		{
			// Each non-empty change searches for the whole current text in mCity, with up to 15
			// results per page and results outside the city allowed by cityLimit(false), and the
			// results replace whatever list is shown.
			request(s.toString());
		}
		else
		{
			showHistory();
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	//=== Textwatcher end=====


}
