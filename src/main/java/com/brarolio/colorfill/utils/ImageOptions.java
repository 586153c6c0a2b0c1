/*
 * Builds four image-display option sets once, at class load, and hands out the same shared
 * instances through static getters. All four scale images to the exact target size, apply EXIF
 * orientation, and show the same loading and failure drawables. They differ only in caching, pixel
 * format and the empty-URI drawable.
 */
package com.brarolio.colorfill.utils;

import android.graphics.Bitmap;

import com.brarolio.colorfill.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageOptions {
	
	/**
	 * No memory or disk caching, so each load reads the source again; ShareHelper's URI task loads
	 * with these options.
	 */
	private static DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageOnLoading(R.drawable.ic_image_loading)
		.showImageOnFail(R.drawable.ic_empty_square)
		.showImageForEmptyUri(R.drawable.ic_empty_square)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	
	private static DisplayImageOptions cachedOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageOnLoading(R.drawable.ic_image_loading)
		.showImageOnFail(R.drawable.ic_empty_square)
		.showImageForEmptyUri(R.drawable.ic_empty_square)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

	/**
	 * ARGB_8888 keeps alpha and uses four bytes per pixel, twice the RGB_565 cost of the other
	 * sets.
	 */
	private static DisplayImageOptions argbOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageOnLoading(R.drawable.ic_image_loading)
		.showImageOnFail(R.drawable.ic_empty_square)
		.showImageForEmptyUri(R.drawable.ic_empty_square)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();

	/**
	 * Same as cachedOptions, except that an empty URI shows default_portrait instead of the empty
	 * square.
	 */
	private static DisplayImageOptions portraitOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageOnLoading(R.drawable.ic_image_loading)
		.showImageOnFail(R.drawable.ic_empty_square)
		.showImageForEmptyUri(R.drawable.default_portrait)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build(); 

	public static DisplayImageOptions getPlainOptions() {
		return plainOptions;
	}

	public static DisplayImageOptions getCachedOptions() {
		return cachedOptions;
	}
	
	public static DisplayImageOptions getArgbOptions() {
		return argbOptions;
	}

	public static DisplayImageOptions getPortraitOptions() {
		return portraitOptions;
	}

}
