/*
 * Builds a bottom popup with a province wheel and a city wheel over two fixed tables that are kept
 * in step by index. The constructor inflates the layout, wires the buttons and wheels, and fills
 * the city wheel once. After that, each province change swaps the city wheel's adapter through
 * onChanged.
 */
package com.galvivo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.myinterface.WheelInterface;
import com.widget.wheel.OnWheelChangedListener;
import com.widget.wheel.WheelView;
import com.widget.wheel.adapters.ArrayWheelAdapter;

/**
 * 底部弹出的省、市两级滚轮。确定时以 "省 市"（一个空格隔开）和 flag 回调 WheelInterface；取消不回调。
 */
public class SelectAddressPopupWindow extends PopupWindow implements OnWheelChangedListener, View.OnClickListener {
	/** 省份及其城市（内置的小表） */
	private static final String[] PROVINCES = { "北京", "上海", "广东", "浙江", "江苏", "四川" };
	/**
	 * Row i holds the cities of PROVINCES[i]. Both arrays must keep the same length and order, or
	 * updateCities and the confirm handler will index out of range or pair the wrong names.
	 */
	private static final String[][] CITIES = {
			{ "东城", "西城", "朝阳", "海淀" },
			{ "黄浦", "徐汇", "浦东", "静安" },
			{ "广州", "深圳", "珠海", "佛山" },
			{ "杭州", "宁波", "温州", "绍兴" },
			{ "南京", "苏州", "无锡", "常州" },
			{ "成都", "绵阳", "乐山", "宜宾" } };

	private Context context;
	private WheelInterface activity;
	/**
	 * This is passed back unchanged with the result, so one WheelInterface can tell several popups
	 * apart.
	 */
	private int flag;
	private WheelView id_province, id_city;

	public SelectAddressPopupWindow(Context context, WheelInterface inst, int flag) {
		super();
		this.context = context;
		this.activity = inst;
		this.flag = flag;
		View view = LayoutInflater.from(context).inflate(R.layout.listview_selectcountry, null);
		view.findViewById(R.id.sure_tv_ls).setOnClickListener(this);
		view.findViewById(R.id.cancle_tv_ls).setOnClickListener(this);
		id_province = (WheelView) view.findViewById(R.id.id_province);
		id_city = (WheelView) view.findViewById(R.id.id_city);
		id_city.setVisibility(View.VISIBLE);
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		id_province.setViewAdapter(new ArrayWheelAdapter<String>(context, PROVINCES));
		id_province.setVisibleItems(7);
		id_city.setVisibleItems(7);
		id_province.addChangingListener(this);
		// Called once here because the listener reacts only to later changes; without this call
		// the city wheel would have no adapter until the first province change.
		updateCities();
	}

	private void updateCities() {
		// Replacing the adapter shows the current province's cities; for example, index 2 loads
		// 广州, 深圳, 珠海 and 佛山. Every row has four cities, so a city index carried over from the
		// previous province still fits the new row.
		id_city.setViewAdapter(new ArrayWheelAdapter<String>(context, CITIES[id_province.getCurrentItem()]));
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == id_province) {
			updateCities();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_tv_ls:
			dismiss();
			break;
		case R.id.sure_tv_ls:
			int p = id_province.getCurrentItem();
			// The province index picks both the province name and the city row; for example, p = 1
			// with city index 2 gives "上海 浦东".
			activity.setStringForWheel(PROVINCES[p] + " " + CITIES[p][id_city.getCurrentItem()], flag);
			dismiss();
			break;
		default:
			break;
		}
	}
}
