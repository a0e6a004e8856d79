package unnamed

/**
 * How much of the message a toast shows: SHORT keeps it to one line, LONG lets it wrap.
 */
enum class ToastType(val maxLines: Int) {
    SHORT(1),
    LONG(Int.MAX_VALUE),
}
