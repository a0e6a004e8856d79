/*
 * Declares task and goal data access per child: the observe methods return qjb streams of levels,
 * progress, tasks, finished task ids and goals, while every method that changes data returns an
 * en1.
 */
package unnamed

interface TaskRepository {

    /**
     * This observer alone accepts a null childId.
     */
    fun observeChildLevel(childId: String?): qjb<TasksAndGoals>

    fun observeChildProgress(childId: String): qjb<ChildStats>

    fun observeGoalsSummary(): qjb<SoundAroundSettings>

    fun observeTasks(childId: String): qjb<List<Task2>>

    fun observeChildStatus(childId: String): qjb<TasksAndGoals>

    fun observeFinishedTaskIds(childId: String): qjb<List<String>>

    fun observeGoals(childId: String): qjb<List<Badge>>

    fun rewardTask(childId: String, taskId: Long, isToday: Boolean, reward: Int?): en1

    fun startTask(taskId: Long): en1

    fun finishTask(taskId: Long): en1

    fun addTask(task: Task2): en1

    fun assignTask(task: Task2, childId: String): en1

    fun deleteTask(taskId: Long): en1

    fun markTaskDone(childId: String, taskId: Long): en1

    fun saveGoal(goal: Badge): en1

    fun addGoal(goal: Badge, childId: String): en1

    /**
     * Goal ids are Int here and in archiveGoal, while task ids throughout are Long.
     */
    fun deleteGoal(goalId: Int): en1

    fun archiveGoal(goalId: Int): en1

    fun sendReward(childId: String, reward: Int, text: String): en1

    fun resetProgress(childId: String): en1

    fun clearChildData(childId: String): en1
}
