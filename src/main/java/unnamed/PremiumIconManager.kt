package unnamed

/** Whether the premium launcher icon (the LauncherActivity_Premium alias) is the enabled one. */
interface PremiumIconManager {
    fun isPremiumIconEnabled(): Boolean
}

/** Turns the premium launcher icon on (the engaging success's functions, when the parent kept its switch on). */
interface PremiumIconEnabler {
    fun enable()
}
