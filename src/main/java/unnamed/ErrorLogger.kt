package unnamed

fun logError(logger: Logger, tag: String, exception: Throwable) {
    // Returns early when the logger's level is above 6, the level logged below.
    if (logger.getLevel() > 6) return
    logger.log(tag, 6, null, exception)
}
