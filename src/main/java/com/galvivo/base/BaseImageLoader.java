/*
 * Displays remote images through the shared Universal Image Loader instance, either plain with a
 * fade-in or with rounded corners. Both methods use the same placeholder for loading, failure and
 * empty URLs, cache in memory and on disk, and decode to RGB_565. They rely on the loader
 * configuration set up in BaseApplication.
 */
package com.galvivo.base;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalrelix.hive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载
 */
public class BaseImageLoader {
	/**
	 * 直接填入 img 地址,和图片区即可
	 * 
	 * @param ImageUrl
	 * @param imageView
	 */
	public static void showImage(String ImageUrl, ImageView imageView) {
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory at
		// the cost of alpha. The fade-in lasts 900 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_image) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.loading_image) // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.loading_image)
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.displayer(
						new FadeInBitmapDisplayer(900))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 构建完成
		ImageLoader.getInstance().displayImage(ImageUrl, imageView, options);
	}

	/**
	 * 直接填入 img 地址,和图片区即可（圆角图片）
	 * 
	 * @param imageUrl
	 * @param imageView
	 * @param round
	 */
	public static void showRunImage(String imageUrl, ImageView imageView,
			int round) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_image) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.loading_image)
				.showImageOnFail(R.drawable.loading_image)
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 设置成圆角图片
				.displayer(new RoundedBitmapDisplayer(round))
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 构建完成
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
	}

}
