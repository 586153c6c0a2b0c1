/*
 * Decodes the image file at a given path on a background thread into a mutable bitmap for a share
 * task, then hands off to sharing or saving on the UI thread. A loading dialog is shown before the
 * work and dismissed after it. The background step returns 0 on success, 2 when decoding fails
 * twice or reading throws, and 3 when memory runs out. Any nonzero code becomes a toast whose text
 * comes from ImageTaskManager.getTag.
 */
package com.brarolio.colorfill;

import android.graphics.Bitmap;
import android.net.Uri;

import com.brarolio.colorfill.utils.AsyncTaskBase;
import com.brarolio.colorfill.utils.BitmapLoader;
import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

class ImageDecodeTask extends AsyncTaskBase<String, Void, Integer> {

    final ColoringFragment.ShareTask holder;

    ImageDecodeTask(ColoringFragment.ShareTask holder) {
	this.holder = holder;
    }

    @Override
    protected void onPreExecute() {
	LoadingDialog.show(holder.fragment.getActivity());
    }

    @Override
    protected Integer doInBackground(String... params) {
	int resultCode = 0;
	String path = params[0];
	try {
	    Bitmap image = BitmapLoader.decode(holder.fragment.getActivity(), Uri.fromFile(new File(path)));
	    // A failed first decode gets exactly one retry, after the share task's prepareFile has
	    // run.
	    if (image == null) {
		holder.prepareFile();
		image = BitmapLoader.decode(holder.fragment.getActivity(), Uri.fromFile(new File(path)));
	    }
	    if (image == null) {
		holder.fragment.deleteTemplate();
		resultCode = 2;
	    } else {
		// The copy is ARGB_8888 and mutable, whatever config the decoder returned.
		holder.bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	    resultCode = 2;
	} catch (OutOfMemoryError e) {
	    e.printStackTrace();
	    resultCode = 3;
	}
	return resultCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
	LoadingDialog.dismiss();
	if (result == 0) {
	    switch (holder.type) {
	    case ColoringFragment.ShareTask.SHARE:
		holder.shareWithoutImage();
		break;
	    case ColoringFragment.ShareTask.DOWNLOAD:
		holder.shareWithImage();
	    }
	} else {
	    String msg = ImageTaskManager.getTag(result);
	    ToastUtil.showToast(msg);
	}
    }

}
