package org.nordatra.paywalls.common.output

/** The paywalls' container, which the paywall inside it reports to. */
interface PaywallsModuleOutputProvider {
    val moduleOutput: PaywallsModuleOutput
}
