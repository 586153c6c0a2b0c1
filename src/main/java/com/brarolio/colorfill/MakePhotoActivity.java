/*
 * Lets the user get a photo from the camera or the gallery, crops it, and returns the cropped file
 * path as image_path. Each step is a child activity chained through onActivityResult: camera 1012
 * and gallery 1013 both lead to crop request 1014. The crop's output path is announced to the
 * gallery and sent back to the caller. Any cancelled or failed step finishes this screen without a
 * result.
 */
package com.brarolio.colorfill;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.utils.BitmapLoader;
import com.brarolio.colorfill.utils.EmailUtils;

import java.io.File;

/** 共用取照片的类，拍照或从相册选取后裁剪 */
public class MakePhotoActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Set to 512 in onCreate and passed to the crop request for both of its arguments.
     */
    private int cropSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_photo);
        bindClickListeners();
        cropSize = 512;
    }

    private void bindClickListeners() {
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        // Tapping the root layout outside the buttons closes the screen.
        findViewById(R.id.layout_root).setOnClickListener(this);
    }
    
    private void openCamera() {
        // The camera writes to a fixed path, which onActivityResult falls back to when the result
        // carries no URI.
        File dest = new File(StoragePaths.getCameraPath());
        startActivityForResult(EmailUtils.cameraIntent(dest), 1012);
    }
    
    private void openGallery() {
        startActivityForResult(EmailUtils.galleryIntent(), 1013);
    }
    
    private void startCrop(Uri src) {
        startActivityForResult(new com.soundcloud.android.crop.a_2(src).a(StoragePaths.getCropPath()).a()
                .c(cropSize, cropSize).a((Context) this), 1014);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1012) {
                Uri src = null;
                // A camera result may come with no data or no URI; in that case the file written
                // to the camera path is cropped.
                if (data != null) src = data.getData();
                if (src == null) src = Uri.fromFile(new File(StoragePaths.getCameraPath()));
                startCrop(src);
            } else if (requestCode == 1013) {
                // A gallery result is expected to carry data with a URI.
                startCrop(data.getData());
            } else if (requestCode == 1014) {
                String output = data.getStringExtra("output_file_path");
                // The cropped file is announced to the system gallery before its path is returned.
                BitmapLoader.notifyGallery(this, output, 0);
                Intent i = new Intent();
                i.putExtra("image_path", output);
                setResult(RESULT_OK, i);
                finish();
            }
        } else {
            finish();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_root:
                finish();
                break;
            case R.id.btn_camera:
                openCamera();
                break;
            case R.id.btn_gallery:
                openGallery();
                break;
        }
    }
}
