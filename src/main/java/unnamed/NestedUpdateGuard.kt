package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Элемент контекста корутины, отмечающий, что в экземпляре [ei2] уже идет обновление данных.
 * Вложенный вызов обновления для того же экземпляра проверяется по цепочке родителей.
 */
internal class NestedUpdateGuard(
    private val parent: NestedUpdateGuard?,
    private val instance: ei2<*>
) : CoroutineContext.Element {

    companion object {
        /**
         * Each context holds at most one element under this key. A nested guard replaces the outer
         * one and keeps it as parent.
         */
        object Key : CoroutineContext.Key<NestedUpdateGuard>

        private val NESTED_UPDATE_ERROR =
            """
                |Calling updateData inside updateData on the same DataStore instance is not supported
                |since updates made in the parent updateData call will not be visible to the nested
                |updateData call. See https://issuetracker.google.com/issues/241760537 for details.
                """
                .trimMargin()
    }

    override val key: CoroutineContext.Key<*>
        get() = Key

    /**
     * Compares by identity and walks the whole parent chain. It throws IllegalStateException if
     * the candidate matches the instance at any level.
     */
    fun checkNotNested(candidate: bi2<*>) {
        if (instance === candidate) {
            error(NESTED_UPDATE_ERROR)
        }
        parent?.checkNotNested(candidate)
    }
}
