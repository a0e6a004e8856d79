package unnamed

import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

/**
 * The experiments' offers as the gates read them: the group given to the user is the variant (the
 * default group when none), the config is the offer value. Enabled and active are the offer's own
 * flags from the last load.
 */
interface OffersProvider : ExperimentOffersProvider {

    fun getVariant(experimentId: String): String = getGroup(experimentId) ?: Experiment.DEFAULT_GROUP

    fun getOfferValue(experimentId: String): String? = getConfig(experimentId)

    fun isExperimentEnabled(experimentId: String): Boolean

    fun isExperimentActive(experimentId: String): Boolean
}
