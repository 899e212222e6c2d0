package com.galvivo.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.HiveTestBase;
import com.jalrelix.hive.R;

import hive.stub.Store;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers for the order, payment and coupon tests (issue 9): uid 1 signed in, order 9001 awaiting payment. */
public abstract class OrderTestBase extends HiveTestBase {

	/** Each test starts signed in as uid 1 (the base class has cleared the UserInfo singleton). */
	@Before
	public void signIn() {
		login("1");
	}

	public static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** The order confirmation screen of order 9001, as the application card opens it, once loaded. */
	public static FirmOrderActivity confirm() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FirmOrderActivity.class)
				.putExtra("orderId", "9001").putExtra("from", "ApplyList");
		FirmOrderActivity firm = Robolectric.buildActivity(FirmOrderActivity.class, i).setup().get();
		waitUntil(() -> firm.findViewById(R.id.father_ll_af).getVisibility() == View.VISIBLE);
		return firm;
	}

	/** The payment screen as FirmOrderActivity opens it for a full payment, with the balance loaded. */
	public static MyPayActivity payScreen(String couponId, String money, String infoId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyPayActivity.class).putExtra("orderId", "9001")
				.putExtra("from", "ApplyList").putExtra("infoId", infoId).putExtra("couponId", couponId)
				.putExtra("money", money).putExtra("havePayPal", "true");
		MyPayActivity pay = Robolectric.buildActivity(MyPayActivity.class, i).setup().get();
		waitUntil(() -> text(pay, R.id.hivepay_text_two).length() > 0);
		return pay;
	}

	/** Order 9001 paid as the gateway's notice would mark it (set by the tests alone). */
	public static void markPaid(double amount) {
		hive.stub.ShopRoutes.paid(Store.find("orders", "orderId", "9001"), "alipay", amount, null);
	}

	public static void addCoupon(String id, double money, double limitMoney) {
		JSONObject c = new JSONObject();
		c.put("ticketId", id);
		c.put("uid", "1");
		c.put("name", "券" + id);
		c.put("money", money);
		c.put("limitMoney", limitMoney);
		c.put("expire", System.currentTimeMillis() / 1000 + 86400);
		c.put("used", false);
		Store.table("coupons").add(c);
	}

	public static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}
}
