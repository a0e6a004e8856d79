/*
 * Tracks whether the gift should be shown. The flag is computed once at construction and
 * recomputed on every user emission inside its own coroutine scope. It is exposed as a stream that
 * drops repeated values.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MinutesGiftSharer(
    private val context: Context,
    private val userProvider: UserProvider,
    private val childrenUtils: ChildRepository2
) {

    private val grantedSubject = ValueSubject.createDefault(shouldShowGift())
    private val scope = CoroutineScope(AppDispatchers.scopeDispatcher())

    init {
        userProvider.observeUser().onEach {
            grantedSubject.emit(shouldShowGift())
        }.launchIn(scope)
    }

    private fun User.isGranted() = settings()["20MinutesForFeedbackGranted"] == "1"

    /**
     * Можно вызвать только когда юзер гарантированно проинициализирован, иначе всегда будет возвращать false.
     */
    fun shouldShowGift(): Boolean {
        val user = userProvider.get() ?: return false
        // True only if the user's grant setting is not "1", the MCC check fails, and the selected
        // child is on Android.
        return !user.isGranted() && !MccReader.matchesMcc(context) && childrenUtils.selectedChild().isAndroid
    }

    fun observeGranted(): ValueStream<Boolean> {
        return grantedSubject.distinctUntilChanged()
    }

    private companion object
}
