package unnamed

/** The full-protection screen's model: closing leaves the screens' host's top screen. */
class FullClaimedViewModel(private val router: ProtectionLevelRouter) {

    fun close() = router.navigateBack()
}
