/*
 * Logs an exception at level 6, skipped when the logger's level is above 6.
 */
package unnamed

fun logError(logger: LevelLogger, tag: String, exception: Throwable) {
    if (logger.level > 6) return
    logger.log(tag, 6, null, exception)
}
