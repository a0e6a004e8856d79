package unnamed

/**
 * One photo a child's watch took unnoticed, as the backend lists it: its number, when it was taken
 * and uploaded (seconds) and where it is.
 */
class HiddenPhotoItem(
    val id: Int,
    val timestampTaken: Long,
    val url: String,
    val timestampCreated: Long,
)
