/*
 * Sends the parent survey screen's analytics events through the injected tracker: one when the
 * screen is shown, one for each chosen answer, and one on skip.
 */
package org.nordatra.app.experiments.questionnaireExperiment

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

/**
 * Wraps the analytics events of the parent survey screen.
 */
class QuestionnaireAnalyticsFacade(
    private val tracker: AnalyticsTracker
) {

    fun trackShowScreenQuestionnaire() {
        tracker.track(AnalyticsEvent.Empty("screen_parent_survey"))
    }

    /**
     * The answer text and its list position are sent together in one map event.
     */
    fun trackAnswerQuestionnaire(answer: String, position: Int) {
        tracker.track(AnalyticsEvent.Map("screen_parent_survey_click", mapOf("option" to answer, "position" to position)))
    }

    fun trackSkip() {
        tracker.track(AnalyticsEvent.Empty("screen_parent_survey_skip"))
    }

}
