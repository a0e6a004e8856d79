package org.nordatra.experiments.impl.data.repositories

import org.robolectric.RuntimeEnvironment
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.experiments.impl.data.internet.ApiExperiments
import org.nordatra.experiments.impl.domain.ExperimentOffer
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

@RunWith(RobolectricTestRunner::class)
class ExperimentOffersRepositoryImplTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun loadedOffersAreServedByFeatureName() {
        server.enqueue(MockResponse().setBody("""{"error":0,"ts":"1","result":[
            {"feature_name":"on","enabled":true,"is_active":true,"group":"new","distribution_event":"on_ev","config":{"count":2}},
            {"feature_name":"off","enabled":false,"group":"old","distribution_event":"off_ev","disable_reason":"limit"}]}"""))
        val api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(JacksonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiExperiments::class.java)
        val repository = ExperimentOffersRepositoryImpl(RuntimeEnvironment.getApplication(), api, object : AnalyticsTracker {
            override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) = Unit
            override fun trackSync(event: AnalyticsEvent) = true
        })

        repository.loadSync(5000, mapOf("device" to "android"))

        assertEquals(ExperimentOffer.EnabledOffer("on", true, "{\"count\":2}", "new", "on_ev"), repository.get("on"))
        assertEquals(ExperimentOffer.DisabledOffer("off", "limit"), repository.get("off"))
        assertEquals("/feature/getList?method=feature.getList", server.takeRequest().path)
    }
}
