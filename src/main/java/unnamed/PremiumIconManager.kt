package unnamed

/** Whether the premium launcher icon (the LauncherActivity_Premium alias) is the enabled one. */
interface PremiumIconManager {
    fun isPremiumIconEnabled(): Boolean
}
