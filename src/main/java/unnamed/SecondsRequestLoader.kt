package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Loads the family's invite link from the backend off the main thread and hands the finished request to the
 * caller on the main thread, unless [execute]'s owner is destroyed first.
 */
class SecondsRequestLoader : KoinComponent {

    private val api: FamilyLinkApi by inject()

    fun execute(owner: LifecycleOwner, onLoaded: (SecondsRequest) -> Unit) {
        owner.lifecycleScope.launch {
            val request = SecondsRequest(withContext(Dispatchers.IO) { load() })
            onLoaded(request)
        }
    }

    private fun load(): SecondsResponse = try {
        api.getFamilyLink().blockingGet().let { SecondsResponse(it.error, it.result) }
    } catch (e: Exception) {
        // A failed call (no network, a reply that cannot be read) is an answer with no link.
        Timber.d(e)
        SecondsResponse(SecondsResponse.FAILED, null)
    }
}

/** A finished request for the family's invite link. */
class SecondsRequest(private val response: SecondsResponse) {
    fun fetchResult(): SecondsResponse = response
}

/** The backend's error code (0: success) and its result, the link. */
class SecondsResponse(val code: Int, val result: Any?) {
    companion object {
        const val FAILED = -1
    }
}
