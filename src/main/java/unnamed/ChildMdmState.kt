package unnamed

/** What a child's managed iPhone blocks: adult sites and in-app purchases. */
data class ChildMdmState(
    val isAdultSitesBlocked: Boolean,
    val isPurchaseProhibited: Boolean,
)
