/*
 * Declares one suspending endpoint that sends a config map as the request body and returns the
 * experiment offers response.
 */
package unnamed

import org.nordatra.experiments.impl.data.internet.ExperimentOffersResponse

interface FeatureApi {

    @Marker
    @ApiEndpoint("/feature/getList?method=feature.getList")
    suspend fun getFeatureList(@Body config: Map<String, Any>): ExperimentOffersResponse

}
