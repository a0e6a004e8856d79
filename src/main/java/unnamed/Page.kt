package unnamed

data class Page(
    @field:JsonName("to")
    val timestamp: Long?,
)
