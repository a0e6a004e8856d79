package unnamed

/**
 * Main-process start, after the crash handler is set: marks in the log that the main process runs.
 */
object MainProcessSetup {
    fun run() {
        Logger.info("Main process started")
    }
}
