/*
 * Loads an image file from the media directory as a bitmap that callers can draw on.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageUtils {

    /**
     * A mutable bitmap of a file in the media directory, so callers can draw on it; null when
     * there is no such image.
     */
    public static Bitmap loadBitmap(Context context, String fileName) {
        File file = new File(MediaStorage.getMediaDirectory(context), fileName);
        // A missing path or a directory returns null before any decoding is tried.
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        // decodeFile also returns null when the file exists but isn't a decodable image.
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
