/*
 * Reads fixed-size numbers from an Input. When enough bytes remain between position and limit, the
 * fast path reads directly from memory and advances position. Otherwise a view is prepared,
 * ensureFailed is called if none is available, the value is read from the view, and completeRead
 * finishes the read.
 */
package unnamed

import java.io.EOFException

fun Input.readInt(): Int {
    // The check is strict, so exactly 4 remaining bytes take the slow path.
    return if (limit - position > 4) {
        // also passes the old position to getInt while storing the advanced position.
        memory.getInt(position.also { position = it + 4 })
    } else {
        readIntSlow()
    }
}

private fun Input.readIntSlow(): Int {
    val view = prepareRead(4) ?: ensureFailed(4)
    val v = view.readInt()
    // The view is completed only after the value has been taken from it.
    completeRead(view)
    return v
}

@Throws(EOFException::class)
fun Input.readLong(): Long {
    return if (limit - position > 8) {
        memory.getLong(position.also { position = it + 8 })
    } else {
        readLongSlow()
    }
}

@Throws(EOFException::class)
private fun Input.readLongSlow(): Long {
    val view = prepareRead(8) ?: ensureFailed(8)
    val v = view.readLong()
    completeRead(view)
    return v
}

@Throws(EOFException::class)
fun Input.readShort(): Short {
    return if (limit - position > 2) {
        memory.getShort(position.also { position = it + 2 })
    } else {
        readShortSlow()
    }
}

@Throws(EOFException::class)
private fun Input.readShortSlow(): Short {
    val view = prepareRead(2) ?: ensureFailed(2)
    val v = view.readShort()
    completeRead(view)
    return v
}
