package org.nordatra.places.data.source.remote.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SafeAreaResponsesTest {

    private fun envelope(result: Any?, error: Int = 0) =
        mapOf("error" to error, "result" to result, "ts" to "1")

    @Test
    fun zonesAreReadFromTheResultMap() {
        val zone = mapOf("id" to 7, "name" to "School", "radius" to 150, "isNotify" to 1, "unknown" to "x")
        val zones = GetSafeAreasResponse(envelope(mapOf("7" to zone))).result!!.zones
        assertEquals(1, zones.size)
        assertEquals(7L, zones[0].id)
        assertEquals("School", zones[0].name)
        assertEquals(150, zones[0].radius)
    }

    @Test
    fun aZoneThatCannotBeReadLeavesTheZonesAfterIt() {
        val result = linkedMapOf("1" to mapOf("id" to 1, "radius" to "wide"), "2" to mapOf("id" to 2, "name" to "Park"))
        val zones = GetSafeAreasResponse(envelope(result)).result!!.zones
        assertEquals(listOf(2L to "Park"), zones.map { it.id to it.name })
    }

    @Test
    fun categoriesSkipNonNumericKeysAndNullNames() {
        val result = linkedMapOf("3" to "School", "x" to "Park", "4" to null)
        val zones = GetSafeAreaCategoriesResponse(envelope(result)).result!!.zones
        assertEquals(listOf(3 to "School"), zones.map { it.id to it.name })
    }

    @Test
    fun failedResponseHasNoResult() {
        assertNull(GetSafeAreasResponse(envelope(mapOf("1" to mapOf("id" to 1)), error = 5)).result)
    }
}
