/*
 * Koin options that also bind ProtectionLevelMessageTracker as
 * ProtectionLevelSuccessMessageBox.AnalyticsTracker, the UI-kit component's tracker type.
 */
package unnamed

import org.nordatra.uikit.components.ProtectionLevelSuccessMessageBox
import org.koin.core.module.dsl.DefinitionOptions
import org.koin.core.module.dsl.bind

internal val ProtectionLevelSuccessFactoryBinder: DefinitionOptions<ProtectionLevelMessageTracker> = {
    bind<ProtectionLevelSuccessMessageBox.AnalyticsTracker>()
}
