/*
 * Assigns the user to an experiment group using the character codes of uid at indices 0, 2 and 8.
 * It tracks the chosen group as an analytics event and reports whether the new email screen
 * applies. uid needs at least nine characters, or the indexing throws.
 */
package org.nordatra.app.experiments.email

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.experiments.IExperiment

/*
Эксперимент формирует группы тестирования по кодам символов uid с индексами 0, 2 и 8:
    - значение (произведение / 100) % 100 в диапазоне 34..66 - используем email экран
*/
class EmailInputExperiment(
    private val uid: String,
    private val tracker: AnalyticsTracker
) : IExperiment {
    var inputEmail: String? = null

    override fun isCurrentUserAim(): Boolean {
        val uidChars = uid.map { it.code }

        // Example: codes 50, 51 and 52 give 132600, then 1326, then 26, which falls in the old
        // group. Results from 67 to 99 return false without tracking any event.
        val title = (uidChars[0] * uidChars[2] * uidChars[8] / 100) % 100
        if (title in 0 until 34) {
            track(false)
            return false
        } else if (title in 34 until 67) {
            track(true)
            return true
        }
        return false
    }

    private fun track(isNew: Boolean) {
        val param = if (isNew) "new" else "old"

        tracker.track(
            AnalyticsEvent.Map(
                action = "GMD_26784_login_experiment",
                additionalData = mapOf("option" to param)
            )
        )
    }
}
