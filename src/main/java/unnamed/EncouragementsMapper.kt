/*
 * Unwraps an encouragement result into its plain list of strings, usable as a function value.
 */
package unnamed

import org.nordatra.app.newarch.service.todo.api.model.EncouragementListResult

internal object EncouragementsMapper : (EncouragementListResult) -> List<String> {

    override fun invoke(it: EncouragementListResult): List<String> = it.encouragements
}
