package com.base.socializelib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtil {

    /**
     * Decodes the image file at the given size; null when the path is no file or not an image.
     */
    public static Bitmap decodeFile(String path, int width, int height) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file the decoder cannot read reports no size, so it is treated as not an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        // width and height must be above zero, else the division throws. The smaller ratio keeps
        // the decoded image at least the target size. For example, 1000x800 to 200x200 gives
        // min(5, 4) = 4, which decodes to 250x200.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The result is exactly width x height; the aspect ratio is not kept.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
