package unnamed

/** Tells two screen states apart by their values (old first, new second). */
fun <T> stateComparator(): (T, T) -> Boolean = { old, new -> old != new }
