/*
 * Turns each emission of the children observable into the current child's unread-chat flag. The
 * flag is read fresh from childrenUtils rather than from the emitted value, and repeated values
 * are dropped so collectors see only changes.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import org.nordatra.app.classes.hasUnreadChatMessages
import org.nordatra.family.parent.ChildrenInteractor

class StubChatInteractorImpl(
    private val childrenUtils: ChildRepository2,
    private val childrenInteractor: ChildrenInteractor
) : FlagSource {

    override fun observeHasNewMessage(): Flow<Boolean> =
        childrenInteractor.observe()
            .asFlow()
            .map { childrenUtils.getChild().hasUnreadChatMessages }
            .distinctUntilChanged()
}
