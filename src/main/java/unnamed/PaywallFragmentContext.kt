package unnamed

/** The fragment paywalls' context: the referrer that opened them, their mode and whether a hard close opened them. */
class PaywallFragmentContext(
    val data: ReferrerInfo,
    val mode: PaywallTrigger,
    val isHardClose: Boolean = false,
)
