package unnamed

/** A feature that is switched on or off (e.g. the new UI); the gates show its parts only when on. */
interface FeatureToggle {
    fun isEnabled(): Boolean
}
