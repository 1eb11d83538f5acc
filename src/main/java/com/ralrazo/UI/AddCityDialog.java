/*
 * Runs a city picker whose list always starts with an auto-location entry. After it come either
 * the hot cities, fetched once in onCreate, or the results of a prefix search fired on every text
 * change. showCities fills the CityStruct list and the adapter labels together, so a tapped row
 * maps straight to its city. Both request callbacks check lastPrefix to decide whether a reply
 * still matches the input, and choosing a row passes the city to the callback and closes the
 * dialog.
 */
package com.ralrazo.UI;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dalneno.libweather.R;
import com.ralrazo.CommData.CityStruct;
import com.ralrazo.Control.CityCallback;
import com.ralrazo.UIBase.BaseDialog;
import com.ralrazo.request.HotCityRequest.HotCityRequest;
import com.ralrazo.request.HotCityRequest.HotCityRequestParams;
import com.ralrazo.request.HotCityRequest.HotCityResult;
import com.ralrazo.request.SearchCityListRequest.SearchCityListRequest;
import com.ralrazo.request.SearchCityListRequest.SearchCityListRequestParams;
import com.ralrazo.request.SearchCityListRequest.SearchCityListResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加城市：输入为空时列出热门城市，输入后按前缀搜索城市；第一项“自动定位”添加定位城市。
 * 选中后通过 CityCallback 返回城市并关闭。内容布局由调用方 setContentView(add_city_view)
 */
public class AddCityDialog extends BaseDialog {
	/**
	 * Code given to the auto-location entry at the top of every list, letting the callback tell it
	 * apart from cities returned by the server.
	 */
	private static final String AUTO_LOCATION_CODE = "000000000";

	private final Display display;
	private CityCallback cityCallback;
	private EditText searchEdit;
	private ArrayAdapter<String> listAdapter;
	/**
	 * Holds exactly the cities behind the adapter's rows, in the same order, so a row position
	 * indexes it directly.
	 */
	private final List<CityStruct> shownCities = new ArrayList<>();
	private List<CityStruct> hotCities = new ArrayList<>();
	/** 最近一次输入，用于丢弃过时的搜索结果 */
	private String lastPrefix = "";

	public AddCityDialog(Context context, int theme, Display display) {
		super(context, theme);
		this.display = display;
	}

	public void setCityCallback(CityCallback cityCallback) {
		this.cityCallback = cityCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Stretches the dialog window to the full display width.
		params.width = display.getWidth();
		getWindow().setAttributes(params);

		searchEdit = (EditText) findViewById(R.id.et_city_search);
		ListView listView = (ListView) findViewById(R.id.lv_city_result);
		listAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onCityChosen(shownCities.get(position));
			}
		});
		findViewById(R.id.btn_city_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed so input made only of spaces goes back to the hot list.
				search(s.toString().trim());
			}
		});
		loadHotCities();
	}

	/**
	 * 清空输入，回到热门城市
	 */
	public void resetInput() {
		// The null checks let this run before onCreate has built the views, in which case only
		// lastPrefix is reset.
		if (searchEdit != null) {
			searchEdit.setText("");
		}
		lastPrefix = "";
		if (listAdapter != null) {
			showCities(hotCities);
		}
	}

	private void onCityChosen(CityStruct city) {
		if (cityCallback != null) {
			cityCallback.onCityFound(city);
		}
		dismiss();
	}

	private void showCities(List<CityStruct> cities) {
		shownCities.clear();
		CityStruct auto = new CityStruct();
		auto.setCode(AUTO_LOCATION_CODE);
		auto.setName("自动定位");
		shownCities.add(auto);
		shownCities.addAll(cities);
		listAdapter.clear();
		for (CityStruct city : shownCities) {
			// A city with a province is labeled as name, space, province; hot cities and the auto
			// entry have none and show just the name.
			listAdapter.add(TextUtils.isEmpty(city.getProvName()) ? city.getName() : city.getName() + " " + city.getProvName());
		}
		listAdapter.notifyDataSetChanged();
	}

	private void loadHotCities() {
		new HotCityRequest().requestBackground(new HotCityRequestParams(), new HotCityRequest.HotCityOnResponseListener() {
			@Override
			public void onRequestSuccess(HotCityResult result) {
				List<CityStruct> cities = new ArrayList<>();
				if (result.response != null && result.response.result != null && result.response.result.items != null) {
					for (HotCityResult.Response.Result.Items group : result.response.result.items) {
						if (group.cities == null) {
							continue;
						}
						for (HotCityResult.Response.Result.Items.Cities c : group.cities) {
							CityStruct city = new CityStruct();
							city.setCode(c.situs);
							city.setName(c.name);
							cities.add(city);
						}
					}
				}
				// The hot list is replaced as a whole, and a failed load leaves the previous one,
				// which stays empty until a load succeeds. It is shown only while the input is
				// empty, so it never overwrites search results.
				hotCities = cities;
				if (TextUtils.isEmpty(lastPrefix)) {
					showCities(hotCities);
				}
			}

			@Override
			public void onRequestFail(HotCityResult result) {
			}
		});
	}

	private void search(final String prefix) {
		// Set before the request starts so a reply to older input can be spotted. Typing "be" then
		// "bei" sends two requests, and if the "be" reply arrives last, its prefix no longer
		// equals lastPrefix and it is dropped.
		lastPrefix = prefix;
		if (TextUtils.isEmpty(prefix)) {
			showCities(hotCities);
			return;
		}
		String encoded;
		try {
			// appendParams 不做编码，中文前缀先编码
			encoded = URLEncoder.encode(prefix, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 encoding throws, the raw prefix is sent as it is.
			encoded = prefix;
		}
		new SearchCityListRequest().requestBackground(new SearchCityListRequestParams().setPrefix(encoded),
				new SearchCityListRequest.SearchCityListOnResponseListener() {
					@Override
					public void onRequestSuccess(SearchCityListResult result) {
						if (!prefix.equals(lastPrefix)) {
							return;
						}
						List<CityStruct> cities = new ArrayList<>();
						if (result.response != null && result.response.result != null && result.response.result.items != null) {
							for (SearchCityListResult.Response.Result.Items item : result.response.result.items) {
								CityStruct city = new CityStruct();
								city.setCode(item.situs);
								city.setName(item.name);
								city.setProvName(item.descript);
								cities.add(city);
							}
						}
						// An empty or incomplete reply still shows the auto-location entry on its
						// own.
						showCities(cities);
					}

					@Override
					public void onRequestFail(SearchCityListResult result) {
					}
				});
	}
}
