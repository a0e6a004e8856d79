package org.nordatra.experiments.impl.data.internet

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.ObjectMapper
import org.nordatra.experiments.impl.data.db.ExperimentOfferDto
import unnamed.ApiResponse5

/**
 * The result is a list of offers; an entry without feature_name is skipped. A config sent as a JSON
 * object is kept as its JSON text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ExperimentOffersResponse @JsonCreator constructor(jsonMap: Map<String, Any?>) :
    ApiResponse5<List<ExperimentOfferDto>>(jsonMap) {

    override fun handleResult(result: Any): List<ExperimentOfferDto> =
        (result as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().mapNotNull { offer ->
            val name = offer["feature_name"] as? String ?: return@mapNotNull null
            ExperimentOfferDto(
                feature_name = name,
                enabled = offer["enabled"] as? Boolean ?: false,
                is_active = offer["is_active"] as? Boolean,
                config = offer["config"]?.let { it as? String ?: ObjectMapper().writeValueAsString(it) },
                group = offer["group"] as? String,
                distribution_event = offer["distribution_event"] as? String,
                disable_reason = offer["disable_reason"]?.toString()
            )
        }
}
