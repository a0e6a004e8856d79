/*
 * Writes a fixed debug line for each location update; the update's values are not logged.
 */
package unnamed

private object LocationLogger {
    fun logLocation(update: ChildLocationUpdate) {
        Logger.tag("MapMainPresenter").debug("on location")
    }
}
