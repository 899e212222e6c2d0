/*
 * Plain holder for one album or folder: its name, file count and image items.
 */
package com.dorlavik.pic.util;

import java.util.List;

/**
 * @category 1. 一个ImageBucket对应一个相册、文件夹 2. ImageBucket实体封装了对应相册的ImageItem集合
 * 
 */
public class ImageBucket {
	public int count = 0;  // 相册内文件的数量
	public String bucketName;  // 相册、文件夹的名称
	public List<ImageItem> imageList;
}
