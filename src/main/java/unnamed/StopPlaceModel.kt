package unnamed

import java.io.Serializable

/** A child's stop place as a places push names it; it travels in a Deeplink, so it is Serializable. */
sealed class StopPlaceModel : Serializable {

    /** A place the child stopped at: its id (0 when the push names none), where it is and how often it was visited. */
    data class Visited(val id: Long, val latitude: Double, val longitude: Double, val numberOfVisits: Int) : StopPlaceModel()
}
