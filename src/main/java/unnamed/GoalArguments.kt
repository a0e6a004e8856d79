package unnamed

class GoalArguments(
    private val goal: Badge?,
    val from: String,
): BaseArgs() {

    /**
     * The goal may be null; it is exposed only through this getter.
     */
    fun getGoal() = goal
}
