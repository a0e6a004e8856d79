/*
 * Records a past position with its uptime timestamp; only the secondary constructor sets
 * originalEventPosition, otherwise it stays Pt.Zero.
 */
package unnamed

/**
 * Historical position change.
 */
class HistoricalChange internal constructor(
    val uptimeMillis: Long,
    val position: Pt
) {

    var originalEventPosition: Pt = Pt.Zero
        private set

    internal constructor(
        uptimeMillis: Long,
        position: Pt,
        originalEventPosition: Pt
    ) : this(uptimeMillis, position) {
        this.originalEventPosition = originalEventPosition
    }

    /**
     * Leaves originalEventPosition out of the printed text.
     */
    override fun toString(): String =
        "HistoricalChange(uptimeMillis=" + uptimeMillis +
                ", position=" + position +
                ")"
}
