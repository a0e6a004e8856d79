/*
 * A ktor pipeline with RequestContainer subjects and a RequestResult context, running its phases
 * in the order Receive, Parse, Transform, State, After. Only the first three phases are visible
 * outside the companion.
 */
package unnamed

import io.ktor.util.pipeline.Pipeline
import io.ktor.util.pipeline.PipelinePhase

internal class DeeplinkPipeline(
    override val developmentMode: Boolean
) : Pipeline<RequestContainer, RequestResult>(
    Receive,
    Parse,
    Transform,
    State,
    After
) {
    companion object PipelineStages {
        val Receive = PipelinePhase("Receive")
        val Parse = PipelinePhase("Parse")
        val Transform = PipelinePhase("Transform")
        private val State = PipelinePhase("State")
        private val After = PipelinePhase("After")
    }
}
