package unnamed

/** Starts a synchronization of the app's clock with network time (SntpTimeProvider). */
interface TimeSynchronizer {
    fun sync()
}
