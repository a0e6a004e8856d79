package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The web deeplinks the app is opened with, direct or deferred (value, media source, campaign),
 * as the attribution callbacks hand them over. The activators subscribe once and each acts on the
 * links that carry its key; the latest link is replayed to a late subscriber.
 */
class DeeplinkInteractor {
    private val deeplinks = BehaviorSubject.create<WebDeeplink>()

    fun observeDeeplinks(): Observable<WebDeeplink> = deeplinks.hide()

    fun onDeeplink(deeplink: WebDeeplink) {
        deeplinks.onNext(deeplink)
    }
}
