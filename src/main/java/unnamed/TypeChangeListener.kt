package unnamed

/**
 * Receives an [OnboardingStage] type together with whether notifications are allowed.
 */
fun interface TypeChangeListener {
    /**
     * @param type The new type.
     * @param areNotificationsAllowed Indicates whether notifications are allowed.
     */
    fun onTypeChanged(type: OnboardingStage, areNotificationsAllowed: Boolean)
}
