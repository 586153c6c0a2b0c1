// Replaces the android-crop library's crop screen (small own version): crops the source image to
// its centre square (when asked), shrinks it to the largest size given, writes it to the output
// file and returns that file's path as "output_file_path".
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    static final String EXTRA_OUTPUT = "output";
    static final String EXTRA_SQUARE = "square";
    static final String EXTRA_MAX_X = "max_x";
    static final String EXTRA_MAX_Y = "max_y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(EXTRA_OUTPUT);
        try {
            Bitmap bitmap = crop(in);
            String path = output.getPath();
            OutputStream out = new FileOutputStream(path);
            try {
                bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra("output_file_path", path));
        } catch (IOException | RuntimeException e) {
            // Any failure answers RESULT_CANCELED here, while android-crop reports errors with its
            // own RESULT_ERROR code and the exception as an extra.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap crop(Intent in) throws IOException {
        InputStream stream = getContentResolver().openInputStream(in.getData());
        Bitmap source;
        try {
            source = BitmapFactory.decodeStream(stream);
        } finally {
            stream.close();
        }
        if (source == null) {
            throw new IOException("not an image: " + in.getData());
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // Without the square extra the whole image is kept, while android-crop lets the user pick
        // any region.
        if (in.getBooleanExtra(EXTRA_SQUARE, false)) {
            int side = Math.min(w, h);
            source = Bitmap.createBitmap(source, (w - side) / 2, (h - side) / 2, side, side);
            w = h = side;
        }
        int maxX = in.getIntExtra(EXTRA_MAX_X, w);
        int maxY = in.getIntExtra(EXTRA_MAX_Y, h);
        float scale = Math.min(1f, Math.min(maxX / (float) w, maxY / (float) h));
        if (scale < 1f) {
            source = Bitmap.createScaledBitmap(source, Math.round(w * scale), Math.round(h * scale), true);
        }
        return source;
    }
}
