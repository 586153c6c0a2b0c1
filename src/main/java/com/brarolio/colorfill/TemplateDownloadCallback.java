/*
 * Finishes a template download started by ShopListFragment.purchaseTemplate. The loading dialog is
 * closed in every case. Status 0 shows a success toast and, while the fragment is attached, saves
 * the template to the local database; any other status shows a failure toast with the code.
 */
package com.brarolio.colorfill;

import android.database.sqlite.SQLiteDatabase;

import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.data.TemplateDbHelper;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class TemplateDownloadCallback implements DownloadTask.DownloadListener {
    final TemplateInfo template;
    final ShopListFragment shopFragment;

    TemplateDownloadCallback(ShopListFragment shopFragment, TemplateInfo template) {
        this.shopFragment = shopFragment;
        this.template = template;
    }

    @Override
    public void onProgress(int progress) {
        // do nothing..
    }

    @Override
    public void onFinished(int status, int code) {
        LoadingDialog.dismiss();
        if (status == 0) {
            ToastUtil.showToastResId(R.string.download_ok);
            // getActivity is null once the fragment is detached, and then the template is not
            // recorded in the database even though the file finished downloading.
            if (shopFragment.getActivity() != null) {
                SQLiteDatabase db = new TemplateDbHelper(shopFragment.getActivity()).getReadableDatabase();
                TemplateDbHelper.saveTemplate(db, template);
                db.close();
            }
        }
        else {
            ToastUtil.showToast(shopFragment.getString(R.string.download_failed) + ": " + code);
        }
    }
}
