/*
 * Decodes input only when its data is a ByteBuffer that has a backing array at offset zero and
 * sits at position zero, then hands that buffer to subclasses.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class ByteBufferDecoder implements InputDecoder {
  @Override
  public final DecodedData decode(InputBuffer source) {
    ByteBuffer byteBuffer = Checks.checkNotNull(source.data);
    Checks.checkArgument(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0);
    return decodeByteBuffer(source, byteBuffer);
  }

  protected abstract DecodedData decodeByteBuffer(InputBuffer source, ByteBuffer buffer);
}
