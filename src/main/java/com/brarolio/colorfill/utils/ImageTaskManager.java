/*
 * Runs bitmap saves and loads as AsyncTaskBase tasks that call BitmapLoader and report an integer
 * result code to a callback. saveBitmap and loadBitmap store the callback in an instance field
 * before starting a task, and the task reads that field when it finishes. Starting a second save
 * or load on the same manager before the first completes therefore sends both results to the newer
 * callback. Each result code is also looked up in a static tag map that all instances share and
 * that putTag fills, and the callback gets that tag, null for codes never registered.
 */
package com.brarolio.colorfill.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageTaskManager {

    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR_WRITE = 1;
    public static final int RESULT_ERROR_IO = 2;
    public static final int RESULT_ERROR_OOM = 3;
    public static final int RESULT_ERROR_NETWORK = 4;
    public static final int RESULT_ERROR_UNKNOWN = 5;

    public interface SaveCallback {
        void onSaved(int resultCode, String resultTag, String filepath);
    }
    
    public interface LoadCallback {
        void onLoaded(int resultCode, String resultTag, Bitmap bitmap);
    }

    private SaveCallback saveCallback;
    private LoadCallback loadCallback;
    @SuppressLint("UseSparseArrays")
	private static Map<Integer, String> tagMap = new HashMap<Integer, String>();

    public void saveBitmap(Context context, Bitmap bitmap, String saveFile, int previewSize, int orientation, boolean createCopy, SaveCallback callback) {
        this.saveCallback = callback;
        // Arguments are passed positionally and read back by index in saveImage, so their order
        // must match params[0..5] there.
        new ImageSaveTask().execute(context, bitmap, saveFile, previewSize, orientation, createCopy);
    }

    public void loadBitmap(Context context, String path, boolean isMutabled, LoadCallback callback) {
        this.loadCallback = callback;
        // loadImage reads params[0..2] in this order: context, path, then the mutable flag.
        new ImageLoadTask().execute(context, path, isMutabled);
    }

    public static void putTag(Integer key, String tag) {
        tagMap.put(key, tag);
    }

    public static String getTag(int key) {
        return tagMap.get(key);
    }

    private class ImageSaveTask extends AsyncTaskBase {

        /**
         * Set before the save is attempted, so the callback receives the path even when the save
         * fails.
         */
        private String savePath;

        @Override
        protected Object doInBackground(Object[] params) {
            return saveImage(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            notifyResult((Integer) result);
        }

        protected Integer saveImage(Object... params) {
            Integer resultCode = RESULT_OK;
            try {
                savePath = (String) params[2];
                BitmapLoader.saveBitmap((Context) params[0], (Bitmap) params[1], (String) params[2], (Integer) params[3], (Integer) params[4], (Boolean) params[5]);
            } catch (UtilityException ue) {
                resultCode = RESULT_ERROR_WRITE;
                ue.printStackTrace();
            } catch (IOException e) {
                resultCode = RESULT_ERROR_IO;
                e.printStackTrace();
            }

            return resultCode;
        }

        /**
         * Forwards to the base class's onPostExecute before notifying the save callback.
         */
        protected void notifyResult(Integer resultCode) {
            super.onPostExecute(resultCode);
            if (saveCallback != null) {
                saveCallback.onSaved(resultCode, tagMap.get(resultCode), savePath);
            }
        }
    }

    public class ImageLoadTask extends AsyncTaskBase {

        /**
         * Holds the bitmap from loadImage until notifyLoaded hands it to the callback; it stays
         * null if loading threw IOException before assignment.
         */
        private Bitmap bitmap;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadImage(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            notifyLoaded((Integer) result);
        }

        protected Integer loadImage(Object... params) {
            Integer resultCode = RESULT_OK;
            String imagePath = (String) params[1];
            try {
                bitmap = BitmapLoader.loadBitmap((Context) params[0], imagePath);

                // When the caller asked for a mutable bitmap, the loaded one is replaced by a
                // mutable copy with the same config.
                if((Boolean)params[2]) {
                	bitmap = bitmap.copy(bitmap.getConfig(), true);
                }
                
            } catch (IOException e) {
                resultCode = RESULT_ERROR_IO;
                e.printStackTrace();
            }

            return resultCode;
        }

        protected void notifyLoaded(Integer resultCode) {
            if (loadCallback != null) {
                loadCallback.onLoaded(resultCode, tagMap.get(resultCode), bitmap);
            }
        }
    }
}
