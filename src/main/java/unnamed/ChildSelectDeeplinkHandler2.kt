package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child
import org.koin.core.component.inject

/**
 * Deeplink for adding a new place, that:
 * 1. uses the child given in the deeplink, if its location is known;
 * 2. otherwise uses the currently selected child, if its location is known;
 * 3. otherwise looks for any child with a known location.
 */
public class ChildSelectDeeplinkHandler2(
    private val childSelectUtil: ChildSelectUtil
) : DeeplinkHandler<ChildEvent.ChildBound.CreatePlace>() {

    /**
     * Resolved lazily from Koin on first access.
     */
    private val selector: ChildLocationsProvider by inject()
    private val tracker: PlacesStarter by inject()

    /**
     * The location is read again here; if it is now null, no place screen starts.
     */
    override fun openDeeplink(topActivity: Activity, child: Child, deeplink: ChildEvent.ChildBound.CreatePlace, referrer: String?) {
        val location = selector.getLocation(child.childId)
        if (location != null) {
            tracker.startAddPlace(child.childId, PlacesStarter.PlaceOrigin.DEEPLINK, GeoPoint(location.latitude, location.longitude))
        }
    }

    /**
     * The order of checks sets the priority, so reordering changes which child is chosen.
     */
    override fun extractChild(deeplink: ChildEvent.ChildBound.CreatePlace): Child? {

        // Try to select specified child
        val childById = childSelectUtil.getChildById(deeplink.childId)
        // A child found by id but with no known location falls through to the next candidate.
        if (childById != null && selector.isLocationKnown(childById.childId)) {
            return childById
        }

        // Choose selected child as the best candidate, if its location is known
        val selectedChild = childSelectUtil.getSelectedChild()
        // The selected child is skipped when its location is unknown.
        if (selectedChild != null && selector.isLocationKnown(selectedChild.childId)) {
            return selectedChild
        }

        // Fall back to any child with a known location
        return childSelectUtil.findChild { selector.isLocationKnown(it.childId) }
    }
}
