package unnamed

/**
 * A [ConstraintTask] whose constraints are looked up by [id] in the state.
 *
 * @property id The id of the object
 */
internal class ConstraintIdTask(
    private val id: Any,
    index: Int,
    tasks: MutableList<(state: ConstraintLayoutState) -> Unit>
) : ConstraintTask(tasks, index) {

    /**
     * Looks the reference up by id on every call instead of holding it.
     */
    override fun getConstraints(state: ConstraintLayoutState): ConstraintReference =
        state.constraints(id)
}
