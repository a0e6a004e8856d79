/*
 * One point of a route, placed by its index within routeId.
 */
package app.location

data class PointEntity(
        val id: Long = 0L,

        val routeId: Long,

        val index: Int,

        val latitude: Double,

        val longitude: Double
)
