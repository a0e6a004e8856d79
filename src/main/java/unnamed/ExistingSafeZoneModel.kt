/*
 * Wraps one existing safe zone, with data class value equality.
 */
package unnamed

data class ExistingSafeZoneModel(val safeZone: FeatureSource.SafeZone)
