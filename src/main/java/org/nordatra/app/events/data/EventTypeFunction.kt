/*
 * Maps a type string to a function constant, falling back to Undefined.
 */
package org.nordatra.app.events.data

import kotlin.jvm.JvmStatic

enum class EventTypeFunction(val key: String) {
    Zones("FUNC_ZONES"),
    Apps("FUNC_APPS"),
    History("FUNC_HISTORY"),
    Records("FUNC_RECORDS"),
    Backcall("FUNC_WBACKCALL"),
    Signal("FUNC_NOISE"),
    Undefined("undefined");

    companion object {
        @JvmStatic
        fun obtain(type: String): EventTypeFunction {
            // Compares against the lowercased constant name, not key. For example, "zones"
            // matches, while "FUNC_ZONES" or "Zones" gives Undefined.
            return values()
                .filter { it.name.lowercase() == type }
                .singleOrNull() ?: Undefined
        }
    }
}
