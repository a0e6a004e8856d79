package org.nordatra.experiments.impl.data.internet

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

internal interface ApiExperiments {

    @POST("/feature/getList?method=feature.getList")
    fun load(@Body context: @JvmSuppressWildcards Map<String, Any>): Single<ExperimentOffersResponse>
}
