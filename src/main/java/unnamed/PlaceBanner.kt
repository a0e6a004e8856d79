package unnamed

/**
 * The banners on top of a place's history: one leads to the child's places, the other turns the
 * place's notifications on.
 */
sealed interface PlaceBanner {
    data object Places : PlaceBanner
    data object Notification : PlaceBanner
}
