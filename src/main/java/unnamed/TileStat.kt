package unnamed

/** Load times of one tile source over a batch: successes, all loads, and min/max/avg in ms. */
data class TileStat(
    val tile: String,
    val successCount: Int,
    val count: Int,
    val min: Long,
    val max: Long,
    val avg: Long
)
