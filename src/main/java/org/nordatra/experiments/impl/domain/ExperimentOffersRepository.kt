package org.nordatra.experiments.impl.domain

import io.reactivex.Completable

internal interface ExperimentOffersRepository {

    fun loadRx(limitMs: Long, context: Map<String, Any>): Completable

    fun loadSync(limitMs: Long, context: Map<String, Any>)

    fun get(id: String): ExperimentOffer?
}
