/*
 * Declares the single-child warning operations used inside this module: observing or reading a
 * child's cached warning, rejecting it, forcing a refresh, and reporting which warning types are
 * shown or closed, which gates auto-opening.
 */
package org.nordatra.warnings.parent.domain

import io.reactivex.Completable
import io.reactivex.Observable
import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.api.model.WarningType
import java.util.Optional

interface WarningsInternalInteractor {

    fun observeWarning(childId: String, updatePeriodMs: Long): Observable<Optional<Warning>>

    fun getCurrentWarning(childId: String): Optional<Warning>

    fun markAsRejected(childId: String, warning: Warning): Completable

    fun forceUpdateInBackground(childId: String)

    fun forceUpdate(childId: String): Completable

    fun setWarningShown(type: WarningType)

    fun setWarningClosed(type: WarningType)
}
