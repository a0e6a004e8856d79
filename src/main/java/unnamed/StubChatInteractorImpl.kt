package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class StubChatInteractorImpl(
    private val childrenUtils: ChildRepository2,
    private val childrenInteractor: ChildrenInteractor
) : FlagSource {

    /**
     * Recomputes on every children emission but reads the child from childrenUtils, not from the
     * emission. Repeated values are dropped.
     */
    override fun observeHasNewMessage(): Flow<Boolean> =
        childrenInteractor.observeChildren()
            .toFlow()
            .map { hasNewMessages(childrenUtils.getChild()) }
            .distinctUntilChanged()
}
