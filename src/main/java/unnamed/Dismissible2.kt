package unnamed

/** The component can be dismissed. */
interface Dismissible2 {
    /**
     * Takes no arguments and returns nothing, so callers get no result back.
     */
    fun dismiss()
}
