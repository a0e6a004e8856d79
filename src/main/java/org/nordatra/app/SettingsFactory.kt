/*
 * Builds AppSettings from a fixed true flag and two values from App.Accessors. The first comes
 * from appsFlyerTokenFor, chosen by the app's flavor, and the second from facebookAppIdFor.
 */
package org.nordatra.app

import unnamed.AppSettings
import unnamed.KoinScope
import unnamed.ParametersHolder

class SettingsFactory(private val app: App) : Function2<KoinScope, ParametersHolder, AppSettings> {
    public override fun invoke(koinScope: KoinScope, params: ParametersHolder): AppSettings = AppSettings(
        true,
        App.Accessors.appsFlyerTokenFor(App.companion, App.flavorOf(this.app), this.app),
        App.Accessors.facebookAppIdFor(App.companion, this.app)
    )
}
