/*
 * Argument pairing a child id with an existing safe zone id.
 */
package unnamed

internal data class ExistingSafeZoneArgument(val childId: String, val safeZoneId: Long) : BaseArgs()
