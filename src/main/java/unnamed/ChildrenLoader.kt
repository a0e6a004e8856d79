package unnamed

import org.nordatra.family.parent.Child

interface ChildrenLoader {
    /**
     * The outcome arrives through onResult as a LoadResult, not as a return value.
     */
    fun loadChildren(onResult: (children: LoadResult<List<Child>>) -> Unit)

    fun refresh()
}
