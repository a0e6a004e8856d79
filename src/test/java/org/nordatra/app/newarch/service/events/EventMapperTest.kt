package org.nordatra.app.newarch.service.events

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The events' mapper picks an event's type by its block type alone; 8 and unknown types keep only id and type. */
class EventMapperTest {

    private fun event(id: String, blockType: Int) = EventsResponse.Event().apply {
        this.id = id
        this.blockType = blockType
        name = "Came to School"
        ts = "2026-12-14 10:00:00+0000"
    }

    @Test
    fun theBlockTypeChoosesTheEventsType() {
        val mapper = EventMapper()
        val zone = mapper.toDto(event("in-1", 1))
        assertTrue(zone is EventDto.Type1)
        assertEquals("Came to School", (zone as EventDto.Type1).name)
        assertTrue(mapper.toDto(event("post", 8)) is EventDto.TypeUnknown)
        assertEquals(42, mapper.toDto(event("new", 42)).blockType)
    }
}
