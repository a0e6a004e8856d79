package org.nordatra.parent.impl.data

import org.nordatra.family.parent.Child

/** Keeps the last children list across launches. */
internal interface ChildrenStorage {
    fun store(children: List<Child>)

    /** The stored list, or an empty one when nothing was stored yet. */
    fun restore(): List<Child>
}
