/*
 * Shrinks a bitmap for use as a share thumbnail. imageZoom scales the longer side down to 150
 * pixels and then calls compressImage. compressImage re-encodes the bitmap as JPEG at falling
 * quality until the encoding is at most 32 KB, and decodes that encoding back into a new bitmap.
 */
package com.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 分享缩略图压缩（微信缩略图须小于32K）
 */
public class CutImage {

	private static final int MAX_KB = 32;

	/** 降低JPEG质量直到小于32K */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Integer division means a 32.9 KB encoding counts as 32 and ends the loop. Quality goes
		// 100, 90, ... and stops at 10, so the result can still be larger than the limit.
		while (baos.toByteArray().length / 1024 > MAX_KB && quality > 10) {
			// reset discards the previous attempt, so only the newest encoding is measured.
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] bytes = baos.toByteArray();
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// If the bytes cannot be decoded, the input bitmap is returned unchanged.
		return bitmap == null ? image : bitmap;
	}

	/** 按比例缩小到150像素以内再压缩 */
	public static Bitmap imageZoom(Bitmap image) {
		int max = Math.max(image.getWidth(), image.getHeight());
		if (max > 150) {
			// Example: 600x300 gives scale 0.25 and a 150x75 result. Math.max keeps a very thin
			// side from reaching 0.
			float scale = 150f / max;
			image = Bitmap.createScaledBitmap(image, Math.max(1, (int) (image.getWidth() * scale)),
					Math.max(1, (int) (image.getHeight() * scale)), true);
		}
		return compressImage(image);
	}
}
