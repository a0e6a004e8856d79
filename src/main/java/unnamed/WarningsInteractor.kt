/*
 * Declares lookups and observers for screen warnings keyed by child id, plus one observer covering
 * all warnings.
 */
package unnamed

import java.util.Optional

interface WarningsInteractor {
    fun getWarningsStream(childId: String): en1

    fun hasWarnings(childId: String): Boolean

    fun getWarning(childId: String): ScreenWarning?

    fun getWarningIds(childId: String): List<String>

    fun getChildWarning(childId: String): Optional<ScreenWarning>

    fun observeChildWarning(childId: String): ed8<ScreenWarning>

    /**
     * Without an explicit period, updates are requested every 10000 ms.
     */
    fun observeWarning(childId: String, updatePeriodMs: Long = 10000): ed8<Optional<ScreenWarning>>

    fun observeAllWarnings(updatePeriodMs: Long): ed8<List<WarningEntry>>
}
