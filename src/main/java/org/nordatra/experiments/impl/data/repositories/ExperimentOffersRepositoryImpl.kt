/*
 * Keeps experiment offers from the API in a Room database and in an in-memory list, and answers
 * lookups from that list. Construction queues a task on the single-thread dbExecutor that opens
 * the database and loads the stored rows. Saves and lookups run on that same executor, so they
 * happen strictly after that task and in submission order. Network loads run on a separate
 * single-thread executor and give up after limitMs. On success they hand the list to dbExecutor,
 * which replaces the cache and persists it.
 */
package org.nordatra.experiments.impl.data.repositories

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.network.mapResponseExceptions
import org.nordatra.experiments.impl.data.db.ExperimentOfferDto
import org.nordatra.experiments.impl.data.db.ExperimentOffersDao
import org.nordatra.experiments.impl.data.db.ExperimentOffersDatabase
import org.nordatra.experiments.impl.data.internet.ApiExperiments
import org.nordatra.experiments.impl.domain.ExperimentOffer
import org.nordatra.experiments.impl.domain.ExperimentOffersRepository
import timber.log.Timber

internal class ExperimentOffersRepositoryImpl(
        context: Context,
        private val api: ApiExperiments,
        private val analyticsTracker: AnalyticsTracker
) : ExperimentOffersRepository {

    /**
     * Stays null until the init task has built the database; the calls through ?. then do nothing.
     */
    private var experimentsOffersDao: ExperimentOffersDao? = null
    private val dbExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val apiExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Read and written only inside dbExecutor tasks, so the single thread gives those reads and
     * writes a fixed order.
     */
    private var cacheExperimentsOffers: List<ExperimentOfferDto> = emptyList()

    init {
        dbExecutor.execute {
            // On a schema version change, fallbackToDestructiveMigration drops the stored offers
            // instead of failing, so the cache starts empty until the next successful load.
            experimentsOffersDao = Room.databaseBuilder(context, ExperimentOffersDatabase::class.java, DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                    .build()
                    .experimentOffers()

            // If reading fails, the cache stays empty and get returns null for every id until
            // loadRx succeeds.
            cacheExperimentsOffers = try {
                experimentsOffersDao?.get() ?: emptyList()
            } catch (e: Exception) {
                Timber.tag(TAG).d(e, "Can't fetch experiments from db")
                emptyList()
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun loadRx(limitMs: Long, context: Map<String, Any>): Completable {
        // A slow API call fails with a timeout error after limitMs. doOnSuccess only queues the
        // save, but it queues it before completion is signalled, so a get issued after completion
        // runs behind that save on dbExecutor.
        return api.load(context)
            .subscribeOn(Schedulers.from(apiExecutor))
            .timeout(limitMs, TimeUnit.MILLISECONDS)
            .mapResponseExceptions()
            .doOnError { Timber.tag(TAG).e(it) }
            .doOnSuccess { savedResult(it) }
            .ignoreElement()
    }

    @SuppressLint("CheckResult")
    override fun loadSync(limitMs: Long, context: Map<String, Any>) {
        // Blocks the calling thread until the load finishes or times out. Any failure is logged
        // and swallowed, so callers cannot tell a failed load from a successful one.
        try {
            loadRx(limitMs, context)
                .blockingAwait()
        } catch (e: Exception) {
            Timber.tag(TAG).e(e)
        }
    }

    override fun get(id: String): ExperimentOffer? {
        // Blocks the caller until the task runs, behind any queued init or save. Calling it from a
        // dbExecutor task would leave the single thread waiting on itself.
        return dbExecutor.submit(Callable {
            // Matches on feature_name; if the list holds duplicates, the first one wins.
            val dto = cacheExperimentsOffers.firstOrNull { it.feature_name == id } ?: return@Callable null

            try {
                // An enabled dto needs a non-null group and distribution_event. A null in either
                // throws at !!, which the catch below turns into a null result. An is_active of
                // null counts as inactive.
                if (dto.enabled) {
                    ExperimentOffer.EnabledOffer(
                            id,
                            dto.is_active == true,
                            dto.config,
                            dto.group!!,
                            dto.distribution_event!!
                    ).apply {
                        if (id == "android.test.feature_1_1") {
                            Timber.tag("CreateOffer").d("offer = $this")
                        }
                    }
                } else {
                    if(id == "android.test.feature_1_1") {
                        Timber.tag("CreateOffer").d("offer = ${ExperimentOffer.DisabledOffer(id, dto.disable_reason.toString())}")
                    }
                    // A null disable_reason becomes the text "null". An analytics event is sent on
                    // every lookup that produces a disabled offer.
                    ExperimentOffer.DisabledOffer(id, dto.disable_reason.toString()).apply {
                        trackEvent(
                            "feature_toggler_get_offer_disable",
                            mapOf(
                                "id" to id,
                                "isActive" to dto.is_active.toString(),
                                "config" to dto.config.toString(),
                                "group" to dto.group.toString(),
                                "distribution_event" to dto.distribution_event.toString(),
                                "disabled_reason" to dto.disable_reason.toString(),
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Invalid offer dto (${dto.feature_name})")
                null
            }
        }).get()
    }

    private fun savedResult(offers: List<ExperimentOfferDto>) {
        // Replaces the whole cache with the new list instead of merging it, then writes that list
        // through the DAO.
        dbExecutor.execute {
            val targetFeatureDto = offers.firstOrNull{ it.feature_name == "android.test.feature_1_1" }
            Timber.tag("CreateOffer").d("offer dto = $targetFeatureDto")
            cacheExperimentsOffers = offers
            experimentsOffersDao?.add(cacheExperimentsOffers)
            Timber.tag(TAG).d("Success load experiment offers")
        }
    }

    /**
     * Every event is sent with addLocaleData and unique set to true.
     */
    private fun trackEvent(event: String, params: Map<String, Any?>) {
        analyticsTracker.track(
            AnalyticsEvent.Map(
                action = event,
                additionalData = params,
                addLocaleData = true,
                unique = true,
            )
        )
    }

    companion object {
        private const val TAG = "ExperimentOffersRepository"
        private const val DATABASE_NAME = "experiment_offers_db"
    }
}
