/*
 * Stores a String property in the shared key-value store under its key; getString receives
 * defaultValue, an empty string unless one is given, so a missing key reads as that default.
 */
package org.nordatra.app.storage.property

import org.nordatra.db.KeyValue

class KeyValueStringProperty(
    key: String,
    defaultValue: String = "",
) : KeyValueProperty<String>(
    key = key,
    defaultValue = defaultValue,
    mutableType = false
) {

    override fun readValue(
        container: KeyValue,
        key: String
    ): String =
        container.getString(
            key,
            defaultValue
        )

    override fun writeValue(
        container: KeyValue,
        key: String,
        value: String
    ) {
        container.put(
            key,
            value
        )
    }
}
