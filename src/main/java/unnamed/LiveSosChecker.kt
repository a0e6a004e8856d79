package unnamed

import org.nordatra.family.parent.Child

/** A child is in SOS while its "sos" setting is 1 (as UserSettings.isSOSMode reads it). */
object LiveSosChecker {
    @JvmStatic
    fun hasActiveSos(child: Child): Boolean = child.getSetting("sos")?.toIntOrNull() == 1
}
