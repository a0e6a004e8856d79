/*
 * Gson-mapped card payload for a geographic report. Its optional sections cover vehicle and
 * walking distance, second-variant sections that add averages, the longest route, and a counted
 * place with coordinates.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every section defaults to null, so any JSON key left out leaves that section null.
 */
data class GeoReportContent(
    @SerializedName("vehicle") val vehicle: Vehicle? = null,
    @SerializedName("steps") val steps: Steps? = null,
    @SerializedName("steps_second") val stepsSecond: StepsSecond? = null,
    @SerializedName("vehicle_second") val vehicleSecond: VehicleSecond? = null,
    @SerializedName("longest_route") val longestRoute: LongestRoute? = null,
    @SerializedName("places") val places: Places? = null,
) : CardContent() {
    data class Vehicle(
        @SerializedName("kilometers") val kilometers: Float = 0f,
    )

    data class Steps(
        @SerializedName("kilometers") val kilometers: Float = 0f,
        @SerializedName("steps") val steps: Int = 0,
    )

    data class StepsSecond(
        @SerializedName("kilometers") val kilometers: Float = 0f,
        @SerializedName("steps") val steps: Int = 0,
        @SerializedName("avg_vehicle") val averageVehicle: Float = 0f,
        @SerializedName("avg_steps") val averageSteps: Float = 0f,
    )

    data class VehicleSecond(
        @SerializedName("kilometers") val kilometers: Float = 0f,
        @SerializedName("avg_vehicle") val averageVehicle: Float = 0f,
        @SerializedName("avg_steps") val averageSteps: Float = 0f,
    )

    data class LongestRoute(
        @SerializedName("kilometers") val kilometers: Float = 0f,
        @SerializedName("route") val route: CardContent.RouteContent,
    )

    data class Places(
        @SerializedName("count") val count: Int = 0,
        @SerializedName("place") val place: Place,
    ) {
        /**
         * JSON uses lat and lon for the coordinates, and count here is this place's own visit
         * count, separate from the outer Places count.
         */
        data class Place(
            @SerializedName("lat") val latitude: Double = 0.0,
            @SerializedName("lon") val longitude: Double = 0.0,
            @SerializedName("count") val visitCount: Int = 0,
        )
    }
}
