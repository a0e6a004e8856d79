package unnamed

import org.nordatra.app.classes.isInSosMode
import org.nordatra.family.parent.Child

/** The SOS part of the map's analytics: whether the child's SOS mode is on (its "sos" setting). */
object SosHelper {
    fun build(child: Child): Map<String, Any> = mapOf("active" to child.isInSosMode)
}
