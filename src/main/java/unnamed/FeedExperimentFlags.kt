package unnamed

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

/** The feed's digest experiment: its group turns the date headers off or the article carousel's header on. */
class FeedExperimentFlags(
    experimentOffersProvider: ExperimentOffersProvider
) : Experiment(experimentOffersProvider), ExperimentFlag2 {

    // The id and groups are a guess: no experiment of the first commit names them.
    override fun getExperimentId(): String = "android.experiment.feed_digest"

    override fun isDateHeadersDisabled(): Boolean = group == NO_DATE_HEADERS

    override fun isCoverTextEnabled(): Boolean = group == COVER_TEXT

    private companion object {
        const val NO_DATE_HEADERS = "no_date_headers"
        const val COVER_TEXT = "cover_text"
    }
}
