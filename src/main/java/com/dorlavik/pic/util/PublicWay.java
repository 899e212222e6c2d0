/*
 * Static state shared by the photo picker: a list of activities and the album grid's columns per
 * row.
 */
package com.dorlavik.pic.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机拍照/本地相册选图  相关的辅助类
 * @category 1. 封装了用于存储相关Activity的列表  2. 封装了与图片处理相关的静态字段
 */
public class PublicWay {
	
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int num = 1;  // 相册中，GridView内每行显示的条目/列数
 
}
