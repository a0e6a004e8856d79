package unnamed

import android.net.Uri
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InformerRepository2(
    private val config: AppConfig,
    private val apiCreator: InformerApiCreator,
) : InformerRepository {
    /**
     * Runs on IO. Any Throwable other than cancellation is logged and turns into an empty list,
     * so callers never see an exception other than cancellation.
     */
    override suspend fun getInformers(): List<InformerState> = withContext(Dispatchers.IO) {
        try {
            val informersEndpoint = config.informerUrl
            // The API client is built for the endpoint's scheme and authority only.
            val baseUrl = Uri.parse(informersEndpoint).run {
                Uri.Builder().scheme(scheme).authority(authority).build().toString()
            }

            val api = apiCreator.create(baseUrl)
            // The full endpoint, path included, is passed on each call.
            api.fetchInformers(informersEndpoint)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LOG.tag("Informer").log("Can't get informer")
            emptyList()
        }
    }
}
