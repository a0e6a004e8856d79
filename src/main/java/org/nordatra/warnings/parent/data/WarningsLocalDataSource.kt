/*
 * Holds each child's latest raw warning strings in a concurrent map; storing replaces the list,
 * and unknown children read as empty.
 */
package org.nordatra.warnings.parent.data

import java.util.concurrent.ConcurrentHashMap

class WarningsLocalDataSource {

    private val warningsMap = ConcurrentHashMap<String, List<String>>()

    fun storeRawWarnings(childId: String, warnings: List<String>) {
        warningsMap[childId] = warnings
    }

    fun getRawWarnings(childId: String): List<String> = warningsMap[childId] ?: emptyList()
}
