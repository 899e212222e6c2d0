// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing).
// Billing answers unpaid: pay() keeps the order string (orders) and returns the "cancelled by user" result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayTask {

	public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
	/** Every order string given to pay(), in order. */
	public static final List<String> orders = new ArrayList<String>();

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		synchronized (orders) {
			orders.add(orderInfo);
		}
		return UNPAID;
	}
}
