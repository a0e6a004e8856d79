/*
 * Defines the data contract behind the children interactor: reactive streams of the child list,
 * Single and Maybe refreshes that the interactor may block on, Completable edits, and synchronous
 * getChildren snapshots that it filters for every query.
 */
package org.nordatra.parent.impl.domain

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import org.nordatra.family.parent.Child
import org.nordatra.family.parent.trash.ChildrenCoordAndWarningsResponse

interface ChildrenRepository {
    fun observe(): Observable<List<Child>>
    fun observeNewValue(): Observable<List<Child>>
    fun observeWithPeriodicalUpdate(periodMs: Long): Observable<List<Child>>
    /**
     * The emitted list is what forceUpdateSync returns, and an error here turns
     * forceUpdateSyncWithBooleanResult into false.
     */
    fun update(): Single<List<Child>>
    /**
     * Completing without a value produces a null child in forceUpdateOnlyLocationAndWarningsSync.
     */
    fun updateOnlyLocationAndWarnings(childId: String): Maybe<Child>
    /**
     * ChildrenInteractorImpl resolves missing values to the child's current ones or "".
     */
    fun updateChild(child: Child, name: String, photo: String, gender: String): Completable
    fun removeChild(relationId: String): Completable
    fun getChildren(): List<Child>
    fun removeTodoPointsFromChild(child: Child, todoPoint: Int)
    fun addTodoPointsToChild(child: Child, todoPoint: Int)
    fun updateExactRoute(child: Child)
    fun lastRawCoordAndWarnings(): ChildrenCoordAndWarningsResponse?
    fun updateOnlySettings(childId: String): Completable
}
