/*
 * Orders usage entries by used minutes, most first, and breaks ties by app name ascending.
 */
package unnamed

import java.util.Comparator

class AppComparator : Comparator<AppUsageEntry> {

    override fun compare(app1: AppUsageEntry, app2: AppUsageEntry): Int {
        return when {
            app1.usedMinutes > app2.usedMinutes -> -1
            app1.usedMinutes < app2.usedMinutes -> 1
            else -> app1.app.name.compareTo(app2.app.name)
        }
    }
}
