package org.nordatra.base.utils.ext

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property read once from its owner (e.g. a fragment's arguments) by [initializer] on first access;
 * a value set later replaces it.
 */
class BundleExtractorDelegate<R, T>(private val initializer: (R, KProperty<*>) -> T) : ReadWriteProperty<R, T> {

    private object Empty

    private var value: Any? = Empty

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T {
        if (value === Empty) {
            value = initializer(thisRef, property)
        }
        return value as T
    }

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        this.value = value
    }
}
