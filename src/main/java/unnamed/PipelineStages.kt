/*
 * Stage machine with five fixed stages in the order Before, State, Monitoring, Engine, Receive;
 * development mode comes from the constructor.
 */
package unnamed

class PipelineStages(
    private val developmentMode: Boolean
) : StageMachine<Any, StageContext>(
    stageBefore,
    stageState,
    stageMonitoring,
    stageEngine,
    stageReceive
) {

    /**
     * The stages are companion singletons shared by every instance; only Engine and Receive are
     * reachable from outside.
     */
    companion object {
        private val stageBefore = Stage("Before")
        private val stageState = Stage("State")
        private val stageMonitoring = Stage("Monitoring")
        private val stageEngine = Stage("Engine")
        private val stageReceive = Stage("Receive")

        fun getEngineStage(): Stage {
            return stageEngine
        }

        fun getReceiveStage(): Stage {
            return stageReceive
        }
    }

    override fun isDevelopmentMode() = developmentMode
}
