/*
 * Stores a reminder day and a timestamp per child in SharedPreferences. Keys are built by
 * prefixing childId, so each child's values are kept separate.
 */
package unnamed

import android.content.SharedPreferences

@Suppress("EmptyClassBlock")
internal class GeoShowPreferences(
    private val preferences: SharedPreferences
) {
    /**
     * A missing key reads as "FIRST_DAY", which goes through fromName. If the result is null,
     * FIRST_DAY is returned, so callers never get null.
     */
    fun getGeoShowingDay(
        childId: String
    ): ReminderDay =
        preferences.getString("${childId}_geo_show_day_key", "FIRST_DAY")
            ?.let { value -> with(ReminderDay) { value.fromName() } }
            ?: ReminderDay.FIRST_DAY

    fun setGeoShowingDay(
        childId: String,
        geoShowingDay: ReminderDay
    ) {
        // apply() writes asynchronously, so a read right after this sees the new value in memory
        // but the disk write may not have finished.
        preferences.edit()
            .putString("${childId}_geo_show_day_key", geoShowingDay.name)
            .apply()
    }

    /**
     * Returns 0 when no time has been stored for this child.
     */
    fun getGeoShowTime(
        childId: String
    ): Long = preferences.getLong("${childId}_geo_show_time_key", 0)

    fun setGeoShowTime(
        childId: String,
        time: Long
    ) {
        preferences.edit()
            .putLong("${childId}_geo_show_time_key", time)
            .apply()
    }

    companion object
}
