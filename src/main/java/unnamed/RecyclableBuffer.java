/*
 * Bundles ByteBuffers, their lengths, width and height; D passes this instance to pool.
 */
package unnamed;

import java.nio.ByteBuffer;

public class RecyclableBuffer extends ll2 {
  private ll2.a<RecyclableBuffer> pool;
  public int bufferCount;
  public ByteBuffer[] buffers;
  public int[] lengths;
  public int width, height;

  @Override
  public void D() {
    pool.a(this);
  }
}
