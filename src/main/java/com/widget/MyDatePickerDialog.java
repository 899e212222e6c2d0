/*
 * A DatePickerDialog with no behaviour of its own. The month passed in follows the platform's
 * zero-based numbering.
 */
package com.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 选择日期的对话框。
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
