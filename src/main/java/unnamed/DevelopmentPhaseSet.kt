/*
 * Builds a StageMachine from shared Before, State and After phases, exposing only After, and
 * reports development mode from its constructor flag.
 */
package unnamed

class DevelopmentPhaseSet(
    private val isDevelopment: Boolean
) : StageMachine<PhaseInput, Unit>(
    beforePhase, statePhase, afterPhase
) {
    override fun isDevelopmentMode() = isDevelopment

    companion object {
        private val beforePhase = Phase("Before")
        private val statePhase = Phase("State")
        private val afterPhase = Phase("After")

        val after: Phase
            get() = afterPhase
    }
}
