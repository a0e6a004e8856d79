package org.nordatra.family.parent.trash

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.db.Serializer
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChildLocationTest {

    @Test
    fun serializedLocationReadsBackWholeAndDefaultHasNone() {
        val sent = ChildLocation(55.75, 37.62, 12.5f, "gps").apply { time = 1000; lastNotIgnoredCoordTs = 900 }
        val s = Serializer(RuntimeEnvironment.getApplication().getSharedPreferences("location", 0))
        sent.serialize(s)
        val read = ChildLocation(s)

        assertEquals(sent, read)
        assertEquals(listOf(1000L, 900L, "gps"), listOf(read.time, read.lastNotIgnoredCoordTs, read.source))
        assertEquals(55.75, read.geoPoint.latitude, 0.0)
        assertFalse(ChildLocation.DEFAULT.hasLocation())
    }
}
