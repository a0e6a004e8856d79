package unnamed

/**
 * Цепочка задач привязки, получающая ограничения из состояния по [id].
 * */
private class ConstraintTask(
    private val id: Any,
    index: Int,
    tasks: List<(ConstraintLayoutState) -> Unit>
) : AnchorTaskChain(tasks, index) {

    /**
     * Each call looks up the constraints for the same id in the given state.
     */
    override fun createBuilder(state: ConstraintLayoutState): ConstraintReference2 =
        state.constraints(id)
}
