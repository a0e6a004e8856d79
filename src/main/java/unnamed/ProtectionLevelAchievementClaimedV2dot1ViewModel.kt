package unnamed

/** The achievement-claimed screen's (2.1) model: dismissing leaves the screens' host's top screen. */
class ProtectionLevelAchievementClaimedV2dot1ViewModel(private val router: ProtectionLevelRouter) {

    fun dismiss() = router.navigateBack()
}
