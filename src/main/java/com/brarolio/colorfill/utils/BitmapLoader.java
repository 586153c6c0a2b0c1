/*
 * Reads bitmaps through the content resolver, the asset manager or a file path, writes them as
 * JPEG or PNG, and asks the media scanner to index saved files. Each stream opened here is closed
 * in a finally block, so a failed decode leaves no stream open.
 */
package com.brarolio.colorfill.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from files, content URIs and assets, and saves them.
 */
public class BitmapLoader {

	/** Null when the data is not an image. */
	public static Bitmap decode(Context context, Uri uri) throws FileNotFoundException {
		// openInputStream throws FileNotFoundException for a URI it cannot open; decodeStream
		// returns null for data it cannot decode.
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			close(in);
		}
	}

	public static Bitmap loadAsset(Context context, String asset) throws IOException {
		InputStream in = context.getAssets().open(asset);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			close(in);
		}
	}

	/** A file if it exists, else an asset of that name; null if it does not decode. */
	public static Bitmap loadBitmap(Context context, String pathOrAsset) throws IOException {
		// A path that exists on disk wins over an asset of the same name; for any other name,
		// loadAsset throws IOException if there is no such asset.
		if (new File(pathOrAsset).exists()) {
			return BitmapFactory.decodeFile(pathOrAsset);
		}
		return loadAsset(context, pathOrAsset);
	}

	/**
	 * Saves as JPEG or PNG at path. config 1 first converts to ARGB_8888, 0 keeps the bitmap as
	 * it is.
	 */
	public static File saveBitmap(Context context, Bitmap bitmap, String path, int config,
			int quality, boolean jpeg) throws IOException, UtilityException {
		File file = new File(path);
		// A bare file name has no parent, so no folder is created for it.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// Example: an RGB_565 bitmap with config 1 is copied to ARGB_8888 before compressing, and
		// the caller's bitmap stays RGB_565.
		if (config == 1 && bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// JPEG uses quality; PNG is lossless and ignores it. compress returns false when it
			// cannot encode, which becomes a UtilityException.
			if (!bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, out)) {
				throw new UtilityException("could not write " + path);
			}
		} finally {
			// close is not caught here, so an IOException from closing the file still reaches the
			// caller.
			out.close();
		}
		return file;
	}

	/** Lets the gallery see a new image file. */
	public static void notifyGallery(Context context, String path, int degrees) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	public static int toExifOrientation(int degrees) {
		// Normalises the angle to 0..359 first, so -90 becomes 270 and 450 becomes 90; any angle
		// that is not a multiple of 90 gives ORIENTATION_NORMAL.
		switch ((degrees % 360 + 360) % 360) {
		case 90:
			return ExifInterface.ORIENTATION_ROTATE_90;
		case 180:
			return ExifInterface.ORIENTATION_ROTATE_180;
		case 270:
			return ExifInterface.ORIENTATION_ROTATE_270;
		default:
			return ExifInterface.ORIENTATION_NORMAL;
		}
	}

	private static void close(InputStream in) {
		try {
			// Accepts null, and close errors are only printed, so they never replace the decode
			// result.
			if (in != null) in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
