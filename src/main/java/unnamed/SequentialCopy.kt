/*
 * Moves data from the receiver into another yq0 until the limit is used up or the loop stops, and
 * returns how much was moved.
 */
package unnamed

internal suspend fun yq0.copyToSequentialImpl(
    dst: yq0,
    limit: Long,
): Long {
    require(this !== dst)

    // When a() is non-null it goes to dst.c and nothing moves, so the result is 0.
    if (a() != null) {
        dst.c(a())
        return 0L
    }

    var remaining = limit

    if (remaining <= 0) return limit - remaining

    while (S()) {
        var byteCount = A0(dst, remaining)

        // A zero from A0 falls back to copyToTail, and a zero there too ends the loop.
        if (byteCount == 0L) {
            byteCount = copyToTail(dst, limit = remaining)
            if (byteCount == 0L) break
        } else if (dst.e0() == 0) {
            dst.Q(1)
        }

        remaining -= byteCount

        if (byteCount > 0) {
            dst.flush()
        }

        if (remaining <= 0) break
    }

    // For example, a limit of 100 with 60 remaining returns 40.
    return limit - remaining
}

private suspend fun yq0.copyToTail(dst: yq0, limit: Long): Long {
    val buffer = zd1.j.c().k1()
    try {
        buffer.u(
            minOf(limit, buffer.f().toLong()).toInt()
        )

        val size = l(buffer)
        // A size of -1 from l is reported to the caller as 0.
        if (size == -1) {
            buffer.F(zd1.j.c())
            return 0L
        }

        dst.f(buffer)

        return size.toLong()
    } finally {
        buffer.F(zd1.j.c())
    }
}
