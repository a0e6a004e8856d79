package unnamed

/** The minutes paywall's list: a pack tapped, by its index among the packs. */
interface MinutesListener {
    fun onMinuteSelected(index: Int)
}
