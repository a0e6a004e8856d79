/*
 * Stores an Int property in the shared key-value store under its key, passing the default to
 * getInt so that a missing key reads as defaultValue, for example 0.
 */
package org.nordatra.app.storage.property

import org.nordatra.db.KeyValue

class KeyValueIntProperty(
    key: String,
    defaultValue: Int = 0,
) : KeyValueProperty<Int>(
    key = key,
    defaultValue = defaultValue,
    mutableType = false
) {

    override fun readValue(
        container: KeyValue,
        key: String
    ): Int =
        container.getInt(
            key,
            defaultValue
        )

    override fun writeValue(
        container: KeyValue,
        key: String,
        value: Int
    ) {
        container.put(
            key,
            value
        )
    }
}
