/*
 * Builds a new DiagnosticResult with the same action, messages, instructions and time as the one
 * it receives.
 */
package unnamed

import org.nordatra.app.newarch.service.watch.api.DiagnosticResult

internal object DiagnosticMapper : (DiagnosticResult) -> DiagnosticResult {
    override fun invoke(it: DiagnosticResult): DiagnosticResult {
        return DiagnosticResult(
            action = it.action,
            messages = it.messages,
            instructions = it.instructions,
            time = it.time
        )
    }
}
