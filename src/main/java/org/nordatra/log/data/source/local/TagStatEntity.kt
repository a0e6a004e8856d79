/*
 * Holds a log count and a symbol count for one tag at one date.
 */
package org.nordatra.log.data.source.local

class TagStatEntity(
    val dateAsLong: Long,
    val tag: String,
    val logsCount: Int,
    val symbolsCount: Long
)
