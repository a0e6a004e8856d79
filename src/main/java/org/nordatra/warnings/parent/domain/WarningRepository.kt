/*
 * Declares the data access the warnings interactor relies on: loading one child's warning as a
 * Maybe, a combined load for all children, lookups of raw warning strings, and sending a
 * rejection.
 */
package org.nordatra.warnings.parent.domain

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import org.nordatra.warnings.parent.api.model.ChildWarning
import org.nordatra.warnings.parent.api.model.Warning

interface WarningRepository {

    fun loadWarning(childId: String): Maybe<Warning>

    fun getRawWarnings(childId: String): List<String>

    fun hasRawWarning(childId: String, warning: String): Boolean

    fun loadWarningsForChildren(): Single<List<ChildWarning>>

    fun sendWarningRejected(childId: String, warning: Warning): Completable
}
