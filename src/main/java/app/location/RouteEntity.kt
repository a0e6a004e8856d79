/*
 * Links a route id to its producer and the date of the response.
 */
package app.location

import java.util.Date

data class RouteEntity(
        val routeId: Long,

        val producerId: String,

        val responseDate: Date
)
