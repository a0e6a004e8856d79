package unnamed

import org.nordatra.family.parent.Child

/**
 * Whether a child gets the new app-use statistics: NewAppStatExperimentImpl decides, as the ChildMatcher that the
 * other screens ask for (GeoModule hands it on; no child, no statistics).
 */
fun interface NewAppStatExperiment {
    fun matches(child: Child?): Boolean
}
