package unnamed

/** The scroll of the list under a header: the header shows its shadow once the list is scrolled. */
fun interface HeaderListState {
    fun isScrolled(): Boolean
}
