package org.nordatra.app.newarch.service.events

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.nordatra.app.newarch.service.rest.api.BaseApi

/**
 * The backend's answer to the events call: its error code (0 is success), its text and the child's
 * events, newest first. Each event carries the fields of its block type ([EventMapper] reads them).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class EventsResponse : BaseApi.Answer<List<EventsResponse.Event>> {
    override var error: Int? = null
    override var errorText: String? = null
    override var result: List<Event>? = null

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Event {
        var id: String = ""
        var blockType: Int = 0
        var type: String = ""
        var ico: String = ""
        var name: String = ""
        var ts: String = ""
        var desc: String = ""
        var bg: String = ""
        var text: String = ""
        var title: String = ""
        var action: String = ""
        var button: String = ""
        var img: String = ""
        var tsIn: String = ""
        var tsOut: String = ""
        var zoneName: String = ""
        var period: String = ""
        var latitude: Double = 0.0
        var longitude: Double = 0.0
        var accuracy: Int = 0
        var eventType: String = ""
        var zoneId: Int = 0
        @field:JsonProperty("isNotificationTurnedOn")
        var isNotificationTurnedOn: Boolean = false
        var info: String? = null
        var actionId: String = ""
        var days: Map<String, Day> = emptyMap()
        var canBeChangedByChild: Boolean = false
        var reward: Int = 0
        var shortTitle: String? = null
        var longTitle: String? = null
        var icon: String? = null
        var color: String? = null
        var image: String? = null
        var completed: Boolean = false
        var resultImage: String? = null
        var accepted: Boolean = false
        @field:JsonProperty("isParent")
        var isParent: Boolean = false
    }

    /** A day of a week's statistics (block type 10): its date and the time spent per category. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Day {
        var date: String = ""
        var categories: Map<String, Category> = emptyMap()
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Category {
        var id: Int = 0
        var time: Double = 0.0
    }
}
