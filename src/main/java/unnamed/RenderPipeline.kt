/*
 * Five-phase stage machine whose phases are ordered as they are passed to the base: Before, State,
 * Transform, Render, Send.
 */
package unnamed

@Suppress("PropertyName")
public class RenderPipeline(private val developmentMode: Boolean) :
    StageMachine<Any, RequestBuilder>(BEFORE_STAGE, STATE_STAGE, TRANSFORM_STAGE, RENDER_STAGE, SEND_STAGE) {

    public override val isDevelopmentMode: Boolean get() = developmentMode

    /**
     * Only Before, Render and Send are public. State and Transform stay private, so code outside
     * this class cannot refer to them.
     */
    public companion object PipelinePhases {
        private val BEFORE_STAGE: Phase = Phase("Before")
        private val STATE_STAGE: Phase = Phase("State")
        private val TRANSFORM_STAGE: Phase = Phase("Transform")
        private val RENDER_STAGE: Phase = Phase("Render")
        private val SEND_STAGE: Phase = Phase("Send")

        public val beforeStage: Phase get() = BEFORE_STAGE
        public val renderStage: Phase get() = RENDER_STAGE
        public val sendStage: Phase get() = SEND_STAGE
    }
}
