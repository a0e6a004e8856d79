package unnamed

import android.location.Location
import io.reactivex.Observable

/**
 * The parent's own location as the map presenter and its camera read it: whether the map shows
 * the parent's place beside the child's, and the parent's device locations while tracking runs.
 */
interface SettingsDependency {
    fun isParentLocationEnabled(): Boolean
    fun startTracking()
    fun stopTracking()
    fun observeParentLocation(): Observable<Location>
}
