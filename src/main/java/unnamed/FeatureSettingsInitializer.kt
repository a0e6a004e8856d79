/*
 * Each call to initialize registers a settings listener that, once settings are fetched, can turn
 * on five features, each through its own h14.a check. Nothing is registered when isCrashing flags
 * this class. Any throwable raised while registering goes to handleThrowable with this class
 * instead of propagating. A fetch error is ignored and enables nothing.
 */
package unnamed

import kotlin.jvm.JvmStatic

object FeatureSettingsInitializer {
    @JvmStatic
    fun initialize() {
        if (isCrashing(FeatureSettingsInitializer::class.java)) return
        try {
            SettingsRegistry.addListener(object : SettingsRegistry.Listener {
                // The fetched settings argument is not read here; each feature depends only on the
                // value its h14.a callback receives.
                override fun onSettingsFetched(fetchedAppSettings: r34?) {
                    // Enable each feature that the check reports as enabled
                    h14.a(h14.b.AAM) { enable -> if (enable) AutomaticAdvancedMatching.enable() }
                    h14.a(h14.b.RestrictiveDataFiltering) { enable -> if (enable) RestrictiveDataFiltering.enable() }
                    h14.a(h14.b.PrivacyProtection) { enable -> if (enable) PrivacyProtection.enable() }
                    h14.a(h14.b.EventDeactivation) { enable -> if (enable) EventDeactivation.enable() }
                    h14.a(h14.b.IapLogging) { enable -> if (enable) IapLogging.enable() }
                }

                // A failed fetch turns on no feature.
                override fun onError() {
                    // no op
                }
            })
        } catch (e: Throwable) {
            handleThrowable(e, FeatureSettingsInitializer::class.java)
        }
    }
}
