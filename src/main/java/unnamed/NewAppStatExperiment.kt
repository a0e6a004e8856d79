package unnamed

import org.nordatra.family.parent.Child

/**
 * Whether a child gets the new app-use statistics (NewAppStatExperimentImpl decides).
 */
interface NewAppStatExperiment {
    fun matches(child: Child?): Boolean
}
