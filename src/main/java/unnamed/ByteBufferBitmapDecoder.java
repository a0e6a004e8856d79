/*
 * Decodes a ByteBuffer into a Bitmap by wrapping it with ImageDecoder.createSource and passing it,
 * with the target size and options, to an ImageSourceDecoder owned by this instance. handles
 * accepts every buffer, so decoding problems appear only as an IOException from decode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferBitmapDecoder implements SourceDecoder<ByteBuffer, Bitmap> {
    private final ImageSourceDecoder bitmapDecoder = new ImageSourceDecoder();

    @Override // unnamed.SourceDecoder
    public DecodedResource<Bitmap> decode(@NonNull ByteBuffer byteBuffer, int width, int height, @NonNull DecodeOptions options) throws IOException {
        return this.bitmapDecoder.decode(ImageDecoder.createSource(byteBuffer), width, height, options);
    }

    @Override // unnamed.SourceDecoder
    public boolean handles(@NonNull ByteBuffer byteBuffer, @NonNull DecodeOptions options) {
        return true;
    }
}
