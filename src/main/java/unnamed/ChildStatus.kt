package unnamed

/**
 * The relation status the server gives a child. Keep the constant names: they are the server's
 * values, parsed by name.
 */
enum class ChildStatus {
    undefined,
    approved,
    tie_pending_approve,
    tie_rejected_by_parent,
    tie_rejected_by_time,
    deleted_by_parent;

    companion object {
        /** Unknown names and null give undefined. */
        @JvmStatic
        fun parse(name: String?): ChildStatus = values().firstOrNull { it.name == name } ?: undefined
    }
}
