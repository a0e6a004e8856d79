/*
 * Answers which group and config the user has for an experiment by combining the repository's
 * current offer with the group and config saved in distributionsStorage. It also starts offer
 * loads with a 2000 ms limit, using parameters from contextProvider. Once a group is saved, it
 * wins over the offer, with one exception: an enabled but inactive offer overwrites storage on
 * every lookup. Deeplinks and forceGroup write storage directly, so later lookups return the
 * forced group. Analytics events record forced installations, first lookups that find no offer or
 * a disabled one, and the first distribution of an active offer.
 */
package org.nordatra.experiments.impl.domain

import android.content.Intent
import android.util.Base64
import io.reactivex.Completable
import java.nio.charset.Charset
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.experiments.ContextProvider
import org.nordatra.experiments.ExperimentOffersProvider
import org.nordatra.experiments.Experiments
import unnamed.OffersProvider
import unnamed.Experiments as ForcedGroups

internal class ExperimentsImpl(
    private val repository: ExperimentOffersRepository,
    private val contextProvider: ContextProvider,
    private val analyticsTracker: AnalyticsTracker,
    private val distributionsStorage: DistributionsStorage
) : Experiments, ExperimentOffersProvider, OffersProvider, ForcedGroups {

    override fun onTriggerRx(): Completable {
        return repository.loadRx(DEFAULT_LIMIT_MS, contextProvider.getContext())
    }

    override fun onTriggerSync() {
        repository.loadSync(DEFAULT_LIMIT_MS, contextProvider.getContext())
    }

    /**
     * Requires the URI text to contain DEEPLINK_MAIN_SEGMENT plus experimentId and group query
     * parameters; otherwise nothing changes.
     */
    override fun changeExperimentByDeeplinkIfExists(intent: Intent?) {
        val deeplink = intent?.data ?: return
        if (!deeplink.toString().contains(DEEPLINK_MAIN_SEGMENT)) return

        val experimentId = deeplink.getQueryParameter(PARAM_EXPERIMENT_ID) ?: return
        val group = deeplink.getQueryParameter(PARAM_GROUP) ?: return
        // A missing config parameter saves a null config, which clears any earlier one. A config
        // that is not valid Base64 aborts the whole method before anything is saved.
        val base64Config = deeplink.getQueryParameter(PARAM_CONFIG)
        val config = base64Config?.let {
            try {
                String(Base64.decode(it, Base64.DEFAULT), Charset.forName("UTF-8"))
            } catch (e: IllegalArgumentException) {
                return
            }
        }

        distributionsStorage.saveGroup(experimentId, group)
        distributionsStorage.saveConfig(experimentId, config)

        analyticsTracker.trackMap(
            "forced_group_installation", mapOf(
                PARAM_EXPERIMENT_ID to experimentId,
                PARAM_GROUP to group,
                PARAM_DETAILS to deeplink.toString(),
                PARAM_REASON to REASON_DEEPLINK
            ),
            true,
            true
        )
    }

    /**
     * Puts the user in the group a push (or another source) names, as the deeplink does; the push
     * carries no config, so a saved config of another group goes. Tracked as a forced installation
     * with the source (or the given reason) and the child as details.
     */
    override fun forceGroup(experiment: String, group: String, source: ForcedGroups.Source, childId: String?, reason: String?) {
        distributionsStorage.saveGroup(experiment, group)
        distributionsStorage.saveConfig(experiment, null)

        analyticsTracker.trackMap(
            "forced_group_installation", mapOf(
                PARAM_EXPERIMENT_ID to experiment,
                PARAM_GROUP to group,
                PARAM_DETAILS to childId.orEmpty(),
                PARAM_REASON to (reason ?: source.name.lowercase())
            ),
            true,
            true
        )
    }

    /**
     * getGroup and getConfig each run the full resolution. The first call saves a group, so a
     * second call takes the saved branch and sends no new event.
     */
    override fun getGroup(experimentId: String): String? = determineGroup(experimentId).first

    override fun getConfig(experimentId: String): String? = determineGroup(experimentId).second

    /**
     * Looks only at the offer and ignores saved or forced groups. A missing offer gives false, and
     * a disabled offer makes the repository send its analytics event.
     */
    override fun isExperimentEnabled(experimentId: String): Boolean =
        repository.get(experimentId) is ExperimentOffer.EnabledOffer

    override fun isExperimentActive(experimentId: String): Boolean =
        (repository.get(experimentId) as? ExperimentOffer.EnabledOffer)?.isActive == true

    /**
     * Returns the group and config as a pair and saves whatever the offer decides. For example,
     * with no offer and nothing saved, it tracks no_data, saves group "old" with a null config,
     * and returns ("old", null). The next call finds "old" saved and returns it without tracking.
     */
    private fun determineGroup(experimentId: String): Pair<String?, String?> {
        val offer = repository.get(experimentId)
        val savedGroup = distributionsStorage.getGroup(experimentId)
        val savedConfig = distributionsStorage.getConfig(experimentId)

        return when (offer) {
            null -> if (savedGroup != null) {
                savedGroup to savedConfig
            } else {
                trackDisable(experimentId, REASON_NO_DATA)
                saveUserParticipation(experimentId, "old")
            }

            is ExperimentOffer.DisabledOffer -> if (savedGroup != null) {
                // unnecessary track "disabled"
                savedGroup to savedConfig
            } else {
                // The offer's disabledReason is sent as details, and the user is placed in group
                // "old".
                trackDisable(experimentId, REASON_DISABLED, offer.disabledReason)
                saveUserParticipation(experimentId, "old")
            }

            is ExperimentOffer.EnabledOffer -> when {
                // Only an active offer with nothing saved sends a distribution event. An inactive
                // enabled offer skips the saved-group check and rewrites storage with the offer's
                // group and config on every call, replacing any forced group.
                offer.isActive -> if (savedGroup != null) {
                    // unnecessary track "distribution"
                    savedGroup to savedConfig
                } else {
                    // The offer's distributionEvent is used as the analytics action, with the
                    // group as option. Saving right after this keeps the event to the first
                    // lookup.
                    trackDeterminate(offer.distributionEvent, offer.group)
                    saveUserParticipation(experimentId, offer)
                }

                else -> saveUserParticipation(experimentId, offer)
            }
        }
    }

    private fun saveUserParticipation(experimentId: String, offer: ExperimentOffer.EnabledOffer) =
        saveUserParticipation(experimentId, offer.group, offer.config)

    /**
     * The default null config clears any config saved earlier for this experiment.
     */
    private fun saveUserParticipation(
        experimentId: String,
        group: String,
        config: String? = null
    ): Pair<String?, String?> {
        distributionsStorage.saveGroup(experimentId, group)
        distributionsStorage.saveConfig(experimentId, config)
        return group to config
    }

    private fun trackDisable(experimentId: String, reason: String, details: String = "") {
        analyticsTracker.trackMap(
            ACTION_DISABLED, mapOf(
                PARAM_EXPERIMENT_ID to experimentId,
                PARAM_REASON to reason,
                PARAM_DETAILS to details
            ),
            true,
            true
        )
    }

    private fun trackDeterminate(distributionEvent: String, group: String) {
        analyticsTracker.trackMap(distributionEvent, mapOf(PARAM_OPTION to group), true, true)
    }

    companion object {
        /**
         * Matched as a plain substring of the whole URI text, including the question mark.
         */
        private const val DEEPLINK_MAIN_SEGMENT = "togglerSet?"

        private const val PARAM_EXPERIMENT_ID = "experimentId"
        private const val PARAM_GROUP = "group"
        private const val PARAM_CONFIG = "config"
        private const val PARAM_OPTION = "option"

        private const val REASON_DEEPLINK = "deeplink"

        private const val REASON_DISABLED = "disabled"
        private const val REASON_NO_DATA = "no_data"
        private const val PARAM_REASON = "reason"
        private const val PARAM_DETAILS = "details"

        /**
         * Passed as limitMs, so a load gives up after two seconds.
         */
        private const val DEFAULT_LIMIT_MS = 2000L

        private const val ACTION_DISABLED = "feature_disabled"
    }
}
