// Stand-in for the family-location backend: the stays and routes of a child's feed, found in the points its phone reported.
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A child's reported points, oldest first, read as the feed reads them: a run of points reported still is a stay
 * (a place card from its first to its last point); the points moved between two stays are a route (a route card,
 * from the last point of the stay before to the first of the stay after), its walk or ride split where the reported
 * activity changes, its distance measured along its points. The stay's zone is the parent's zone that holds it. Each
 * day's activity card counts the day's stays and sums its routes.
 */
internal class ChildMovements(private val points: List<MapsEndpoints.Point>, private val zoneAt: (Double, Double) -> JsonObject?) {

    /** A card the movements make: when it ended (ms), its type and its content. */
    class Card(val time: Long, val type: String, val content: JsonObject)

    private val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    fun cards(): List<Card> {
        val sorted = points.sortedBy { it.timeMs }
        // Runs of still points and runs of moving points, alternating.
        val runs = mutableListOf<MutableList<MapsEndpoints.Point>>()
        sorted.forEach { point ->
            val last = runs.lastOrNull()
            if (last != null && last.first().isStill == point.isStill) last += point else runs += mutableListOf(point)
        }
        val cards = mutableListOf<Card>()
        runs.forEachIndexed { index, run ->
            if (run.first().isStill) {
                cards += Card(run.last().timeMs, PLACE, stay(run).apply {
                    get("safeZone")?.asJsonObject?.get("id")?.let { add("placeId", it) }
                    addProperty("isHauntPlace", false)
                })
            } else if (index > 0 && index < runs.lastIndex) {
                cards += route(runs[index - 1], run, runs[index + 1])
            }
        }
        // Each day's activity (UTC) stands first in its day: its stays, and its routes' distances and top speed.
        return cards + cards.groupBy { format.format(Date(it.time)).take(10) }.values.map { day ->
            val routes = day.filter { it.type == ROUTE }.map { it.content.getAsJsonObject("context") }
            Card(day.maxOf { it.time } + 1, CONTEXT, JsonObject().apply {
                addProperty("totalDistance", routes.sumOf { it.get("totalDistance").asDouble }.toFloat())
                addProperty("walkingDistance", routes.sumOf { it.get("walkingDistance").asDouble }.toFloat())
                addProperty("maxVelocity", routes.maxOfOrNull { it.get("maxVelocity").asFloat } ?: 0f)
                addProperty("placeCount", day.count { it.type == PLACE })
            })
        }
    }

    private val MapsEndpoints.Point.isStill get() = activityType.lowercase() == "still"

    private fun stay(run: List<MapsEndpoints.Point>) = JsonObject().apply {
        addProperty("tsStart", format.format(Date(run.first().timeMs)))
        addProperty("tsEnd", format.format(Date(run.last().timeMs)))
        add("point", JsonObject().apply {
            addProperty("date", format.format(Date(run.first().timeMs)))
            addProperty("latitude", run.first().latitude)
            addProperty("longitude", run.first().longitude)
        })
        zoneAt(run.first().latitude, run.first().longitude)?.let { add("safeZone", it) }
    }

    private fun point(point: MapsEndpoints.Point) = JsonObject().apply {
        addProperty("ts", format.format(Date(point.timeMs)))
        addProperty("lat", point.latitude)
        addProperty("lon", point.longitude)
    }

    private fun route(before: List<MapsEndpoints.Point>, moved: List<MapsEndpoints.Point>, after: List<MapsEndpoints.Point>): Card {
        val track = listOf(before.last()) + moved + after.first()
        // A part of the route for each change of activity, from where it began to where the next one begins.
        val parts = mutableListOf<MutableList<MapsEndpoints.Point>>(mutableListOf(track.first()))
        moved.forEachIndexed { index, point ->
            if (index > 0 && point.activity != moved[index - 1].activity) parts += mutableListOf(parts.last().last())
            parts.last() += point
        }
        parts.last() += track.last()
        val speedEvents = parts.map { part ->
            val distance = length(part)
            val hours = (part.last().timeMs - part.first().timeMs) / 3_600_000.0
            val speeds = part.zipWithNext { a, b -> length(listOf(a, b)) / 1000 / maxOf((b.timeMs - a.timeMs) / 3_600_000.0, 1e-9) }
            val activity = part[1].activity
            JsonObject().apply {
                addProperty("distance", distance.toInt())
                addProperty("topSpeed", (speeds.maxOrNull() ?: 0.0).toFloat())
                addProperty("steps", if (activity == FOOT) (distance / STEP_METRES).toInt() else 0)
                addProperty("averageSpeed", if (hours > 0) (distance / 1000 / hours).toFloat() else 0f)
                addProperty("activity", activity)
                add("movingEvent", JsonObject().apply {
                    add("startMoving", point(part.first()))
                    add("endMoving", point(part.last()))
                })
            }
        }
        val content = JsonObject().apply {
            addProperty("id", (track.first().timeMs / 1000).toString())
            addProperty("tsStart", format.format(Date(track.first().timeMs)))
            addProperty("tsEnd", format.format(Date(track.last().timeMs)))
            add("points", JsonArray().apply { track.forEach { add(point(it)) } })
            add("context", JsonObject().apply {
                addProperty("totalDistance", length(track).toFloat())
                addProperty("walkingDistance", speedEvents.filter { it.get("activity").asString == FOOT }.sumOf { it.get("distance").asInt }.toFloat())
                addProperty("maxVelocity", speedEvents.maxOf { it.get("topSpeed").asFloat })
                add("events", JsonObject().apply {
                    add("placeEvents", JsonArray().apply { add(stay(before)); add(stay(after)) })
                    add("speedEvents", JsonArray().apply { speedEvents.forEach { add(it) } })
                    add("withoutGeoEvents", JsonArray())
                })
            })
        }
        return Card(track.last().timeMs, ROUTE, content)
    }

    /** The feed's activity of a moving point: a ride in a vehicle, else a walk. */
    private val MapsEndpoints.Point.activity
        get() = if (activityType.lowercase() in setOf("vehicle", "in_vehicle", "car")) "VEHICLE" else FOOT

    /** Metres along the points, on a sphere. */
    private fun length(track: List<MapsEndpoints.Point>): Double =
        track.zipWithNext { a, b -> metresBetween(a.latitude, a.longitude, b.latitude, b.longitude) }.sum()

    companion object {
        const val PLACE = "place"
        const val ROUTE = "route"
        const val CONTEXT = "context"
        private const val FOOT = "FOOT"
        private const val STEP_METRES = 0.7
    }
}
