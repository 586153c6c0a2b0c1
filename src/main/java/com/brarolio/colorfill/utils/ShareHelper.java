/*
 * Prepares an image for sharing by loading it from a URI or taking a given bitmap, optionally
 * drawing it inside the share_frame.png frame, and saving it through BitmapLoader on a background
 * task. Each public share method stores its callback in the one shared field, so a task reports to
 * whichever callback was set last when it finishes. Results are integer codes: 0 saved, 1
 * UtilityException, 3 out of memory, 4 image not loaded, 5 frame missing or IOException. The
 * message comes from ImageTaskManager.getTag.
 */
package com.brarolio.colorfill.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.brarolio.colorfill.data.StoragePaths;

import java.io.IOException;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareHelper {

	private ShareCallback callback;

	/**
	 * Returns one byte per pixel in row-major order; for width 4, pixel (1, 2) lands at index 9.
	 * Values above 127 read back negative, because Java bytes are signed.
	 */
	public static byte[] extractRedChannel(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		byte[] red = new byte[width * height];
		int pixel;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixel = bitmap.getPixel(x, y);
				red[y * width + x] = (byte) Color.red(pixel);
			}
		}
		return red;
	}

	private class ShareUrlTask extends AsyncTaskBase {

		private String savedPath;

		@Override
		protected void onPreExecute() {}

		@Override
		protected Object doInBackground(Object[] params) {
			return saveUrlImage(params);
		}

		/**
		 * The params order is context, URI, file name, bitmap config, JPEG flag, then an optional
		 * frame flag that defaults to true when only five are passed.
		 */
		protected Integer saveUrlImage(Object... params) {
			Context context = (Context) params[0];
			String imageURI = (String) params[1];
			String filename = (String) params[2];
			int bitmapConf = (Integer) params[3];
			boolean isJPG = (Boolean) params[4];
			boolean isPainting = true;
			if (params.length > 5) isPainting = (Boolean) params[5];
			try {
				// Uses the uncached plain options, so the image is read from its source each time.
				Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageURI, ImageOptions.getPlainOptions());
				if (bitmap == null) return 4;
				if (isPainting) {
					Bitmap frame = BitmapLoader.loadBitmap(context, "share_frame.png");
					if (frame == null) return 5;
					bitmap = composeWithFrame(frame, bitmap);
					// The frame's pixels are already drawn into the new bitmap, so the frame can
					// be freed before saving.
					frame.recycle();
				}
				// Quality 80 is passed to BitmapLoader.saveBitmap. savedPath is set only when
				// saving returns, so failures report a null path.
				savedPath = BitmapLoader.saveBitmap(context, bitmap, filename, bitmapConf, 80, isJPG).getPath();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return 3;
			} catch (UtilityException e) {
				e.printStackTrace();
				return 1;
			} catch (IOException e) {
				e.printStackTrace();
				return 5;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Object result) {
			notifyResult((Integer) result);
		}

		/**
		 * callback is read when the task finishes, not when it started.
		 */
		protected void notifyResult(Integer result) {
			if (callback != null) {
				callback.onShareResult(result, ImageTaskManager.getTag(result), savedPath);
			}
		}

	}

	private class ShareBitmapTask extends AsyncTaskBase {

		private String savedPath;

		@Override
		protected void onPreExecute() {}

		@Override
		protected Object doInBackground(Object[] params) {
			return saveBitmapImage(params);
		}

		/**
		 * Unlike ShareUrlTask, this task always adds the frame. Only the frame is recycled, not
		 * the caller's bitmap.
		 */
		protected Integer saveBitmapImage(Object... params) {
			Context context = (Context) params[0];
			Bitmap bitmap = (Bitmap) params[1];
			String filename = (String) params[2];
			int bitmapConf = (Integer) params[3];
			boolean isJPG = (Boolean) params[4];
			try {
				Bitmap frame = BitmapLoader.loadBitmap(context, "share_frame.png");
				if (frame == null) return 5;
				Bitmap canvas = composeWithFrame(frame, bitmap);
				frame.recycle();
				savedPath = BitmapLoader.saveBitmap(context, canvas, filename, bitmapConf, 80, isJPG).getPath();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return 3;
			} catch (UtilityException e) {
				e.printStackTrace();
				return 1;
			} catch (IOException e) {
				e.printStackTrace();
				return 5;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Object result) {
			notifyBitmapResult((Integer) result);
		}

		protected void notifyBitmapResult(Integer result) {
			if (callback != null) {
				callback.onShareResult(result, ImageTaskManager.getTag(result), savedPath);
			}
		}

	}
	public interface ShareCallback {
		void onShareResult(int resultCode, String message, String filePath);
	}
	
	
	
	public void shareUrlOptionalFrame(Context context, String uri, String filename, boolean addFrame, ShareCallback cb) {
		this.callback = cb;
		int bitmapConf = 0;
		ShareUrlTask task = new ShareUrlTask();
		// The JPEG flag is true, and the file name is built from the given prefix.
		task.execute(context, uri, StoragePaths.buildFileName(filename), bitmapConf, true, addFrame);
	}

	/**
	 * Download the bitmap, add the share frame and save it for sharing
	 * 
	 * @param context
	 * @param uri
	 * @param filename
	 *            A prefix of the file to save to
	 * @param cb
	 */
	public void shareUrl(Context context, String uri, String filename, ShareCallback cb) {
		this.callback = cb;
		int bitmapConf = 0;
		ShareUrlTask task = new ShareUrlTask();
		task.execute(context, uri, StoragePaths.buildFileName(filename), bitmapConf, true);
	}

	/**
	 * Add the share frame and save it for sharing
	 * 
	 * @param context
	 * @param imageURI
	 * @param cb
	 */
	public void shareLocalFile(Context context, String imageURI, ShareCallback cb) {
		this.callback = cb;
		int bitmapConf = 0;
		ShareUrlTask task = new ShareUrlTask();
		// Local files use the fixed default file name and are not saved as JPEG.
		task.execute(context, imageURI, StoragePaths.DEFAULT_FILE_NAME, bitmapConf, false, true);
	}
	
	public void shareLocalFileOptionalFrame(Context context, String imageURI, boolean addFrame, ShareCallback cb) {
		this.callback = cb;
		int bitmapConf = 0;
		ShareUrlTask task = new ShareUrlTask();
		task.execute(context, imageURI, StoragePaths.DEFAULT_FILE_NAME, bitmapConf, false, addFrame);
	}

	/**
	 * Add the share frame and save it for sharing
	 * 
	 * @param context
	 * @param bitmap
	 * @param filename
	 * @param cb
	 */
	public void shareBitmap(Context context, Bitmap bitmap, String filename, ShareCallback cb) {
		this.callback = cb;
		int bitmapConf = 0;
		ShareBitmapTask task = new ShareBitmapTask();
		task.execute(context, bitmap, StoragePaths.buildFileName(filename), bitmapConf, true);
	}

	public void shareBitmapPlain(Context context, Bitmap bitmap, ShareCallback cb) {
		this.callback = cb;
		int bitmapConf = 0;
		ShareBitmapTask task = new ShareBitmapTask();
		task.execute(context, bitmap, StoragePaths.DEFAULT_FILE_NAME, bitmapConf, false);
	}

	/**
	 * Only replaces the callback, so a task that is still running reports its result to cb
	 * instead.
	 */
	public void setCallbackForUrl(Context context, String url, ShareCallback cb) {
		this.callback = cb;
	}

	public void setCallbackForBitmap(Context context, Bitmap bitmap, ShareCallback cb) {
		this.callback = cb;
	}

	private Bitmap composeWithFrame(Bitmap mask, Bitmap image) {
		// The output takes the frame's size. The image is stretched, without keeping its aspect
		// ratio, into the 778 by 778 area starting at (123, 104). For example, a 500 by 400 image
		// scales by 1.556 across and 1.945 down.
		Bitmap outBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outBitmap);

		Matrix matrix = new Matrix();
		RectF dst = new RectF(123, 104, 901, 882);

		matrix.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()), dst,
				Matrix.ScaleToFit.FILL);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		canvas.drawBitmap(image, matrix, paint);
		// The frame is drawn last, so the image shows only where the frame is transparent or
		// translucent.
		canvas.drawBitmap(mask, 0, 0, paint);
		return outBitmap;
	}
}
