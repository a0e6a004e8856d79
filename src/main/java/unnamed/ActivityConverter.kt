/*
 * Converts ActivityType to its ordinal and back; out-of-range indexes throw.
 */
package unnamed

class ActivityConverter {

    fun getActivityIndex(activity: ActivityType): Int {
        return activity.ordinal
    }

    fun getActivityFromIndex(index: Int): ActivityType {
        return ActivityType.values()[index]
    }

}
