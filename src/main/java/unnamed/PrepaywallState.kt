package unnamed

/**
 * What the places' prepaywall shows: its title and subtitle, the push the child's arrival would send
 * (its title and text), and the button's text. Empty until the child and the zone are read.
 */
data class PrepaywallState(
    val screenTitle: String = "",
    val screenSubtitle: String = "",
    val pushTitle: String = "",
    val pushSubtitle: String = "",
    val buttonTitle: String = "",
)
