package org.nordatra.app.activityes.parent

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Tells the parent's screens that a child's places changed: the list of safe areas was updated, or
 * a new place was created. One instance serves the whole container.
 */
class LocationUpdater {

    enum class Change { UPDATED, CREATED }

    private val subject = PublishSubject.create<Change>()

    /** The changes as they are told, for the screens that show places. */
    val changes: Observable<Change> = subject.hide()

    fun locationsUpdated() {
        subject.onNext(Change.UPDATED)
    }

    fun locationCreated() {
        subject.onNext(Change.CREATED)
    }
}
