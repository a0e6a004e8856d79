/*
 * Transforms a bitmap and names the transform with a string key.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapTransform {
    Bitmap transform(Bitmap bitmap);
    String key();
}
