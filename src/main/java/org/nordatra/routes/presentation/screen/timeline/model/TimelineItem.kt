/*
 * Models each kind of row a timeline list can show as one closed set of types, so code that
 * switches over a TimelineItem with when can cover every case without an else branch. Most rows
 * are data classes, so two rows with equal fields compare equal. DayActivity nests its own Item
 * type, which sets its own equality rules.
 */
package org.nordatra.routes.presentation.screen.timeline.model

import android.graphics.Bitmap
import java.util.Date
import org.nordatra.maps.common.model.MapLocation

sealed class TimelineItem {
    data class Header(val date: Date, val text: String) : TimelineItem()

    /**
     * Holds the same fields as NoGeo, plus stopCount, distance and distanceMetrics.
     */
    data class Route(
            val id: String,
            val interval: String,
            val duration: String,
            val address: String?,
            val startPin: Bitmap,
            val finishPin: Bitmap,
            val points: List<MapLocation>,
            val stopCount: Int,
            val distance: String,
            val distanceMetrics: String,
            val raw: String
    ) : TimelineItem()

    data class NoGeo(
            val id: String,
            val interval: String,
            val duration: String,
            val address: String?,
            val startPin: Bitmap,
            val finishPin: Bitmap,
            val points: List<MapLocation>,
            val raw: String
    ) : TimelineItem()

    data class KnownPlace(
            val name: String,
            val icon: Int,
            val interval: String
    ) : TimelineItem()

    data class UnknownPlace(
            val address: String?,
            val interval: String,
            val location: MapLocation,
            val markerPin: Bitmap
    ) : TimelineItem()

    data class DayActivity(
            val name: String,
            val isBoy: Boolean,
            val showNoDataInfo: Boolean,
            val activities: List<Item>
    ) : TimelineItem() {
        /**
         * Its equals and hashCode both rely on only valueFloat and text, so equal Items always get
         * the same hash.
         */
        data class Item(
                val valueText: CharSequence,
                val valueFloat: Float,
                val text: String
        ) {
            // valueText is left out of equality and hashing
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Item

                if (valueFloat != other.valueFloat) return false
                if (text != other.text) return false

                return true
            }

            override fun hashCode(): Int {
                // Multiplying by 31 before adding mixes the two hashes, and Int overflow simply
                // wraps around.
                return valueFloat.hashCode() * 31 + text.hashCode()
            }
        }
    }

    data class Banner(val childName: String, val isBoy: Boolean) : TimelineItem()
    data class NoData(val childName: String, val isBoy: Boolean) : TimelineItem()
    /**
     * A single shared instance, so every Loader row is the same object and always equal to any
     * other.
     */
    object Loader : TimelineItem()
}
