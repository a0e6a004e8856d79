/*
 * Stores a TimeValue property as its millisecond Long under its key and wraps the stored Long back
 * into a TimeValue on read, so 1500 ms is saved as 1500. A missing key yields defaultValue's
 * millis.
 */
package org.nordatra.app.storage.property

import org.nordatra.db.KeyValue

import ru.hnau.jutils.TimeValue

class KeyValueTimeValueProperty(
    key: String,
    defaultValue: TimeValue = TimeValue.ZERO,
) : KeyValueProperty<TimeValue>(
    key = key,
    defaultValue = defaultValue,
    mutableType = false
) {

    override fun readValue(
        container: KeyValue,
        key: String
    ): TimeValue =
        TimeValue(container.getLong(
            key,
            defaultValue.millis
        ))

    override fun writeValue(
        container: KeyValue,
        key: String,
        value: TimeValue
    ) {
        container.put(
            key,
            value.millis
        )
    }
}
