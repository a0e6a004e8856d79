package org.nordatra.experiments.impl.domain

internal sealed class ExperimentOffer {

    abstract val id: String

    data class EnabledOffer(
        override val id: String,
        val isActive: Boolean,
        val config: String?,
        val group: String,
        val distributionEvent: String
    ) : ExperimentOffer()

    data class DisabledOffer(
        override val id: String,
        val disabledReason: String
    ) : ExperimentOffer()
}
