/*
 * Keeps a cached list of experiment offers that is first loaded from a local database and later
 * replaced by offers fetched from a feature API. Every database access and every cache replacement
 * runs on one single-thread executor. Because the constructor queues the first task, the database
 * load finishes before any later save or lookup runs. loadSync blocks the caller while a coroutine
 * fetches the offers, keeps only known experiments, tracks deactivations and queues a save.
 * trackAsync wraps loadSync in an en1 stream. get answers from the cache and holds back the
 * six-digit-code offer until fetched offers have been saved.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.nordatra.experiments.impl.data.db.ExperimentOfferDto
import org.nordatra.experiments.impl.data.db.ExperimentOffersDao
import org.nordatra.experiments.impl.data.db.ExperimentOffersDatabase

class ExperimentOffersRepositoryImpl(
    private val context: Context,
    private val api: FeatureApi,
    private val analyticsTracker: AnalyticsTracker2,
) : TimedEventSink {
    // Single-thread executor for db requests
    private val executor = Executors.newSingleThreadExecutor()

    private val scope = CoroutineScope(Presets.secondary)

    /**
     * Replaced only by tasks running on the executor.
     */
    private var offers = listOf<ExperimentOfferDto>()
    private var dao: ExperimentOffersDao? = null

    /**
     * Stays false until the first saveOffers task runs, so offers read from the database alone
     * never set it.
     */
    private val readySignal = ReadyFlag(isReady = false)

    init {
        // This is the first task queued on the executor, so opening the database and the initial
        // read happen before any queued save or lookup.
        executor.execute {
            val database = lna.a(
                context,
                ExperimentOffersDatabase::class.java,
                "experiment_offers_db"
            ).f()
                .h(nna.d.WRITE_AHEAD_LOGGING)
                .d()

            dao = database.experimentOffersDao()
            // A failing read leaves the cache empty instead of failing construction, and dao stays
            // set so later saves still write.
            offers = try {
                dao?.get() ?: emptyList()
            } catch (e: Exception) {
                Logger.tag("ExperimentOffersRepository").error(e, "Can't fetch experiments from db")
                emptyList()
            }
        }
    }

    @SuppressLint("TimberTagLength")
    private fun saveOffers(offers: List<ExperimentOfferDto>) {
        // The cache and the ready flag change before the database write, so fresh offers are
        // served from memory even if add fails.
        executor.execute {
            this.offers = offers
            readySignal.markReady(true)
            try {
                dao?.add(offers)
            } catch (e: Exception) {
                e.report()
            }
        }
    }

    /**
     * Any failure is logged and swallowed, so the cache keeps its previous contents.
     */
    private suspend fun syncOffers(context: Map<String, Any>) {
        try {
            val experimentsEnums = Experiment.entries.map { it.experimentId }
            // Offers whose feature_name matches no Experiment id are dropped and are never saved.
            val offerDtos = api.getFeatureList(context).unwrapResult().filter {
                experimentsEnums.contains(it.feature_name)
            }
            offerDtos.forEach { loadedOfferDto ->
                val existingOffer = offers.firstOrNull { it.feature_name == loadedOfferDto.feature_name }

                // A fetched offer with a null is_active does not count as a deactivation. Example:
                // a cached active offer fetched with is_active false and group null is tracked
                // with group "old".
                if (existingOffer?.is_active == true && loadedOfferDto.is_active == false) {
                    analyticsTracker.track(
                        "feature_deactivated",
                        mapOf(
                            "experimentId" to existingOffer.feature_name,
                            "group" to (loadedOfferDto.group ?: "old")
                        )
                    )
                }
            }
            // This only queues the save, so the cache may still hold old offers when this returns.
            saveOffers(offerDtos)
            Logger.tag("ExperimentOffersRepository").info("Experiments offers SAVED")
        } catch (e: Throwable) {
            Logger.tag("ExperimentOffersRepository").debug(e, "Can't load offers experiments")
        }
    }

    /**
     * A timeout only stops the wait, because the launched job belongs to scope rather than to
     * runBlocking, so it can still finish and save later.
     */
    override fun loadSync(limitMs: Long, context: Map<String, Any>) {
        runBlocking {
            try {
                withTimeout(limitMs) {
                    scope.launch {
                        syncOffers(context)
                    }.join()
                }
            } catch (e: Throwable) {
                Logger.tag("ExperimentOffersRepository").debug(e, "Can't load experiments")
            }
        }
    }

    @SuppressLint("TimberTagLength")
    override fun trackAsync(limitMs: Long, context: Map<String, Any>): en1 {
        return en1
            .h { emitter ->
                loadSync(limitMs, context)
                // loadSync catches its own failures, so the stream completes even after a failed
                // or timed-out fetch unless emitter.a() is true.
                if (emitter.a().not()) {
                    emitter.onComplete()
                }
            }
            .H(pya.c())
    }

    override fun get(id: String): OfferResult? {
        // The caller blocks until the executor reaches this task, so the lookup waits behind the
        // initial load and any saves already queued.
        return executor.submit(Callable<OfferResult?> {
            val dto = offers.firstOrNull { it.feature_name == id } ?: return@Callable null

            // The six digits code offer is only served once fresh offers have been saved
            if (id == Experiment.SIX_DIGITS_CODE.experimentId) {
                if (readySignal.isReady().not()) return@Callable null
            }

            // An enabled offer with a null group or distribution_event throws at the !!, which is
            // logged here and turns into a null result.
            return@Callable try {
                if (dto.enabled) {
                    OfferResult.Enabled(
                        id = id,
                        isActive = dto.is_active == true,
                        config = dto.config,
                        group = dto.group!!,
                        distributionEvent = dto.distribution_event!!
                    )
                } else {
                    OfferResult.Disabled(
                        id = id,
                        reason = dto.disable_reason.toString()
                    )
                }
            } catch (e: Exception) {
                Logger.tag("ExperimentOffersRepository").warn(e, "Invalid offer dto (${dto.feature_name})")
                null
            }
        }).get()
    }

    companion object Factory
}
