package org.nordatra.app.newarch.model.todo

/**
 * How a task repeats: not at all, or weekly on the task's dayRepeat days.
 */
enum class TaskRepeat(val innerValue: String) {
    NONE("none"),
    WEEK("week");

    companion object {
        /** Null or unknown values mean no repeat. */
        fun from(value: String?): TaskRepeat = values().firstOrNull { it.innerValue == value } ?: NONE
    }
}
