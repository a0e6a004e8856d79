/*
 * Exposes approved children, a first and a current child, per-child lookups and a stream of list
 * changes. Every member is marked deprecated, pointing to ChildrenInteractor, ChildrenUtils or
 * removal.
 */
package org.nordatra.child.api

import io.reactivex.Observable

/**
 * Current-child access moves to ChildrenUtils; list, size, lookup and change observation move to
 * ChildrenInteractor; isAppRemoved and getChildSettings have no replacement named.
 */
@Deprecated(message = "Use ChildrenInteractor")
interface ChildProvider {
    /**
     * Use ChildrenInteractor
     */
    @get:Deprecated(message = "Use ChildrenInteractor")
    val allApproved: List<ChildParams>?

    /**
     * Use ChildrenInteractor
     */
    @get:Deprecated(message = "Use ChildrenInteractor")
    val firstChild: ChildParams?

    /**
     * Use ChildrenUtils
     */
    @get:Deprecated(message = "Use ChildrenUtils")
    val current: ChildParams?

    /**
     * Use ChildrenUtils
     */
    @Deprecated(message = "Use ChildrenUtils")
    fun hasCurrent(): Boolean

    /**
     * Use ChildrenInteractor
     */
    @get:Deprecated(message = "Use ChildrenInteractor")
    val childrenSize: Int

    /**
     * Use ChildrenInteractor
     */
    @Deprecated(message = "Use ChildrenInteractor")
    fun getById(childId: String): ChildParams?

    /**
     * Use ChildrenInteractor
     */
    @Deprecated(message = "Use ChildrenInteractor")
    fun observeChanged(): Observable<List<ChildParams>>

    /**
     * Remove this method
     */
    @Deprecated(message = "Remove this method")
    fun isAppRemoved(childRelationId: String): Boolean

    /**
     * Remove this method
     */
    @Deprecated(message = "Remove this method")
    fun getChildSettings(childId: String, settings: String): String?
}
