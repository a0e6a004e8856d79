package org.nordatra.informer.domain

import android.content.Context
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.nordatra.informer.InformerInteractor
import org.nordatra.informer.InformerModel
import org.nordatra.informer.InformerState
import java.util.Locale

/**
 * Asks the repository for the informer while the device is online, again every [UPDATE_PERIOD_MS];
 * offline nothing is asked and the informer is hidden. An informer is shown only with a text in the
 * device's language or, failing that, in English.
 */
internal class InformerInteractorImpl(
    private val repository: InformerRepository,
    private val connectionObserver: ConnectionObserver,
    private val context: Context
) : InformerInteractor {

    @OptIn(ExperimentalCoroutinesApi::class)
    override val informerState: Flow<InformerState> = connectionObserver.observe().flatMapLatest { connected ->
        if (!connected) {
            flowOf<InformerState>(InformerState.Hide)
        } else {
            flow<InformerState> {
                while (true) {
                    emit(repository.getInformer()?.forLanguage()?.let { InformerState.Show(it) } ?: InformerState.Hide)
                    delay(UPDATE_PERIOD_MS)
                }
            }
        }
    }

    private fun InformerModel.forLanguage(): InformerModel? {
        val language = context.resources.configuration.locales[0]?.language ?: Locale.getDefault().language
        val content = contentModel.firstOrNull { it.lang == language }
            ?: contentModel.firstOrNull { it.lang == DEFAULT_LANGUAGE }
            ?: return null
        return copy(contentModel = listOf(content))
    }

    private companion object {
        const val UPDATE_PERIOD_MS = 300_000L
        const val DEFAULT_LANGUAGE = "en"
    }
}
