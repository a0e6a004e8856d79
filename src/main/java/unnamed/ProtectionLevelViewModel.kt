package unnamed

/** The achievement-claimed screen's model: confirming its offer opens the plans (the subscription paywall). */
class ProtectionLevelViewModel(private val router: ProtectionLevelRouter) {

    fun confirm() = router.showPaywallSecond("protection_level_achievement") {}
}
