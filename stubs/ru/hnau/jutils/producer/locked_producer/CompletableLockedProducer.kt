// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils.producer.locked_producer

import ru.hnau.jutils.helpers.Completable
import ru.hnau.jutils.producer.DataProducer

/**
 * Whether work giving [T] is going on: locked (true) from each [wait] until every waited completable
 * completes.
 */
open class CompletableLockedProducer<T> : DataProducer<Boolean>(false) {

    private var running = 0

    fun wait(completable: Completable<*>) {
        synchronized(this) { running++ }
        data = true
        completable.onCompleted {
            val free = synchronized(this) { --running == 0 }
            if (free) data = false
        }
    }
}
