/*
 * Exposes one shared ByteBuffer pool through a singleton object.
 */
package unnamed

import java.nio.ByteBuffer

object ByteBufferPool2 {

    val pool: InstanceHolder<ByteBuffer> = ByteBufferPool(2048, 4098)
}
