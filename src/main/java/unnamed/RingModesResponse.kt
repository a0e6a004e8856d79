package unnamed

data class RingModesResponse(
    @n6b("result")
    val result: List<Item>
) {
    /**
     * ringMode is kept as the raw string; it is not parsed here.
     */
    data class Item(
        @n6b("id")
        val id: Long,
        @n6b("ringMode")
        val ringMode: String
    )
}
