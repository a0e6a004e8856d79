package unnamed

/**
 * A sticker as the picker shows it: its id (what a pick sends) and its picture's url.
 */
data class Sticker(val id: String, val image: String)
