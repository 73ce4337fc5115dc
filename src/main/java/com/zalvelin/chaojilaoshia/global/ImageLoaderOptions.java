/*
 * Holds one shared, static display setting for images in list rows, built once when the class
 * loads.
 */
package com.zalvelin.chaojilaoshia.global;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderOptions {
	// 列表图片: 内存和磁盘缓存
	public static DisplayImageOptions list_options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
}
