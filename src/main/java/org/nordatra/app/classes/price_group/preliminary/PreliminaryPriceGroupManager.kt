/*
 * Supplies the preliminary price group through a CachingProducer whose getter is rebuilt after
 * LIFETIME. Each getter first reads a persisted value. It uses the loader only when that value is
 * missing or older than TTL, and saves any fresh result back. load starts this in the background,
 * while getter blocks the calling thread until it is ready.
 */
package org.nordatra.app.classes.price_group.preliminary

import java.io.IOException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.nordatra.app.storage.property.KeyValueAnyProperty
import ru.hnau.jutils.TimeValue
import ru.hnau.jutils.getter.SuspendGetter
import ru.hnau.jutils.producer.CachingProducer
import kotlin.Unit

/**
 * A persisted value older than this is reloaded. For example, a value created at 10:00 is still
 * used at 21:59 but reloaded at 22:01.
 */
private val TTL = TimeValue.HOUR * 12
private val WAITING_TIMEOUT = TimeValue.MINUTE * 1
/**
 * Passed to CachingProducer as the lifetime of each built getter.
 */
private val LIFETIME = TimeValue.MINUTE * 30

object PreliminaryPriceGroupManager : CachingProducer<SuspendGetter<Unit, PreliminaryPriceGroup>>(LIFETIME) {

    /**
     * Persisted under a fixed key. DEFAULT is the initial value and also marks that no value has
     * been stored yet.
     */
    private var cachedValue by KeyValueAnyProperty("PRELIMINARY_PRICE_GROUP", PreliminaryPriceGroup.DEFAULT, PreliminaryPriceGroup::class.java)

    /**
     * runBlocking blocks the calling thread until the producer hands back a getter.
     */
    val getter: SuspendGetter<Unit, PreliminaryPriceGroup>
        get() = runBlocking { super.getterFunction() }

    val existenceGroup: PreliminaryPriceGroup
        get() = getter.existence

    fun load() {
        // Fire-and-forget on GlobalScope, so nothing cancels it or observes its failure.
        GlobalScope.launch { super.loadFunction() }
    }

    // Retries on network errors until a cached value is available or the waiting timeout passes
    override fun getNewValue() = SuspendGetter.simple<Unit, PreliminaryPriceGroup> {

        // The one-minute timeout is measured from the start of this computation, not from each
        // attempt.
        val waitingFrom = TimeValue.now()
        while (coroutineContext.isActive) {
            val cached = cachedValue.takeIf { it !== PreliminaryPriceGroup.DEFAULT }
            val needToReload = cached == null || (cached.created + TTL) < TimeValue.now()
            if (!needToReload) return@simple cached!!
            try {
                val newValue = PreliminaryPriceGroupLoader.loadPreliminaryPriceGroup()
                if (newValue != null) {
                    cachedValue = newValue
                    return@simple newValue
                }
                // A stale cached value beats waiting when the loader returns null.
                if (cached != null) return@simple cached
                if (waitingFrom + WAITING_TIMEOUT < TimeValue.now()) return@simple PreliminaryPriceGroup.DEFAULT
                delay(500)
            } catch (th: Throwable) {
                // Failures whose cause is not an IOException end the loop at once, without
                // retrying.
                if (th.cause !is IOException) return@simple cached ?: PreliminaryPriceGroup.DEFAULT
                if (cached != null) return@simple cached
                if (waitingFrom + WAITING_TIMEOUT < TimeValue.now()) return@simple PreliminaryPriceGroup.DEFAULT
                delay(500)
            }

        }
        // Reached only after the coroutine stops being active.
        return@simple cachedValue.takeIf { it !== PreliminaryPriceGroup.DEFAULT } ?: PreliminaryPriceGroup.DEFAULT

    }

}
