package com.brarolio.colorfill.utils;

import android.graphics.Bitmap;

import com.brarolio.colorfill.R;

/**
 * Display option sets built once at class load and shared by every caller.
 */
public class ImageOptions {
	
	/**
	 * Differs from cachedOptions only in the first two flags.
	 */
	private static com.d.a.b.c_2 plainOptions = new com.d.a.b.c_2.a_2()
		.b(false)
		.d(false)
		.e(true)
		.a(com.d.a.b.a.d_2.EXACTLY)
		.b(R.drawable.ic_image_loading)
		.d(R.drawable.ic_empty_square)
		.c(R.drawable.ic_empty_square)
		.a(Bitmap.Config.RGB_565)
		.d();
	
	private static com.d.a.b.c_2 cachedOptions = new com.d.a.b.c_2.a_2()
		.b(true)
		.d(true)
		.e(true)
		.a(com.d.a.b.a.d_2.EXACTLY)
		.b(R.drawable.ic_image_loading)
		.d(R.drawable.ic_empty_square)
		.c(R.drawable.ic_empty_square)
		.a(Bitmap.Config.RGB_565)
		.d();

	/**
	 * Differs from cachedOptions only in using ARGB_8888.
	 */
	private static com.d.a.b.c_2 argbOptions = new com.d.a.b.c_2.a_2()
		.b(true)
		.d(true)
		.e(true)
		.a(com.d.a.b.a.d_2.EXACTLY)
		.b(R.drawable.ic_image_loading)
		.d(R.drawable.ic_empty_square)
		.c(R.drawable.ic_empty_square)
		.a(Bitmap.Config.ARGB_8888)
		.d();

	/**
	 * Differs from cachedOptions only in using default_portrait as the third drawable.
	 */
	private static com.d.a.b.c_2 portraitOptions = new com.d.a.b.c_2.a_2()
		.b(true)
		.d(true)
		.e(true)
		.a(com.d.a.b.a.d_2.EXACTLY)
		.b(R.drawable.ic_image_loading)
		.d(R.drawable.ic_empty_square)
		.c(R.drawable.default_portrait)
		.a(Bitmap.Config.RGB_565)
		.d(); 

	public static com.d.a.b.c_2 getPlainOptions() {
		return plainOptions;
	}

	public static com.d.a.b.c_2 getCachedOptions() {
		return cachedOptions;
	}
	
	public static com.d.a.b.c_2 getArgbOptions() {
		return argbOptions;
	}

	public static com.d.a.b.c_2 getPortraitOptions() {
		return portraitOptions;
	}

}
