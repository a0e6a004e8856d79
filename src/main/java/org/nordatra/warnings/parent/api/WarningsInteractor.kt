/*
 * Contract for reading a child's warnings, either once or as periodic Observable streams, plus
 * checks for raw app statistics and geo warnings.
 */
package org.nordatra.warnings.parent.api

import io.reactivex.Observable
import java.util.Optional
import org.nordatra.warnings.parent.api.model.ChildWarning
import org.nordatra.warnings.parent.api.model.Warning

interface WarningsInteractor {

    fun getCurrentWarning(childId: String): Optional<Warning>

    fun getRawWarnings(childId: String): List<String>

    fun observeChildrenWarnings(updatePeriodMs: Long = DEFAULT_UPDATE_PERIOD_MS): Observable<List<ChildWarning>>

    fun observeWarning(childId: String, updatePeriodMs: Long = DEFAULT_UPDATE_PERIOD_MS): Observable<Optional<Warning>>

    fun observeWarningToAutoOpen(childId: String): Observable<Warning>

    fun hasRawAppStatWarnings(childId: String): Boolean

    fun hasRawGeoWarnings(childId: String): Boolean

    companion object {
        /**
         * Default poll period for the observe methods: 10000 ms, or ten seconds.
         */
        const val DEFAULT_UPDATE_PERIOD_MS = 10000L
        /**
         * A 3000 ms period that callers can pass explicitly.
         */
        const val SHORT_UPDATE_PERIOD_MS = 3000L
    }

}
