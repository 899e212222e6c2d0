/*
 * Slides the second child sideways to reveal the first child as a menu. switchMenu toggles a
 * static flag shared by all instances. It moves the content by the menu's width, capped at four
 * fifths of this view's width. The menu is hidden after inflation and whenever the content is back
 * in place.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子View是左侧菜单，第二个是内容。switchMenu() 把内容右移露出菜单，再调用则收回。
 */
public class RySlideMenu extends FrameLayout {

	/** 菜单是否已打开 */
	public static boolean isSlideOut = false;

	public RySlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Constructing a menu resets the shared flag, so it starts closed.
		isSlideOut = false;
	}

	/** 打开或关闭菜单 */
	public void switchMenu() {
		if (getChildCount() < 2) {
			return;
		}
		View menu = getChildAt(0);
		View content = getChildAt(1);
		isSlideOut = !isSlideOut;
		// Example: a 300 pixel menu in a 320 pixel wide layout is capped at 256.
		int offset = Math.min(menu.getWidth(), getWidth() * 4 / 5);
		content.setTranslationX(isSlideOut ? offset : 0);
		menu.setVisibility(isSlideOut ? VISIBLE : INVISIBLE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 1) {
			getChildAt(0).setVisibility(INVISIBLE);
		}
	}
}
