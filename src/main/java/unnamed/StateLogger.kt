/*
 * Writes a fixed debug line for each location state under the presenter's tag.
 */
package unnamed

private object StateLogger {
    fun logState(state: LocationState) {
        Logger.tag("MapMainPresenter").debug("on state")
    }
}
