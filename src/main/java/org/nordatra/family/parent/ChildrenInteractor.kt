/*
 * Declares the parent-side contract for a family's children: refreshing them, reading them by id,
 * relation or status, editing them, and watching the list through RxJava streams. The two default
 * methods build on getChildren and getChildById, and implementations supply everything else. Async
 * work comes back as Completable or Observable, and the Sync methods return their result directly.
 */
package org.nordatra.family.parent

import io.reactivex.Completable
import io.reactivex.Observable
import org.nordatra.family.parent.trash.ChildrenCoordAndWarningsResponse
import unnamed.ChildStatus

interface ChildrenInteractor {
    fun forceUpdate()

    fun forceUpdateSync(): List<Child>

    fun forceUpdateSyncWithBooleanResult(): Boolean

    /**
     * Takes one childId and returns that one Child, unlike forceUpdateSync, which returns the whole
     * list; null when the child is unknown or the server gave no result.
     */
    fun forceUpdateOnlyLocationAndWarningsSync(childId: String): Child?

    fun lastRawCoordAndWarnings(): ChildrenCoordAndWarningsResponse?

    fun getChildren(): List<Child>

    /** The children whose status is one of [statuses]. */
    fun getChildrenByStatus(vararg statuses: ChildStatus): List<Child> = getChildren().filter { it.status in statuses }

    fun getApprovedChildren(): List<Child>

    fun getApprovedChildrenIds(): List<String>

    fun getChildrenWithoutQuery(): List<Child>

    fun getChildrenWithRelations(): Map<String, Child>

    /**
     * getChild below delegates here, so implementing this one method serves both names.
     */
    fun getChildById(childId: String): Child?

    /** The same, under the name most callers use. */
    fun getChild(childId: String): Child? = getChildById(childId)

    fun getChildByRelationId(relationId: String): Child?

    fun hasIOSConnected(): Boolean

    fun hasAndroidConnected(): Boolean

    fun hasWatchConnected(): Boolean

    fun hasAnyConnected(): Boolean

    /**
     * Only the child is required, and name, photo and gender default to null so a caller passes
     * just the fields it names.
     */
    fun updateChild(
        child: Child,
        name: String? = null,
        photo: String? = null,
        gender: String? = null
    ): Completable

    fun removeChild(child: Child): Completable

    fun addTodoPointsToChild(child: Child, todoPoint: Int)

    fun removeTodoPointsFromChild(child: Child, todoPoint: Int)

    fun updateOnlySettings(childId: String): Completable

    fun observe(): Observable<List<Child>>

    fun observeNewValue(): Observable<List<Child>>

    fun observeWithPeriodicalUpdate(periodMs: Long): Observable<List<Child>>

    fun observeChanged(): Observable<Boolean>

    fun getChildrenInfoForSupport(): String

    fun updateExactRoute(child: Child)

    fun hasWatchWithLicence(): Boolean

    fun isAllWatchAndWithLicence(): Boolean

    fun isChildWatchHasLicense(childId: String): Boolean

    /**
     * Millisecond periods, the unit of periodMs in observeWithPeriodicalUpdate: 3000 is 3 seconds
     * and 15000 is 15 seconds.
     */
    companion object {
        const val UPDATE_PERIOD_SHORT = 3000L
        const val UPDATE_PERIOD_LONG = 15000L
    }
}
