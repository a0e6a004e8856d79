package org.nordatra.informer.data

import android.net.Uri
import kotlinx.coroutines.CancellationException
import org.nordatra.config.ConfigProvider
import org.nordatra.informer.InformerModel
import org.nordatra.informer.domain.InformerRepository
import timber.log.Timber

internal class InformerRepositoryImpl(
        private val serviceGenerator: ServiceGenerator,
        private val configProvider: ConfigProvider,
        private val mapper: InformerMapper
) : InformerRepository {
    /**
     * Any failure other than cancellation, including a malformed link or a missing ui or content
     * part, is logged and yields null instead of propagating.
     */
    override suspend fun getInformer(): InformerModel? {
        val informerLink = configProvider.config.informerLink
        return try {
            // Base URL is the informer link with its path cut off
            val baseUrl = "${informerLink.substringBefore(Uri.parse(informerLink).path ?: "")}/"
            val informerApi = serviceGenerator.getService(InformerApi::class, baseUrl)
            val response = informerApi.getInformer(informerLink)
            mapper.convert(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.e(e)
            null
        }
    }
}
