package org.nordatra.analytics.data

import com.google.gson.Gson
import java.io.IOException
import java.util.Locale
import org.nordatra.analytics.data.bd.AnalyticsEventDpo
import org.nordatra.analytics.data.network.AnalyticsApi
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.utils.Threads
import timber.log.Timber
import unnamed.AnalyticsEventSource

/**
 * Stores each event (with the device's [uid], the [sessionNumber] and the [appVersion]) in [eventSource], then sends
 * all stored events to [api] in one batch; they are removed once the backend takes them, so events of a failed send
 * go with the next one.
 */
class AnalyticsRepositoryImpl(
    private val api: AnalyticsApi,
    private val uid: String,
    private val gson: Gson,
    private val sessionNumber: String,
    private val appVersion: String,
    private val eventSource: AnalyticsEventSource,
) : AnalyticsRepository {

    override fun add(event: AnalyticsEvent) {
        val dpo = toDpo(event)
        Threads.getSingleExecutor().execute {
            try {
                eventSource.add(dpo)
                val stored = eventSource.get()
                if (stored.isNotEmpty() && post(stored)) eventSource.remove(stored)
            } catch (e: Exception) {
                Timber.w(e, "analytics: events not sent")
            }
        }
    }

    override fun send(event: AnalyticsEvent): Boolean = post(listOf(toDpo(event)))

    @Throws(IOException::class)
    private fun post(events: List<AnalyticsEventDpo>): Boolean {
        val response = api.addEvents(uid, gson.toJson(events)).execute()
        return response.isSuccessful && response.body()?.path("error")?.asInt(-1) == 0
    }

    private fun toDpo(event: AnalyticsEvent): AnalyticsEventDpo {
        val data: MutableMap<String, Any?> = when (event) {
            is AnalyticsEvent.Empty -> mutableMapOf()
            is AnalyticsEvent.String -> mutableMapOf("data" to event.additionalData)
            is AnalyticsEvent.Map -> event.additionalData.toMutableMap()
        }
        // The locale in the event's data is a guess.
        if (event.addLocaleData) data["locale"] = Locale.getDefault().toString()
        return AnalyticsEventDpo(
            action = event.action,
            sessionNumber = sessionNumber,
            isUnique = event.unique,
            timestamp = System.currentTimeMillis(),
            appVersion = appVersion,
            addJson = gson.toJson(data),
        )
    }
}
