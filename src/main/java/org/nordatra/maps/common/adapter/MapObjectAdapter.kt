/*
 * Keeps one primitive holder per map object id and sends each incoming object to create the first
 * time its id is seen, or to update on the existing holder after that; subclasses build, change
 * and remove the actual map primitives.
 */
package org.nordatra.maps.common.adapter

import org.nordatra.maps.common.mapobject.MapObject

abstract class MapObjectAdapter<MO : MapObject, PH : MapObjectAdapter.PrimitiveHolder> {
    private val objects: MutableMap<String, PH> = mutableMapOf()

    fun put(mapObject: MO) {
        val primitiveHolder = objects[mapObject.id]
        if (primitiveHolder == null) {
            objects[mapObject.id] = create(mapObject)
        } else {
            update(primitiveHolder, mapObject)
        }
    }

    /**
     * Returns true only when a holder existed for the id, and clears that holder before returning.
     */
    fun deleteById(id: String): Boolean =
        objects.remove(id)?.also { clear(it) } != null

    fun deleteAll() {
        objects.forEach { clear(it.value) }
        objects.clear()
    }

    fun pauseAnimation() {
        objects.forEach { pauseAnimation(it.value) }
    }

    fun resumeAnimation() {
        objects.forEach { resumeAnimation(it.value) }
    }

    abstract fun create(mapObject: MO): PH

    abstract fun update(primitiveHolder: PH, mapObject: MO)

    abstract fun clear(primitiveHolder: PH)

    open fun pauseAnimation(primitiveHolder: PH) = Unit

    open fun resumeAnimation(primitiveHolder: PH) = Unit

    interface PrimitiveHolder
}
