/*
 * Models what a child's location feed can report: two markers for real-time tracking being
 * switched off or on, and a Geo snapshot that holds device state and a route of points. The latest
 * position is the route's last point. Geo equality and hashing cover every field, including the
 * private activity, but compare the response date only to the minute.
 */
package unnamed

import java.util.Date

sealed class ChildLocationModel {
    data object RealTimeOff : ChildLocationModel()
    data object RealTimeOn : ChildLocationModel()
    class Geo(
        val childId: String,
        val responseDate: Date,
        val accuracy: Int,
        val speed: Float,
        val battery: Int,
        val stepsDay: Long,
        val millisecondsToNextCoordinate: Long,
        val ringMode: RingMode,
        val wifi: Wifi?,
        private val activity : ActivityType?,
        val route: List<LocationPoint>
    ) : ChildLocationModel() {

        /**
         * Calls last() on route, so an empty route throws NoSuchElementException here and in
         * lastLatitude, lastLongitude and toString.
         */
        val lastPoint: LocationPoint
            get() = route.last()
        val lastLatitude: Double
            get() = lastPoint.latitude
        val lastLongitude: Double
            get() = lastPoint.longitude

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requiring the exact same class, rather than using an is-check, keeps equality
            // symmetric.
            if (javaClass != other?.javaClass) return false

            other as Geo

            if (childId != other.childId) return false
            if (accuracy != other.accuracy) return false
            if (speed != other.speed) return false
            if (battery != other.battery) return false
            if (stepsDay != other.stepsDay) return false
            if (millisecondsToNextCoordinate != other.millisecondsToNextCoordinate) return false
            if (ringMode != other.ringMode) return false
            if (wifi != other.wifi) return false
            if (activity != other.activity) return false
            if (route != other.route) return false
            // response dates are only compared to the minute
            if (responseDate.time / (60 * 1000) != other.responseDate.time / (60 * 1000))
                return false
            return true
        }

        override fun hashCode(): Int {
            var result = childId.hashCode()
            result = 31 * result + accuracy
            result = 31 * result + speed.hashCode()
            result = 31 * result + battery
            result = 31 * result + stepsDay.hashCode()
            result = 31 * result + millisecondsToNextCoordinate.hashCode()
            result = 31 * result + ringMode.hashCode()
            result = 31 * result + (wifi?.hashCode() ?: 0)
            result = 31 * result + (activity?.hashCode() ?: 0)
            result = 31 * result + route.hashCode()
            // Uses the same minute bucket as equals so equal snapshots hash alike: times of 120000
            // and 179999 ms both give bucket 2, while 180000 ms gives 3.
            result = 31 * result + (responseDate.time / (60 * 1000)).hashCode()
            return result
        }

        /**
         * Prints only the id, the date, the route size and the last point, not the whole route.
         */
        override fun toString(): String =
            "LocationGeoModel(id=$childId, date=$responseDate, size=${route.size}, last=$lastPoint)"

        companion object
    }
}
