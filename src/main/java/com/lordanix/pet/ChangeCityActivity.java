/*
 * Builds one flat city list for the picker from three sources in a fixed order: the recent
 * selection history, the hot cities of each province, and then all cities sorted by sort letter.
 * The lists rows and heads are parallel, so each row carries the title of its group. The adapter
 * shows a title only on the first row of each run of equal titles, and the side bar jumps to the
 * first row whose title equals the touched letter. A tap stores the city in the history and
 * returns its codes to the caller. initData runs before the adapter is attached, because the
 * adapter reads both lists directly.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.model.CityModel;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择城市：最近访问、热门城市，再按首字母列出所有城市（City.db）。
 * 选中后记入访问历史，返回 RESULT_OK 和 citycode（区号）、cityname、regioncode、parentcode。
 */
public class ChangeCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private CityDbAdapter dbAdapter;
	/** 列表的每一行和它所在分组的标题 */
	private List<CityModel> rows = new ArrayList<CityModel>();
	/**
	 * heads.get(i) is the group title of rows.get(i). Both lists are appended together in addRows
	 * and initData, so their sizes always match.
	 */
	private List<String> heads = new ArrayList<String>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_city);
		setHeadTitle("选择城市");
		setBackBtnListener();
		dbAdapter = new CityDbAdapter(this);
		initData();

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new CityAdapter());
		listView.setOnItemClickListener(this);
		SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView((TextView) findViewById(R.id.dialog));
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// indexOf returns the first row with this title. Because all cities are sorted by
				// sort letter, that row is the start of the letter's group. A letter with no
				// cities gives -1 and leaves the list where it is.
				int position = heads.indexOf(s);
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
	}

	private void initData() {
		addRows("最近访问", dbAdapter.getSelectHistory());
		List<CityModel> hotCities = new ArrayList<CityModel>();
		// Hot cities are gathered province by province, in the order getAllProvince returns the
		// provinces.
		for (CityModel province : dbAdapter.getAllProvince()) {
			hotCities.addAll(dbAdapter.getHotCities(province.getRegionCode()));
		}
		addRows("热门城市", hotCities);
		List<CityModel> allCities = dbAdapter.getAllCities();
		// Ordering by sort letter, then by getSmallStr, keeps each letter group in one unbroken
		// run. Both the group titles in getView and the side-bar lookup rely on that.
		Collections.sort(allCities, new Comparator<CityModel>() {
			@Override
			public int compare(CityModel lhs, CityModel rhs) {
				int result = lhs.getSortLetters().compareTo(rhs.getSortLetters());
				return result != 0 ? result : lhs.getSmallStr().compareTo(rhs.getSmallStr());
			}
		});
		// A city that is also in the history or among the hot cities appears again here as a
		// separate row with its own title.
		for (CityModel city : allCities) {
			rows.add(city);
			heads.add(city.getSortLetters());
		}
	}

	private void addRows(String head, List<CityModel> cities) {
		for (CityModel city : cities) {
			rows.add(city);
			heads.add(head);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The ListView has no header rows, so the position indexes rows directly.
		CityModel city = rows.get(position);
		dbAdapter.updataCitySelectHistory(city.getName(), city.getAreaCode(), city.getParentRegionCode(),
				city.getRegionCode());
		Intent data = new Intent();
		data.putExtra("citycode", city.getAreaCode());
		data.putExtra("cityname", city.getName());
		data.putExtra("regioncode", city.getRegionCode());
		data.putExtra("parentcode", city.getParentRegionCode());
		setResult(RESULT_OK, data);
		finish();
	}

	private class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ChangeCityActivity.this).inflate(R.layout.city_change_list_item,
						parent, false);
			}
			TextView headTv = (TextView) convertView.findViewById(R.id.letter_head);
			String head = heads.get(position);
			// 分组的第一行显示分组标题
			if (position == 0 || !head.equals(heads.get(position - 1))) {
				headTv.setText(head);
				headTv.setVisibility(View.VISIBLE);
			} else {
				headTv.setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.city_name)).setText(rows.get(position).getName());
			return convertView;
		}
	}
}
