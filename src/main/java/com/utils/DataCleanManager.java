/*
 * Measures and deletes files on disk. getCacheSize sums file lengths recursively through
 * getFolderSize and formats the total in megabytes with two decimals. deleteFolderFile removes a
 * tree depth first.
 */
package com.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理
 */
public class DataCleanManager {

	/** 目录大小，如"1.25M" */
	public static String getCacheSize(File file) throws Exception {
		double mb = getFolderSize(file) / 1024.0 / 1024.0;
		// Example: 1310720 bytes is 1.25 MB, which gives "1.25M".
		return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
	}

	private static long getFolderSize(File file) {
		// A null or missing path counts as zero bytes.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// listFiles returns null when a directory cannot be listed, and such a directory adds
		// nothing.
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/** 删除目录下的文件，deleteThisPath为true时连目录本身一起删除 */
	public static void deleteFolderFile(String path, boolean deleteThisPath) {
		if (StringUtils.isNullOrEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					// Children are always deleted together with themselves, so a directory is
					// already empty when its own delete runs.
					deleteFolderFile(f.getAbsolutePath(), true);
				}
			}
		}
		// A plain file is deleted whatever deleteThisPath says, but a directory only when it is
		// true.
		if (deleteThisPath || !file.isDirectory()) {
			file.delete();
		}
	}
}
