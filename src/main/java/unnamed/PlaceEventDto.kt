package unnamed

internal data class PlaceEventDto(
    @n6b("text")
    val title: String,
    @n6b("icon")
    val iconUrl: String
)
