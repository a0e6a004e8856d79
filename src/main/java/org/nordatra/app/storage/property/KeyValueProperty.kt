/*
 * Base for properties delegated to the shared KeyValue store. Reads go through a value getter
 * filled by readValue. Writes update that getter, persist through writeValue and then pass the new
 * value to call. Subclasses only map one type to and from the store.
 */
package org.nordatra.app.storage.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import org.nordatra.db.KeyValue

import ru.hnau.jutils.getter.MutableGetter
import ru.hnau.jutils.getter.base.get
import ru.hnau.jutils.producer.AlwaysProducer

abstract class KeyValueProperty<T: Any>(
    private val key: String,
    protected val defaultValue: T,
    private val mutableType: Boolean,
) : AlwaysProducer<T>(), ReadWriteProperty<Any, T> {

    companion object {

        /**
         * One store instance is shared by every property.
         */
        private val KEY_VALUE = KeyValue.instance()

    }

    private val valueGetter = MutableGetter.simple {
        readValue(
            container = KEY_VALUE,
            key = key
        ) ?: defaultValue
    }

    override val value: T
        get() = valueGetter.get()

    abstract fun readValue(
        container: KeyValue,
        key: String,
    ): T

    abstract fun writeValue(
        container: KeyValue,
        key: String,
        value: T,
    )

    override fun getValue(
        thisRef: Any,
        property: KProperty<*>,
    ): T =
        valueGetter.get()

    override fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: T,
    ) {
        synchronized(this) {
            // For non-mutable types an equal value is skipped, so nothing is written or passed to
            // call; mutable types are always written.
            if (!mutableType && value == valueGetter.get()) {
                return
            }
            valueGetter.setValue(value)
            writeValue(
                container = KEY_VALUE,
                key = key,
                value = value
            )
        }
        call(value)
    }

}
