package unnamed

/** The selected child's tasks, as the menu's tasks row reads them. */
interface ChildSettings {
    /** The child has tasks that are not done yet. */
    fun hasActiveTasks(): Boolean
}
