/*
 * Builds a country list from five single string resources followed by the sort_countries array,
 * then finishes with the tapped name as its result.
 */
package com.galvivo.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.config.CommentString;
import com.widget.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择国家: 点击一行以 CommentString.COUNTRY_CODE 返回 extra "country" (国家名)
 */
public class SortListViewMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private List<String> countries = new ArrayList<String>();

	@Override
	public void initView() {
		setContentView(R.layout.activity_listview_sort_main);
		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setTitle(R.string.fa_country);
		title_view.setInVisibleRight(true);
		title_view.setJustBack();
		// 常用国家在前
		for (int id : new int[] { R.string.chinese, R.string.japan, R.string.hanguo, R.string.american, R.string.englan }) {
			countries.add(getString(id));
		}
		// No duplicates are removed, so a name that appears in both sources is listed twice.
		countries.addAll(Arrays.asList(getResources().getStringArray(R.array.sort_countries)));
		ListView country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);
		country_lvcountry.setAdapter(new ArrayAdapter<String>(this, R.layout.item_sort_listview, R.id.title, countries));
		country_lvcountry.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position indexes countries directly because the adapter wraps that same list and no
		// header rows are added.
		intent.putExtra("country", countries.get(position));
		// The result code is COUNTRY_CODE rather than RESULT_OK, so the caller must check for that
		// value in onActivityResult.
		setResult(CommentString.COUNTRY_CODE, intent);
		finish();
	}
}
