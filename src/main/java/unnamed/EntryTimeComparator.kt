/*
 * Orders existing safe zone models by safe zone time, ascending.
 */
package unnamed

class EntryTimeComparator : Comparator<ExistingSafeZoneModel> {
    override fun compare(o1: ExistingSafeZoneModel, o2: ExistingSafeZoneModel) = compareValues(o1.safeZone.time, o2.safeZone.time)
}
