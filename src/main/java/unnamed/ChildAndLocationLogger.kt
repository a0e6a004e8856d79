/*
 * Writes a fixed debug line under the presenter's tag for each child-and-locations pair; the
 * pair's contents are not logged.
 */
package unnamed

import java.util.Optional

private object ChildAndLocationLogger {
    fun logChildAndLocation(pair: Pair<ChildCombineModel, Optional<ChildLocations>>) {
        Logger.tag("MapMainPresenter").debug("ChildAndLocation")
    }
}
