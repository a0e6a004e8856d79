/*
 * Exposes an enabled state from two sources: isEnabled reads the experiment's isActive, while
 * enabledFlow emits the provider's flag, so the two can disagree.
 */
package unnamed

class HardPaywallState(
    private val provider: BooleanStateHolder,
    private val hardPaywallExperiment: Toggleable3
) : Toggleable2 {

    override val isEnabled: Boolean
        get() = hardPaywallExperiment.isActive


    override val enabledFlow: kz7<Boolean>
        get() = provider.flag
}
