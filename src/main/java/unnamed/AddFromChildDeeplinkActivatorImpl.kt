package unnamed

import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Watches the web deeplinks for one a child's app sends ("addfromchild..."), and then reports that
 * the child is to be connected; the select-device screen marks itself connected on it.
 */
class AddFromChildDeeplinkActivatorImpl(
    private val deeplinkInteractor: DeeplinkInteractor
) : AddFromChildDeeplinkActivator {

    private val compositeDisposable = CompositeDisposable()
    private val childOpenFlow = MutableStateFlow(false)

    override fun getChildOpenFlow(): StateFlow<Boolean> = childOpenFlow.asStateFlow()

    override fun activate() {
        // Subscribes once; later launches reuse the subscription.
        if (compositeDisposable.size() == 0) {
            compositeDisposable.add(
                deeplinkInteractor.observeDeeplinks()
                    .filter { it.value.startsWith(ADD_FROM_CHILD_DEEPLINK_KEY) }
                    .subscribe({ childOpenFlow.value = true }, CrashReporter::recordNonFatal)
            )
        }
    }

    private companion object {
        // The link's prefix is a guess: the first commit holds only the interface and its calls.
        const val ADD_FROM_CHILD_DEEPLINK_KEY = "addfromchild"
    }
}
