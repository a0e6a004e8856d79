/*
 * The stream goes through tq0.b before ImageDecoder.createSource, and that source is handed with
 * width, height and options to the li0 instance; a always returns true, accepting every stream.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an InputStream to a Bitmap by way of an ImageDecoder source.
 */
public final class InputStreamBitmapDecoder implements jia<InputStream, Bitmap> {
  private final li0 decoder = new li0();

  @Override
  public fia<Bitmap> b(
      @NonNull InputStream source, int width, int height, @NonNull cm8 options)
      throws IOException {
    ImageDecoder.Source src = ImageDecoder.createSource(tq0.b(source));
    return decoder.b(src, width, height, options);
  }

  @Override
  public boolean a(@NonNull InputStream source, @NonNull cm8 options) {
    return true;
  }
}
